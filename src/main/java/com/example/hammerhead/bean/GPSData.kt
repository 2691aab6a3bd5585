/*
 * Serializable record of one GPS reading. The timestamp defaults to DateUtils.curTimeMillis(),
 * which is evaluated at each construction. toString lists every field and puts speed in quotes.
 */
package com.example.hammerhead.bean

import com.example.hammerhead.util.DateUtils
import java.io.Serializable

data class GPSData(
    val longitude: Double,
    val latitude: Double,
    val altitude:Int,
    val speed: String,
    val gpsSignal: Float,
    val timestamp: Long = DateUtils.curTimeMillis(),
    val currentHeading:Long
):Serializable {
    override fun toString(): String {
        return "GPSData(longitude=$longitude, latitude=$latitude, altitude=$altitude, speed='$speed', gpsSignal=$gpsSignal, timestamp=$timestamp, currentHeading=$currentHeading)"
    }
}
