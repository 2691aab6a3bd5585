/*
 * Formats a distance given in meters as text, in metric or imperial units, switching to the larger
 * unit once a threshold is reached.
 */
package com.example.hammerhead.manager

object DistanceFormatUtil {
    fun formatDistanceMetric(distanceInMeters: Double): String {
        // 1500 gives "1.50 km", while 999.6 stays below the threshold and rounds to "1000 m".
        return if (distanceInMeters >= 1000) {
            val km = distanceInMeters / 1000
            String.format("%.2f km", km)
        } else {
            String.format("%.0f m", distanceInMeters)
        }
    }

    fun formatDistanceImperial(distanceInMeters: Double): String {
        val miles = distanceInMeters * 0.000621371
        val feet = distanceInMeters * 3.28084
        // Example: 100 m is about 0.062 mi, under 0.1, so it prints "328 ft"; 1609 m prints "1.00
        // mi".
        return if (miles >= 0.1) {
            String.format("%.2f mi", miles)
        } else {
            String.format("%.0f ft", feet)
        }
    }

    fun formatDistance(distanceInMeters: Double, useMetric: Boolean = true): String {
        return if (useMetric) formatDistanceMetric(distanceInMeters)
        else formatDistanceImperial(distanceInMeters)
    }
}
