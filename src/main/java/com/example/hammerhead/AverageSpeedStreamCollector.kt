/*
 * Turns average-speed stream states into manager.karooAvgSpeedKmh, converting each reading through
 * the manager's karooStreamSpeedToKmh.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

class AverageSpeedStreamCollector(
    private val manager: HammerheadFitFileManager
) : FlowCollector<StreamState> {
    override suspend fun emit(value: StreamState) {
        when (value) {
            is StreamState.Streaming -> {
                // States that are not Streaming and null readings leave the previous average in
                // place.
                value.dataPoint.singleValue?.let {
                    manager.karooAvgSpeedKmh = manager.karooStreamSpeedToKmh(it)
                }
            }
            else -> {}
        }
    }
}
