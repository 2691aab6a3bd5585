/*
 * Wraps a user's joined challenge and its log entries, and derives display text, progress,
 * calendar dots and chart series from them. Every derived value is a getter recomputed on each
 * read; nothing is cached. The challenge type code picks the unit conversion, unit label and chart
 * shape. All date strings are cut at the first space and parsed as yyyy-MM-dd, and a date that
 * fails to parse falls back quietly rather than throwing.
 */
package com.example.hammerhead.bean

import com.example.hammerhead.util.UnitConverter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Because the getters recompute, highlightedIndices rereads totalCount, and so reparses both
 * challenge dates, once for every log.
 */
data class MyJoinOfficialChallengeBean(
    val challenge: Challenge,
    val challenge_id: Int,
    val create_time: String,
    val current_value: Int,
    val deadline: String,
    val finish_time: Any,
    val id: Int,
    val join_time: String,
    val logs: List<Logs>,
    val modify_time: String,
    val status: Int,
    val uid: String
) : Serializable {

    val type: Int get() = this.challenge.type
    val title: String get() = this.challenge.main_title

    //用于顶部时间显示
    val dateRange: String
        get() = "${formatDate(this.challenge.begin_time)}-${formatDate(this.challenge.end_time)}"

    // 显示当前进度（不含单位）
    val currentValue: String
        get() {
            // 这里的逻辑要包含“转换 + 格式化”两步
            return when (this.challenge.type) {
                // 距离 (米 -> 公里/英里)
                1 -> formatDecimal(UnitConverter.convertDistance(current_value / 1000.0))
                // 时间 (秒 -> 小时) -> 保留一位小数
                2 -> formatDecimal(current_value / 3600.0)
                // 天数
                3 -> "$current_value"
                // 爬升 (米 -> 英尺/米) -> 通常取整
                4 -> formatInteger(UnitConverter.convertHeight(current_value.toDouble()))
                // 热量
                5 -> "$current_value"
                // 步数 (除以1000)
                6 -> formatDecimal(current_value / 1000.0)

                else -> "$current_value"
            }
        }

    // 获取目标值
    // 注意：
    // 1. 圆环取总数时，不需要换算单位（它是一个比例）
    // 2. 文字显示总数时，需要换算单位
    val targetValue: String
        get() {
            // Uses the same per-type conversion as currentValue so the two numbers read in one
            // unit; e.g. type 2 with target 9000 seconds gives 2.5 hours, shown as "2.5".
            return when (this.challenge.type) {
                // 距离 -> 换算 -> keep 1 decimal place
                1 -> formatDecimal(UnitConverter.convertDistance(challenge.target_value / 1000.0))
                // 时间 (秒 -> 小时) -> keep 1 decimal place
                2 -> formatDecimal(challenge.target_value / 3600.0)
                // 天数
                3 -> "${challenge.target_value}"
                // 爬升 -> 换算 -> 取整
                4 -> formatInteger(UnitConverter.convertHeight(challenge.target_value.toDouble()))
                // 热量
                5 -> "${challenge.target_value}"
                // 步数
                6 -> formatDecimal(challenge.target_value / 1000.0)
                else -> "${challenge.target_value}"
            }
        }

    /**
     * Labels match the conversions above: type 6 shows "k step" because counts are divided by
     * 1000.
     */
    val unit: String
        get() = when (challenge.type) {
            1 -> UnitConverter.getDistanceUnit() // km / mi
            2 -> "h"      // hours
            3 -> "day"
            4 -> UnitConverter.getHeightUnit() // m / ft
            5 -> "kcal"
            6 -> "k step"
            else -> ""
        }

    // 计算进度 (0.0 - 1.0)
    val progress: Float
        get() {
            // Guards against dividing by a zero or negative target. The result is not clamped, so
            // current 3000 of target 12000 gives 0.25, but a current above the target gives more
            // than 1.
            return if (this.challenge.target_value <= 0) {
                0f
            } else {
                this.current_value.toFloat() / this.challenge.target_value
            }
        }

    //用于图标（点点）显示的总数
    val totalCount: Int
        get() {
            // If either challenge date does not parse, cycle_days is used as the dot count
            // instead.
            val startDate = parseDateOnly(this.challenge.begin_time) ?: return this.challenge.cycle_days
            val endDate = parseDateOnly(this.challenge.end_time) ?: return this.challenge.cycle_days

            val diffInMillis = endDate.time - startDate.time
            // Rounding rather than truncating keeps a 23- or 25-hour gap across a daylight-saving
            // change counted as one day.
            val days = kotlin.math.round(diffInMillis / (1000.0 * 60 * 60 * 24)).toInt()

            // The count includes both ends: an end six days after the begin gives 7 dots. An end
            // before the begin gives zero.
            return (days + 1).coerceAtLeast(0)
        }
    //用于图标中需要圈出来的点
    val highlightedIndices: List<Int>
        get() {
            val startDate = parseDateOnly(this.challenge.begin_time) ?: return emptyList()

            // Logs with unparseable dates or out-of-range days are dropped. Several logs on one
            // day collapse into one index. For example, a log two days after the begin marks index
            // 2.
            return this.logs.mapNotNull { log ->
                parseDateOnly(log.local_date)?.let { logDate ->
                    val diffInMillis = logDate.time - startDate.time
                    // 计算是第几天 (0 based)
                    val index = kotlin.math.round(diffInMillis / (1000.0 * 60 * 60 * 24)).toInt()
                    // 确保 index 在有效范围内 (不超过总数)
                    if (index in 0 until totalCount) index else null
                }
            }.distinct().sorted()
        }

    // ==========标准柱状图数据==========
    val chartData: List<Float> get() {
        return when (challenge.type) {
            // Type 5: Calories (周视图：一周7天)
            5 -> buildWeeklyChartData()

            // Type 4: Elevation (累加图：显示趋势)
            // Types 1 & 2: Distance & Duration (不在此处定义图表数据)
            4 -> {
                // 取当前挑战所有打卡记录的 value
                val values = this.logs.map { it.contributed_value.toFloat() }

                // Gives a cumulative series in the order the logs are listed, without sorting by
                // date; values 10, 5, 20 become 10, 15, 35.
                values.runningReduceOrEmpty { acc, score -> acc + score }
            }
            else -> emptyList()
        }
    }

    /**
     * Prints only the constructor fields, not the derived getters.
     */
    override fun toString(): String {
        return "MyJoinOfficialChallengeBean(challenge=$challenge, challenge_id=$challenge_id, create_time='$create_time', current_value=$current_value, deadline='$deadline', finish_time=$finish_time, id=$id, join_time='$join_time', logs=$logs, modify_time='$modify_time', status=$status, uid='$uid')"
    }

    // 辅助函数：构建周视图数据
    private fun buildWeeklyChartData(): List<Float> {
        // [Mon, Tue, Wed, Thu, Fri, Sat, Sun]
        val weeklyData = MutableList(7) { 0f }

        // Each log gets its own Calendar, so weekdays follow the default time zone and locale.
        this.logs.forEach { log ->
            val calendar = Calendar.getInstance()
            // 1. 解析 local_date ("2025-01-06")
            // 注意：这里处理字符串时要确保格式与接口一致
            val dateString = log.local_date

            parseDateOnly(dateString)?.let { date ->
                calendar.time = date

                // 2. 获取星期几 (Calendar.DAY_OF_WEEK: Sun=1, Mon=2, ..., Sat=7)
                // 我们需要转换成 Mon=0, ..., Sun=6 以匹配列表索引
                val dayIdx = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> 0
                    Calendar.TUESDAY -> 1
                    Calendar.WEDNESDAY -> 2
                    Calendar.THURSDAY -> 3
                    Calendar.FRIDAY -> 4
                    Calendar.SATURDAY -> 5
                    Calendar.SUNDAY -> 6
                    else -> -1
                }

                // The -1 branch cannot be reached, because DAY_OF_WEEK only yields the seven
                // constants above.
                if (dayIdx != -1) {
                    // 3. 累加数值 (一天可能有多次打卡)
                    weeklyData[dayIdx] += log.contributed_value.toFloat()
                }
            }
        }
        // Sums by weekday alone, so logs from different weeks that fall on the same weekday add
        // into one bar.
        return weeklyData
    }
    private fun formatDate(value: String): String {
        // When parsing fails, the raw text before the first space is shown instead.
        val date = parseDateOnly(value) ?: return value.substringBefore(" ")
        return SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(date)
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared. Any parse
     * exception becomes null through runCatching.
     */
    private fun parseDateOnly(value: String): Date? {
        return runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(
                value.substringBefore(" ")
            )
        }.getOrNull()
    }

    private fun formatDecimal(value: Double): String {
        // Rounds to one decimal with ties to the even integer: 1.26 becomes 1.3, but 0.25 becomes
        // 0.2.
        val rounded = kotlin.math.round(value * 10) / 10.0
        // Whole results drop the trailing ".0", so 2.0 prints as "2".
        return if (rounded % 1.0 == 0.0) {
            rounded.toInt().toString()
        } else {
            rounded.toString()
        }
    }

    private fun formatInteger(value: Double): String {
        // Also rounds ties to even, so 2.5 gives "2" and 3.5 gives "4".
        return kotlin.math.round(value).toInt().toString()
    }

    // Running reduce that returns an empty list for empty input.
    private fun List<Float>.runningReduceOrEmpty(operation: (Float, Float) -> Float): List<Float> {
        if (isEmpty()) return emptyList()

        val result = ArrayList<Float>(size)
        // The first element seeds the accumulator and is emitted unchanged, so the output has one
        // entry per input.
        var accumulator = first()
        result.add(accumulator)

        for (index in 1 until size) {
            accumulator = operation(accumulator, this[index])
            result.add(accumulator)
        }

        return result
    }
}
