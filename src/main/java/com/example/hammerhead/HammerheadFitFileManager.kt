/*
 * Records a ride into a FIT file built here and uploads it along with a summary. Sensor values
 * arrive through updateSensorData or the collection job and are held as the latest readings. A
 * loop that runs about once per second turns them into RecordData samples, tracks the ride's
 * maxima and rewrites the whole FIT file after every fifth sample. Time totals come from the Karoo
 * stream fields when they are positive, and otherwise from the sample count and the wall clock.
 * The expected order of calls is beginRideSession, then startManualRecordingLoop, then
 * stopManualRecordingLoop and resumeRecordingAfterPause around each pause, and finally
 * finishAndUpload, which writes once more, copies the summary onto the last sample and posts the
 * file as multipart fields.
 */
package com.example.hammerhead

import android.content.Context
import android.util.Log
import com.example.hammerhead.http.NetworkService
import com.example.hammerhead.manager.CyclingDocumentsManager
import com.example.hammerhead.manager.CyclingDocumentsManager.RecordData
import com.example.hammerhead.manager.FitPageMarker
import com.example.hammerhead.manager.FitSessionStats
import com.example.hammerhead.manager.KarooProfilePageTracker
import com.example.hammerhead.manager.SupplementFitFileManagement
import com.example.hammerhead.util.FileUtils
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.util.UnitConverter
import io.hammerhead.karooext.KarooSystemService
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * FIT 文件管理器
 * 功能：
 * 1. 定时采样骑行数据
 * 2. 写入 FIT 文件（使用 Karoo SDK 传感器数据）
 * 3. 上传到服务器
 */
