/*
 * Holds one training record as an immutable data class that implements java.io.Serializable, and
 * spells out every field by name in its toString.
 */
package com.example.hammerhead.bean

import java.io.Serializable

data class ActiveTrainingBean(
    val activity_type: Int,
    val create_time: String,
    val deleted_at: Any,
    val id: Int,
    val main_duration: Int,
    val main_interval: Int,
    val main_loops: Int,
    val main_type: Int,
    val main_value: Double,
    val modify_time: String,
    val name: String,
    val status: Int?,
    val uid: String,
    val warmup_type: Int,
    val warmup_value: Int
): Serializable {
    /**
     * Overrides the generated toString so that String fields print inside single quotes. The
     * nullable status prints as null, and deleted_at prints through its own toString.
     */
    override fun toString(): String {
        return "ActiveTrainingBean(activity_type=$activity_type, create_time='$create_time', deleted_at=$deleted_at, " +
                "id=$id, main_duration=$main_duration, main_interval=$main_interval, main_loops=$main_loops, " +
                "main_type=$main_type, main_value=$main_value, modify_time='$modify_time', name='$name', " +
                "status=$status, uid='$uid', warmup_type=$warmup_type, warmup_value=$warmup_value)"
    }
}
