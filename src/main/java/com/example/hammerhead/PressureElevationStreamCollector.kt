/*
 * Records each streamed pressure elevation correction value as manager.lastAlt, keeping the
 * previous value when the state is not Streaming or has no value.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

class PressureElevationStreamCollector(
    private val manager: HammerheadFitFileManager
) : FlowCollector<StreamState> {
    override suspend fun emit(value: StreamState) {
        when (value) {
            is StreamState.Streaming -> {
                value.dataPoint.singleValue?.let {
                    // The value is stored as a Float, so the fraction is kept, unlike the integer
                    // fields that the other collectors set.
                    manager.lastAlt = it.toFloat()
                }
            }
            else -> {}
        }
    }
}
