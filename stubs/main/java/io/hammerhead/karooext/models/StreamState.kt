// Stand-in for the Karoo SDK's stream models (io.hammerhead:karoo-ext is not served here): the
// members the app reads, see KarooSystemService.kt.
package io.hammerhead.karooext.models

/** One reading of a data type; [values] holds its fields by name. */
data class DataPoint(val dataTypeId: String, val values: Map<String, Double>) {
    val singleValue: Double? get() = values.values.firstOrNull()
}

sealed class StreamState {
    data class Streaming(val dataPoint: DataPoint) : StreamState()
}

/** What the Karoo's ride is doing. */
enum class RideState { IDLE, RECORDING, PAUSED }
