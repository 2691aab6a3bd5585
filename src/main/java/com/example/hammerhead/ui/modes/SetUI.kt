/*
 * Sends a UI-mode switch with selector 0x06 and the given value to the spectacles, after a 350 ms
 * delay.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import kotlinx.coroutines.delay

suspend fun RidingViewModel.setUI(setCommand: Int)  {
    delay(350)
    val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
    if (device == null) return
    // Only the low byte of setCommand is sent, so 256 becomes 0.
    device.sendData(SpectaclesCommand.switchUIMode(0x06.toByte(), setCommand.toByte()))
}
