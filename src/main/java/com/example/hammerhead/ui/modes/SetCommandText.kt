/*
 * Asks the connected spectacles device for its phone log data by sending requestPhoneLogData.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

suspend fun RidingViewModel.setCommandText()  {
    val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
    // Returns without sending when no device is registered.
    if (device == null) return
    device.sendData(SpectaclesCommand.requestPhoneLogData())
}
