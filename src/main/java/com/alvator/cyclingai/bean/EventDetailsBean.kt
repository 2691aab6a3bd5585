/*
 * Carries one event's values as a serializable data class. Two helpers turn the raw mileage and
 * activity_time integers into display strings, treating them as metres and seconds by their
 * arithmetic. A hand-written toString replaces the generated one.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * The pace, step and sportMode properties are mutable and have defaults, so callers may omit them
 * when constructing and assign them afterwards.
 */
data class EventDetailsBean(
    val activity_data: ActivityData,
    val activity_time: Int,
    val ai_proposal: String,
    val avg_altitude: Int,
    val avg_cadence: Any,
    val avg_heartrate: Int,
    val avg_power: Int,
    val avg_speed: Double,
    val calorie: Any,
    val end_location: String,
    val end_time: String,
    val id: Int,
    val indicator: List<List<Indicator>>,
    val is_upload_strava: Int,
    val max_altitude: Int,
    val max_cadence: Any,
    val max_heartrate: Int,
    val max_power: Int,
    val max_speed: Double,
    val mileage: Int,
    val min_altitude: Int,
    val start_location: String,
    val start_time: String,
    val status: Int,
    val total_climb: Int,
    val avg_vam: Int,
    val total_decline: Int,
    val total_time: Int,
    val fit_file_path: String,
    val avg_grad: Int,
    val max_grad: Int,
    var avgPace: Double = 0.0,
    var maxPace: Double = 0.0,
    var currentPace: Double = 0.0,
    var totalSteps: Int = 0,
    var sportMode: String = "cycling"
) : Serializable {
    /**
     * Converts to kilometres with one decimal using the default locale, so 12345 gives "12.3" and
     * some locales print a comma.
     */
    fun getMileageInKm(): String {
        val km = mileage.toDouble() / 1000
        return "%.1f".format(km)
    }
    
    /**
     * Integer division drops leftover seconds: 3725 gives 1 hour and 2 minutes, so "1h2m". 3600
     * gives "1h", and 59 gives "0m" because the hours check runs first.
     */
    fun getActivityTimeFormatted(): String {
        val hours = activity_time / 3600
        val remainingSeconds = activity_time % 3600
        val minutes = remainingSeconds / 60
        
        return when {
            hours == 0 -> "${minutes}m"
            minutes == 0 -> "${hours}h"
            else -> "${hours}h${minutes}m"
        }
    }

    /**
     * String values are wrapped in single quotes. avg_vam, avg_grad, max_grad and the defaulted
     * properties are not printed.
     */
    override fun toString(): String {
        return "EventDetailsBean(activity_data=$activity_data, activity_time=$activity_time, " +
            "ai_proposal='$ai_proposal', avg_altitude=$avg_altitude, avg_cadence=$avg_cadence, " +
            "avg_heartrate=$avg_heartrate, avg_power=$avg_power, avg_speed=$avg_speed, calorie=$calorie, " +
            "end_location='$end_location', end_time='$end_time', id=$id, indicator=$indicator, " +
            "is_upload_strava=$is_upload_strava, max_altitude=$max_altitude, max_cadence=$max_cadence, " +
            "max_heartrate=$max_heartrate, max_power=$max_power, max_speed=$max_speed, mileage=$mileage, " +
            "min_altitude=$min_altitude, start_location='$start_location', start_time='$start_time', " +
            "status=$status, total_climb=$total_climb, total_decline=$total_decline, total_time=$total_time, " +
            "fit_file_path='$fit_file_path')"
    }
}
