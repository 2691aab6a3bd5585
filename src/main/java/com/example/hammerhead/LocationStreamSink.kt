package com.example.hammerhead

import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.flow.FlowCollector

internal class LocationStreamSink(
    private val manager: HammerheadFitFileManager,
) : FlowCollector<StreamState> {
    override suspend fun emit(streamState: StreamState) {
        if (streamState !is StreamState.Streaming) return

        // Latitude and longitude are looked up in the value map under any of the accepted keys.
        val values = streamState.dataPoint.values
        val lat = manager.extractLocationValue(values, manager.LOCATION_LAT_KEYS)
        val lng = manager.extractLocationValue(values, manager.LOCATION_LNG_KEYS)
        // No update when neither coordinate is found; if only one is found, the other is passed as
        // null.
        if (lat != null || lng != null) manager.updateSensorData(lat = lat, lng = lng)
    }
}
