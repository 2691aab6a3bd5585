/*
 * Stores each streamed elevation-gain value on the shared manager as a Float, with no unit
 * conversion.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

internal class ElevationGainStreamSink(
    private val manager: HammerheadFitFileManager,
) : FlowCollector<StreamState> {
    override suspend fun emit(streamState: StreamState) {
        // Other states and null values keep the previous gain.
        if (streamState is StreamState.Streaming) {
            streamState.dataPoint.singleValue?.let { manager.karooElevationGainM = it.toFloat() }
        }
    }
}
