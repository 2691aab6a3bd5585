/*
 * Overwrites manager.karooMaxSpeedKmh with each streamed max-speed value after it is converted by
 * karooStreamSpeedToKmh.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

class MaxSpeedStreamCollector(
    private val manager: HammerheadFitFileManager
) : FlowCollector<StreamState> {
    override suspend fun emit(value: StreamState) {
        when (value) {
            is StreamState.Streaming -> {
                value.dataPoint.singleValue?.let {
                    // The value is assigned without being compared to the old one, so the stream
                    // itself decides the maximum.
                    manager.karooMaxSpeedKmh = manager.karooStreamSpeedToKmh(it)
                }
            }
            else -> {}
        }
    }
}
