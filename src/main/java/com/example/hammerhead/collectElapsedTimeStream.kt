/*
 * Feeds the elapsed-time data stream into an ElapsedTimeStreamSink, suspending for as long as
 * collection runs.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

suspend fun collectElapsedTimeStream(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) {
    karooSystem.streamDataFlow("TYPE_ELAPSED_TIME_ID").collect(ElapsedTimeStreamSink(manager))
}
