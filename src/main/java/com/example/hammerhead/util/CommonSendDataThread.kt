/*
 * Runs submitted work on one background thread. The single-thread executor is wrapped as a
 * coroutine dispatcher, and both launch methods start coroutines in one CoroutineScope built on
 * that dispatcher on first use.
 */
package com.example.hammerhead.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object CommonSendDataThread {

    private val singleThreadPool: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }
    private val scope: ExecutorCoroutineDispatcher = singleThreadPool.asCoroutineDispatcher()

    private var coroutineScope: CoroutineScope? = null

    fun getCoroutineScope(): ExecutorCoroutineDispatcher {
        return scope
    }

    /**
     * Non-suspending blocks run in submission order and never overlap, so a slow block delays
     * every later one.
     */
    fun launch(block: () -> Unit) {
        if (coroutineScope == null) {
            coroutineScope = CoroutineScope(getCoroutineScope())
        }
        coroutineScope?.launch {
            block()
        }
    }

    /**
     * A block that suspends frees the thread, so other queued blocks may run before it resumes.
     */
    fun launchSuspend(block: suspend () -> Unit) {
        if (coroutineScope == null) {
            coroutineScope = CoroutineScope(getCoroutineScope())
        }
        coroutineScope?.launch {
            block()
        }
    }
}
