/*
 * Subscribes to the max-speed stream and routes each state to MaxSpeedStreamCollector for the
 * shared manager.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

class MaxSpeedCollector(
    private val karooSystem: KarooSystemService,
    private val manager: HammerheadFitFileManager
) {
    suspend fun collect() {
        streamDataFlow(karooSystem, "TYPE_MAX_SPEED_ID")
            .collect(MaxSpeedStreamCollector(manager))
    }
}
