/*
 * Sends the spectacles device a simulated app-button command carrying code 0x03.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

suspend fun RidingViewModel.buttonScreenOn() {
    val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
    // Returns without sending when no spectacles device is registered.
    if (device == null) return
    device.sendData(SpectaclesCommand.simulateAppButton(0x03.toByte()))
}
