/*
 * Launches one coroutine per data stream in the caller's scope, all sharing one
 * HammerheadFitFileManager. The distance and ride-time collectors store only the latest streamed
 * value in manager fields, and cancelling the scope stops every collector.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService
import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.startSensorCollectors(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) {
    // Each launch returns at once, so the collectors run concurrently and their launch order sets
    // no order of updates.
    launch { sensorCollector1(karooSystem, manager) }
    launch { sensorCollector2(karooSystem, manager) }
    launch { sensorCollector3(karooSystem, manager) }
    launch { sensorCollector4(karooSystem, manager) }
    launch { sensorCollector5(karooSystem, manager) }
    launch { sensorCollector6(karooSystem, manager) }
    launch { sensorCollector7(karooSystem, manager) }

    // Distance
    launch {
        karooSystem.streamDataFlow("TYPE_DISTANCE_ID").collect { state ->
            if (state is StreamState.Streaming) {
                // Non-streaming states and null values are skipped, so the field keeps its last
                // reading.
                state.dataPoint.singleValue?.let { manager.lastDist = it.toFloat() }
            }
        }
    }

    // Ride time
    launch {
        karooSystem.streamDataFlow("TYPE_RIDE_TIME_ID").collect { state ->
            if (state is StreamState.Streaming) {
                // The raw stream value goes through the manager's conversion before it is stored.
                state.dataPoint.singleValue?.let { manager.karooRideTimeSec = manager.karooStreamTimeToSeconds(it) }
            }
        }
    }

    launch { sensorCollector10(karooSystem, manager) }
    launch { sensorCollector11(karooSystem, manager) }
    launch { sensorCollector12(karooSystem, manager) }
    launch { sensorCollector13(karooSystem, manager) }
}
