/*
 * A log entry tying an activity and a user challenge to a contributed value and dates;
 * Serializable, as the challenge bean holds a list of them.
 */
package com.example.hammerhead.bean

import java.io.Serializable

data class Logs(
    val activity: Activity,
    val activity_id: Int,
    val contributed_value: Int,
    val create_time: String,
    val id: Int,
    val local_date: String,
    val user_challenge_id: Int
):Serializable {
    /**
     * Fields appear in constructor order, but the label reads Log rather than the class name.
     */
    override fun toString(): String {
        return "Log(activity=$activity, activity_id=$activity_id, contributed_value=$contributed_value, create_time='$create_time', id=$id, local_date='$local_date', user_challenge_id=$user_challenge_id)"
    }
}
