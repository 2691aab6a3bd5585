package com.example.hammerhead.dialog

import com.pb.device.manage.BleManage
import com.alvator.cyclingai.bean.SensorBean

/**
 * 断开所选设备并刷新传感器列表
 */
private fun SensorDialog.showDeviceDetailsAction(device: SensorBean): () -> Unit = {
    val macToDisconnect = device.deviceAddress
    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
    refreshAddedSensorList()
    showSensorList()
}
