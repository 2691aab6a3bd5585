/*
 * Performs the log upload call through the head API built from the view model's application and
 * returns the server's response wrapper. The file part may be null.
 */
package com.example.hammerhead.ui.modes

import com.example.hammerhead.base.BaseBean
import com.example.hammerhead.http.NetworkService
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal suspend fun RidingViewModel.uploadLogRequest(
    title: RequestBody,
    file: MultipartBody.Part?
): BaseBean<Any?> {
    return NetworkService.getHeadApi(application).uploadJingMingOperationLog(title, file)
}
