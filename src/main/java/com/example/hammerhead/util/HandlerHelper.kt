/*
 * One handler shared by the app for posting work to the main thread.
 */
package com.example.hammerhead.util

import android.os.Handler
import android.os.Looper

/**
 * The app's main-thread handler.
 */
object HandlerHelper {
    @JvmField
    val mMainHandler = Handler(Looper.getMainLooper())
}
