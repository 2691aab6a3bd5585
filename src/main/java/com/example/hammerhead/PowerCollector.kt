/*
 * Subscribes to the power stream and hands each state to PowerStreamCollector, which updates the
 * shared manager.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

class PowerCollector(
    private val karooSystem: KarooSystemService,
    private val manager: HammerheadFitFileManager
) {
    suspend fun collect() {
        streamDataFlow(karooSystem, "TYPE_POWER_ID")
            .collect(PowerStreamCollector(manager))
    }
}
