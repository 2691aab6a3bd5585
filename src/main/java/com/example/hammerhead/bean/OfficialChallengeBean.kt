/*
 * Holds one official challenge as immutable fields, keeping times and the target as raw strings
 * rather than parsed values. Implementing Serializable lets the whole object go through Java
 * serialization.
 */
package com.example.hammerhead.bean

import java.io.Serializable

data class OfficialChallengeBean(
    val activity_type: Int,
    val begin_time: String,
    val cover_url: String,
    val create_time: String,
    val cycle_days: Int,
    val description: String,
    val end_time: String,
    val id: Int,
    val is_joined: Boolean,
    val main_title: String,
    val medal_img: String,
    val modify_time: String,
    val plan_status: Int,
    val sub_title: String,
    val target_value: String,
    val type: Int
): Serializable {
    /**
     * Replaces the generated data-class toString, listing every field in declaration order and
     * wrapping string values in single quotes.
     */
    override fun toString(): String {
        return "OfficialChallengeBean(activity_type=$activity_type, begin_time='$begin_time', cover_url='$cover_url', create_time='$create_time', cycle_days=$cycle_days, description='$description', end_time='$end_time', id=$id, is_joined=$is_joined, main_title='$main_title', medal_img='$medal_img', modify_time='$modify_time', plan_status=$plan_status, sub_title='$sub_title', target_value='$target_value', type=$type)"
    }
}
