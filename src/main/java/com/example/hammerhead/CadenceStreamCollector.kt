/*
 * Keeps manager.lastCadence in step with the cadence stream and ignores any state that is not
 * Streaming.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

class CadenceStreamCollector(
    private val manager: HammerheadFitFileManager
) : FlowCollector<StreamState> {
    override suspend fun emit(value: StreamState) {
        when (value) {
            is StreamState.Streaming -> {
                value.dataPoint.singleValue?.let {
                    // toInt drops the fraction, so a reading of 87.9 is stored as 87.
                    manager.lastCadence = it.toInt()
                }
            }
            else -> {}
        }
    }
}
