/*
 * Sets the spectacles sleep time from the stored "Light" preference. It sends 0x00 when the
 * preference is true or unset, and 0x09 otherwise.
 */
package com.example.hammerhead.ui.modes

import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

suspend fun RidingViewModel.setToAlwaysOn() {
    // The device is looked up before the preference is read, and both branches return early when
    // it is null.
    val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
    if (SharedPreUtil.getBoolean("Light", true)) {
        if (device == null) return
        device.sendData(SpectaclesCommand.setSleepTime(0x00))
    } else {
        if (device == null) return
        device.sendData(SpectaclesCommand.setSleepTime(0x09))
    }
}
