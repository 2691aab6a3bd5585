/*
 * Feeds the elevation-gain data stream into an ElevationGainStreamSink, suspending for as long as
 * collection runs.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService

suspend fun collectElevationGainStream(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) {
    karooSystem.streamDataFlow("TYPE_ELEVATION_GAIN_ID").collect(ElevationGainStreamSink(manager))
}
