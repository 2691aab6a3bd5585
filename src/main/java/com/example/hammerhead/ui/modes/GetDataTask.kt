/*
 * Asks a connected SpectaclesDevice for device info of the given type, then sets the device clock
 * and updates the view model's command flags. It returns at once if no such device is connected.
 */
package com.example.hammerhead.ui.modes

import com.example.hammerhead.util.LongByteTransferUtils
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import java.util.TimeZone
import kotlinx.coroutines.delay

class GetDataTask(
    private val type: Byte,
    private val viewModel: RidingViewModel
) {
    suspend fun run() {
        val baseDevice =
            BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
        // Replies to this request are handled by the view model's spectaclesRealTimeParser.
        baseDevice.sendData(
            SpectaclesCommand.getDeviceInfoCMD(type),
            viewModel.spectaclesRealTimeParser
        )
        // The device expects local time, so the zone offset is added to the UTC timestamp
        val utcTimeStamp = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()
        // Takes the offset at this instant, so daylight saving is included. At UTC+8, 28,800,000
        // ms are added.
        val offsetFromUtc = timeZone.getOffset(utcTimeStamp)
        val currentLocalTime = utcTimeStamp + offsetFromUtc

        val time_byte = LongByteTransferUtils.longtobyte(currentLocalTime)
        // Suspends for 500 ms between the info request and the time command without blocking the
        // thread.
        delay(500)
        baseDevice.sendData(SpectaclesCommand.setDeviceTime(time_byte))
        viewModel.setCommand(booleanArrayOf(false, false, true, true, true))
    }
}