class HammerheadFitFileManager(
    private val context: Context
) {
    companion object {
        private const val TAG = "FitFileManager"
        private const val FIT_EXP_TAG = "FIT_EXP"
        /**
         * This is the number of samples between rewrites of the file on disk: the file is written
         * after the 5th, 10th, 15th sample and so on.
         */
        private const val BATCH_WRITE_INTERVAL = 5
        /**
         * The loop waits this long before each sample, so the real period is this delay plus the
         * time the tick takes.
         */
        private const val RECORD_INTERVAL_MS = 1000L
    }

    /**
     * This is the manager's own scope, on the main dispatcher, with a supervisor job so that one
     * failing child does not cancel the others; in this class it only launches the notification
     * after an upload, while both loops run in scopes passed in by the caller.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Start and stop replace and cancel this handle, so at most one collection coroutine runs.
     */
    private var sensorCollectionJob: Job? = null
    
    // 手动记录模式的变量
    private val manualRecordsList = mutableListOf<RecordData>()
    /**
     * Page markers are kept apart from the samples, and both are passed together to every FIT
     * encode.
     */
    private val manualPageMarkers = mutableListOf<FitPageMarker>()
    /**
     * This is null before beginRideSession and after a successful upload or cleanup;
     * writeFitFileToDisk does nothing while it is null.
     */
    private var manualFitFile: File? = null

    /**
     * The ride start in Unix seconds is the base for wall-clock elapsed time and the start time
     * stored in every sample.
     */
    private var rideStartTime: Long = 0

    /**
     * Whether this job is active is what isRecordingActive reports, so page changes are recorded
     * only while it runs.
     */
    private var manualRecordingJob: Job? = null

    /**
     * These latest readings are overwritten by updateSensorData and read on every tick; lastSpeed
     * is treated as metres per second because the loop multiplies it by 3.6 to get km/h.
     */
    internal var lastSpeed: Float = 0f
    internal var lastCadence: Int = 0
    internal var lastPower: Int = 0
    internal var lastHr: Int = 0
    internal var lastAlt: Float = 0f
    internal var lastDist: Float = 0f
    private var lastLat: Double = 0.0
    private var lastLng: Double = 0.0
    /**
     * A nonzero coordinate sets this flag, and it stays true until beginRideSession, so later
     * samples reuse the last known position.
     */
    private var hasValidGps = false
    private var lastGpsUpdateMs = 0L
    /**
     * Together with the modulo 30 checks in the loop, this makes samples 1, 31, 61 and so on write
     * debug logs.
     */
    private var fitLogSampleCounter = 0
    /**
     * This is true from beginRideSession until finishAndUpload hands the file off or cleanup runs.
     */
    private var manualRideSessionOpen = false

    /** 数据流中可能出现的纬度/经度字段名 */
    internal val LOCATION_LAT_KEYS = arrayOf("FIELD_LOCATION_LATITUDE_ID", "FIELD_POSITION_LATITUDE_ID", "latitude", "lat")
    /**
     * extractLocationValue tries these exact names in array order before it falls back to matching
     * substrings.
     */
    internal val LOCATION_LNG_KEYS = arrayOf("FIELD_LOCATION_LONGITUDE_ID", "FIELD_POSITION_LONGITUDE_ID", "longitude", "lng", "lon")

    /** Karoo Live 终态流字段 */
    internal var karooElapsedTimeSec: Long = 0L
    /**
     * These are set from outside; whenever they are positive, the time resolver and
     * buildSessionStats prefer them over the values counted here.
     */
    internal var karooRideTimeSec: Long = 0L
    internal var karooPausedTimeSec: Long = 0L
    internal var karooElevationGainM: Float = 0f
    internal var karooAvgSpeedKmh: Float = 0f
    internal var karooMaxSpeedKmh: Float = 0f

    /** 运动采样计数，作为运动时间兜底（秒） */
    private var movingSampleCount: Long = 0L

    // 业务状态临时变量（用于计算最大值/最小值）
    // They hold for the whole ride, across pauses; beginRideSession resets them.
    private var maxSpeed = 0f
    private var maxHr = 0
    private var maxPower = 0
    private var maxCadence = 0
    private var maxAlt = 0f
    private var minAlt = Float.MAX_VALUE
    
    /** 暂停重启后推进录制循环，不关闭 FIT 会话 */
    fun resumeRecordingAfterPause(scope: CoroutineScope) {
        // Without an open ride there is no file or start time to continue from, so no loop is
        // started.
        if (!manualRideSessionOpen) return
        Log.i(FIT_EXP_TAG, "自建FIT 暂停恢复，继续采样（保留 ${manualRecordsList.size} 条）")
        // The sample list is not cleared, so new samples are appended to the ones recorded before
        // the pause.
        startManualRecordingLoop(scope)
    }

    val isManualRideSessionOpen: Boolean
        get() = manualRideSessionOpen

    /** 开始新 Ride：自建 FIT + 重置采样缓冲 */
    fun beginRideSession() {
        // Any file left at this path by an earlier ride is removed, so the first write starts
        // fresh.
        val fitFile = FileUtils.getFitFile(context)
        if (fitFile.exists()) {
            fitFile.delete()
        }
        manualFitFile = fitFile
        manualRecordsList.clear()
        manualPageMarkers.clear()
        // This must be set before the loop starts, because samples and the fallback total time use
        // it as their base.
        rideStartTime = System.currentTimeMillis() / 1000
        movingSampleCount = 0L
        maxSpeed = 0f
        maxHr = 0
        maxPower = 0
        maxCadence = 0
        maxAlt = 0f
        minAlt = Float.MAX_VALUE
        karooElapsedTimeSec = 0L
        karooRideTimeSec = 0L
        karooPausedTimeSec = 0L
        karooElevationGainM = 0f
        karooAvgSpeedKmh = 0f
        karooMaxSpeedKmh = 0f
        lastSpeed = 0f
        lastCadence = 0
        lastPower = 0
        lastHr = 0
        lastAlt = 0f
        lastDist = 0f
        lastLat = 0.0
        lastLng = 0.0
        hasValidGps = false
        lastGpsUpdateMs = 0L
        fitLogSampleCounter = 0
        // Sampling does not start here; startManualRecordingLoop has to be called afterwards.
        manualRideSessionOpen = true
        Log.i(FIT_EXP_TAG, "步骤1 自建FIT会话开始: ${manualFitFile?.absolutePath} start=$rideStartTime")
    }

    private fun endRideSession() {
        manualRideSessionOpen = false
    }

    /** Karoo 终态时间字段（毫秒）-> 秒 */
    internal fun karooStreamTimeToSeconds(raw: Double?): Long {
        // The input is in milliseconds, so 90500.0 gives 90; null, NaN, zero and negative values
        // give 0.
        if (raw == null || raw.isNaN() || raw <= 0) return 0L
        return (raw / 1000.0).toLong()
    }

    /** Karoo Live 终态速度：若像 km/h -> km/h，否则 m/s -> km/h */
    internal fun karooStreamSpeedToKmh(raw: Double?): Float {
        if (raw == null || raw.isNaN() || raw <= 0) return 0f
        val v = raw.toFloat()
        // Values above 60 are taken to be km/h already and the rest to be m/s, so 8.0 becomes 28.8
        // while 72.0 stays 72.0.
        return if (v > 60f) v else v * 3.6f
    }

    /**
     * Holds the times in seconds; resolveKarooRideTimes makes sure totalSec is never below
     * movingSec.
     */
    private data class KarooTimeSnapshot(
        val totalSec: Long,
        val movingSec: Long,
        val pausedSec: Long,
    )

    /**
     * The Karoo fields decide the times; the arguments are used only when both the ride and
     * elapsed fields are zero.
     */
    private fun resolveKarooRideTimes(fallbackMovingSec: Long = 0, fallbackTotalSec: Long = 0): KarooTimeSnapshot {
        val ride = karooRideTimeSec
        val elapsed = karooElapsedTimeSec
        val pausedFromStream = karooPausedTimeSec

        var movingSec: Long
        var totalSec: Long
        when {
            // When both fields are present, the smaller one is moving time and the larger one
            // total time: ride 3000 and elapsed 3600 give moving 3000 and total 3600, and paused
            // 600 when the paused field is zero.
            ride > 0 && elapsed > 0 -> {
                movingSec = minOf(ride, elapsed)
                totalSec = maxOf(ride, elapsed)
            }
            // When only ride time is present, the paused field is added to get the total, so ride
            // 3000 with paused 200 gives total 3200.
            ride > 0 -> {
                movingSec = ride
                totalSec = if (pausedFromStream > 0) ride + pausedFromStream else ride
                totalSec = maxOf(movingSec, totalSec)
            }
            elapsed > 0 -> {
                movingSec = elapsed
                totalSec = if (pausedFromStream > 0) elapsed + pausedFromStream else elapsed
                totalSec = maxOf(movingSec, totalSec)
            }
            else -> {
                // Callers pass the sample count and the wall-clock seconds here, so 50 samples
                // over 55 seconds give moving 50 and total 55.
                movingSec = fallbackMovingSec
                totalSec = maxOf(fallbackTotalSec, fallbackMovingSec)
            }
        }
        val pausedSec = when {
            // A positive paused field from Karoo is used as it is, even when it differs from total
            // minus moving.
            pausedFromStream > 0 -> pausedFromStream
            totalSec > movingSec -> totalSec - movingSec
            else -> 0L
        }
        totalSec = maxOf(totalSec, movingSec)
        return KarooTimeSnapshot(totalSec, movingSec, pausedSec)
    }

    /** 步骤3：记录滑页时的 profile 页码（0-based index） */
    fun recordPageChange(pageIndex: Int, isMapPage: Boolean = false) {
        // Negative indices are dropped, and so are changes made while the loop is stopped, pauses
        // included.
        if (pageIndex < 0 || !isRecordingActive()) return
        val ts = System.currentTimeMillis() / 1000
        // The timestamp is in Unix seconds, the same clock the samples use, so markers line up
        // with the samples.
        manualPageMarkers.add(FitPageMarker(ts, pageIndex, isMapPage))
        Log.i(FIT_EXP_TAG, "页码切换记录: index=$pageIndex map=$isMapPage t=$ts")
    }

    /**
     * 更新最新的传感器数据
     */
    fun updateSensorData(
        speed: Float? = null,
        cadence: Int? = null,
        power: Int? = null,
        hr: Int? = null,
        alt: Float? = null,
        dist: Float? = null,
        lat: Double? = null,
        lng: Double? = null
    ) {
        // A null argument keeps the previous reading, so callers can pass only the fields that
        // changed.
        if (speed != null) lastSpeed = speed
        if (cadence != null) lastCadence = cadence
        if (power != null) lastPower = power
        if (hr != null) lastHr = hr
        if (alt != null) lastAlt = alt
        if (dist != null) lastDist = dist
        
        // 非零坐标直接采用，不做过滤或平滑
        if (lat != null && lat != 0.0) {
            // Zero is treated as having no fix; latitude and longitude are checked separately, so
            // one can update while the other keeps its older value.
            lastLat = lat
            hasValidGps = true
            lastGpsUpdateMs = System.currentTimeMillis()
        }
        if (lng != null && lng != 0.0) {
            lastLng = lng
            hasValidGps = true
            lastGpsUpdateMs = System.currentTimeMillis()
        }
    }

    /**
     * 开始采集传感器数据
     */
    fun startSensorDataCollection(
        karooSystem: KarooSystemService,
        scope: CoroutineScope
    ) {
        // Cancelling the old job first means a second call never leaves two collectors running.
        sensorCollectionJob?.cancel()
        // The job runs on IO inside the caller's scope, so cancelling that scope stops it just as
        // stopSensorDataCollection does.
        sensorCollectionJob = scope.launch(Dispatchers.IO) {
            collectSensorData(karooSystem, this@HammerheadFitFileManager)
        }
    }

    /**
     * Returns the first nonzero value under an exact key, in hint order; failing that, the first
     * entry whose key contains a hint, ignoring case; otherwise null.
     */
    internal fun extractLocationValue(values: Map<String, Double>, keyHints: Array<String>): Double? {
        for (key in keyHints) {
            values[key]?.let {
                if (it != 0.0) return it
            }
        }
        // For example, a map that holds only "gps.Latitude" mapped to 31.2 has no exact match, but
        // the key contains "latitude", so 31.2 is returned; among several matches, the map's
        // iteration order decides which one wins.
        values.entries.firstOrNull { (k, v) ->
            keyHints.any { hint -> k.contains(hint, ignoreCase = true) } && v != 0.0
        }?.value?.let { return it }
        return null
    }

    /**
     * 停止采集传感器数据
     */
    fun stopSensorDataCollection() {
        sensorCollectionJob?.cancel()
        sensorCollectionJob = null
    }

    /**
     * 启动手动记录循环
     */
    fun startManualRecordingLoop(scope: CoroutineScope) {
        // Cancelling the old job means a resume never leaves two loops appending to the same list.
        manualRecordingJob?.cancel()
        manualRecordingJob = scope.launch(Dispatchers.IO) {
            // The maxima are the ride's fields, so they go on across a pause and its relaunched loop.
            var lastWriteCount = 0L
            
            while (isActive) {
                // The delay comes before the sample, so the first sample is taken about one second
                // after the loop starts.
                delay(RECORD_INTERVAL_MS)
                val now = System.currentTimeMillis() / 1000
                
                // 1. 更新本地过程变量用于 Summary 计算
                val speedKmh = lastSpeed * 3.6f
                // For example, 5 m/s gives 18 km/h, and the ride's maximum speed is kept in km/h.
                if (speedKmh > maxSpeed) maxSpeed = speedKmh
                if (lastHr > maxHr) maxHr = lastHr
                if (lastPower > maxPower) maxPower = lastPower
                if (lastCadence > maxCadence) maxCadence = lastCadence
                if (lastAlt > maxAlt) maxAlt = lastAlt
                // Altitudes at or below zero never lower the minimum; while no such altitude has
                // been seen, the sentinel is sent as 0f in the sample.
                if (lastAlt < minAlt && lastAlt > 0f) minAlt = lastAlt
                
                // 2. 制作当前点数据
                // 有有效GPS时记录坐标，否则为 null
                val latSemicircles = if (hasValidGps) convertDegreeToSemicircles(lastLat) else null
                val lngSemicircles = if (hasValidGps) convertDegreeToSemicircles(lastLng) else null
                
                fitLogSampleCounter++
                if (fitLogSampleCounter % 30 == 1) {
                    Log.d(TAG, "FIT采样: gps=$hasValidGps lat=$lastLat lng=$lastLng dist=$lastDist speedMs=$lastSpeed speedKmh=$speedKmh hr=$lastHr cadence=$lastCadence power=$lastPower alt=$lastAlt")
                }
                
                // The index of the current profile page is stored in every sample, alongside the
                // separate page markers.
                val pageIndex = KarooProfilePageTracker.getCurrentPageIndex()
                // This count goes up once per tick, so it counts the seconds the loop has run;
                // pauses, when the loop is stopped, add nothing.
                movingSampleCount++

                val wallElapsed = (now - rideStartTime)
                // The wall-clock seconds since the ride start include pauses and serve only as the
                // fallback total.
                val times = resolveKarooRideTimes(
                    fallbackMovingSec = movingSampleCount,
                    fallbackTotalSec = wallElapsed,
                )
                if (fitLogSampleCounter % 30 == 1) {
                    Log.d(
                        FIT_EXP_TAG,
                        "时间流(秒): RIDE=$karooRideTimeSec ELAPSED=$karooElapsedTimeSec PAUSED=$karooPausedTimeSec -> 总=${times.totalSec} 运动=${times.movingSec}"
                    )
                }

                // Each sample holds the current readings, the running maxima and the resolved
                // moving and total seconds, so the last sample also holds the summary so far.
                val dp = RecordData(
                    latSemicircles,
                    lngSemicircles,
                    lastDist,
                    lastHr,
                    lastCadence,
                    lastPower,
                    lastSpeed,
                    lastAlt,
                    maxHr,
                    lastHr,
                    0,
                    times.movingSec,
                    times.totalSec,
                    maxPower,
                    lastPower,
                    maxCadence,
                    lastCadence,
                    maxSpeed,
                    speedKmh,
                    maxAlt,
                    if (minAlt == Float.MAX_VALUE) 0f else minAlt,
                    lastAlt,
                    now,
                    rideStartTime,
                    now,
                    sportMode = "cycling",
                    pageIndex = pageIndex,
                )
                // Samples are only appended, so memory use and the cost of each write grow with
                // the length of the ride.
                manualRecordsList.add(dp)
                
                // 3. 周期写入磁盘
                if (manualRecordsList.size % BATCH_WRITE_INTERVAL == 0) {
                    // The whole list is re-encoded on each multiple of five; lastWriteCount is
                    // local to this launch, so after a resume it starts at 0 again, and the next
                    // multiple of five still triggers a write.
                    if (manualRecordsList.size > lastWriteCount) {
                        writeFitFileToDisk()
                        lastWriteCount = manualRecordsList.size.toLong()
                    }
                }
            }
        }
    }

    /**
     * Sampling stops, but the samples and the open session are kept, which is how a pause works.
     */
    fun stopManualRecordingLoop() {
        manualRecordingJob?.cancel()
        manualRecordingJob = null
    }

    /**
     * The summary built here goes with every FIT write and also feeds the upload.
     */
    private fun buildSessionStats(): FitSessionStats {
        // The end time is the timestamp of the last sample, or the current time when there are no
        // samples.
        val endUnix = manualRecordsList.lastOrNull()?.timestamp
            ?: (System.currentTimeMillis() / 1000)
        val wallTotalSec = (endUnix - rideStartTime).coerceAtLeast(0L)
        // The sample count is capped at the wall-clock span, so in the fallback, moving time
        // cannot exceed the time from the start to the last sample.
        val times = resolveKarooRideTimes(
            fallbackMovingSec = movingSampleCount.coerceAtMost(wallTotalSec),
            fallbackTotalSec = wallTotalSec,
        )

        val maxRecordDistance = manualRecordsList.maxOfOrNull { it.mileage }
        // Takes the largest recorded mileage, in metres as the division by 1000 below shows; if no
        // sample has positive mileage, the latest reading is used instead.
        val totalDistanceM = when {
            maxRecordDistance != null && maxRecordDistance > 0 -> maxRecordDistance
            else -> lastDist
        }
        // For example, 30000 m over 3600 moving seconds gives 30 km/h; zero distance or zero
        // moving time gives 0.
        val avgSpeedFromDistance = if (totalDistanceM > 0f && times.movingSec > 0) {
            (totalDistanceM / 1000f) / (times.movingSec / 3600f)
        } else {
            0f
        }

        // Karoo's average and maximum speeds are used when positive; otherwise the values derived
        // here are used.
        val avgSpeedKmh = when {
            karooAvgSpeedKmh > 0f -> karooAvgSpeedKmh
            avgSpeedFromDistance > 0f -> avgSpeedFromDistance
            else -> 0f
        }
        val maxSpeedKmh = when {
            karooMaxSpeedKmh > 0f -> karooMaxSpeedKmh
            // This is the largest of the running maxima stored in the samples, which is the
            // highest km/h the loop saw.
            manualRecordsList.isNotEmpty() -> manualRecordsList.maxOf { it.maxSpeed }
            else -> 0f
        }

        return FitSessionStats(
            sessionStartUnix = rideStartTime,
            sessionEndUnix = endUnix,
            rideElapsedSec = times.totalSec,
            movingTimerSec = times.movingSec,
            pausedSec = times.pausedSec,
            elevationGainM = karooElevationGainM,
            avgSpeedKmh = avgSpeedKmh,
            maxSpeedKmh = maxSpeedKmh,
        )
    }

    private fun writeFitFileToDisk(): Boolean {
        // Before beginRideSession or after an upload there is no file, so nothing is written and
        // false is returned.
        val file = manualFitFile ?: return false
        
        return try {
            // The full list, the markers and a fresh summary go to the same path every time, so
            // the file always reflects every sample so far.
            val success = CyclingDocumentsManager.encodeFitFileWithData(file.absolutePath, manualRecordsList, manualPageMarkers, buildSessionStats())
            if (success) {
                Log.d(TAG, "手动FIT写入成功，当前记录数: ${manualRecordsList.size}")
            } else {
                Log.e(TAG, "手动FIT写入失败，文件: ${file.absolutePath}, 记录数: ${manualRecordsList.size}")
            }
            success
        } catch (e: Exception) {
            // Exceptions are logged and turned into false, so a failed write does not end the
            // recording loop.
            Log.e(TAG, "手动FIT写入异常", e)
            false
        }
    }

    /**
     * This writes once more first, so samples taken since the last multiple of five reach the
     * file.
     */
    suspend fun finishAndUpload(sn: String?) {
        if (manualRecordsList.isNotEmpty()) {
            writeFitFileToDisk()
        }

        val fitFile = manualFitFile
        // The upload happens only if the file exists and there are samples; otherwise this just
        // logs, and the session flag stays as it was.
        if (fitFile != null && fitFile.exists() && manualRecordsList.isNotEmpty()) {
            // Counts the samples that have both coordinates nonzero, for the log only.
            val withGps = manualRecordsList.count { rec ->
                rec.latitude != null && rec.longitude != null && rec.latitude != 0 && rec.longitude != 0
            }
            Log.i(
                FIT_EXP_TAG,
                "步骤5 自建FIT 完成: path=${fitFile.absolutePath} records=${manualRecordsList.size} gps=$withGps pageMarkers=${manualPageMarkers.size}"
            )
            val stats = buildSessionStats()
            Log.i(
                FIT_EXP_TAG,
                "步骤5 时间对照: 总=${stats.rideElapsedSec}s(${formatDuration(stats.rideElapsedSec)}) 运动=${stats.movingTimerSec}s(${formatDuration(stats.movingTimerSec)}) 暂停=${stats.pausedSec}s 爬升=${stats.elevationGainM}m 均速=${"%.1f".format(stats.avgSpeedKmh)}km/h 极速=${"%.1f".format(stats.maxSpeedKmh)}km/h"
            )

            // The written file is decoded again to count its GPS points, and the count is only
            // logged.
            val locations = CyclingDocumentsManager.decodeFitFileAndGetLocations(fitFile.absolutePath)
            Log.i(FIT_EXP_TAG, "步骤5 解码验证: GPS点数=${locations.size}")
            // The last sample becomes the summary record for the upload: its time and climb
            // fields, and its speed fields when positive, are replaced by the session stats.
            val lastRecord = manualRecordsList.last()
            
            // 将 Karoo Live 终态时间/爬升/速度写入用于上传的汇总记录
            lastRecord.activityTime = stats.movingTimerSec
            lastRecord.totalTime = stats.rideElapsedSec
            lastRecord.totalClimb = stats.elevationGainM
            if (stats.avgSpeedKmh > 0f) lastRecord.avgSpeed = stats.avgSpeedKmh
            if (stats.maxSpeedKmh > 0f) lastRecord.maxSpeed = stats.maxSpeedKmh
            // The session is closed before the upload, so resumeRecordingAfterPause does nothing
            // afterwards, whatever the upload result.
            endRideSession()
            uploadFitFileToServer(fitFile, sn, lastRecord)
        } else {
            Log.w(TAG, "没有有效的 FIT 文件可上传")
        }
    }

    /**
     * Both callbacks are invoked from the coroutine that runs finishAndUpload.
     */
    var onUploadSuccess: (() -> Unit)? = null
    var onUploadFailed: ((String) -> Unit)? = null


    /**
     * The file and the summary fields go out as one multipart request, with every value as a
     * text/plain part.
     */
    private suspend fun uploadFitFileToServer(file: File, sn: String?, recordData: RecordData) {
        CyclingDocumentsManager.decodeFitFileAndGetSessionData(file.absolutePath)
        val token = SharedPreUtil.getString("HammerheadToken", "")!!
        
        // With no stored token, nothing is sent and the failure callback receives "Token is
        // empty".
        if (token.isEmpty()) {
            Log.e(TAG, "Token为空，无法上传FIT文件")
            onUploadFailed?.invoke("Token is empty")
            return
        }

        Log.d(TAG, "开始上传FIT文件: ${file.name}")
        
        // The file part is read from disk and sent under the form name "file" with the file's own
        // name.
        val requestFile = file.asRequestBody("application/octet-stream".toMediaType())
        val fitFilePart = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val tokenBody = token.toRequestBody("text/plain".toMediaType())
        // The serial number part is left out when sn is null.
        val snBody = if (sn != null) sn.toRequestBody("text/plain".toMediaType()) else null

        "1".toRequestBody("text/plain".toMediaType())
        val deviceType = "2".toRequestBody("text/plain".toMediaType())
        // Unsupported languages fall back to "en". This language code is sent as language.
        val unit = Locale.getDefault().language.run {
            when (this) {
                "en" -> "en"
                "zh" -> "zh"
                "ja" -> "ja"
                else -> "en"
            }
        }

        // RecordData 字段映射
        val mileageBody = recordData.mileage.toString().toRequestBody("text/plain".toMediaType())
        val maxHeartRateBody = recordData.maxHeartRate.toString().toRequestBody("text/plain".toMediaType())
        // Max speed is formatted with two decimals under Locale.US, so the decimal separator is a
        // dot; the other float fields use toString.
        val maxSpeedBody = String.format(Locale.US, "%.2f", recordData.maxSpeed).toRequestBody("text/plain".toMediaType())
        
        val calorieBody = recordData.calorie.toString().toRequestBody("text/plain".toMediaType())
        val activityTimeBody = recordData.activityTime.toString().toRequestBody("text/plain".toMediaType())
        val totalTimeBody = recordData.totalTime.toString().toRequestBody("text/plain".toMediaType())
        
        val maxPowerBody = recordData.maxPower.toString().toRequestBody("text/plain".toMediaType())
        val maxCadenceBody = recordData.maxCadence.toString().toRequestBody("text/plain".toMediaType())
        val avgHeartrateBody = recordData.avgHeartRate.toString().toRequestBody("text/plain".toMediaType())
        
        val avgSpeedBody = recordData.avgSpeed.toString().toRequestBody("text/plain".toMediaType())
        val avgPowerBody = recordData.avgPower.toString().toRequestBody("text/plain".toMediaType())
        val avgCadenceBody = recordData.avgCadence.toString().toRequestBody("text/plain".toMediaType())
        
        val maxAltitudeBody = recordData.maxAltitude.toString().toRequestBody("text/plain".toMediaType())
        val minAltitudeBody = recordData.minAltitude.toString().toRequestBody("text/plain".toMediaType())
        val avgAltitudeBody = recordData.avgAltitude.toString().toRequestBody("text/plain".toMediaType())
        
        val startTimeBody = recordData.startTime.toString().toRequestBody("text/plain".toMediaType())
        val endTimeBody = recordData.endTime.toString().toRequestBody("text/plain".toMediaType())
        
        val startLocBody = recordData.startLocation.toRequestBody("text/plain".toMediaType())
        val endLocBody = recordData.endLocation.toRequestBody("text/plain".toMediaType())
        
        val totalDeclineBody = recordData.totalDecline.toString().toRequestBody("text/plain".toMediaType())
        val totalClimbBody = recordData.totalClimb.toString().toRequestBody("text/plain".toMediaType())

        // Sent as unit: "1" for metric and "2" otherwise. The constant "2" above goes out as
        // data_source.
        val distanceUnit = if (UnitConverter.isMetricUnit()) "1" else "2"
        val distanceUnitBody = distanceUnit.toRequestBody("text/plain".toMediaType())

        val aiIds = ""
        val aiidsList = aiIds.map { id -> MultipartBody.Part.createFormData("ai_ids[]", id.toString()) }
        
        val totalStepsBody = recordData.totalSteps.toString().toRequestBody("text/plain".toMediaType())
        val languageBody = unit.toRequestBody("text/plain".toMediaType())

        // 当前运动类型从 SupplementFitFileManagement 获取
        val activityTypeValue = SupplementFitFileManagement.getCurrentSportMode()

        try {
            val headApi = NetworkService.getHeadApi1()
            // The activity type comes from SupplementFitFileManagement, not from the "cycling"
            // value stored in the samples.
            val sportModeBody = activityTypeValue.toString().toRequestBody("text/plain".toMediaType())
            val response = headApi.nonAPPActivityEnd(
                token = tokenBody,
                sn = snBody,
                data_source = deviceType,
                mileage = mileageBody,
                max_heartrate = maxHeartRateBody,
                max_speed = maxSpeedBody,
                calorie = calorieBody,
                activity_time = activityTimeBody,
                total_time = totalTimeBody,
                max_power = maxPowerBody,
                max_cadence = maxCadenceBody,
                avg_heartrate = avgHeartrateBody,
                avg_speed = avgSpeedBody,
                avg_power = avgPowerBody,
                avg_cadence = avgCadenceBody,
                max_altitude = maxAltitudeBody,
                min_altitude = minAltitudeBody,
                avg_altitude = avgAltitudeBody,
                start_time = startTimeBody,
                end_time = endTimeBody,
                start_location = startLocBody,
                end_location = endLocBody,
                total_decline = totalDeclineBody,
                total_climb = totalClimbBody,
                file = fitFilePart,
                unit = distanceUnitBody,
                activity_type = sportModeBody,
                ai_ids = aiidsList,
                language = languageBody,
                step = totalStepsBody
            )

            // Only code 200 counts as success; for any other code, the samples, markers and file
            // reference are kept.
            if (response.code == 200) {
                Log.d(TAG, "FIT文件上传成功: ${response.msg}")
                onUploadSuccess?.invoke()
                // 清理数据
                manualRecordsList.clear()
                manualPageMarkers.clear()
                manualFitFile = null
                // This is launched on the manager's own scope, so it does not hold up the return
                // of finishAndUpload.
                scope.launch(Dispatchers.IO) {
                    notifyUploadComplete(response, file)
                }
            } else {
                Log.e(TAG, "FIT文件上传失败: code=${response.code}, message=${response.msg}")
                onUploadFailed?.invoke("Upload failed: ${response.msg}")
            }

        } catch (e: Exception) {
            Log.e(TAG, "上传FIT文件异常${e.message}", e)
            onUploadFailed?.invoke(e.message ?: "Unknown error")
        }
    }

    /**
     * Both jobs are stopped and the buffered data and open session are dropped; the file on disk
     * is not deleted.
     */
    fun cleanup() {
        stopSensorDataCollection()
        stopManualRecordingLoop()
        manualRecordsList.clear()
        manualPageMarkers.clear()
        manualFitFile = null
        endRideSession()
    }

    /**
     * Minutes are not folded into hours, so 3725 seconds gives "62:05".
     */
    private fun formatDuration(seconds: Long): String {
        val m = seconds / 60
        val s = seconds % 60
        return String.format("%d:%02d", m, s)
    }

    /**
     * FIT semicircles map 180 degrees to 2^31, so 90 degrees gives 1073741824.
     */
    private fun convertDegreeToSemicircles(degree: Double): Int {
        return (degree * (Math.pow(2.0, 31.0) / 180.0)).toInt()
    }

    /**
     * This is true only while the loop coroutine is alive, so it is false before the start, after
     * a stop and during pauses.
     */
    fun isRecordingActive(): Boolean {
        return manualRecordingJob?.isActive == true
    }
}
