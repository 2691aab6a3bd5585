/*
 * Holds the catalogue of dashboard data fields a user can pick, grouped by category and split into
 * a cycling table and a table shared by hiking and running. Each category name maps to a list of
 * DashboardRightItem entries that carry a short name, a unit string and an icon index. Callers
 * first resolve a sport mode, either passed in or read from saved preferences by
 * getCurrentSportMode, then use getDataByMode or getItemsByModeAndCategory to pick a table and
 * category. Unit strings are read from UnitConverter once, when the object first builds its
 * tables. updateUnitsForAllFields must be called after the unit preference changes so the same
 * item objects show the new units.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.R
import com.example.hammerhead.bean.room.dashboard.DashboardRightItem
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.util.UnitConverter

/**
 * A Kotlin object, so both tables are built once, on first access, and the same item instances are
 * shared by every caller for the life of the process.
 */
object DashboardManager {
    /**
     * Cycling field table, keyed by category name; mapOf keeps declaration order, so iterating it
     * yields Duration, Distance, Speed and so on through Heading, eleven categories in all. In
     * each entry the first argument is the name that updateUnitsForAllFields matches on and the
     * third is the unit string. Icons are stored as the index returned by
     * DrawableMapping.drawableIdToIndex, not as the raw resource id. The distance, speed, altitude
     * and ascent units come from UnitConverter at build time. The other units are fixed literals
     * or empty, and no later call rewrites them. The three power-to-weight entries without a label
     * pass no sportMode argument, so they take whatever default DashboardRightItem declares.
     */
    private val categoryFocusViewData = mapOf(
        "Duration" to listOf(
            DashboardRightItem("RTD", "Duration", "", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling"),
            DashboardRightItem("LAP", "Lap Time", "", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling"),
            DashboardRightItem("PRV LAP", "Previous Lap Time", "", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling"),
            DashboardRightItem("FAST LAP", "Fastest Lap Time", "", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling")
        ),
        "Distance" to listOf(
            DashboardRightItem("Dist", "Cumulative Distance", UnitConverter.getDistanceUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling"),
            DashboardRightItem("LAP DST", "Lap Distance", UnitConverter.getDistanceUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling"),
            DashboardRightItem("PRV DST", "Previous Lap Distance", UnitConverter.getDistanceUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling")
        ),
        "Speed" to listOf(
            DashboardRightItem("SPD", "Real-tome Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("AVG SPD", "Average Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("LAP AVG SPD", "Lap Average Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("PRV LAP AVG SPD", "Previous Lap Average Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("PRV LAP MAX SPD", "Previous Lap Max Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("FAST LAP AVG", "Fastest Lap Average", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("LAP MAX SPD", "Lap Max Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
            DashboardRightItem("MAX SPD", "Max Speed", UnitConverter.getSpeedUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling")
        ),
        "Cadence" to listOf(
            DashboardRightItem("CAD", "Real-time Cadence", "RPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
            DashboardRightItem("AVG CAD", "Average Cadence", "RPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
            DashboardRightItem("LAP AVG CAD", "Lap Average Cadence", "RPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
            DashboardRightItem("LAP MAX CAD", "Lap Max Cadence", "RPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
            DashboardRightItem("PRV LAP AVG CAD", "Previous Lap Average Cadence", "RPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
            DashboardRightItem("PRV LAP MAX CAD", "Previous Lap Max Cadence", "RPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling")
        ),
        "Heart Rate" to listOf(
            DashboardRightItem("HR", "Real-time Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
            DashboardRightItem("AVG HR", "Average", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
            DashboardRightItem("MAX HR", "Mxa Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
            DashboardRightItem("LAP AVG HR", "Lap Average Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
            DashboardRightItem("LAP MAX HR", "Lap Max Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
            DashboardRightItem("PRV LAP AVG HR", "Previous Lap Average Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling")
        ),
        "Power" to listOf(
            DashboardRightItem("PWR", "Real-time Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("MAX PWR", "Mxa Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("AVG PWR", "Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("LAP AVG PWR", "Lap Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("PWR LAP AVG PWR", "Previous Lap Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("LAP MAX PWR", "Lap Max Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("PRV LAP MAX PWR", "Previous Lap Max Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("3S AVG PWR", "3S Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("5S AVG PWR", "5S Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("10S AVG PWR", "10S Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("15S AVG PWR", "15S Average Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("3S MAX PWR", "3S MAX Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("5S MAX PWR", "5S MAX Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("10S MAX PWR", "10S MAX Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("15S MAX PWR", "15S MAX Power", "W", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("PWR/W", "Power-to-WeightRatio", "W/kg", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)),
            DashboardRightItem("AVG PWR/W", "Average Power-to-WeightRatio", "W/kg", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)),
            DashboardRightItem("MAX PWR/W", "MAX-Power-to-WeightRatio", "W/kg", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)),
            DashboardRightItem("LAP PWR/W", "Lap Power-to-Weight Ratio", "W/kg", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
            DashboardRightItem("PRE LAP PWR/W", "Previous Lap Power-to-WeightRatio", "W/kg", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling")
        ),
        "Gradient" to listOf(
            DashboardRightItem("GRAD", "Real-time Gradient", "%", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("AVG GRAD", "Average Gradient", "%", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("LAP AVG GRAD", "Lap Average Gradient", "%", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("LAP MAX GRAD", "Lap Max Gradient", "%", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling")
        ),
        "Altitude" to listOf(
            DashboardRightItem("ALT", "Real-time Altitude", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("AVG ALT", "Average Altitude", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("LAP AVG ALT", "Lap Average Altitude", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("LAP MAX ALT", "Lap Max Altitude", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling")
        ),
        "Ascent" to listOf(
            DashboardRightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("VAM", "Vertical Ascent in Meters", UnitConverter.getVamUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("AVG/VAM", "Average Vertical Ascent in Meters", UnitConverter.getVamUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("LAP ASC", "Lap Cumulative Ascent", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
            DashboardRightItem("PRV LAP ASC", "Previous Lap Cumulative Ascent", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling")
        ),
        "Calories" to listOf(
            DashboardRightItem("CAL", "Calories Burned", "kcal", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
            DashboardRightItem("LAP CAL", "Lap Calories Burned", "kcal", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling")
        ),
        "Heading" to listOf(
            DashboardRightItem("HDG", "Current Heading", "°", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling")
        )
    )

    /**
     * Field table used for both hiking and running, with the same category keys as the cycling
     * table except Power, so a Power lookup in this mode finds nothing. Some categories hold
     * different measures under the same key: Speed holds pace entries and Cadence holds step count
     * and steps per minute. Several short names such as "HR", "ALT" and "VAM" repeat the cycling
     * ones, but these are separate objects, so changing a unit here does not touch the cycling
     * entries.
     */
    private val categoryFocusViewHikingData = mapOf(
        "Duration" to listOf(
            DashboardRightItem("RTD", "Duration", "", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "hiking")
        ),
        "Distance" to listOf(
            DashboardRightItem("Dist", "Cumulative Distance", UnitConverter.getDistanceUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "hiking")
        ),
        "Speed" to listOf(
            DashboardRightItem("Pace", "Pace", UnitConverter.getPaceUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
            DashboardRightItem("AvgP", "Avg Pace", UnitConverter.getPaceUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking")
        ),
        "Cadence" to listOf(
            DashboardRightItem("Steps", "Steps", "Steps", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
            DashboardRightItem("Cad", "Cadence", "spm", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
            DashboardRightItem("Avg Cad", "Average Cadence", "spm", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking")
        ),
        "Heart Rate" to listOf(
            DashboardRightItem("HR", "Real-time Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking"),
            DashboardRightItem("AVG HR", "Average", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking"),
            DashboardRightItem("MAX HR", "Mxa Heart Rate", "BPM", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking")
        ),
        "Gradient" to listOf(
            DashboardRightItem("GRAD", "Real-time Gradient", "%", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
            DashboardRightItem("AVG GRAD", "Average Gradient", "%", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
        ),
        "Altitude" to listOf(
            DashboardRightItem("ALT", "Real-time Altitude", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
        ),
        "Ascent" to listOf(
            DashboardRightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
            DashboardRightItem("DSC", "Total Descent", UnitConverter.getHeightUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
            DashboardRightItem("VAM", "Vertical Ascent in Meters", UnitConverter.getVamUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
            DashboardRightItem("AVG/VAM", "Average Vertical Ascent in Meters", UnitConverter.getVamUnit(), com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
        ),
        "Calories" to listOf(
            DashboardRightItem("CAL", "Calories Burned", "kcal", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking")
        ),
        "Heading" to listOf(
            DashboardRightItem("HDG", "Current Heading", "°", com.example.hammerhead.util.DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "hiking")
        )
    )

    /**
     * Returns the cycling map object itself rather than a copy, so items reached through it are
     * the same instances that updateUnitsForAllFields updates.
     */
    fun getCategoryFocusViewData() = categoryFocusViewData
    /**
     * Returns the hiking and running map itself; like the cycling getter, it makes no copy and
     * sees later unit updates.
     */
    fun getCategoryFocusViewHikingData() = categoryFocusViewHikingData

    /**
     * Chooses which table a mode reads; for example, "running" gives the hiking table and an
     * unknown value such as "swimming" falls back to the cycling table, so the result is never
     * null.
     */
    fun getDataByMode(sportMode: String): Map<String, List<DashboardRightItem>> {
        // The cycling branch and the else branch give the same table, so only "hiking" and
        // "running" change the outcome.
        return when (sportMode) {
            "cycling" -> categoryFocusViewData
            "hiking", "running" -> categoryFocusViewHikingData
            else -> categoryFocusViewData
        }
    }

    /**
     * Turns the three saved checkbox flags into one mode string, ready to pass to getDataByMode or
     * getItemsByModeAndCategory.
     */
    fun getCurrentSportMode(): String {
        // The branches are tried in order, so cycling wins over hiking, and hiking over running,
        // when more than one flag is set. For example, hiking_checked and running_checked both
        // true gives "hiking".
        return when {
            // A missing key reads as false, so a fresh install with no saved flags falls through
            // every branch and gets "cycling".
            SharedPreUtil.getBoolean("cycling_checked", false) -> "cycling"
            // Only reached when cycling_checked is false or absent.
            SharedPreUtil.getBoolean("hiking_checked", false) -> "hiking"
            // Only reached when neither of the two flags above is set. "running" then selects the
            // hiking table in getDataByMode.
            SharedPreUtil.getBoolean("running_checked", false) -> "running"
            else -> "cycling"
        }
    }

    /**
     * Combines mode resolution and category lookup: for example, ("hiking", "Speed") gives the
     * Pace and AvgP entries, and ("hiking", "Power") gives an empty list because that table has no
     * Power key.
     */
    fun getItemsByModeAndCategory(sportMode: String, categoryName: String): List<DashboardRightItem> {
        // Unknown modes already map to the cycling table here, so only the category name can miss.
        val dataMap = getDataByMode(sportMode)
        // A hit returns the map's own list object, not a copy. A miss, including a misspelled or
        // differently cased category name, returns an empty list instead of null, so callers need
        // no null check.
        return dataMap[categoryName] ?: emptyList()
    }

    /**
     * Rewrites the unit string on each convertible item in both tables by mutating the shared item
     * objects in place. Screens holding these items see the new unit without fetching lists again,
     * but nothing here tells them to redraw. Items are matched by their short name, so renaming an
     * entry in a table above also means changing the name lists below, or that item keeps its old
     * unit. Categories with fixed units, such as Cadence, Heart Rate, Power, Gradient, Calories,
     * Heading and Duration, are not visited.
     */
    fun updateUnitsForAllFields() {
        // The safe call skips the block if the key is absent. The three names listed here are all
        // the cycling Distance entries, so each one is refreshed.
        categoryFocusViewData["Distance"]?.forEach { item ->
            if (item.name == "Dist" || item.name == "LAP DST" || item.name == "PRV DST") {
                // The unit is read again from UnitConverter for each item instead of once per
                // call, so every entry gets whatever UnitConverter returns at that moment.
                item.unit = UnitConverter.getDistanceUnit()
            }
        }
        // All eight cycling Speed entries are named in this branch, so the whole category switches
        // speed unit together.
        categoryFocusViewData["Speed"]?.forEach { item ->
            when (item.name) {
                "SPD", "AVG SPD", "MAX SPD", "LAP AVG SPD", "PRV LAP AVG SPD", "PRV LAP MAX SPD",
                "FAST LAP AVG", "LAP MAX SPD" -> item.unit = UnitConverter.getSpeedUnit()
            }
        }
        // Covers all four cycling Altitude entries, which use the height unit.
        categoryFocusViewData["Altitude"]?.forEach { item ->
            when (item.name) {
                "ALT", "AVG ALT", "LAP AVG ALT", "LAP MAX ALT" -> item.unit = UnitConverter.getHeightUnit()
            }
        }
        // Ascent mixes two unit kinds: cumulative ascent entries take the height unit, while VAM
        // and AVG/VAM take the separate VAM unit, so each gets its own branch.
        categoryFocusViewData["Ascent"]?.forEach { item ->
            when (item.name) {
                "ASC", "LAP ASC", "PRV LAP ASC" -> item.unit = UnitConverter.getHeightUnit()
                "VAM", "AVG/VAM" -> item.unit = UnitConverter.getVamUnit()
            }
        }
        // The hiking table is refreshed separately because its items are distinct objects from the
        // cycling ones, even where names match.
        categoryFocusViewHikingData["Distance"]?.forEach { item ->
            if (item.name == "Dist") {
                // Dist is the only hiking Distance entry, so this sets the whole category.
                item.unit = UnitConverter.getDistanceUnit()
            }
        }
        // Pace entries use the pace unit, not the speed unit, even though they sit under the Speed
        // key.
        categoryFocusViewHikingData["Speed"]?.forEach { item ->
            when (item.name) {
                "Pace", "AvgP" -> item.unit = UnitConverter.getPaceUnit()
            }
        }
        // Both names are listed, but only ALT exists in the hiking Altitude list, so only that
        // entry has its unit changed.
        categoryFocusViewHikingData["Altitude"]?.forEach { item ->
            when (item.name) {
                "ALT", "AVG ALT" -> item.unit = UnitConverter.getHeightUnit()
            }
        }
        // Descent (DSC) appears only in the hiking table and takes the height unit, like ASC. VAM
        // and AVG/VAM take the VAM unit, as in cycling.
        categoryFocusViewHikingData["Ascent"]?.forEach { item ->
            when (item.name) {
                "ASC", "DSC" -> item.unit = UnitConverter.getHeightUnit()
                "VAM", "AVG/VAM" -> item.unit = UnitConverter.getVamUnit()
            }
        }
    }
}
