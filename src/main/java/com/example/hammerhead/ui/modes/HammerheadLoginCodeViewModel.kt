package com.example.hammerhead.ui.modes

import android.app.Activity
import android.app.Application
import android.util.Log
import com.example.hammerhead.base.BaseViewModel
import com.example.hammerhead.http.ApiCodes
import com.example.hammerhead.http.NetWorkModel
import com.example.hammerhead.http.NetworkService
import com.example.hammerhead.util.NetworkConstant
import com.example.hammerhead.util.SharedPreUtil

/**
 * The code login: the server issues a login code, and the code the rider enters is traded for the
 * token that the ride upload sends. A code the server refuses shows its message (NetWorkModel).
 */
class HammerheadLoginCodeViewModel(application: Application) : BaseViewModel(application) {

    fun getTheLoginCode(activity: Activity, onCode: (Int) -> Unit) {
        NetWorkModel().request(
            activity,
            { NetworkService.getHeadApi(activity).getTheLoginCode() },
            onComplete = { response -> if (response.code == ApiCodes.SUCCESS) onCode(response.data.code) }
        )
    }

    /**
     * Stores the token under "HammerheadToken", then runs [onLoggedIn]. A code that is no number
     * (e.g. empty) fails before the request is sent.
     */
    fun codeLogin(activity: Activity, code: String, onLoggedIn: () -> Unit) {
        NetWorkModel().request(
            activity,
            { NetworkService.getHeadApi(activity).codeLogin(code.toInt()) },
            { e -> Log.e("codeLogin", "code login failed", e) },
            { response ->
                if (response.code == ApiCodes.SUCCESS) {
                    SharedPreUtil.putString(NetworkConstant.HAMMERHEAD_USER_TOKEN, response.data.token)
                    onLoggedIn()
                }
            }
        )
    }
}
