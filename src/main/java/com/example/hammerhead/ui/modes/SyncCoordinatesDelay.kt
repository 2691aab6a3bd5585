/*
 * Sends the given bytes to the device after a 350 ms pause. A null receiver is passed to sendData
 * unchanged.
 */
package com.example.hammerhead.ui.modes

import com.pb.device.device.BaseDevice
import kotlinx.coroutines.delay

internal suspend fun ByteArray?.delayedSendCoordinates(baseDevice: BaseDevice) {
    delay(350)
    baseDevice.sendData(this)
}
