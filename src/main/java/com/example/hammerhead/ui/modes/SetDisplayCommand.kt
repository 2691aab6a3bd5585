/*
 * Sends a ready-built command byte array unchanged to the given device.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.device.BaseDevice

suspend fun RidingViewModel.setDisplayCommand(
    baseDevice: BaseDevice,
    command: ByteArray
) {

    baseDevice.sendData(command)
}
