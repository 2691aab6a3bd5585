/*
 * Feeds the location data stream into a LocationStreamSink, suspending for as long as collection
 * runs.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

suspend fun collectLocationStream(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) {
    karooSystem.streamDataFlow("TYPE_LOCATION_ID").collect(LocationStreamSink(manager))
}
