/*
 * Subscribes to the average-speed stream through streamDataFlow and hands each state to
 * AverageSpeedStreamCollector, which writes into the shared manager.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

class AverageSpeedCollector(
    private val karooSystem: KarooSystemService,
    private val manager: HammerheadFitFileManager
) {
    suspend fun collect() {
        streamDataFlow(karooSystem, "TYPE_AVERAGE_SPEED_ID")
            .collect(AverageSpeedStreamCollector(manager))
    }
}
