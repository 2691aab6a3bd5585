/*
 * Feeds the speed data stream into a SpeedStreamSink, suspending for as long as collection runs.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

suspend fun collectSpeedStream(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) {
    karooSystem.streamDataFlow("TYPE_SPEED_ID").collect(SpeedStreamSink(manager))
}
