/*
 * Subscribes to the pressure elevation correction stream and passes each state to
 * PressureElevationStreamCollector, which records it on the shared manager.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

    class PressureElevationCollector(
        private val karooSystem: KarooSystemService,
        private val manager: HammerheadFitFileManager
    ) {
        suspend fun collect() {
            streamDataFlow(karooSystem, "TYPE_PRESSURE_ELEVATION_CORRECTION_ID")
                .collect(PressureElevationStreamCollector(manager))
        }
    }
