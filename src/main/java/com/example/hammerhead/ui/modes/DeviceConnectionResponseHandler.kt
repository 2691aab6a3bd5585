/*
 * Handles a device connection reply without reading its contents. It starts a firmware update
 * check only when the battery level is at least 20 and HammerheadApp has a current activity.
 */
package com.example.hammerhead.ui.modes

import android.util.Log
import com.example.hammerhead.HammerheadApp
import com.example.hammerhead.base.BaseBean
import kotlin.text.toIntOrNull

class DeviceConnectionResponseHandler(
    private val viewModel: RidingViewModel
) : (BaseBean<Any?>) -> Unit {
    override fun invoke(response: BaseBean<Any?>) {
        // A value that is not a whole number, such as "" or "85%", counts as 0, so no check runs.
        // "20" passes and "19" does not.
        val electricity = viewModel.versionElectricity.toIntOrNull() ?: 0
        val activity = HammerheadApp.currentActivity
        if (electricity >= 20 && activity != null) {
            Log.d("RidingViewModel", "versionElectricity: ${viewModel.versionElectricity}")
            // Uses the same serial prefixes as DeviceConnectionCall, but asks for updates as "c21"
            // rather than "c02".
            if (viewModel.sn.startsWith("SYC02") ||
                viewModel.sn.startsWith("SYC21") ||
                viewModel.sn.startsWith("SYC22")
            ) {
                // Skipped if no activity is current when the response arrives.
                viewModel.checkUpdate(
                    activity,
                    "c21",
                    viewModel.firmware_version
                )
            } else {
                viewModel.checkUpdate(
                    activity,
                    "c01",
                    viewModel.firmware_version
                )
            }
        }
    }
}
