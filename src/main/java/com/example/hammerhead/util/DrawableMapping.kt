package com.example.hammerhead.util

import com.example.hammerhead.R

/**
 * The field catalogues store an icon as its index in this list, not as the resource id, which
 * changes between builds.
 */
object DrawableMapping {
    private val icons = intArrayOf(
        R.mipmap.ic_riding_average, R.mipmap.ic_riding_average_tow, R.mipmap.ic_riding_total,
        R.mipmap.ic_riding_tatal_tow, R.mipmap.ic_riding_three, R.mipmap.ic_riding_altitude,
        R.mipmap.ic_kilometers_per_hour, R.mipmap.ic_dashboard_speed, R.mipmap.ic_dashboard_cadence,
        R.mipmap.ic_dashboard_heart_rate, R.mipmap.ic_dashboard_power, R.mipmap.ic_dashboard_slope,
        R.mipmap.ic_dashboard_climb, R.mipmap.ic_dashboard_course,
    )

    /** The icon's index, or -1 for a resource that is not in the list. */
    fun drawableIdToIndex(resId: Int): Int = icons.indexOf(resId)
}
