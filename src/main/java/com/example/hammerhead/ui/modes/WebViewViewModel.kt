/*
 * Fetches privacy policy text for a language and exposes it as LiveData. getPrivacyPolicy launches
 * a coroutine in viewModelScope that hands NetWorkModel.request the API call, a failure handler
 * and a response handler. A failure toasts a string resource, a 200 response posts the body text
 * to privacyPolicy, and any other code toasts the response message.
 */
package com.example.hammerhead.ui.modes

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseViewModel
import com.example.hammerhead.http.NetWorkModel
import com.example.hammerhead.http.NetworkService
import com.example.hammerhead.util.ToastUtil
import kotlinx.coroutines.launch

class WebViewViewModel(internal val application: Application) : BaseViewModel(application) {
    /**
     * Starts as an empty string, so observers see "" until a successful response arrives.
     */
    private val _privacyPolicy: MutableLiveData<String> = MutableLiveData<String>("")
    val privacyPolicy: LiveData<String> = _privacyPolicy
    fun getPrivacyPolicy(activity: Activity, language:String) {
        viewModelScope.launch {
            NetWorkModel().request(
                activity,
                { NetworkService.getHeadApi(application).privacyAgreement(language) },
                { e ->
                    ToastUtil.ShouToast(
                        activity.getString(R.string.toast_13),
                        R.drawable.rounded_background_red
                    )
                },
                { response ->
                    Log.d("getPrivacyPolicy", "${response.code()}")
                    // Only 200 counts as success; any other code leaves privacyPolicy unchanged.
                    if (response.code() == 200) {
                        Log.d("getPrivacyPolicy", "${response.body()}")
                        // postValue works from any thread; string() reads the whole body, and a
                        // null body posts null.
                        _privacyPolicy.postValue(response.body()?.string())
                    } else {
                        val errorMessage = response.message()
                        ToastUtil.ShouToast(errorMessage, R.drawable.rounded_background_red)
                    }
                },
                showDialog = true
            )
        }

    }
}
