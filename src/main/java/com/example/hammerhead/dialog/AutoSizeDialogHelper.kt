/*
 * Rescales the given resources' density through AutoSizeCompat so that 720 dp spans the screen
 * width.
 */
package com.example.hammerhead.dialog

import android.content.res.Resources
import kotlin.jvm.JvmStatic
import me.jessyan.autosize.AutoSizeCompat

/**
 * 按设计稿宽度为 Dialog 重新换算屏幕密度
 */
object AutoSizeDialogHelper {
    private const val DESIGN_WIDTH_DP = 720f

    @JvmStatic
    fun adapt(resources: Resources) {
        AutoSizeCompat.autoConvertDensity(resources, DESIGN_WIDTH_DP, true)
    }
}
