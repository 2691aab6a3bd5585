package com.example.hammerhead.dialog

import com.example.hammerhead.bean.SensorData

/**
 * 判断传感器的 MAC 地址是否在已连接设备集合中
 */
private fun isConnectedSensor(connectedMacSet: Set<String>): (SensorData) -> Boolean = { sensorData ->
    val address = sensorData.device?.address
    !address.isNullOrEmpty() && connectedMacSet.contains(address)
}
