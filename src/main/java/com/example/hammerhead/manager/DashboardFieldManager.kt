/*
 * Holds the catalogue of dashboard fields a user can pick, as two fixed tables keyed by category
 * name: one for cycling and one for hiking. getCurrentSportMode turns the stored mode flags into a
 * mode string. getDataByMode maps that string to a table, and getItemsByModeAndCategory narrows
 * the table to one category's list. Both tables are built once, when the object is first accessed,
 * so unit strings taken from UnitConverter keep the values they had at that moment. Lookups never
 * return null, because a missing category yields an empty list.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.R
import com.example.hammerhead.bean.room.dashboard.field.DashboardFieldRightItem
import com.example.hammerhead.util.DrawableMapping
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.util.UnitConverter

/**
 * The tables are exposed as read-only Map and List types, so callers cannot add or remove fields
 * through them.
 */
object DashboardFieldManager{
    /**
     * Cycling table, also returned for any mode string other than hiking or running. mapOf keeps
     * insertion order, so categories come out in the order written here, from Speed through
     * Heading. The three power-to-weight entries pass no sportMode and take the constructor's
     * default; every other entry sets it to cycling.
     */
    val categoryDashboardFieldData = mapOf(
        "Speed" to listOf(
            DashboardFieldRightItem("SPD", "Real-tome Speed", "Km/h",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_speed), sportMode = "cycling"),
            DashboardFieldRightItem("AVG SPD", "Average Speed", "Km/h",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_speed), sportMode = "cycling"))
        ,
        "Cadence" to listOf(
            DashboardFieldRightItem("CAD", "Real-time Cadence", "RPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_cadence), sportMode = "cycling"),
            DashboardFieldRightItem("AVG CAD", "Average Cadence", "RPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_cadence), sportMode = "cycling")
        ),
        "Heart Rate" to listOf(
            DashboardFieldRightItem("HR", "Real-time Heart Rate", "BPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_heart_rate), sportMode = "cycling"),
            DashboardFieldRightItem("AVG HR", "Average", "BPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_heart_rate), sportMode = "cycling"),
            DashboardFieldRightItem("MAX HR", "Mxa Heart Rate", "BPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_heart_rate), sportMode = "cycling")
        ),
        "Power" to listOf(
            DashboardFieldRightItem("PWR", "Real-time Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("AVG PWR", "Average Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("3S AVG PWR", "3S Average Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("5S AVG PWR", "5S Average Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("10S AVG PWR", "10S Average Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("15S AVG PWR", "15S Average Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("3S MAX PWR", "3S MAX Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("5S MAX PWR", "5S MAX Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("10S MAX PWR", "10S MAX Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("15S MAX PWR", "15S MAX Power", "W",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power), sportMode = "cycling"),
            DashboardFieldRightItem("PWR/W", "Power-to-WeightRatio", "W/kg",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power)),
            DashboardFieldRightItem("AVG PWR/W", "Average Power-to-WeightRatio", "W/kg",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power)),
            DashboardFieldRightItem("MAX PWR/W", "MAX-Power-to-WeightRatio", "W/kg",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_power))
        ),
        "Gradient" to listOf(
            DashboardFieldRightItem("GRAD", "Real-time Gradient", "%",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_slope), sportMode = "cycling"),
            DashboardFieldRightItem("AVG GRAD", "Average Gradient", "%",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_slope), sportMode = "cycling")
        ),
        "Ascent" to listOf(
            DashboardFieldRightItem("ASC", "Cumulative Ascent", "M",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_climb), sportMode = "cycling"),
            DashboardFieldRightItem("VAM", "Vertical Ascent in Meters", "M/min",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_climb), sportMode = "cycling"),
            DashboardFieldRightItem("AVG/VAM", "Average Vertical Ascent in Meters", "M/min",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_climb), sportMode = "cycling")
        ),
        "Heading" to listOf(
            DashboardFieldRightItem("HDG", "Current Heading", "°",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_course), sportMode = "cycling")
        )
    )
    /**
     * Hiking table, also served for running. It has no Power category, and its Speed and Ascent
     * units come from UnitConverter rather than fixed text, so they reflect the unit setting in
     * force when this object was first accessed.
     */
    val categoryDashboardFieldHikingData = mapOf(

        "Speed" to listOf(
            DashboardFieldRightItem("Pace", "Pace", UnitConverter.getPaceUnit(),
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_speed), sportMode = "hiking"),
            DashboardFieldRightItem("AvgP", "Avg Pace", UnitConverter.getPaceUnit(),
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_speed), sportMode = "hiking")
        ),

        "Cadence" to listOf(
            DashboardFieldRightItem("Cad", "Cadence", "spm",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_cadence), sportMode = "hiking"),
            DashboardFieldRightItem("Avg Cad", "Average Cadence", "spm",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_cadence), sportMode = "hiking")
        ),
        "Heart Rate" to listOf(
            DashboardFieldRightItem("HR", "Real-time Heart Rate", "BPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_heart_rate), sportMode = "hiking"),
            DashboardFieldRightItem("AVG HR", "Average", "BPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_heart_rate), sportMode = "hiking"),
            DashboardFieldRightItem("MAX HR", "Mxa Heart Rate", "BPM",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_heart_rate), sportMode = "hiking")
        ),
        "Gradient" to listOf(
            DashboardFieldRightItem("GRAD", "Real-time Gradient", "%",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_slope), sportMode = "hiking"),
            DashboardFieldRightItem("AVG GRAD", "Average Gradient", "%",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_slope), sportMode = "hiking")
        ),
        "Ascent" to listOf(
            DashboardFieldRightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(),
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_climb), sportMode = "hiking")
        ),
        "Heading" to listOf(
            DashboardFieldRightItem("HDG", "Current Heading", "°",
                img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_dashboard_course), sportMode = "hiking")
        )
    )

    /**
     * Maps a mode string to one of the two tables. Matching is exact and case-sensitive, so
     * "Hiking" or an empty string falls through to the cycling table.
     */
    fun getDataByMode(sportMode: String): Map<String, List<DashboardFieldRightItem>> {
        return when (sportMode) {
            "hiking" -> categoryDashboardFieldHikingData
            "cycling" -> categoryDashboardFieldData
            "running" -> categoryDashboardFieldHikingData  // 跑步也使用行山数据
            else -> categoryDashboardFieldData  // 默认使用骑行数据
        }
    }

    // 获取当前运动模式
    fun getCurrentSportMode(): String {
        // Flags are checked in a fixed order, so if several are stored as true the earlier one
        // wins: with both cycling and hiking set, the result is "cycling". With no flag set, or
        // none stored, the result is also "cycling", which matches the default table in
        // getDataByMode.
        return when {
            SharedPreUtil.getBoolean("cycling_checked", false) -> "cycling"
            SharedPreUtil.getBoolean("hiking_checked", false) -> "hiking"
            // Running is reported only when neither of the two earlier flags is true.
            SharedPreUtil.getBoolean("running_checked", false) -> "running"
            else -> "cycling"
        }
    }
    /**
     * Reads only the cycling table, whatever the current mode, so getSpeedItems("Speed") returns
     * SPD and AVG SPD even while hiking; an unknown name gives an empty list.
     */
    fun getSpeedItems(name:String): List<DashboardFieldRightItem> {
        return categoryDashboardFieldData[name] ?: emptyList()
    }
    /**
     * Combines mode selection with category lookup. Example: ("running", "Power") selects the
     * hiking table, which has no Power key, so the result is an empty list; ("cycling", "Ascent")
     * returns ASC, VAM and AVG/VAM.
     */
    fun getItemsByModeAndCategory(sportMode: String, categoryName: String): List<DashboardFieldRightItem> {
        val data = getDataByMode(sportMode)
        return data[categoryName] ?: emptyList()
    }

}
