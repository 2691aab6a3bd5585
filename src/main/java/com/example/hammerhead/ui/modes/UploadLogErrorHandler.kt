/*
 * Logs an upload failure under the upload tag. It uses the localized message, or the exception's
 * string form when that message is null.
 */
package com.example.hammerhead.ui.modes

import android.util.Log

private typealias UploadLogErrorCallback = (Exception) -> Unit

internal object UploadLogErrorHandler : UploadLogErrorCallback {
    override fun invoke(error: Exception) {
        Log.d("uploadJingMingOperationLog", error.localizedMessage ?: error.toString())
    }
}
