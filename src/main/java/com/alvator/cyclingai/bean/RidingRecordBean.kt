/*
 * Represents one riding record and builds a short duration label from activity_time each time that
 * label is read; toString includes the label, so printing a record computes it again.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * 骑行记录 item ,
 */
class RidingRecordBean(
    val activity_time: Int, //总骑行时间(s)
    val avg_speed: Double, // 平均速度
    val end_time: String, //  "结束时间",
    val id: Int,
    val is_upload_strava: Int,
    val mileage: Int, // 里程(m)
    val start_location: String, // "开始位置
    val start_time: String, // 开始时间
    val status: Int, //状态 (1:规划中 2:骑行中 3:已完成 4:已终止），
    val total_time: Int, //总骑行时间(s)
    val activity_type: Int, // 活动类型 (1：一个人骑行 2：房间骑行 3:静默骑)

) : Serializable {
    /**
     * 扩展属性：格式化活动时间
     *
     * 根据活动时间（秒数）生成一个格式化的字符串，用于在界面中展示给用户。
     *
     * @return 格式化后的活动时间字符串，例如 "1h30m" 或 "45m"
     */
    val activityTimeFormatted: String
        get() {
            // 将总秒数分解为小时和分钟
            val totalSeconds = activity_time
            // Integer division drops the remainder, so 5430 seconds gives 1 hour.
            val hours = totalSeconds / 3600 // 计算小时数
            // These are the seconds left after the whole hours, e.g. 5430 % 3600 = 1830.
            val remainingSeconds = totalSeconds % 3600
            // Minutes are truncated, so 1830 seconds gives 30 and leftover seconds never show; any
            // total under 60 seconds yields "0m", and exactly 3600 yields "1h".
            val minutes = remainingSeconds / 60 // 计算分钟数

            // 根据小时数和分钟数的不同组合生成格式化的时间字符串
            return if (hours == 0) {
                // 如果没有小时，只返回分钟
                "${minutes}m"
            } else if (minutes == 0) {
                // 如果没有分钟，只返回小时
                "${hours}h"
            } else {
                // 既有小时又有分钟，拼接成一个完整的时间字符串
                "${hours}h${minutes}m"
            }
        }

    /**
     * The output ends with the computed label, e.g. activityTimeFormatted='1h30m' for an
     * activity_time of 5430.
     */
    override fun toString(): String {
        return "RidingRecordBean(" +
                "activity_time=$activity_time, avg_speed=$avg_speed, end_time='$end_time'" +
                ", id=$id, is_upload_strava=$is_upload_strava, mileage=$mileage," +
                " start_location='$start_location', start_time='$start_time', status=$status," +
                " total_time=$total_time, activity_type=$activity_type," +
                " activityTimeFormatted='$activityTimeFormatted')"
    }


}
