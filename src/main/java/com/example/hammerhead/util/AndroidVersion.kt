/*
 * Reports whether the device's API level is at least Nougat, Q, R or S, by comparing
 * Build.VERSION.SDK_INT.
 */
package com.example.hammerhead.util

import android.os.Build

object AndroidVersion {

    fun hasNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun hasQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun hasR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun hasS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

}
