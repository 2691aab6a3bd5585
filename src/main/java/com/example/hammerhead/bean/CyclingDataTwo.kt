/*
 * Holds the live metrics of one ride or run as mutable fields and turns them into display strings.
 * Callers write raw samples straight into the fields (speed, altitude, gradient, power and so on).
 * Step events go through updateSteps, which keeps a 10-entry timestamp buffer and a one-minute
 * timestamp queue and derives the current, maximum and average cadence from them. Averages are
 * computed on demand as running total divided by sample count. Elapsed times come from
 * SystemClock.elapsedRealtime readings held in startTime, pauseStartTime, totalStartTime and
 * totalPausedTime. getFormattedBandUnitValue and getFormattedValue map a CyclingDataType to a
 * string with or without a unit, and reset clears the timing, sample totals, running data and lap
 * fields.
 */
package com.example.hammerhead.bean

import android.os.SystemClock
import android.util.Log
import com.example.hammerhead.util.UnitConverter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import kotlin.math.abs

/**
 * As a data class, equals, hashCode, toString and copy cover only the constructor properties,
 * which include stepWindow, stepBuffer and the private STEP_BUFFER_SIZE but not the two formatters
 * declared in the body; copy() passes the same LinkedList and MutableList references to the new
 * instance, so a copy and its source share step history.
 */
