/*
 * Logs a failed device connection request under the RidingViewModel tag.
 */
package com.example.hammerhead.ui.modes

import android.util.Log

object DeviceConnectionErrorHandler : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        Log.e("RidingViewModel", "deviceConnection error: $error")
    }
}
