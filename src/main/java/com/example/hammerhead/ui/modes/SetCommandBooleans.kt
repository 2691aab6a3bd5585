package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import kotlinx.coroutines.delay

suspend fun RidingViewModel.setCommandBooleans(booleans: BooleanArray){
    // Pack the flags into a bitmask, bit i set when booleans[i] is true
    var data = 0
    // Example: [true, false, true] gives 0b101 = 5; an empty array gives 0.
    for (i in booleans.indices) {
        if (booleans[i]) {
            data = data or (1 shl i)
        }
    }
    delay(1000)
    val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
    if (device == null) return
    // The mask travels through setDeviceBrightness with type byte 0x04.
    device.sendData(SpectaclesCommand.setDeviceBrightness(data, 0x04.toByte()))
}
