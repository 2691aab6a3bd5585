package com.example.hammerhead.util

/**
 * Device type codes and DATA_ codes are separate numberings that overlap from 1 to 7. A bare
 * number only has meaning together with which set it comes from.
 */
object DeviceTypeUtil {

    //请求成功code
    const val SUCCESS_CODE = 200

    //请求失败code
    const val FAILED_CODE = 400

    //token失效code
    const val TOKEN_INVALID = 1001

    const val BLUETOOTH_MAC_ADDRESS="macAddress"

    //蓝牙眼镜
    const val  TYPE_GLASSES_BT = 1

    //心率带
    const val  TYPE_HEART_RATE = 2

    //跑步踏板
    const val  TYPE_TREADER = 3

    //实体按钮
    const val  TYPE_PHYSICAL_BUTTON = 4

    //头盔
    const val  TYPE_HELMET = 5

    //手环
    const val  TYPE_BRACELETS = 6

    //尾灯
    const val  TYPE_TAILLIGHT = 7

    //时长
    const val  DATA_duration = 1
    //里程
    const val  DATA_mileage = 2
    //速度
    const val  DATA_speed = 3
    //踏频
    const val  DATA_treader = 4
    //心率
    const val  DATA_heart_rate = 5
    //功率
    const val  DATA_power = 6
    //高度
    const val  DATA_height = 7
    //消耗
    const val  DATA_consume = 8
    //坡度
    const val  DATA_slope = 9
    //角度
    const val  DATA_angle = 10
    //加速度
    const val  DATA_acceleration = 11
}
