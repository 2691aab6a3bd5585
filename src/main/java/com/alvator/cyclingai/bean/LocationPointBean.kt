/*
 * Holds one location sample: a timestamp of any type, with coordinates stored both as integers and
 * as degrees.
 */
package com.alvator.cyclingai.bean

data class LocationPointBean(
    val timestamp: Any?,
    val latitude: Int,
    val longitude: Int,
    val latitudeDegrees: Double,
    val longitudeDegrees: Double
)
