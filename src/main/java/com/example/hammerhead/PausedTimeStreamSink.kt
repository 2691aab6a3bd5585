/*
 * Stores each streamed paused-time value on the shared manager, converted by
 * manager.karooStreamTimeToSeconds, the same helper elapsed time uses.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

internal class PausedTimeStreamSink(
    private val manager: HammerheadFitFileManager,
) : FlowCollector<StreamState> {
    override suspend fun emit(streamState: StreamState) {
        // Other states and null values keep the previous paused time.
        if (streamState is StreamState.Streaming) {
            streamState.dataPoint.singleValue?.let {
                manager.karooPausedTimeSec = manager.karooStreamTimeToSeconds(it)
            }
        }
    }
}
