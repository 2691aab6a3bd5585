/*
 * Subscribes to the cadence stream and feeds each state to CadenceStreamCollector, which updates
 * the shared manager.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

class CadenceCollector(
    private val karooSystem: KarooSystemService,
    private val manager: HammerheadFitFileManager
) {
    suspend fun collect() {
        streamDataFlow(karooSystem, "TYPE_CADENCE_ID")
            .collect(CadenceStreamCollector(manager))
    }
}
