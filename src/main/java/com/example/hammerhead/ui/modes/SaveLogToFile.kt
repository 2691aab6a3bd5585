/*
 * Uploads a log file to uploadJingMingOperationLog after a three-second wait. The file goes as a
 * multipart part named "file", and the current user's uid goes as a plain-text part.
 */
package com.example.hammerhead.ui.modes

import com.example.hammerhead.util.UserDetailsManager
import com.alvator.cyclingai.bean.UserBean
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

suspend fun RidingViewModel.saveLogToFile(fileName: String, file: File) {
    delay(3000)
    val requestFile = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file)
    val multipartFilePart = MultipartBody.Part.createFormData("file", fileName, requestFile)
    val mediaType = "text/plain".toMediaTypeOrNull()
    // If userDetails holds no UserBean or its uid is null, toString yields the text "null", and
    // that text is still sent.
    val uidRequestBody =
        RequestBody.create(mediaType, (UserDetailsManager.userDetails.value as UserBean?)?.uid.toString())
    uploadJingMingOperationLog(
        multipartFilePart,
        uidRequestBody
    )
}
