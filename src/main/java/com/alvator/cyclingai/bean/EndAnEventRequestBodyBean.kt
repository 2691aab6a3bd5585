/*
 * Gathers the statistics of a finished event into one Serializable request body: distance, heart
 * rate, speed, power, cadence, altitude, climb and decline, times, start and end locations, a
 * target id and value, recognised ids and a FIT file. Every property is nullable and defaults to
 * null, so a caller sets only the values it has, by named arguments. It is a plain class rather
 * than a data class, so equality is by identity and there is no copy or componentN. That is why
 * toString is written by hand to list every field.
 */
package com.alvator.cyclingai.bean

import java.io.File
import java.io.Serializable

/**
 * 结束事件请求体 Bean
 * */
class EndAnEventRequestBodyBean(
    val mileage: Int? = null,
    val max_heartrate: Int? = null,
    val max_speed: Float? = null,
    val calorie: Int? = null,
    val activity_time: Int? = null,
    val total_time: Int? = null,
    val max_power: Int? = null,
    val max_cadence: Int? = null,
    val avg_heartrate: Int? = null,
    val avg_speed: Float? = null,
    val avg_power: Int? = null,
    val avg_cadence: Int? = null,
    val max_altitude : Int? = null,
    val min_altitude : Int? = null,
    val avg_altitude : Int? = null,
    val end_time: String? = null,
    val start_location : String? = null,
    val end_location : String? = null,
    val target_id : Int? = null,    //目标id
    val target_value : String? = null,  //目标值
    val total_decline : Int? = null,    //下降总高度
    val total_climb : Int? = null,  //上升总高度
    val file : File? = null,    //行程fit文件
    val ai_ids : List<Int>? = null, //识别目标id
) : Serializable {
    /**
     * Prints each field as name=value without quotes, so an unset field shows as null and file
     * shows its path through File.toString.
     */
    override fun toString(): String {
        return "EndAnEventRequestBodyBean(mileage=$mileage, " +
                "max_heartrate=$max_heartrate, " +
                "max_speed=$max_speed, " +
                "calorie=$calorie, " +
                "activity_time=$activity_time, " +
                "total_time=$total_time, " +
                "max_power=$max_power, " +
                "max_cadence=$max_cadence, " +
                "avg_heartrate=$avg_heartrate, " +
                "avg_speed=$avg_speed, " +
                "avg_power=$avg_power, " +
                "avg_cadence=$avg_cadence, " +
                "max_altitude=$max_altitude, " +
                "min_altitude=$min_altitude, " +
                "avg_altitude=$avg_altitude, " +
                "end_time=$end_time, " +
                "start_location=$start_location, " +
                "end_location=$end_location, " +
                "target_id=$target_id, " +
                "target_value=$target_value, " +
                "total_decline=$total_decline, " +
                "total_climb=$total_climb, " +
                "file=$file" +
                ", ai_ids=$ai_ids" +
                ")"
    }
}
