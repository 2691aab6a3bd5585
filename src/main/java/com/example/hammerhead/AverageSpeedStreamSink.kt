/*
 * Stores each streamed average-speed value on the shared manager, converted by
 * manager.karooStreamSpeedToKmh.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

internal class AverageSpeedStreamSink(
    private val manager: HammerheadFitFileManager,
) : FlowCollector<StreamState> {
    override suspend fun emit(streamState: StreamState) {
        // Other states and null values leave the stored average unchanged.
        if (streamState is StreamState.Streaming) {
            streamState.dataPoint.singleValue?.let {
                manager.karooAvgSpeedKmh = manager.karooStreamSpeedToKmh(it)
            }
        }
    }
}
