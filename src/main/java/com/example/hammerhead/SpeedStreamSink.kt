/*
 * Records each streamed speed value as manager.lastSpeed, narrowed to Float without conversion.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

internal class SpeedStreamSink(
    private val manager: HammerheadFitFileManager,
) : FlowCollector<StreamState> {
    override suspend fun emit(streamState: StreamState) {
        // Other states and null values keep the last speed.
        if (streamState is StreamState.Streaming) {
            streamState.dataPoint.singleValue?.let { manager.lastSpeed = it.toFloat() }
        }
    }
}
