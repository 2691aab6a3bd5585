/*
 * Forwards a setting value to the spectacles through setDeviceBrightness, passing the given type
 * byte as the command's second argument.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

suspend fun RidingViewModel.setCommandBrightness(type: Byte, setCommand: Int)  {
    // Only the types 0x01, 0x00 and 0x06 send anything; any other byte falls through the when, and
    // the call does nothing.
    when (type) {
        0x01.toByte() -> {
            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            // Each branch looks the device up on its own and returns early if none is registered.
            if (device == null) return
            device.sendData(SpectaclesCommand.setDeviceBrightness(setCommand, 0x01.toByte()))
        }

        0x00.toByte() -> {
            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            if (device == null) return
            device.sendData(SpectaclesCommand.setDeviceBrightness(setCommand, 0x00.toByte()))
        }

        0x06.toByte() -> {
            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            if (device == null) return
            device.sendData(SpectaclesCommand.setDeviceBrightness(setCommand, 0x06.toByte()))
        }
    }
}
