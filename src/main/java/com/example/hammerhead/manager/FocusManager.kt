/*
 * Holds the catalogue of selectable focus-screen data items, grouped by category, and the stored
 * choice of sport mode that picks between them. Each item pairs a short tag, a long name, a unit
 * string and an icon index from DrawableMapping. The cycling map is fuller, the hiking map is
 * smaller and also serves running, and both are rebuilt on every call or access, so unit strings
 * from UnitConverter reflect its output at that moment. The current mode lives in three boolean
 * preferences that the setter writes together, and the getter reads them in a fixed priority.
 * Callers usually pass currentSportMode into getDataByMode to get the matching map.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.R
import com.example.hammerhead.bean.room.focus.FocusRightItem
import com.example.hammerhead.util.DrawableMapping
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.util.UnitConverter

/**
 * 专注数据展示数据管理类，管理与专注数据展示模块相关的逻辑。
 */
object FocusManager {

    /**
     * 数据分类：骑行
     */
    fun categoryFocusViewData(): Map<String, List<FocusRightItem>> {
        // mapOf keeps insertion order, so iterating this map yields the categories in the order
        // written here, from Duration through Heading, and each list keeps its item order as well.
        // Every call builds new FocusRightItem objects and calls UnitConverter again for distance,
        // speed, height and VAM units, while RPM, BPM, W, W/kg, %, kcal and ° stay fixed. Several
        // tags such as HR, ALT and CAL also appear in the hiking map, so the tag alone does not
        // tell which map an item came from; the sportMode field set on most items does.
        return mapOf(
            "Duration" to listOf(
                FocusRightItem("RTD", "Duration","", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling"),
                FocusRightItem("LAP","Lap Time","",DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling"),
                FocusRightItem("PRV LAP","Previous Lap Time","",DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling"),
                FocusRightItem("FAST LAP","Fastest Lap Time","",DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "cycling")
            ),
            "Distance" to listOf(
                FocusRightItem("Dist", "Cumulative Distance", UnitConverter.getDistanceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling"),
                FocusRightItem("LAP DST", "Lap Distance", UnitConverter.getDistanceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling"),
                FocusRightItem("PRV DST", "Previous Lap Distance", UnitConverter.getDistanceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling")
            ),
            "Speed" to listOf(
                FocusRightItem("SPD", "Real-tome Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("AVG SPD", "Average Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("MAX SPD", "Max Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("LAP AVG SPD", "Lap Average Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("PRV LAP AVG SPD", "Previous Lap Average Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("PRV LAP MAX SPD", "Previous Lap Max Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("FAST LAP AVG", "Fastest Lap Average", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling"),
                FocusRightItem("LAP MAX SPD", "Lap Max Speed", UnitConverter.getSpeedUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "cycling")
            ),
            "Cadence" to listOf(
                FocusRightItem("CAD", "Real-time Cadence", "RPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
                FocusRightItem("AVG CAD", "Average Cadence", "RPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
                FocusRightItem("LAP AVG CAD", "Lap Average Cadence", "RPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
                FocusRightItem("LAP MAX CAD", "Lap Max Cadence", "RPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
                FocusRightItem("PRV LAP AVG CAD", "Previous Lap Average Cadence", "RPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling"),
                FocusRightItem("PRV LAP MAX CAD", "Previous Lap Max Cadence", "RPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three), sportMode = "cycling")
            ),
            "Heart Rate" to listOf(
                FocusRightItem("HR", "Real-time Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
                FocusRightItem("AVG HR", "Average", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average)),
                FocusRightItem("MAX HR", "Mxa Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
                FocusRightItem("LAP AVG HR", "Lap Average Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
                FocusRightItem("LAP MAX HR", "Lap Max Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
                FocusRightItem("PRV LAP AVG HR", "Previous Lap Average Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling")
            ),
            "Power" to listOf(
                FocusRightItem("PWR", "Real-time Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("MAX PWR", "Mxa Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("AVG PWR", "Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("LAP AVG PWR", "Lap Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("PWR LAP AVG PWR", "Previous Lap Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("LAP MAX PWR", "Lap Max Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("PRV LAP MAX PWR", "Previous Lap Max Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("3S AVG PWR", "3S Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("5S AVG PWR", "5S Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("10S AVG PWR", "10S Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("15S AVG PWR", "15S Average Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("3S MAX PWR", "3S MAX Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("5S MAX PWR", "5S MAX Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("10S MAX PWR", "10S MAX Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("15S MAX PWR", "15S MAX Power", "W", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("PWR/W", "Power-to-WeightRatio", "W/kg", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)),
                FocusRightItem("AVG PWR/W", "Average Power-to-WeightRatio", "W/kg", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)),
                FocusRightItem("MAX PWR/W", "MAX-Power-to-WeightRatio", "W/kg", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)),
                FocusRightItem("LAP PWR/W", "Lap Power-to-Weight Ratio", "W/kg", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling"),
                FocusRightItem("PRE LAP PWR/W", "Previous Lap Power-to-WeightRatio", "W/kg", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow), sportMode = "cycling")

            ),
            "Gradient" to listOf(
                FocusRightItem("GRAD", "Real-time Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("AVG GRAD", "Average Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("LAP AVG GRAD", "Lap Average Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("LAP MAX GRAD", "Lap Max Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling")
            ),
            "Altitude" to listOf(
                FocusRightItem("ALT", "Real-time Altitude", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("AVG ALT", "Average Altitude", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("LAP AVG ALT", "Lap Average Altitude", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("LAP MAX ALT", "Lap Max Altitude", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling")
            ),
            "Ascent" to listOf(
                FocusRightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("VAM", "Vertical Ascent in Meters", UnitConverter.getVamUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("AVG/VAM", "Average Vertical Ascent in Meters", UnitConverter.getVamUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("LAP ASC", "Lap Cumulative Ascent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling"),
                FocusRightItem("PRV LAP ASC", "Previous Lap Cumulative Ascent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "cycling")
            ),
            "Calories" to listOf(
                FocusRightItem("CAL", "Calories Burned", "kcal", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling"),
                FocusRightItem("LAP CAL", "Lap Calories Burned", "kcal", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "cycling")
            ),
            "Heading" to listOf(
                FocusRightItem("HDG", "Current Heading", "°", DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "cycling")
            )
        )
    }

    /**
     * 数据分类：徒步
     */
    val hikingModeData: Map<String, List<FocusRightItem>>
        get() = mapOf(
            "Duration" to listOf(
                FocusRightItem("RTD", "Duration","", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "hiking")
            ),
            "Distance" to listOf(
                FocusRightItem("Dist", "Cumulative Distance", UnitConverter.getDistanceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "hiking")
            ),
            "Speed" to listOf(
                FocusRightItem("Pace", "Pace", UnitConverter.getPaceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
                FocusRightItem("AvgP", "Avg Pace", UnitConverter.getPaceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking")
            ),
            "Cadence" to listOf(
                FocusRightItem("Steps", "Steps", "Steps", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
                FocusRightItem("Cad", "Cadence", "spm", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
                FocusRightItem("Avg Cad", "Average Cadence", "spm", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking")
            ),
            "Heart Rate" to listOf(
                FocusRightItem("HR", "Real-time Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking"),
                FocusRightItem("AVG HR", "Average", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking"),
                FocusRightItem("MAX HR", "Mxa Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking")
            ),
            "Gradient" to listOf(
                FocusRightItem("GRAD", "Real-time Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                FocusRightItem("AVG GRAD", "Average Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
            ),
            "Altitude" to listOf(
                FocusRightItem("ALT", "Real-time Altitude", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
            ),
            "Ascent" to listOf(
                FocusRightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                FocusRightItem("DSC", "Total Descent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                FocusRightItem("VAM", "Vertical Ascent in Meters", UnitConverter.getVamUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                FocusRightItem("AVG/VAM", "Average Vertical Ascent in Meters", UnitConverter.getVamUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
            ),
            "Calories" to listOf(
                FocusRightItem("CAL", "Calories Burned", "kcal", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking")
            ),
            "Heading" to listOf(
                FocusRightItem("HDG", "Current Heading", "°", DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "hiking")
            )
        )


    /**
     * 获取指定运动模式下的专注数据展示数据。
     */
    fun getDataByMode(sportMode: String): Map<String, List<FocusRightItem>> {
        // The match is exact and case-sensitive, so only the three lowercase strings hit their own
        // branches. Running reuses the hiking map unchanged, so in running mode the items still
        // carry sportMode "hiking". Any other value, for example "Cycling" or "swimming", falls to
        // else and gets the cycling map. Worked case: getDataByMode("running")["Power"] is null,
        // because the hiking map has no Power key, while getDataByMode("cycling")["Power"] returns
        // that category's list.
        return when (sportMode) {
            "cycling" -> categoryFocusViewData()
            "hiking" -> hikingModeData
            "running" -> hikingModeData
            else -> categoryFocusViewData()
        }
    }
    /** Provides convenient access to current sport mode */
    var currentSportMode: String
        get() = when {
            // The flags are checked in a fixed priority. If more than one is true, cycling wins
            // over hiking, and hiking wins over the running flag. If none is set, the mode defaults
            // to "cycling".
            SharedPreUtil.getBoolean("cycling_checked", false) -> "cycling"
            // getBoolean is called with a default of false, so a key that was never written counts
            // as unset. On a fresh install with no keys stored, every check fails and the getter
            // returns "cycling". With cycling false, hiking true and running true, the result is
            // "hiking", even though running is also set.
            SharedPreUtil.getBoolean("hiking_checked", false) -> "hiking"
            // Running is persisted under the "running_checked" key, and this getter maps it back to
            // "running". The stored key and the returned string must stay paired with the setter's
            // "running" branch.
            SharedPreUtil.getBoolean("running_checked", false) -> "running"
            else -> "cycling"
        }
        set(value) {
            // Only the three exact strings are matched. Any other value, such as "swimming", hits
            // no branch, writes nothing, and leaves the getter returning the mode that was stored
            // before. Each matching branch writes all three keys, so after it runs the chosen flag
            // is the only one that this setter has left true.
            when (value) {
                "cycling" -> {
                    // Cycling is checked first in the getter, so this write alone already makes
                    // the getter return "cycling", whatever the other two flags hold.
                    SharedPreUtil.putBoolean("cycling_checked", true)
                    // Clears a hiking flag left by an earlier selection, so that only one flag
                    // stays true in storage.
                    SharedPreUtil.putBoolean("hiking_checked", false)
                    // Clears a running flag in the same way, so all three keys match the selected
                    // mode.
                    SharedPreUtil.putBoolean("running_checked", false)
                }
                "hiking" -> {
                    // Cycling outranks hiking in the getter, so a stale true here would hide the
                    // hiking selection. For example, with cycling true and hiking true, the getter
                    // returns "cycling".
                    SharedPreUtil.putBoolean("cycling_checked", false)
                    // Once cycling is false, this flag decides the result, because hiking is
                    // checked before running.
                    SharedPreUtil.putBoolean("hiking_checked", true)
                    // Hiking already outranks running, so this write does not change what the
                    // getter returns. It keeps the stored flags consistent with a single selected
                    // mode.
                    SharedPreUtil.putBoolean("running_checked", false)
                }
                "running" -> {
                    // Both higher-priority flags must be false for the getter to reach
                    // "running_checked". Clearing only one of them would report cycling or hiking
                    // instead of running.
                    SharedPreUtil.putBoolean("cycling_checked", false)
                    // This flag is checked before "running_checked", so it must be false for running
                    // to be read back.
                    SharedPreUtil.putBoolean("hiking_checked", false)
                    // Worked case: starting from hiking, the flags cycling, hiking and running are
                    // false, true, false. After this branch they are false, false, true. The
                    // getter skips the first two checks and returns "running", and getDataByMode
                    // then gives the hiking map.
                    SharedPreUtil.putBoolean("running_checked", true)
                }
            }
        }
}
