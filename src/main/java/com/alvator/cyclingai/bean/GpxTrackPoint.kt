/*
 * One track sample: coordinates are required, while elevation, timestamp and sensor readings
 * default to null.
 */
package com.alvator.cyclingai.bean

import java.util.Date

data class GpxTrackPoint(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double? = null,
    val time: Date? = null,
    val speed: Double? = null,
    val heartRate: Int? = null,
    val cadence: Int? = null,
    val power: Int? = null
)
