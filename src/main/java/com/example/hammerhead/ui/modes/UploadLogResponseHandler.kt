/*
 * Handles the log upload response. On code 200 it deletes the uploaded file from the app's
 * external logs folder, and in every case it logs the server message.
 */
package com.example.hammerhead.ui.modes

import android.util.Log
import com.example.hammerhead.base.BaseBean
import java.io.File
import okhttp3.MultipartBody

internal class UploadLogResponseHandler(
    private val file: MultipartBody.Part?,
    private val viewModel: RidingViewModel
) : (BaseBean<Any?>) -> Unit {
    override fun invoke(response: BaseBean<Any?>) {
        if (response.code == 200) {
            file?.let {
                // The name comes from the part's Content-Disposition header, between filename="
                // and the next quote. For example, filename="a.txt" gives logs/a.txt. With no
                // header the path is the logs folder itself.
                File(
                    viewModel.application.getExternalFilesDir(null),
                    "logs/${it.headers?.get("Content-Disposition")?.substringAfter("filename=\"")?.substringBefore('"') ?: ""}"
                ).apply {
                    // Deletes only when the path exists. The result is logged, not acted on.
                    if (exists()) {
                        val deleted = delete()
                        Log.d("uploadJingMingOperationLog", "文件删除结果: $deleted")
                    }
                }
            }
            Log.d("uploadJingMingOperationLog", response.msg)
        } else {
            Log.d("uploadJingMingOperationLog", response.msg)
        }
    }
}
