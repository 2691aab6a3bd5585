/*
 * Writes each streamed power reading into manager.lastPower as a whole number, and states that are
 * not Streaming change nothing.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

class PowerStreamCollector(
    private val manager: HammerheadFitFileManager
) : FlowCollector<StreamState> {
    override suspend fun emit(value: StreamState) {
        when (value) {
            is StreamState.Streaming -> {
                value.dataPoint.singleValue?.let {
                    // A reading of 250.6 is stored as 250.
                    manager.lastPower = it.toInt()
                }
            }
            else -> {}
        }
    }
}
