/*
 * Lazily creates an empty, file-private mutable list of SensorBean entries.
 */
package com.example.hammerhead.dialog

import com.alvator.cyclingai.bean.SensorBean

// 已添加的传感器列表
private val alreadyAddedSensorList: MutableList<SensorBean> by lazy {
    arrayListOf()
}
