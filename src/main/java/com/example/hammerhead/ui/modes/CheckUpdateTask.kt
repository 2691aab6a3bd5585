/*
 * Asks the head API for a firmware update for the given model and version, and logs any failure. A
 * 200 reply with data can do three independent things: start a download when status is "1", show a
 * forced-update dialog when is_force is "1", and post the data to the view model. Any mix of these
 * can happen on one reply.
 */
package com.example.hammerhead.ui.modes

import android.app.Activity
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.hammerhead.http.NetWorkModel
import com.example.hammerhead.http.NetworkService
import com.example.hammerhead.ui.MandatoryUpdateActivity
import com.example.hammerhead.util.DialogManager
import com.example.hammerhead.util.DownloadManager
import com.example.hammerhead.util.NavigationUtils
import kotlinx.coroutines.launch

class CheckUpdateTask(
    private val activity: Activity,
    private val viewModel: RidingViewModel,
    private val model: String,
    private val version: String
) {
    fun run() {
        val netWork = NetWorkModel()
        netWork.request(
            activity,
            {
                NetworkService.getHeadApi(viewModel.application)
                    .checkForFirmwareUpdates(model, version)
            },
            {
                // A failed request is only logged. Nothing is posted, so observers keep their
                // previous value.
                Log.e("RidingViewModel", "checkForFirmwareUpdates error: $it")
            },
            { response ->
                if (response.code == 200 && response.data != null) {
                    // The download runs in viewModelScope, so the view model owns it rather than
                    // the activity.
                    viewModel.viewModelScope.launch {
                        if (response.data!!.status == "1") {
                            DownloadManager.getInstance()
                                .downloadFirmware(activity, response.data!!.url)
                        }
                    }
                    // The dialog callback opens MandatoryUpdateActivity and passes the same url
                    // under the key "checkUpdate".
                    if (response.data!!.is_force == "1") {
                        DialogManager.forceUpdate(activity) {
                                NavigationUtils.goActivityStr(MandatoryUpdateActivity::class.java,
                                    "checkUpdate",response.data!!.url)
                        }
                    }
                    // postValue lets this run off the main thread. The data is posted whatever its
                    // status and is_force values are.
                    viewModel._checkForFirmwareUpdatesBean.postValue(response.data)
                }
            },
            false
        )
    }
}
