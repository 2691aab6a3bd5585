/*
 * Passes a command byte array built by the caller straight to the given device's sendData.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.device.BaseDevice

suspend fun RidingViewModel.showOrHideMap(
    baseDevice: BaseDevice,
    command: ByteArray
) {
    baseDevice.sendData(command)
}
