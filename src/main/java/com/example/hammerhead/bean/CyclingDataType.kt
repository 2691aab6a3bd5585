package com.example.hammerhead.bean

/**
 * Declaration order fixes ordinal values and name() gives the constant text, so reordering or
 * renaming changes any value stored by either.
 */
enum class CyclingDataType(){
    DURATION,             //骑行时长
    TOTAL_DURATION,       //总时长
    DISTANCE,             //骑行距离
    CURRENT_SPEED,        //实时速度
    AVG_SPEED,            //平均速度
    MAX_SPEED,            //最大速度
    CURRENT_ACCELERATION,        //实时加速度
    AVG_ACCELERATION,            //平均加速度
    MAX_ACCELERATION,            //最大加速度
    CURRENT_GRADIENT,     // 当前坡度
    AVG_GRADIENT,         // 平均坡度
    MAX_GRADIENT,         // 最大坡度
    CURRENT_ALTITUDE,     // 当前海拔
    AVG_ALTITUDE,         // 平均海拔
    MAX_ALTITUDE,         // 最大海拔
    MIN_ALTITUDE,         // 最小海拔
    TOTAL_ASCENT,         // 累计攀升
    TOTAL_DESCENT,         // 累计下降
    REALTIME_ASCENT,               // 实时攀升
    AVG_ASCENT,                       // 平均攀升
    CURRENT_ASCENT_RATE,    // 当前攀升率
    AVG_ASCENT_RATE,       // 平均攀升率
    CURRENT_BEARING,      // 当前方位
    CURRENT_TEMPERATURE,   //当前温度
    CURRENT_PRESSURE,     //当前气压
    CURRENT_WIND_SPEED,   //当前风速
    CURRENT_WIND_DIRECTION, //当前风向
    CALORIES,             //消耗
    CURRENT_LATITUDE,     //当前纬度
    CURRENT_LONGITUDE,     //当前经度
    /**
     * Each power entry covers one fixed window, whose length is part of the name.
     */
    AVG_POWER_3S,  //平均3s功率
    AVG_POWER_5S,  //平均5s功率
    AVG_POWER_10S,  //平均10s功率
    AVG_POWER_15S,  //平均功率15s
    MAX_POWER_3S,  //最大3s功率
    MAX_POWER_5S,  //最大5s功率
    MAX_POWER_10S,  //最大10s功率
    MAX_POWER_15S,  //最大15s功率
    CURRENT_PACE,                 //当前步速
    AVG_PACE,                    //平均步速
    MAX_PACE,                   //最大步速
    /**
     * These repeat the three pace entries as separate constants for the seconds form.
     */
    CURRENT_PACE_SECOND,                 //当前步速(秒)
    AVG_PACE_SECOND,                    //平均步速(秒)
    MAX_PACE_SECOND,                   //最大步速(秒)
    TOTAL_STEPS,       //总步数
    CURRENT_CADENCE,      //当前踏频
    AVG_CADENCE,          //平均踏频
    MAX_CADENCE,          //最大踏频
    START_TIME,  //开始时间
    END_TIME,  //结束时间
}
