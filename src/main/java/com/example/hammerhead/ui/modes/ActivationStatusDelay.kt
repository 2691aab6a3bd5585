/*
 * Resends the activation command to the spectacles after a 350 ms pause, using the SN stored on
 * the view model.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import kotlinx.coroutines.delay

internal suspend fun RidingViewModel.delayedActivation() {
    delay(350)
    // Returns without sending when no spectacles device is registered.
    val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
    baseDevice.sendData(SpectaclesCommand.setDeviceActivation(true, sn_number))
}
