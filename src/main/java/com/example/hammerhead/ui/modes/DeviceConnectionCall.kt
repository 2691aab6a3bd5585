/*
 * Reports a device connection to the head API with two model codes and the firmware version.
 */
package com.example.hammerhead.ui.modes

import com.example.hammerhead.base.BaseBean
import com.example.hammerhead.http.NetworkService

class DeviceConnectionCall(
    private val viewModel: RidingViewModel
) {
    suspend fun run(): BaseBean<Any?> {
        // Serials starting with SYC02, SYC21 or SYC22 send "c02" and "c21". Any other serial,
        // including an empty one, sends "c01" twice.
        return if (viewModel.sn.startsWith("SYC02") ||
            viewModel.sn.startsWith("SYC21") ||
            viewModel.sn.startsWith("SYC22")
        ) {
            NetworkService.getHeadApi(viewModel.application)
                .deviceConnection("c02", "c21", viewModel.firmware_version)
        } else {
            NetworkService.getHeadApi(viewModel.application)
                .deviceConnection("c01", "c01", viewModel.firmware_version)
        }
    }
}
