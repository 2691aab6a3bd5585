package com.example.hammerhead.dialog

import com.pb.device.manage.BleManage
import com.alvator.cyclingai.bean.SensorBean

/**
 * 断开当前设备并刷新传感器列表
 */
private fun SensorDialog.refreshCurrentDeviceDetailsAction(currentDevice: SensorBean): () -> Unit = {
    val macToDisconnect = currentDevice.deviceAddress

    // 断开指定的设备
    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)

    // 更新已添加设备列表
    refreshAddedSensorList()

    // 显示传感器列表
    showSensorList()
}
