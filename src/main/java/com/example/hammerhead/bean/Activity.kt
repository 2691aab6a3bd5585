/*
 * Holds the summary of one recorded activity as an immutable data class that implements
 * Serializable.
 */
package com.example.hammerhead.bean

import java.io.Serializable

data class Activity(
    val activity_time: Int,
    val calorie: Int,
    val end_location: String,
    val id: Int,
    val mileage: Int,
    val start_location: String,
    val start_time: String,
    val total_climb: Int,
    val total_time: Int
):Serializable {
    /**
     * Overrides the generated toString. The three String fields print inside single quotes and the
     * Int fields print bare, e.g. id=7.
     */
    override fun toString(): String {
        return "Activity(activity_time=$activity_time, calorie=$calorie, end_location='$end_location', id=$id, " +
                "mileage=$mileage, start_location='$start_location', start_time='$start_time', " +
                "total_climb=$total_climb, total_time=$total_time)"
    }
}
