/*
 * Serializable record of one target entry. synced is its only mutable field and defaults to false.
 * timestamp defaults to DateUtils.curTimeSeconds(), evaluated at each construction.
 */
package com.example.hammerhead.bean

import com.example.hammerhead.util.DateUtils
import java.io.Serializable

data class IndicatorListBean(
    val operationType: String,
    val current_value: String,
    val is_done: Int,
    val last_end_time: String,
    val start_time: String,
    val status: Int,
    val target_id: Int,
    val id: Int,
    val target_type: Int,
    val value: String,
    val userId:String,
    var synced: Boolean = false, // 标记目标是否已同步
    val timestamp: Long = DateUtils.curTimeSeconds() // 时间戳（秒）

):Serializable
