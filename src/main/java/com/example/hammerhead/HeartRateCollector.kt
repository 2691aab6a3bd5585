/*
 * Subscribes to the heart-rate stream and passes each state to HeartRateStreamCollector, and
 * collect stays suspended while the flow keeps emitting.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

    class HeartRateCollector(
        private val karooSystem: KarooSystemService,
        private val manager: HammerheadFitFileManager
    ) {
        suspend fun collect() {
            streamDataFlow(karooSystem, "TYPE_HEART_RATE_ID")
                .collect(HeartRateStreamCollector(manager))
        }
    }
