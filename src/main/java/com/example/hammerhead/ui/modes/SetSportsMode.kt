/*
 * Switches the spectacles UI mode with selector 0x0a and the given value, after a 350 ms delay.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import kotlinx.coroutines.delay

suspend fun RidingViewModel.setSportsMode(setCommand: Int)  {
    delay(350)
    val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
    if (device == null) return
    // setCommand is cut to its low byte, so 0x10A sends 0x0A.
    device.sendData(SpectaclesCommand.switchUIMode(0x0a.toByte(), setCommand.toByte()))
}
