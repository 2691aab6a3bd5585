/*
 * Feeds the paused-time data stream into a PausedTimeStreamSink, suspending for as long as
 * collection runs.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

suspend fun collectPausedTimeStream(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) {
    karooSystem.streamDataFlow("TYPE_PAUSED_TIME_ID").collect(PausedTimeStreamSink(manager))
}