data class CyclingDataTwo(
    // --- 基础状态与生命周期数据 ---
    var cyclingStatus: CyclingStatus = CyclingStatus.INACTIVE, // 骑行状态
    var gpsStatus: GpsStatus = GpsStatus.DISABLED, // GPS状态
    var startTime: Long = 0L,       // 骑行开始时间（系统启动时间，用于计算持续时长）
    var isMoving: Boolean = true,    // 是否在移动
    
    // --- 静止相关字段 ---
    var stopCount: Int = 0,          // 静止次数
    var totalStopTime: Long = 0L,    // 总静止时间（毫秒）
    var stopStartTime: Long = 0L,     // 静止开始时间（毫秒）
    var lastStopLatitude: Double = 0.0,  // 最后一次静止的纬度
    var lastStopLongitude: Double = 0.0, // 最后一次静止的经度
    // 格式化显示用时间戳（毫秒），与 SimpleDateFormat 配合显示本地时间字符串
    var startTimeTwo: Long = 0L,   // 跑步开始时间（格式化显示路径使用）
    var endTime: Long = 0L,        // 跑步结束时间（格式化显示路径使用）
    var totalStartTime: Long = 0L,  // 停止时的时间点（系统启动时间，>0 时作为时长计算的结束时间）
    // 持续时长计算用 SystemClock.elapsedRealtime()（单调时钟，不受系统时间调整影响）
    var pauseStartTime: Long = 0L,  // 暂停开始时间（系统启动时间，暂停计时）
    var totalPausedTime: Long = 0L, // 总暂停时长（累计所有暂停次数的总时长）
    var lastUpdateTime: Long = 0L,  // 最后一次数据更新时间戳（系统启动时间）

    // --- 核心骑行物理数据（距离/速度） ---
    var totalDistance: Double = 0.0,       // 总里程（米，核心数据）
    var currentSpeed: Double = 0.0,        // 当前速度（km/h，实时）
    var maxSpeed: Double = 0.0,            // 最大速度（km/h，历史峰值）
    var totalSpeed: Double = 0.0,          // 速度累加值（km/h，用于计算平均速度）
    var speedCount: Int = 0,               // 速度采样次数（计算平均速度用）

    // --- 力学数据（加速度） ---
    var currentAcceleration: Double = 0.0, // 当前加速度（m/s²）
    var maxAcceleration: Double = 0.0,     // 最大加速度（m/s²）
    var totalAcceleration: Double = 0.0,   // 加速度累加值（m/s²，用于计算平均值）
    var accelerationCount: Int = 0,        // 加速度采样次数

    // --- 坡度数据 ---
    var currentGradient: Int = 0,          // 当前坡度（%）
    var maxGradient: Double = 0.0,         // 最大坡度（%）
    var totalGradient: Double = 0.0,       // 坡度累加值（%，用于计算平均值）
    var gradientCount: Int = 0,            // 坡度采样次数

    // --- 高程数据 ---
    var currentAltitude: Double = 0.0,     // 当前海拔（米）
    var maxAltitude: Double = 0.0,         // 最高海拔（米）
    var formatMinAltitude: Double = Double.MAX_VALUE,  // 最低海拔（米，未记录时为 Double.MAX_VALUE）
    var totalAltitude: Double = 0.0,       // 海拔累加值（米，用于计算平均值）
    var altitudeCount: Int = 0,            // 海拔采样次数

    // --- 爬升/下降数据 ---
    var totalAscent: Double = 0.0,         // 累计爬升（米，只加上升部分）
    var totalDescent: Double = 0.0,        // 累计下降（米，只加下降部分）
    var lastAltitude: Double = 0.0,        // 上一次海拔（米，用于计算爬升/下降）
    var ascentCount: Int = 0,              // 爬升采样次数（用于计算平均爬升）
    var currentLatitude: Double = 0.0,     // 当前纬度（度）
    var currentLongitude: Double = 0.0,    // 当前经度（度）

    // --- 能量与体重数据 ---
    var userWeight: Double = 70.0,         // 用户体重（kg，默认70kg）
    var totalCalories: Double = 0.0,       // 累计卡路里（kcal）

    // --- 爬升率（VAM）数据 ---
    var currentAscentRate: Double = 0.0,   // 当前爬升率（米/小时，VAM算法）
    var totalAscentRate: Double = 0.0,     // 爬升率累加值（用于计算平均值）
    var ascentRateCount: Int = 0,          // 爬升率采样次数
    var realtimeAscent: Double = 0.0,      // 实时爬升

    // --- 传感器环境数据 ---
    var currentBearing: Float = 0f,        // 方位角（0-360度，罗盘方向）
    var currentTemperature: Float = 0f,    // 当前温度（℃）
    var currentPressure: Float = 0f,       // 当前气压（百帕）
    var currentWindSpeed: Double = 0.0,    // 当前风速（米/秒）
    var currentWindDirection: Double = 0.0,// 当前风向（度）

    // --- 功率数据（不同时间窗口平均/峰值） ---
    var avgPower3s: Int = 0,        // 3秒平均功率（瓦特）
    var avgPower5s: Int = 0,        // 5秒平均功率
    var avgPower10s: Int = 0,       // 10秒平均功率
    var avgPower15s: Int = 0,       // 15秒平均功率
    var maxPower3s: Int = 0,        // 3秒最大功率
    var maxPower5s: Int = 0,        // 5秒最大功率
    var maxPower10s: Int = 0,       // 10秒最大功率
    var maxPower15s: Int = 0,       // 15秒最大功率

    // ========== 跑步专用数据 ==========
    var currentPace: Double = 0.0,          // 当前配速（分:秒/公里，数值=分钟，如5.5=5分30秒）
    var maxPace: Double = 0.0,              // 最快配速（分:秒/公里，历史最快）
    var totalPace: Double = 0.0,            // 配速累加值（用于计算平均配速）
    var paceCount: Int = 0,                 // 配速采样次数

    var totalSteps: Int = 0,                // 累计步数（核心数据）
    var lastStepTime: Long = 0L,            // 上一次步触发时间（系统启动时间，毫秒）
    // 步频算法队列：保存最近1分钟内的步时间戳
    val stepWindow: Queue<Long> = LinkedList(),
    var currentCadence: Int = 0,            // 当前步频（步/分钟spm）
    var maxCadence: Int = 0,                // 最大步频（历史最大）
    var totalCadence: Long = 0L,            // 步频累加值（用于计算平均值，Long防止溢出）
    var cadenceCount: Int = 0,              // 步频采样次数
    
    // 时间记录字段，用于控制记录频率
    var lastCadenceUpdateTime: Long = 0L,   // 上次步频更新时间
    var lastPaceUpdateTime: Long = 0L,      // 上次配速更新时间
    
    // 步频缓冲区，用于平滑步频数据
    val stepBuffer: MutableList<Long> = mutableListOf(), // 最近几步的时间戳
    private val STEP_BUFFER_SIZE: Int = 10, // 步频缓冲区大小
    
    // 步频有效性管理字段（仅标记数据新鲜度）
    var cadenceLastUpdateMs: Long = 0L,    // 步频最后有效更新时间（elapsedRealtime，用于判断数据是否过期）
    var isCadenceStale: Boolean = false,   // 步频数据是否过期
    
    // --- 单圈/分圈累计与上一圈快照 ---
    var lapIndex: Int = 0,                  // 当前圈序号
    var lapStartTimeMs: Long = 0L,          // 当前圈开始时间戳（系统 elapsedRealtime）
    var lapStartDistanceM: Double = 0.0,    // 当前圈开始时累计距离 totalDistance（米）
    var lapStartTotalAscentM: Double = 0.0, // 当前圈开始时累计爬升 totalAscent（米）
    var lapStartTotalDescentM: Double = 0.0,// 当前圈开始时累计下降 totalDescent（米）
    var lapStartTotalCalories: Double = 0.0,// 当前圈开始时累计卡路里 totalCalories（kcal）

    // 当前圈进行中的实时指标快照
    var currentLapDurationSec: Long = 0L,   // 当前圈用时（秒，进行中实时更新）
    var previousLapDurationSec: Long = 0L,  // 上一圈完成用时（秒）
    var fastestLapDurationSec: Long = 0L,   // 最快圈用时（秒，所有完成圈中最快）
    var currentLapDistanceM: Double = 0.0,  // 当前圈距离（米，进行中实时更新）
    var previousLapDistanceM: Double = 0.0, // 上一圈距离（米）
    var currentLapAvgSpeedKmh: Double = 0.0,// 当前圈平均速度（km/h）
    var previousLapAvgSpeedKmh: Double = 0.0,// 上一圈平均速度（km/h）
    var fastestLapAvgSpeedKmh: Double = 0.0,// 最快圈平均速度（km/h）
    var currentLapMaxSpeedKmh: Double = 0.0,// 当前圈最大速度（km/h）
    var previousLapMaxSpeedKmh: Double = 0.0,// 上一圈最大速度（km/h）
    var currentLapCadenceAvg: Double = 0.0, // 当前圈平均步频（spm）
    var currentLapCadenceMax: Int = 0,      // 当前圈最大步频（spm）
    var previousLapCadenceAvg: Double = 0.0,// 上一圈平均步频（spm）
    var previousLapCadenceMax: Int = 0,     // 上一圈最大步频（spm）
    var currentLapHeartRateAvg: Double = 0.0,// 当前圈平均心率（bpm）
    var currentLapHeartRateMax: Int = 0,    // 当前圈最大心率（bpm）
    var previousLapHeartRateAvg: Double = 0.0,// 上一圈平均心率（bpm）
    var currentLapPowerToWeight: Double = 0.0,// 当前圈平均功率体重比（W/kg）
    var previousLapPowerToWeight: Double = 0.0,// 上一圈平均功率体重比（W/kg）
    var currentLapGradientAvg: Double = 0.0,// 当前圈平均坡度（%）
    var currentLapGradientMax: Double = 0.0,// 当前圈最大坡度（%）
    var currentLapAltitudeAvg: Double = 0.0,// 当前圈平均海拔（米）
    var currentLapAltitudeMax: Double = 0.0,// 当前圈最大海拔（米）
    var currentLapAscentM: Double = 0.0,    // 当前圈爬升（米，进行中实时更新）
    var currentLapDescentM: Double = 0.0,   // 当前圈下降（米，进行中实时更新）
    var previousLapAscentM: Double = 0.0,   // 上一圈爬升（米）
    var previousLapDescentM: Double = 0.0,  // 上一圈下降（米）
    var currentLapCalories: Double = 0.0,   // 当前圈消耗卡路里（kcal）

    // 当前圈累计数据（用于平均值计算）
    var lapSpeedSum: Double = 0.0,          // 当前圈速度总和
    var lapSpeedCount: Int = 0,             // 当前圈速度采样次数
    var lapCadenceSum: Long = 0L,           // 当前圈步频总和
    var lapCadenceCount: Int = 0,           // 当前圈步频采样次数
    var lapHeartRateSum: Long = 0L,         // 当前圈心率总和
    var lapHeartRateCount: Int = 0,         // 当前圈心率采样次数
    var lapGradientSum: Double = 0.0,       // 当前圈坡度总和
    var lapGradientCount: Int = 0,          // 当前圈坡度采样次数
    var lapAltitudeSum: Double = 0.0,       // 当前圈海拔总和
    var lapAltitudeCount: Int = 0,          // 当前圈海拔采样次数
    var lapPowerSum: Double = 0.0,          // 当前圈功率总和
    var lapPowerCount: Int = 0,             // 当前圈功率采样次数

    // 圈内功率指标（平均/最大功率）
    var currentLapAvgPowerW: Double = 0.0,  // 当前圈平均功率（W）
    var previousLapAvgPowerW: Double = 0.0, // 上一圈平均功率（W）
    var currentLapMaxPowerW: Double = 0.0,  // 当前圈最大功率（W）
    var previousLapMaxPowerW: Double = 0.0, // 上一圈最大功率（W）
) {
    // ==================== 格式化工具（私有，仅内部使用） ====================
    // 一位小数格式化器（US格式：小数点用"."）
    private val decimalFormat = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
    // 整数格式化器（US格式，无千分位）
    private val integerFormat = DecimalFormat("0", DecimalFormatSymbols(Locale.US))


    // ==================== 基础数据处理 ====================
    // 重置坡度数据（同时清除开始/结束时间）
    fun resetGradientData() {
        // Besides the gradient statistics this zeroes startTime, which every duration getter
        // subtracts from its end time, and endTime, which makes getFormattedEndTime return
        // "--:--:--"; getCyclingDurationMinutes and sendingTotalDuration treat a zero startTime as
        // not started, while startTimeTwo is left as it is.
        startTime = 0L
        endTime = 0L
        currentGradient = 0
        maxGradient = 0.0
        totalGradient = 0.0
        gradientCount = 0
    }

    // Shows the mean gradient with one decimal and a percent sign, for example totalGradient 45.0
    // over gradientCount 10 gives "4.5%"; no samples, or a mean outside ±30 such as 35.2 or -31.0,
    // gives "0.0%".
    fun getDisplayGradient(): String {
        // 平均坡度在 ±30% 以内才显示
        return if (gradientCount > 0 && abs(getAvgGradient()) <= 30.0) {
            // String.format uses the default locale, so unlike decimalFormat the decimal separator
            // can be a comma on some devices.
            String.format("%.1f%%", getAvgGradient())
        } else {
            "0.0%"
        }
    }


    // ==================== 单位转换与格式化 ====================
    // 将总步数换算为千步
    fun getTotalStepsScaled(): Double = totalSteps / 1000.0

    // totalDistance is stored in meters, so 12345.0 m gives 12.345; both formatters pass this
    // kilometer value into UnitConverter for DISTANCE.
    fun getTotalDistanceKm(): Double = totalDistance / 1000  // 距离（固定公里）


    // ==================== 核心指标统计/计算 ====================
    // 平均值统一计算方式：total/count（count>0），避免除零异常
    fun getAvgSpeed(): Double = if (speedCount > 0) totalSpeed / speedCount else 0.0
    // Each average getter returns 0.0 when its count is zero, so an empty session reads as zero
    // instead of NaN; for example totalAcceleration 3.0 over 4 samples gives 0.75.
    fun getAvgAcceleration(): Double = if (accelerationCount > 0) totalAcceleration / accelerationCount else 0.0
    // The sign of each gradient sample is kept, so a mostly downhill stretch averages negative;
    // this value feeds getDisplayGradient and the AVG_GRADIENT branches of both formatters.
    fun getAvgGradient(): Double = if (gradientCount > 0) totalGradient / gradientCount else 0.0
    fun getAvgAltitude(): Double = if (altitudeCount > 0) totalAltitude / altitudeCount else 0.0
    // The property starts at Double.MAX_VALUE to mean no altitude recorded yet, and this function
    // maps that sentinel to 0.0 for display; the function shares the property's name, and Kotlin
    // resolves formatMinAltitude() to the function and the bare name to the property.
    fun formatMinAltitude(): Double = if (formatMinAltitude == Double.MAX_VALUE) 0.0 else formatMinAltitude
    // Mean of the ascent-rate samples callers add to totalAscentRate and ascentRateCount; 0.0
    // before the first sample.
    fun getAvgAscentRate(): Double = if (ascentRateCount > 0) totalAscentRate / ascentRateCount else 0.0

    // ==================== 时间/时长处理 ====================
    // 1. 格式化显示时间：startTimeTwo（yyyy-MM-dd HH:mm:ss）
    fun getFormattedStartTime(): String {
        // startTimeTwo is read as milliseconds since the Unix epoch, not the elapsedRealtime clock
        // used by startTime; zero or negative means unset, and a new SimpleDateFormat with the
        // default locale and time zone is built on every call.
        return if (startTimeTwo > 0L) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.format(Date(startTimeTwo))
        } else {
            "--:--:--" // 无效时间显示占位符
        }
    }

    // 2. 格式化显示时间：endTime（yyyy-MM-dd HH:mm:ss）
    fun getFormattedEndTime(): String {
        // Same rule as getFormattedStartTime but for endTime, which resetGradientData clears back
        // to 0.
        return if (endTime > 0L) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.format(Date(endTime))
        } else {
            "--:--:--" // 无效时间显示占位符
        }
    }

    // 当前每小时海拔上升（m/h）= 截止当前累计爬升 / 累计骑行时间（小时）
    fun getCurrentElevationGainRate(): Double {
        // Minutes arrive already floored to whole minutes and exclude paused time, so 150 m of
        // ascent at 90 minutes gives 1.5 h and 100.0 m/h; before the first full minute the hours
        // are 0 and the result is 0.0.
        val ridingHours = getCyclingDurationMinutes() / 60.0
        return if (ridingHours > 0.0) totalAscent / ridingHours else 0.0
    }

    // Divides the total ascent by ascentCount rather than by time; with ascentCount 0, as after
    // reset, the result is 0.0.
    fun getAvgAscent(): Double = if (ascentCount > 0) totalAscent / ascentCount else 0.0

    // 骑行时长（字符串 HH:MM）- 使用 elapsedRealtime 避免系统时间跳变
    fun getCyclingDuration(): String {
        // elapsedRealtime is the time since boot and is not moved by wall-clock changes, so
        // startTime, pauseStartTime and totalStartTime must all come from the same clock for the
        // subtraction below to mean anything.
        val currentTime = SystemClock.elapsedRealtime()
        // A pause is detected only by a non-zero pauseStartTime, so on resume the caller has to
        // add the paused span to totalPausedTime and set pauseStartTime back to 0, or the duration
        // stays frozen.
        val isPaused = pauseStartTime > 0L
        // 暂停则用暂停时间；已停止用停止时间；否则用当前时间
        val relevantTime = when {
            isPaused -> pauseStartTime
            totalStartTime > 0L -> totalStartTime
            else -> currentTime
        }
        // Example: startTime 1,000,000, current time 4,900,000 and totalPausedTime 300,000 give
        // 3,600,000 ms, which prints "01:00".
        val durationMs = relevantTime - startTime - totalPausedTime
        // 拆分时：分（不含暂停时段）
        val hours = durationMs / (1000 * 60 * 60)
        val minutes = (durationMs % (1000 * 60 * 60)) / (1000 * 60)
        return String.format("%02d:%02d", hours, minutes)
    }

    // 骑行时长（mm:ss 的显示）
    fun getCyclingDurationTwo(): String {
        // Uses the same end-time rule as getCyclingDuration but prints minutes and seconds;
        // minutes are not wrapped at 60.
        val currentTime = SystemClock.elapsedRealtime()
        val isPaused = pauseStartTime > 0L
        // 暂停则用暂停时间；已停止用停止时间；否则用当前时间
        val relevantTime = when {
            isPaused -> pauseStartTime
            totalStartTime > 0L -> totalStartTime
            else -> currentTime
        }
        val durationMs = relevantTime - startTime - totalPausedTime
        // 拆分分：秒（不含暂停时段）
        val minutes = durationMs / (60 * 1000)
        val seconds = (durationMs % (60 * 1000)) / 1000
        return String.format("%02d:%02d", minutes, seconds)
    }

    // Measures from startTime to the stop time, or to now while running, without subtracting
    // pauses, so it differs from the cycling durations by totalPausedTime plus any open pause.
    fun getTotalDuration(): String {
        val totalAccumulateEndTime = if (totalStartTime > 0L) {
            totalStartTime
        }
        else {
            SystemClock.elapsedRealtime()
        }

        // Unlike sendingTotalDuration there is no zero-startTime check here, so the result is the
        // raw difference from startTime.
        val totalDurationMs = totalAccumulateEndTime - startTime
        val totalMinutes = totalDurationMs / (60 * 1000)
        // Example: 3,725,000 ms gives 62 minutes and 5 seconds, printed as "62:05".
        val totalSeconds = (totalDurationMs % (60 * 1000)) / 1000
        return String.format("%02d:%02d", totalMinutes, totalSeconds)       // 转换成两位的时钟显示
    }

   
    // Same paused-aware duration as getCyclingDuration, but formatted with hours, minutes and
    // seconds.
    fun sendingCyclingDuration(): String {
        val currentTime = SystemClock.elapsedRealtime()
        val isPaused = pauseStartTime > 0L
        // 暂停则用暂停时间；已停止用停止时间；否则用当前时间
        val relevantTime = when {
            isPaused -> pauseStartTime            // 暂停：用暂停时间
            totalStartTime > 0L -> totalStartTime // 停止后：用停止时间
            else -> currentTime                   // 运行中：用当前时间
        }
        // 计算骑行总时间（毫秒）：相关时间 - 开始时间 - 总暂停时间
        val cyclingTimeMs = relevantTime - startTime- totalPausedTime
        // Writes a debug log line on every call, so calling this from a per-second refresh logs
        // once per second.
        Log.d("CyclingDuration", "Time: $cyclingTimeMs, Start: $startTime, Paused: $totalPausedTime")

        // 拆分时：分：秒
        val hours = cyclingTimeMs / (60 * 60 * 1000)
        val minutes = (cyclingTimeMs % (60 * 60 * 1000)) / (60 * 1000)
        // Seconds are the remainder within the current minute; for example 3,725,000 ms gives 1 h,
        // 2 min and 5 s, printed as "01:02:05".
        val seconds = (cyclingTimeMs % (60 * 1000)) / 1000
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    // 以整分钟为单位返回骑行时长（相对 startTime），未开始时为 0
    fun getCyclingDurationMinutes(): Float {
        // A zero startTime means the session has not started, so this returns 0 and
        // getCurrentElevationGainRate reports 0.0.
        if (startTime == 0L) return 0f
        val currentTime = SystemClock.elapsedRealtime()
        val isPaused = pauseStartTime > 0L
        val relevantTime = when {
            isPaused -> pauseStartTime
            totalStartTime > 0L -> totalStartTime
            else -> currentTime
        }
        val cyclingTimeMs = relevantTime - startTime - totalPausedTime
        // The Long division floors to whole minutes before conversion, so 119,999 ms gives 1.0; a
        // negative difference is clamped to 0.
        return (cyclingTimeMs / (60 * 1000)).toFloat().coerceAtLeast(0f)
    }

    // 以整秒为单位返回骑行时长（相对 startTime）
    fun getCyclingDurationSeconds(): Float {
        // Has no zero-startTime check and no clamp, so a negative difference passes through; the
        // result is whole seconds, for example 1,999 ms gives 1.0.
        val currentTime = SystemClock.elapsedRealtime()
        val isPaused = pauseStartTime > 0L
        val relevantTime = when {
            isPaused -> pauseStartTime
            totalStartTime > 0L -> totalStartTime
            else -> currentTime
        }
        val cyclingTimeMs = relevantTime - startTime - totalPausedTime
        return (cyclingTimeMs / 1000L).toFloat()
    }

    // 总时长显示（HH:MM:SS格式）
    fun sendingTotalDuration(): String {
        // 若无开始时间，直接返回初始时间
        if (startTime == 0L) return "00:00:00"

        // Wall-clock-style total that includes paused time, ending at totalStartTime once stopped;
        // for example 7,384,000 ms prints "02:03:04".
        val currentTime = SystemClock.elapsedRealtime()
        // 总时间 = 结束时间（停止时间或当前时间） - 开始时间，不扣除暂停
        val totalTimeMs = (if (totalStartTime>0L) totalStartTime else currentTime) - startTime

        // 格式化时间（时:分:秒）
        val hours = totalTimeMs / (60 * 60 * 1000)
        val minutes = (totalTimeMs % (60 * 60 * 1000)) / (60 * 1000)
        val seconds = (totalTimeMs % (60 * 1000)) / 1000
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    // ==================== 跑步类统计 ====================
    // 平均配速/步频统一计算方式
    fun getAvgPace(): Double = if (paceCount > 0) totalPace / paceCount else 0.0
    // The Long total is divided by the Int count and truncated, for example 1,000 over 3 samples
    // gives 333; cadenceCount grows once per accepted step estimate, so the average is weighted
    // per step.
    fun getAvgCadence(): Int = if (cadenceCount > 0) (totalCadence / cadenceCount).toInt() else 0

    // 计算瞬时配速（分钟/公里）：由 km/h 换算
    fun calculateCurrentPace(): Double {
        // Converts km/h to minutes per kilometer, for example 12 km/h gives 5.0, which formatPace
        // shows as "5'00"; zero or negative speed gives 0.0, meaning no pace.
        return if (currentSpeed > 0) {
            60.0 / currentSpeed
        } else {
            0.0
        }
    }

    // 更新步数（使用当前时间）
    fun updateSteps() {
        // Timestamps the step with elapsedRealtime so it shares a clock with checkCadenceTimeout;
        // callers of the overload should pass times from the same clock.
        updateSteps(SystemClock.elapsedRealtime())
    }
    // 更新步数（指定时间戳）
    fun updateSteps(atTimeMs: Long) {

        // previousStepTime is captured before lastStepTime is overwritten, so applyCadenceEstimate
        // sees the gap to the prior step; it is 0 for the first step after a reset.
        val currentTime = atTimeMs
        val previousStepTime = lastStepTime

        // 累计总步数 + 记录最后一步时间
        totalSteps++
        lastStepTime = currentTime

        // 记录最近几步时间戳，并限制缓冲区大小
        stepBuffer.add(currentTime)
        // Keeps only the newest STEP_BUFFER_SIZE (10) timestamps by dropping the oldest from the
        // front of the list.
        if (stepBuffer.size > STEP_BUFFER_SIZE) {
            stepBuffer.removeAt(0)
        }

        // 更新步数滑动窗口（最近1分钟步数）
        stepWindow.add(currentTime)
        // Evicts timestamps more than 60,000 ms older than this step; the step just added is never
        // evicted, and an entry exactly 60,000 ms old is kept.
        while (stepWindow.isNotEmpty() && currentTime - stepWindow.peek() > 60000) {
            stepWindow.poll()
        }

        // Runs after both buffers are updated so the buffer fallback includes the current step.
        applyCadenceEstimate(currentTime, previousStepTime)
        // Logs on every step.
        Log.d("CyclingData", "步数更新: 总步数=$totalSteps, 当前步频=${currentCadence}spm, 平均步频=${getAvgCadence()}spm")
    }

    // 估算步频：优先用相邻两步间隔（150~3000ms），否则用缓冲区时间跨度
    private fun applyCadenceEstimate(now: Long, previousStepTime: Long) {
        // -1 marks that no estimate has been found yet.
        var estimated = -1
        // The interval path is skipped on the first step, when previousStepTime is still 0.
        if (previousStepTime > 0L) {
            val interval = now - previousStepTime
            // A gap of 150 to 3000 ms corresponds to 400 down to 20 spm; for example 500 ms gives
            // 60000 / 500 = 120 spm, while a 100 ms or 4000 ms gap falls through to the buffer
            // estimate.
            if (interval in 150L..3000L) {
                estimated = (60000.0 / interval).toInt()
            }
        }
        // Fallback uses the buffer's span: 10 timestamps over 4,500 ms hold 9 intervals, giving 9
        // × 60000 / 4500 = 120 spm.
        if (estimated < 0 && stepBuffer.size >= 2) {
            val timeSpan = stepBuffer.last() - stepBuffer.first()
            // A zero span, when the buffered timestamps are identical, would divide by zero, so no
            // estimate is made.
            if (timeSpan > 0L) {
                estimated = ((stepBuffer.size - 1) * 60000.0 / timeSpan).toInt()
            }
        }

        // 确保步频在合理范围内（1-400步/分钟）
        if (estimated in 1..400) {
            // Only estimates in 1 to 400 spm reach the display value and the average; out-of-range
            // estimates leave currentCadence unchanged.
            recordCadenceSample(estimated, now)
        }
    }

    /** 无新步时：用步数窗口刷新步频与刷新时间戳，避免 UI 误判过期 */
    fun refreshCadenceFromStepWindow(now: Long = SystemClock.elapsedRealtime()) {
        // Needs at least two timestamps to measure a span.
        if (stepWindow.size < 2) return
        val oldest = stepWindow.peek()
        // The span runs from the oldest step to now, not to the newest step, so the value decays
        // while no steps arrive: 5 entries with the oldest 4,000 ms ago give 4 × 60000 / 4000 = 60
        // spm, and 2 s later 40 spm.
        val spanMs = now - oldest
        if (spanMs <= 0L) return
        // Old entries are evicted only in updateSteps, so the span here can exceed a minute when
        // steps have stopped.
        val steps = stepWindow.size - 1
        val cadence = ((steps * 60000.0) / spanMs).toInt()
        // An out-of-range result returns without touching any field; an accepted value updates
        // current and max cadence but not totalCadence or cadenceCount, so the average is
        // unaffected.
        if (cadence !in 1..400) return
        currentCadence = cadence
        cadenceLastUpdateMs = now
        isCadenceStale = false
        if (cadence > maxCadence) maxCadence = cadence
    }

    /** 统一写入步频展示值与最大/平均统计 */
    private fun recordCadenceSample(sensorCadence: Int, now: Long) {
        // Sets both timestamp fields and clears isCadenceStale, so whatever checks freshness sees
        // this sample as new.
        currentCadence = sensorCadence
        lastCadenceUpdateTime = now
        cadenceLastUpdateMs = now
        isCadenceStale = false
        if (sensorCadence > maxCadence) {
            maxCadence = sensorCadence
        }
        // Every accepted step adds one sample, so the average weights each step equally rather
        // than each time slice.
        totalCadence += sensorCadence
        cadenceCount++
    }

    // 检查步频超时
    fun checkCadenceTimeout() {
        // Nothing here runs on its own timer; the caller has to poll this for the timeout to take
        // effect.
        val currentTime = SystemClock.elapsedRealtime()
        // 如果距离上一步超过5秒，重置当前步频为0
        if (lastStepTime > 0 && currentTime - lastStepTime > 5000) {
            if (currentCadence > 0) {
                Log.d("CyclingData", "步频超时，重置当前步频: $currentCadence -> 0 (超时时间: ${currentTime - lastStepTime}ms)")
                currentCadence = 0
                stepBuffer.clear()
            }
        }

        // 运动未进行（停止/暂停）时仍有实时步频，重置当前步频为0
        if (cyclingStatus == CyclingStatus.INACTIVE || cyclingStatus == CyclingStatus.PAUSED) {
            // This check is independent of the timeout, so cadence is zeroed on a stopped or
            // paused status even with recent steps; the currentCadence > 0 guard keeps it from
            // logging on every poll.
            if (currentCadence > 0) {
                Log.d("CyclingData", "运动状态非活跃，重置当前步频: $currentCadence -> 0")
                currentCadence = 0
                stepBuffer.clear()
            }
        }
    }

    // 更新配速数据
    fun updatePaceData() {
        // Depends on currentSpeed, so call it after the speed sample for this tick has been
        // written.
        val currentTime = SystemClock.elapsedRealtime()// 获取设备的开机时长
        // Kept only to log the transition from a valid pace to 0.
        val previousPace = currentPace

        // 计算当前配速
        currentPace = calculateCurrentPace()

        // 只有在有有效配速时才更新最大配速并记录配速
        if (currentPace > 0) {
            // 更新最大配速（最快配速）
            if (maxPace == 0.0 || currentPace < maxPace) {
                // A smaller pace number is faster, so the stored "max" pace is the smallest
                // positive pace seen; 0.0 means none recorded yet.
                val oldMaxPace = maxPace
                maxPace = currentPace
                Log.d("CyclingData", "更新最大配速: ${formatPace(oldMaxPace)} -> ${formatPace(maxPace)}")
            }

            // 每2秒记录一次配速数据（用于计算平均配速）
            if (currentTime - lastPaceUpdateTime >= 2000) {
                // Samples at most once per 2,000 ms of elapsedRealtime, so the average pace is
                // weighted by time slices rather than by calls.
                totalPace += currentPace
                paceCount++
                lastPaceUpdateTime = currentTime

                // Logs each time a pace sample is accumulated.
                Log.d("CyclingData", "累计配速数据: 当前=${formatPace(currentPace)}, 平均=${formatPace(getAvgPace())}, 最大=${formatPace(maxPace)}")
            }

            // 配速逻辑验证
            validatePaceLogic()
        } else {
            // 速度为0时，配速重置为0，不更新最大配速
            if (previousPace > 0) {
                // currentPace has already been set to 0.0 by calculateCurrentPace; maxPace and the
                // pace totals are left unchanged.
                Log.d("CyclingData", "速度为0，配速重置: ${formatPace(previousPace)} -> 0")
            }
        }
    }

    // 配速逻辑验证
    private fun validatePaceLogic() {
        // Runs only after a positive pace has been handled in updatePaceData.
        val avgPace = getAvgPace()
        // Needs both a best pace and at least one averaged sample before comparing.
        if (maxPace > 0 && avgPace > 0) {
            // 验证：最大配速（最快配速）应该小于等于平均配速
            if (maxPace > avgPace) {
                // If the stored best pace is slower than the average, it is pulled down to the
                // average, for example best 6.0 with average 5.5 becomes 5.5.
                Log.w("CyclingData", "配速逻辑异常: 最大配速(${formatPace(maxPace)}) > 平均配速(${formatPace(avgPace)})")
                // 自动修正：将最大配速设置为平均配速
                maxPace = avgPace
                Log.i("CyclingData", "已修正最大配速为: ${formatPace(maxPace)}")
            }

            // 验证：当前配速应该在合理范围内（相对于最大配速）
            if (currentPace > 0 && currentPace < maxPace) {
                // 当前配速比最大配速还快，更新最大配速
                maxPace = currentPace
                // A current pace faster than the stored best replaces it.
                Log.d("CyclingData", "更新最大配速为: ${formatPace(maxPace)}")
            }
        }
    }

    // 配速格式化（分'秒）
    fun formatPace(pace: Double): String {
        // Non-positive pace shows "--'--"; otherwise the fraction becomes truncated seconds, for
        // example 5.5 gives "5'30" and 4.99 gives 4 minutes and 59.4 seconds, shown as "4'59".
        if (pace <= 0) return "--'--"
        val minutes = pace.toInt()
        val seconds = ((pace - minutes) * 60).toInt()
        return String.format("%d'%02d", minutes, seconds)
    }

    // 重置跑步数据（保留平均值）
    fun resetRunningData() {
        // 保留平均值数据，只重置当前值
        currentPace = 0.0
        // Clears only the live values and stepBuffer; maxPace, the pace and cadence totals,
        // totalSteps and stepWindow survive, so averages continue across this call.
        currentCadence = 0
        // Emptying the buffer means the next fallback estimate starts from new steps only.
        stepBuffer.clear()

        Log.d("CyclingData", "重置跑步数据: 保留平均配速=${formatPace(getAvgPace())}, 平均步频=${getAvgCadence()}spm")
    }

    // 完全重置跑步数据（包括所有累计数据）
    fun resetAllRunningData() {
        // Clears pace, step and cadence totals but leaves stepWindow and the update timestamps
        // untouched, so refreshCadenceFromStepWindow can still compute from steps taken before the
        // reset.
        currentPace = 0.0
        maxPace = 0.0
        totalPace = 0.0
        paceCount = 0
        totalSteps = 0
        // A zero lastStepTime disables the cadence timeout and makes the next step skip the
        // interval estimate.
        lastStepTime = 0L
        currentCadence = 0
        maxCadence = 0
        totalCadence = 0
        cadenceCount = 0
        stepBuffer.clear()

        Log.d("CyclingData", "完全重置跑步数据")
    }

    // Leaves cyclingStatus, gpsStatus, isMoving, the stop fields, startTimeTwo, endTime, location,
    // sensor readings, the power windows and userWeight as they are.
    fun reset() {
        // 重置时间相关数据
        startTime = 0L              // 重置开始时间
        totalStartTime = 0L         // 重置停止时间点
        pauseStartTime = 0L         // 重置暂停状态
        totalPausedTime = 0L        // 重置暂停时间
        lastUpdateTime = 0L         // 重置最后更新时间

        // 重置骑行数据
        totalDistance = 0.0         // 总距离归零
        currentSpeed = 0.0          // 当前速度归零
        maxSpeed = 0.0              // 最大速度归零
        totalSpeed = 0.0            // 总速度归零
        speedCount = 0              // 速度采样计数归零

        currentAcceleration = 0.0   // 当前加速度归零
        maxAcceleration = 0.0       // 最大加速度归零
        totalAcceleration = 0.0     // 总加速度归零
        accelerationCount = 0       // 加速度采样计数归零

        currentGradient = 0         // 当前梯度归零
        maxGradient = 0.0           // 最大梯度归零
        totalGradient = 0.0         // 总梯度归零
        gradientCount = 0           // 梯度采样计数归零

        currentAltitude = 0.0       // 当前海拔归零
        maxAltitude = 0.0           // 最大海拔归零
        // Restores the sentinel, so formatMinAltitude() reports 0.0 until a new minimum is
        // written.
        formatMinAltitude = Double.MAX_VALUE    // 最小海拔恢复初始状态
        totalAltitude = 0.0         // 总海拔归零
        altitudeCount = 0           // 海拔采样计数归零

        totalAscent = 0.0           // 总上升归零
        totalDescent = 0.0          // 总下降归零
        lastAltitude = 0.0   // 最后海拔归零
        ascentCount = 0             // 上升采样计数归零

        currentAscentRate = 0.0     // 当前上升率归零
        totalAscentRate = 0.0       // 总上升率归零
        ascentRateCount = 0         // 上升率采样计数归零
        realtimeAscent = 0.0        // 实时上升归零
        totalCalories = 0.0         // 总卡路里归零

        // 跑步相关字段的重置
        resetAllRunningData()

        // 重置单圈/分圈快照
        lapIndex = 0
        // Lap state goes back to lap 0, with start snapshots, current, previous and fastest lap
        // values, per-lap sums and lap power values all zeroed.
        lapStartTimeMs = 0L
        lapStartDistanceM = 0.0
        lapStartTotalAscentM = 0.0
        lapStartTotalDescentM = 0.0
        lapStartTotalCalories = 0.0
        currentLapDurationSec = 0L
        previousLapDurationSec = 0L
        fastestLapDurationSec = 0L
        currentLapDistanceM = 0.0
        previousLapDistanceM = 0.0
        currentLapAvgSpeedKmh = 0.0
        previousLapAvgSpeedKmh = 0.0
        fastestLapAvgSpeedKmh = 0.0
        currentLapMaxSpeedKmh = 0.0
        previousLapMaxSpeedKmh = 0.0
        currentLapCadenceAvg = 0.0
        currentLapCadenceMax = 0
        previousLapCadenceAvg = 0.0
        previousLapCadenceMax = 0
        currentLapHeartRateAvg = 0.0
        currentLapHeartRateMax = 0
        previousLapHeartRateAvg = 0.0
        currentLapPowerToWeight = 0.0
        previousLapPowerToWeight = 0.0
        currentLapGradientAvg = 0.0
        currentLapGradientMax = 0.0
        currentLapAltitudeAvg = 0.0
        currentLapAltitudeMax = 0.0
        currentLapAscentM = 0.0
        currentLapDescentM = 0.0
        previousLapAscentM = 0.0
        previousLapDescentM = 0.0
        currentLapCalories = 0.0
        lapSpeedSum = 0.0
        lapSpeedCount = 0
        lapCadenceSum = 0L
        lapCadenceCount = 0
        lapHeartRateSum = 0L
        lapHeartRateCount = 0
        lapGradientSum = 0.0
        lapGradientCount = 0
        lapAltitudeSum = 0.0
        lapAltitudeCount = 0
        lapPowerSum = 0.0
        lapPowerCount = 0

        currentLapAvgPowerW = 0.0
        previousLapAvgPowerW = 0.0
        currentLapMaxPowerW = 0.0
        previousLapMaxPowerW = 0.0
    }

    /**
     * 单位转换后的带单位数据
     */
    fun getFormattedBandUnitValue(dataType: CyclingDataType): String {
        // The when is used as an expression over CyclingDataType with no else branch, so adding an
        // enum constant stops compilation until a branch is added here and in getFormattedValue.
        return when (dataType) {
            // 距离相关：使用 UnitConverter 进行单位转换和格式化
            CyclingDataType.DISTANCE -> UnitConverter.getFormattedDistance(getTotalDistanceKm())
            // 用 km/h 跟随公里制/英里制切换（仅改变指标展示单位，不改 currentSpeed 原始值）
            CyclingDataType.CURRENT_SPEED -> UnitConverter.getFormattedSpeed(currentSpeed)
            // Speeds are held in km/h; UnitConverter receives the km/h value and the field itself
            // is never rewritten.
            CyclingDataType.AVG_SPEED -> UnitConverter.getFormattedSpeed(getAvgSpeed())
            CyclingDataType.MAX_SPEED -> UnitConverter.getFormattedSpeed(maxSpeed)

            // 加速度：使用格式化工具，添加单位
            CyclingDataType.CURRENT_ACCELERATION -> decimalFormat.format(currentAcceleration) + " m/s²"
            // decimalFormat uses US symbols, so the separator is always a dot; DecimalFormat
            // rounds half-even by default, so 0.25 gives "0.2".
            CyclingDataType.AVG_ACCELERATION -> decimalFormat.format(getAvgAcceleration()) + " m/s²"
            CyclingDataType.MAX_ACCELERATION -> decimalFormat.format(maxAcceleration) + " m/s²"

            // 坡度：整数格式化 + 百分号
            CyclingDataType.CURRENT_GRADIENT -> integerFormat.format(currentGradient) + " %"
            // integerFormat rounds the Double mean half-even, for example 2.5 gives "2" and 3.5
            // gives "4".
            CyclingDataType.AVG_GRADIENT -> integerFormat.format(getAvgGradient()) + " %"
            CyclingDataType.MAX_GRADIENT -> integerFormat.format(maxGradient) + " %"

            // 高度：使用 UnitConverter 进行单位转换和格式化
            CyclingDataType.CURRENT_ALTITUDE -> UnitConverter.getFormattedHeight(currentAltitude)
            CyclingDataType.AVG_ALTITUDE -> UnitConverter.getFormattedHeight(getAvgAltitude())
            CyclingDataType.MAX_ALTITUDE -> UnitConverter.getFormattedHeight(maxAltitude)
            // Going through formatMinAltitude() keeps the Double.MAX_VALUE sentinel from being
            // passed to UnitConverter.
            CyclingDataType.MIN_ALTITUDE -> UnitConverter.getFormattedHeight(formatMinAltitude())

            // 爬升/下降：使用 UnitConverter 进行单位转换和格式化
            CyclingDataType.TOTAL_ASCENT -> UnitConverter.getFormattedAscent(totalAscent)
            CyclingDataType.TOTAL_DESCENT -> UnitConverter.getFormattedAscent(totalDescent)
            // Unlike the other height values, realtimeAscent bypasses UnitConverter and gets a
            // fixed " m/s" suffix.
            CyclingDataType.REALTIME_ASCENT -> integerFormat.format(realtimeAscent) + " m/s"
            CyclingDataType.AVG_ASCENT -> UnitConverter.getFormattedAscent(getAvgAscent())
            CyclingDataType.CURRENT_ASCENT_RATE -> UnitConverter.getFormattedVam(currentAscentRate)
            CyclingDataType.AVG_ASCENT_RATE -> UnitConverter.getFormattedVam(getAvgAscentRate())

            // 方位角：保留一位小数 + 度数符号
            CyclingDataType.CURRENT_BEARING -> decimalFormat.format(currentBearing) + "°"
            // 温度：保留一位小数 + 摄氏度
            CyclingDataType.CURRENT_TEMPERATURE -> decimalFormat.format(currentTemperature) + "°C"
            // 气压：保留一位小数 + hPa
            CyclingDataType.CURRENT_PRESSURE -> decimalFormat.format(currentPressure) + " hPa"
            // 风速：保留一位小数 + m/s
            CyclingDataType.CURRENT_WIND_SPEED -> decimalFormat.format(currentWindSpeed) + " m/s"
            // 风向：保留一位小数 + 度数符号
            CyclingDataType.CURRENT_WIND_DIRECTION -> decimalFormat.format(currentWindDirection) + "°"

            // 能量相关：保留一位小数 + kcal
            CyclingDataType.CALORIES -> decimalFormat.format(totalCalories) + " kcal"

            // 位置信息：保留一位小数（无需单位）
            CyclingDataType.CURRENT_LATITUDE -> decimalFormat.format(currentLatitude)
            // One decimal for coordinates, for example 31.2304 is shown as "31.2".
            CyclingDataType.CURRENT_LONGITUDE -> decimalFormat.format(currentLongitude)

            // 时间相关：直接返回格式化字符串
            CyclingDataType.START_TIME -> getFormattedStartTime()
            CyclingDataType.END_TIME -> getFormattedEndTime()

            // 功率指标：整数 + W
            CyclingDataType.AVG_POWER_3S -> avgPower3s.toString() + " W"
            // Power values are Ints and are printed with toString, so there is no rounding or
            // grouping.
            CyclingDataType.AVG_POWER_5S -> avgPower5s.toString() + " W"
            CyclingDataType.AVG_POWER_10S -> avgPower10s.toString() + " W"
            CyclingDataType.AVG_POWER_15S -> avgPower15s.toString() + " W"
            CyclingDataType.MAX_POWER_3S -> maxPower3s.toString() + " W"
            CyclingDataType.MAX_POWER_5S -> maxPower5s.toString() + " W"
            CyclingDataType.MAX_POWER_10S -> maxPower10s.toString() + " W"
            CyclingDataType.MAX_POWER_15S -> maxPower15s.toString() + " W"

            // 跑步相关：使用格式化函数
            CyclingDataType.CURRENT_PACE -> formatPace(currentPace)
            CyclingDataType.AVG_PACE -> formatPace(getAvgPace())
            // MAX_PACE shows the smallest, fastest pace stored in maxPace.
            CyclingDataType.MAX_PACE -> formatPace(maxPace)
            // Pace minutes become whole seconds, for example 5.5 gives 330.0 and "330".
            CyclingDataType.CURRENT_PACE_SECOND -> safeIntegerFormat(currentPace * 60)
            CyclingDataType.AVG_PACE_SECOND -> safeIntegerFormat(getAvgPace() * 60)
            CyclingDataType.MAX_PACE_SECOND -> safeIntegerFormat(maxPace * 60)
            // Step count is printed as is, followed by the literal suffix.
            CyclingDataType.TOTAL_STEPS -> totalSteps.toString() + " 步"
            CyclingDataType.CURRENT_CADENCE -> currentCadence.toString() + " spm"
            CyclingDataType.AVG_CADENCE -> getAvgCadence().toString() + " spm"
            // For an Int, integerFormat and toString give the same digits, so the three cadence
            // branches look alike.
            CyclingDataType.MAX_CADENCE -> integerFormat.format(maxCadence) + " spm"

            // 时长相关：直接返回格式化字符串
            CyclingDataType.DURATION,CyclingDataType.TOTAL_DURATION -> "00:00:00"
        }
    }

    /**
     * 不带单位的纯数值（经 UnitConverter 转换）
     */
    fun getFormattedValue(dataType: CyclingDataType): String {
        // Same keys as getFormattedBandUnitValue but without units, and numeric branches go
        // through the safe formatters, which replace NaN or infinity with zero and cap large
        // values.
        return when (dataType) {
            // 距离相关：使用 UnitConverter 转换（km/mi）
            CyclingDataType.DISTANCE -> safeDecimalFormat(UnitConverter.convertDistance(getTotalDistanceKm()))

            // 速度相关：使用 UnitConverter 转换（km/h/mph）
            CyclingDataType.CURRENT_SPEED -> safeDecimalFormat(UnitConverter.convertSpeed(currentSpeed))
            // Speed is converted by UnitConverter first, then formatted to one decimal.
            CyclingDataType.AVG_SPEED -> safeDecimalFormat(UnitConverter.convertSpeed(getAvgSpeed()))
            CyclingDataType.MAX_SPEED -> safeDecimalFormat(UnitConverter.convertSpeed(maxSpeed))

            // 加速度：保持 m/s²（不需要单位转换）
            CyclingDataType.CURRENT_ACCELERATION -> safeDecimalFormat(currentAcceleration)
            CyclingDataType.AVG_ACCELERATION -> safeDecimalFormat(getAvgAcceleration())
            CyclingDataType.MAX_ACCELERATION -> safeDecimalFormat(maxAcceleration)

            // 坡度：保持 %（不需要单位转换）
            CyclingDataType.CURRENT_GRADIENT -> safeIntegerFormat(currentGradient.toDouble())
            // The mean gradient is rounded half-even, with no unit conversion.
            CyclingDataType.AVG_GRADIENT -> safeIntegerFormat(getAvgGradient())
            CyclingDataType.MAX_GRADIENT -> safeIntegerFormat(maxGradient)

            // 高度：使用 UnitConverter 转换（m/ft）
            CyclingDataType.CURRENT_ALTITUDE -> safeIntegerFormat(UnitConverter.convertHeight(currentAltitude))
            CyclingDataType.AVG_ALTITUDE -> safeIntegerFormat(UnitConverter.convertHeight(getAvgAltitude()))
            CyclingDataType.MAX_ALTITUDE -> safeIntegerFormat(UnitConverter.convertHeight(maxAltitude))
            // As in the unit variant, the sentinel is mapped to 0.0 before conversion.
            CyclingDataType.MIN_ALTITUDE -> safeIntegerFormat(UnitConverter.convertHeight(formatMinAltitude()))

            // 爬升/下降：使用 UnitConverter 转换（m/ft）
            CyclingDataType.TOTAL_ASCENT -> safeIntegerFormat(UnitConverter.convertHeight(totalAscent))
            CyclingDataType.TOTAL_DESCENT -> safeIntegerFormat(UnitConverter.convertHeight(totalDescent))
            // realtimeAscent is formatted without UnitConverter, unlike the other height values.
            CyclingDataType.REALTIME_ASCENT -> safeIntegerFormat(realtimeAscent)
            CyclingDataType.AVG_ASCENT -> safeIntegerFormat(UnitConverter.convertHeight(getAvgAscent()))
            CyclingDataType.CURRENT_ASCENT_RATE -> safeDecimalFormat(UnitConverter.convertVam(currentAscentRate))
            CyclingDataType.AVG_ASCENT_RATE -> safeDecimalFormat(UnitConverter.convertVam(getAvgAscentRate()))

            // 方位角：保持原样
            CyclingDataType.CURRENT_BEARING -> safeDecimalFormat(currentBearing.toDouble())

            // 温度：保持 ℃（不需要单位转换）
            CyclingDataType.CURRENT_TEMPERATURE -> safeDecimalFormat(currentTemperature.toDouble())

            // 气压：保持 hPa（不需要单位转换）
            CyclingDataType.CURRENT_PRESSURE -> safeDecimalFormat(currentPressure.toDouble())

            // 风速：保持 m/s（不需要单位转换）
            CyclingDataType.CURRENT_WIND_SPEED -> safeDecimalFormat(currentWindSpeed)

            // 风向：保持原样
            CyclingDataType.CURRENT_WIND_DIRECTION -> safeDecimalFormat(currentWindDirection)

            // 能量相关：保持 kcal（不需要单位转换）
            CyclingDataType.CALORIES -> safeDecimalFormat(totalCalories)

            // 位置信息：保持原样
            CyclingDataType.CURRENT_LATITUDE -> safeDecimalFormat(currentLatitude)
            // Coordinates are clamped to ±999999.9 and shown with one decimal.
            CyclingDataType.CURRENT_LONGITUDE -> safeDecimalFormat(currentLongitude)

            // 时间相关：直接返回格式化字符串
            CyclingDataType.START_TIME -> getFormattedStartTime()
            // Time branches return the same date strings as the unit variant, including "--:--:--"
            // when unset.
            CyclingDataType.END_TIME -> getFormattedEndTime()

            // 功率：保持 W（不需要单位转换）
            CyclingDataType.AVG_POWER_3S -> safeIntegerFormat(avgPower3s.toDouble())
            // Each power Int is widened to Double so it can go through safeIntegerFormat.
            CyclingDataType.AVG_POWER_5S -> safeIntegerFormat(avgPower5s.toDouble())
            CyclingDataType.AVG_POWER_10S -> safeIntegerFormat(avgPower10s.toDouble())
            CyclingDataType.AVG_POWER_15S -> safeIntegerFormat(avgPower15s.toDouble())
            CyclingDataType.MAX_POWER_3S -> safeIntegerFormat(maxPower3s.toDouble())
            CyclingDataType.MAX_POWER_5S -> safeIntegerFormat(maxPower5s.toDouble())
            CyclingDataType.MAX_POWER_10S -> safeIntegerFormat(maxPower10s.toDouble())
            CyclingDataType.MAX_POWER_15S -> safeIntegerFormat(maxPower15s.toDouble())

            // 跑步相关：配速保持格式化函数，步频保持数值
            CyclingDataType.CURRENT_PACE -> formatPace(currentPace)
            CyclingDataType.AVG_PACE -> formatPace(getAvgPace())
            CyclingDataType.MAX_PACE -> formatPace(maxPace)
            // Pace seconds are capped at 999999 by safeIntegerFormat.
            CyclingDataType.CURRENT_PACE_SECOND -> safeIntegerFormat(currentPace * 60)
            CyclingDataType.AVG_PACE_SECOND -> safeIntegerFormat(getAvgPace() * 60)
            CyclingDataType.MAX_PACE_SECOND -> safeIntegerFormat(maxPace * 60)
            // Large totals are capped, so 1,200,000 steps would show "999999".
            CyclingDataType.TOTAL_STEPS -> safeIntegerFormat(totalSteps.toDouble())
            CyclingDataType.CURRENT_CADENCE -> currentCadence.toString()
            CyclingDataType.AVG_CADENCE -> getAvgCadence().toString()
            // Cadence values are plain Ints and are returned without clamping.
            CyclingDataType.MAX_CADENCE -> maxCadence.toString()

            // 时长相关：直接返回格式化字符串
            CyclingDataType.DURATION,CyclingDataType.TOTAL_DURATION -> "00:00:00"
        }
    }

    /**
     * 安全的一位小数格式化，避免NaN、∞和过大数值导致的崩溃
     */
    private fun safeDecimalFormat(value: Double): String {
        // NaN and infinity become "0.0", values beyond ±999999.9 become the fixed cap, and
        // anything else gets one half-even decimal, for example 12.34 gives "12.3"; an exception
        // from formatting also yields "0.0".
        return try {
            when {
                value.isNaN() -> "0.0"
                value.isInfinite() -> "0.0"
                value > 999999.9 -> "999999.9"  // 限制最大值，避免格式化过大数值
                value < -999999.9 -> "-999999.9"
                else -> decimalFormat.format(value).replace(",", ".") // 确保使用英文小数点
            }
        } catch (e: Exception) {
            "0.0"
        }
    }

    /**
     * 安全的整数格式化，避免NaN、∞和过大数值导致的崩溃
     */
    private fun safeIntegerFormat(value: Double): String {
        // Same guards as safeDecimalFormat with a ±999999 cap and no decimals, for example 330.0
        // gives "330" and -2.6 gives "-3"; NaN, infinity or an exception give "0".
        return try {
            when {
                value.isNaN() -> "0"
                value.isInfinite() -> "0"
                value > 999999.0 -> "999999"  // 限制最大值，避免格式化过大数值
                value < -999999.0 -> "-999999"
                else -> integerFormat.format(value).replace(",", ".") // 确保使用英文分隔符
            }
        } catch (e: Exception) {
            "0"
        }
    }

}
