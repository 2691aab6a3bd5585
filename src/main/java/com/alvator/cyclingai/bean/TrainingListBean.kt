/*
 * Holds one training entry with its warm-up and main-set settings as a serializable data record;
 * only id has a default, so every other value must be supplied.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class TrainingListBean(
    val id:Int = 0,
    val activity_type :Int,
    val main_duration : Int,
    val main_interval :Int,
    val main_loops : Int,
    val main_type : Int,
    val main_value : Double,
    val name : String,// 目标名称
    val status : Int,
    val warmup_type : Int,//ウォームアップ強度
    val warmup_value : Double,//ウォームアップ値
    val create_time:String,
    val create_day :String//时间
) :Serializable
{
    // Lists every field and quotes only the three string values, in the same layout as the
    // generated form.
    override fun toString(): String {
        return "TrainingListBean(id=$id, activity_type=$activity_type, main_duration=$main_duration, main_interval=$main_interval, main_loops=$main_loops, main_type=$main_type, main_value=$main_value, name='$name', status=$status, warmup_type=$warmup_type, warmup_value=$warmup_value, create_time='$create_time', create_day='$create_day')"
    }
}
