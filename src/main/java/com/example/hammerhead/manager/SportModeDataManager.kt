/*
 * Builds the catalogue of selectable data fields for each sport, grouped by category name, and
 * stores which sport is active as three boolean preference flags. getCurrentSportMode reads the
 * flags and yields a mode string. getDataByMode turns that string into a category-to-items map.
 * setCurrentSportMode writes the flags back so the next read returns the new mode. Nothing is
 * cached: every data call rebuilds its maps and asks UnitConverter for unit labels anew, while
 * DrawableMapping turns each mipmap resource id into an index. Cycling is the result both when no
 * flag is set and when a mode string is not recognised.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.R
import com.example.hammerhead.bean.room.standard.RightItem
import com.example.hammerhead.util.DrawableMapping
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.util.UnitConverter

/**
 * 运动模式数据管理器
 * 根据当前运动模式返回对应的数据项列表
 */
object SportModeDataManager {

    /**
     * 骑行模式数据
     */
    fun getCyclingModeData(): Map<String, List<RightItem>> {
        // Each call builds a new read-only map, and mapOf keeps insertion order. The eleven
        // categories therefore iterate from Duration to Heading as written, and each list keeps
        // its item order. Distance, speed, height and VAM unit labels are fetched from
        // UnitConverter during the build, so a map kept by a caller holds the labels that were
        // current when it was made and must be rebuilt after a unit change. All items within one
        // category share one icon index. Power is the largest group, with twenty items, and it is
        // the only category absent from the hiking map, where looking it up by key yields null.
        return mapOf(
            "Duration" to listOf(
                RightItem(
                    "RTD",
                    "Duration",
                    "",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP",
                    "Lap Time",
                    "",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP",
                    "Previous Lap Time",
                    "",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "FAST LAP",
                    "Fastest Lap Time",
                    "",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow),
                    sportMode = "cycling"
                )
            ),
            "Distance" to listOf(
                RightItem(
                    "Dist",
                    "Cumulative Distance",
                    UnitConverter.getDistanceUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP DST",
                    "Lap Distance",
                    UnitConverter.getDistanceUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV DST",
                    "Previous Lap Distance",
                    UnitConverter.getDistanceUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour),
                    sportMode = "cycling"
                )
            ),
            "Speed" to listOf(
                RightItem(
                    "SPD",
                    "Real-tome Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG SPD",
                    "Average Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "MAX SPD",
                    "Max Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP AVG SPD",
                    "Lap Average Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP AVG SPD",
                    "Previous Lap Average Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP MAX SPD",
                    "Previous Lap Max Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "FAST LAP AVG",
                    "Fastest Lap Average",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP MAX SPD",
                    "Lap Max Speed",
                    UnitConverter.getSpeedUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total),
                    sportMode = "cycling"
                )
            ),
            "Cadence" to listOf(
                RightItem(
                    "CAD",
                    "Real-time Cadence",
                    "RPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG CAD",
                    "Average Cadence",
                    "RPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP AVG CAD",
                    "Lap Average Cadence",
                    "RPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP MAX CAD",
                    "Lap Max Cadence",
                    "RPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP AVG CAD",
                    "Previous Lap Average Cadence",
                    "RPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP MAX CAD",
                    "Previous Lap Max Cadence",
                    "RPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_three),
                    sportMode = "cycling"
                )
            ),
            "Heart Rate" to listOf(
                RightItem(
                    "HR",
                    "Real-time Heart Rate",
                    "BPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG HR",
                    "Average",
                    "BPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average)
                ),
                RightItem(
                    "MAX HR",
                    "Mxa Heart Rate",
                    "BPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP AVG HR",
                    "Lap Average Heart Rate",
                    "BPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP MAX HR",
                    "Lap Max Heart Rate",
                    "BPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP AVG HR",
                    "Previous Lap Average Heart Rate",
                    "BPM",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                )
            ),
            "Power" to listOf(
                RightItem(
                    "PWR",
                    "Real-time Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "MAX PWR",
                    "Mxa Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG PWR",
                    "Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP AVG PWR",
                    "Lap Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PWR LAP AVG PWR",
                    "Previous Lap Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP MAX PWR",
                    "Lap Max Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP MAX PWR",
                    "Previous Lap Max Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "3S AVG PWR",
                    "3S Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "5S AVG PWR",
                    "5S Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "10S AVG PWR",
                    "10S Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "15S AVG PWR",
                    "15S Average Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "3S MAX PWR",
                    "3S MAX Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "5S MAX PWR",
                    "5S MAX Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "10S MAX PWR",
                    "10S MAX Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "15S MAX PWR",
                    "15S MAX Power",
                    "W",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),

                RightItem(
                    "PWR/W",
                    "Power-to-WeightRatio",
                    "W/kg",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)
                ),
                RightItem(
                    "AVG PWR/W",
                    "Average Power-to-WeightRatio",
                    "W/kg",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)
                ),
                RightItem(
                    "MAX PWR/W",
                    "MAX-Power-to-WeightRatio",
                    "W/kg",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow)
                ),
                RightItem(
                    "LAP PWR/W",
                    "Lap Power-to-Weight Ratio",
                    "W/kg",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRE LAP PWR/W",
                    "Previous Lap Power-to-WeightRatio",
                    "W/kg",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_tatal_tow),
                    sportMode = "cycling"
                )
            ),
            "Gradient" to listOf(
                RightItem(
                    "GRAD",
                    "Real-time Gradient",
                    "%",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG GRAD",
                    "Average Gradient",
                    "%",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP AVG GRAD",
                    "Lap Average Gradient",
                    "%",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP MAX GRAD",
                    "Lap Max Gradient",
                    "%",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                )
            ),
            "Altitude" to listOf(
                RightItem(
                    "ALT",
                    "Real-time Altitude",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG ALT",
                    "Average Altitude",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP AVG ALT",
                    "Lap Average Altitude",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP MAX ALT",
                    "Lap Max Altitude",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                )
            ),
            "Ascent" to listOf(
                RightItem(
                    "ASC",
                    "Cumulative Ascent",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "VAM",
                    "Vertical Ascent in Meters",
                    UnitConverter.getVamUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "AVG/VAM",
                    "Average Vertical Ascent in Meters",
                    UnitConverter.getVamUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP ASC",
                    "Lap Cumulative Ascent",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                ),
                RightItem(
                    "PRV LAP ASC",
                    "Previous Lap Cumulative Ascent",
                    UnitConverter.getHeightUnit(),
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude),
                    sportMode = "cycling"
                )
            ),
            "Calories" to listOf(
                RightItem(
                    "CAL",
                    "Calories Burned",
                    "kcal",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                ),
                RightItem(
                    "LAP CAL",
                    "Lap Calories Burned",
                    "kcal",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),
                    sportMode = "cycling"
                )
            ),
            "Heading" to listOf(
                RightItem(
                    "HDG",
                    "Current Heading",
                    "°",
                    DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour),
                    sportMode = "cycling"
                )
            )
        )
    }

    /**
     * 徒步模式数据
     */
    fun getHikingModeData(): Map<String, List<RightItem>> {
        // Follows the cycling layout with ten categories of one to four items, all tagged
        // sportMode = "hiking". Shared category names hold items suited to this activity: Speed
        // lists pace values using UnitConverter.getPaceUnit, Cadence lists steps and
        // steps-per-minute instead of RPM, and Ascent adds DSC. Codes such as HR, GRAD, ALT, ASC
        // and CAL equal the cycling ones, but Cad and Avg Cad differ in case from CAD and AVG CAD,
        // so matching items by code must use the exact text. getDataByMode also serves running
        // from here, so running items carry the hiking tag.
        return mapOf(
            "Duration" to listOf(
                RightItem("RTD", "Duration", "", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sportMode = "hiking")
            ),
            "Distance" to listOf(
                RightItem("Dist", "Cumulative Distance", UnitConverter.getDistanceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "hiking")
            ),
            "Speed" to listOf(
                RightItem("Pace", "Pace", UnitConverter.getPaceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
                RightItem("AvgP", "Avg Pace", UnitConverter.getPaceUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking")
            ),
            "Cadence" to listOf(
                RightItem("Steps", "Steps", "Steps", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
                RightItem("Cad", "Cadence", "spm", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking"),
                RightItem("Avg Cad", "Average Cadence", "spm", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_total), sportMode = "hiking")
            ),
            "Heart Rate" to listOf(
                RightItem("HR", "Real-time Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),sportMode = "hiking"),
                RightItem("AVG HR", "Average", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),sportMode = "hiking"),
                RightItem("MAX HR", "Mxa Heart Rate", "BPM", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average),sportMode = "hiking")
            ),
            "Gradient" to listOf(
                RightItem("GRAD", "Real-time Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                RightItem("AVG GRAD", "Average Gradient", "%", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
            ),
            "Altitude" to listOf(
                RightItem("ALT", "Real-time Altitude", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
            ),
            "Ascent" to listOf(
                RightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                RightItem("DSC", "Total Descent", UnitConverter.getHeightUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                RightItem("VAM", "Vertical Ascent in Meters", UnitConverter.getVamUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking"),
                RightItem("AVG/VAM", "Average Vertical Ascent in Meters", UnitConverter.getVamUnit(), DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sportMode = "hiking")
            ),
            "Calories" to listOf(
                RightItem("CAL", "Calories Burned", "kcal", DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sportMode = "hiking")
            ),
            "Heading" to listOf(
                RightItem("HDG", "Current Heading", "°", DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sportMode = "hiking")
            )
        )
    }

    /**
     * 根据运动模式获取对应的数据
     * @param sportMode 运动模式：cycling, hiking, running
     * @return 对应运动模式的数据字典
     */
    fun getDataByMode(sportMode: String): Map<String, List<RightItem>> {
        // Matching is exact and case-sensitive. "cycling" and "hiking" get their own maps,
        // "running" reuses the hiking map, and any other string, such as "Cycling" or "swimming",
        // falls through to the cycling map, so the result is never null. A new map is built on
        // every call. The output of getCurrentSportMode can be passed straight in, since it only
        // returns one of the three recognised strings.
        return when (sportMode) {
            "cycling" -> getCyclingModeData()
            "hiking" -> getHikingModeData()
            "running" -> getHikingModeData()
            else -> getCyclingModeData() // 默认返回骑行模式
        }
    }

    /**
     * 获取当前运动模式
     * 从SharedPreferences中读取当前选中的模式
     */
    fun getCurrentSportMode(): String {
        // Reads the three mode flags that setCurrentSportMode writes, each with false as its
        // default. The key strings must match the ones written there exactly, or this reader would
        // see that mode as off.
        val isCyclingChecked = SharedPreUtil.getBoolean("cycling_checked", false)
        val isHikingChecked = SharedPreUtil.getBoolean("hiking_checked", false)
        // isSwimChecked holds the running_checked flag and is what decides a "running" result.
        val isSwimChecked = SharedPreUtil.getBoolean("running_checked", false)

        // Flags are tested in a fixed priority, so if several are true the first one wins:
        // cycling, then hiking, then running. For example, hiking_checked and running_checked true
        // with cycling_checked false gives "hiking", and all three true gives "cycling". When all
        // three read false the result is also "cycling", matching the fallback in getDataByMode,
        // so this method always returns one of three strings.
        return when {
            isCyclingChecked -> "cycling"
            isHikingChecked -> "hiking"
            // Reached only when neither cycling nor hiking is flagged; the "running" result then
            // selects the hiking map in getDataByMode.
            isSwimChecked -> "running"
            else -> "cycling" // 默认骑行模式
        }
    }

    /**
     * 设置当前运动模式
     * @param sportMode 运动模式：cycling, hiking, running
     */
    fun setCurrentSportMode(sportMode: String) {
        // Each recognised mode writes all three flags, one true and two false, so the next
        // getCurrentSportMode returns exactly this mode whatever was stored before. Clearing the
        // other flags matters because of read priority: if only hiking_checked were set true while
        // cycling_checked stayed true, the next read would still give "cycling". A string that
        // matches no branch, such as "Hiking" or "swimming", writes nothing, because the when has
        // no else, and the earlier mode stays in effect.
        when (sportMode) {
            "cycling" -> {
                // Cycling already wins the read priority, so the two clears in this branch do not
                // change what getCurrentSportMode returns next. They keep the stored state at a
                // single true flag.
                SharedPreUtil.putBoolean("cycling_checked", true)
                SharedPreUtil.putBoolean("hiking_checked", false)
                SharedPreUtil.putBoolean("running_checked", false)
            }
            "hiking" -> {
                // Hiking branch: cycling_checked must be cleared, because a leftover true there
                // would outrank hiking in getCurrentSportMode.
                SharedPreUtil.putBoolean("cycling_checked", false)
                SharedPreUtil.putBoolean("hiking_checked", true)
                // Clearing running keeps a single true flag stored; it does not change the read,
                // since hiking outranks running.
                SharedPreUtil.putBoolean("running_checked", false)
            }
            "running" -> {
                // Running branch: both higher-priority flags are cleared, since running is checked
                // last and is returned only when cycling_checked and hiking_checked both read
                // false.
                SharedPreUtil.putBoolean("cycling_checked", false)
                SharedPreUtil.putBoolean("hiking_checked", false)
                SharedPreUtil.putBoolean("running_checked", true)
            }
        }
    }
}
