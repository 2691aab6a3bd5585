package com.example.hammerhead.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * Downloads the glasses' firmware packages and keeps them in the app's files, one file per
 * package address.
 */
class DownloadManager private constructor() {
    companion object {
        private const val TAG = "DownloadManager"
        private val shared by lazy { DownloadManager() }

        fun getInstance(): DownloadManager = shared
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Where the package at [url] is kept. */
    fun firmwareFile(context: Context, url: String): File =
        File(context.filesDir, "firmware/" + urlKey(url) + "-" + url.substringAfterLast('/').substringBefore('?').ifEmpty { "firmware.bin" })

    private fun urlKey(url: String): String =
        MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }.take(16)

    /**
     * Downloads the package at [url] unless it is kept already; [onDone] gets the file on the
     * main thread, or null when the download failed.
     */
    fun downloadFirmware(activity: Activity, url: String, onDone: ((File?) -> Unit)? = null) {
        val file = firmwareFile(activity, url)
        if (file.exists()) {
            mainHandler.post { onDone?.invoke(file) }
            return
        }
        Thread {
            val result = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                    file.parentFile?.mkdirs()
                    val part = File.createTempFile(file.name, ".part", file.parentFile)
                    try {
                        part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                        part.renameTo(file)
                    } finally {
                        // Each attempt has its own temporary file, so a broken one is removed.
                        part.delete()
                    }
                    file
                }
            } catch (e: Exception) {
                Log.e(TAG, "download failed: $url", e)
                null
            }
            mainHandler.post { onDone?.invoke(result) }
        }.start()
    }
}
