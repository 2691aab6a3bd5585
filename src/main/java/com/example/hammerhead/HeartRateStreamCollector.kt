/*
 * Stores the latest heart-rate reading in manager.lastHr, and other states or a missing value keep
 * the last one.
 */
package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

class HeartRateStreamCollector(
    private val manager: HammerheadFitFileManager
) : FlowCollector<StreamState> {
    override suspend fun emit(value: StreamState) {
        when (value) {
            is StreamState.Streaming -> {
                value.dataPoint.singleValue?.let {
                    // The reading is truncated, so 142.7 is stored as 142.
                    manager.lastHr = it.toInt()
                }
            }
            else -> {}
        }
    }
}
