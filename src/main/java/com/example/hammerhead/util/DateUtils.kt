/*
 * Reads the system clock in epoch milliseconds or whole seconds.
 */
package com.example.hammerhead.util

/**
 * The current time.
 */
object DateUtils {
    fun curTimeMillis(): Long = System.currentTimeMillis()

    fun curTimeSeconds(): Long = System.currentTimeMillis() / 1000
}
