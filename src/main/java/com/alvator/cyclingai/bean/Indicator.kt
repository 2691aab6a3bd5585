/*
 * One sensor sample: readings are Ints except speed, coordinates and time are strings, every field
 * is required, and the class is Java-serializable.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class Indicator(
    val altitude: Int,
    val cadence: Int,
    val distance: Int,
    val heartrate: Int,
    val position_lat: String,
    val position_long: String,
    val power: Int,
    val speed: Double,
    val time: String
):Serializable {
    /**
     * Only the three string fields are quoted; numeric values print bare.
     */
    override fun toString(): String {
        return "Indicator(altitude=$altitude, cadence=$cadence, distance=$distance, heartrate=$heartrate, position_lat='$position_lat', position_long='$position_long', power=$power, speed=$speed, time='$time')"
    }
}
