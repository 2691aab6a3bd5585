/*
 * Builds FIT activity files from recorded ride or hike samples, and reads positions, laps and
 * session totals back out of FIT files with the FIT SDK. Writing goes through
 * encodeFitFileWithData. It sorts the samples, folds them into a SummaryData through
 * calculateSummaryData, then writes messages in a fixed order: file id, developer field
 * definition, start event, one record per sample, page marker events, stop event, one lap, one
 * session and one activity. Timestamps arrive as Unix seconds, are shifted onto the FIT epoch when
 * written, and are shifted back when laps and sessions are decoded. Each decode method loads the
 * whole file into memory, checks its integrity, rewinds, and lets a listener collect only the
 * message type it needs.
 */
package com.example.hammerhead.manager

import android.util.Log
import com.garmin.fit.Activity
import com.garmin.fit.ActivityMesg
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.DeveloperDataIdMesg
import com.garmin.fit.DeveloperField
import com.garmin.fit.Event
import com.garmin.fit.EventMesg
import com.garmin.fit.EventType
import com.garmin.fit.FieldDescriptionMesg
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.Fit
import com.garmin.fit.LapMesg
import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import com.garmin.fit.MesgNum
import com.garmin.fit.RecordMesg
import com.garmin.fit.SessionMesg
import com.garmin.fit.Sport
import com.garmin.fit.SubSport
import com.alvator.cyclingai.bean.LapData
import com.alvator.cyclingai.bean.LocationPointBean
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Date
import kotlin.math.pow

/**
 * 骑行数据FIT文件写入管理器
 * 使用Java FIT SDK实现FIT文件的生成和管理
 */
object CyclingDocumentsManager {
    private const val TAG = "CyclingDocumentsManager"
    private const val FIT_EXP_TAG = "FIT_EXP"
    /**
     * Seconds between the Unix epoch and the FIT epoch. It is subtracted when writing and added
     * when reading, so FIT timestamp 0 corresponds to Unix 631065600.
     */
    private const val FIT_EPOCH_OFFSET = 631065600L

    /**
     * Both developer messages written in writeDeveloperFieldDefinitions carry this index, which
     * ties the karoo_page description to that developer id message.
     */
    private const val DEV_DATA_INDEX: Short = 0
    /**
     * Field definition number that identifies karoo_page inside developer data index 0; each
     * record's developer value refers back to it through the description.
     */
    private const val DEV_FIELD_PAGE_INDEX: Short = 0
    /**
     * Sixteen bytes copied one by one into the developer id message's application id; the trailing
     * zeros fill it out to that length.
     */
    private val DEV_APPLICATION_ID = byteArrayOf(
        0x43, 0x79, 0x62, 0x65, 0x72,
        0x53, 0x69, 0x67, 0x68, 0x74,
        0, 0, 0, 0, 0, 0
    )

    /**
     * Shifts Unix seconds onto the FIT epoch, so Unix 631065700 becomes FIT 100. Any input below
     * the offset comes out negative.
     */
    private fun convertUnixToFitTimestamp(unixTimestamp: Long): Long {
        return unixTimestamp - FIT_EPOCH_OFFSET
    }

    /**
     * 使用真实数据编码FIT文件
     * @param outputPath 输出文件路径
     * @param records 记录数据列表
     * @param pageMarkers 当前页码历史（用于 karoo_page/map_page 的 FIT Event）
     * @return 是否成功
     */
    fun encodeFitFileWithData(
        outputPath: String,
        records: List<RecordData>,
        pageMarkers: List<FitPageMarker> = emptyList(),
        sessionStats: FitSessionStats? = null
    ): Boolean {
        // Empty input fails fast with false before FileEncoder is created, so this path never
        // produces a FIT file with no records.
        if (records.isEmpty()) {
            Log.e(TAG, "记录数据为空，无法生成FIT文件")
            return false
        }

        // 过滤掉无效的时间戳并排序
        val sortedRecords = records
            .filter { it.timestamp > 0 }
            .sortedBy { it.timestamp }

        // Samples with a timestamp of 0 or below are dropped before sorting. If that leaves
        // nothing, the method fails here, still before the output path is opened.
        if (sortedRecords.isEmpty()) {
            Log.e(TAG, "没有有效时间戳的记录")
            return false
        }

        // Counts samples that have both coordinates, but the count only feeds the log. Samples
        // without coordinates are still written later, just with no position fields.
        val gpsRecords = sortedRecords.filter { rec ->
            val lat = rec.latitude ?: 0
            val lng = rec.longitude ?: 0
            lat != 0 && lng != 0
        }
        if (gpsRecords.isEmpty()) {
            Log.e(FIT_EXP_TAG, "无 GPS 采样点，FIT 仍将写入传感器数据（无轨迹）")
        } else {
            Log.i(FIT_EXP_TAG, "GPS 采样点: ${gpsRecords.size}/${sortedRecords.size}")
        }

        // 从第一条记录获取运动模式
        val sportMode = sortedRecords.firstOrNull()?.sportMode ?: "cycling"
        
        try {
            val file = File(outputPath)
            // Protocol version 2.0 is needed for the developer data messages written below; the
            // encoder opens the output path here, so earlier returns leave no file behind.
            val encoder = FileEncoder(file, Fit.ProtocolVersion.V2_0)

            // 计算汇总数据（会用到每条记录里的 timestamp 做 totalTime 兜底）
            val summaryData = calculateSummaryData(sortedRecords)
            summaryData.sportMode = sportMode
            // sessionStats gets the summary only after the computed values and sportMode are in
            // place. Any field it assigns therefore wins over the sample-derived value in the Lap,
            // Session and Activity messages.
            sessionStats?.applyTo(summaryData)

            // Session 边界优先使用 sessionStats 中的 Unix 秒，否则取首尾记录的时间戳
            val startTime = sessionStats?.sessionStartUnix?.takeIf { it > 0L } ?: sortedRecords.first().timestamp
            // A sessionStats boundary of 0 or below is ignored in favour of the sample timestamps.
            // Samples stamped 1000 through 4600 with no sessionStats give a span of 1000 to 4600.
            val endTime = sessionStats?.sessionEndUnix?.takeIf { it > 0L } ?: sortedRecords.last().timestamp
            if (sessionStats != null) {
                Log.i(
                    FIT_EXP_TAG,
                    "Session时间: 总=${sessionStats.rideElapsedSec}s 运动=${sessionStats.movingTimerSec}s " +
                        "暂停=${sessionStats.pausedSec}s 爬升=${sessionStats.elevationGainM}m"
                )
            }

            // 写入FitMessages（核心）
            writeFileIdMessage(encoder)
            // These calls fix the message order in the file. The definition pair must come before
            // writeRecordMessages because every karoo_page value is built from it. The timer start
            // event comes before the samples and the stop event after them.
            val (devIdMesg, developerField) = writeDeveloperFieldDefinitions(encoder)
            writeStartEvent(encoder, startTime)
            writeRecordMessages(encoder, sortedRecords, devIdMesg, developerField)
            // Page marker events are written as one block after all records, not interleaved with
            // them by time.
            writePageMarkerEvents(encoder, pageMarkers)
            writeStopEvent(encoder, endTime)
            // Lap and Session get the same summary and boundaries, so their totals match. The
            // session then declares one lap at index 0 to point at this single lap.
            writeLapMessage(encoder, summaryData, startTime, endTime, summaryData.sportMode)
            writeSessionMessage(encoder, summaryData, startTime, endTime, summaryData.sportMode)
            writeActivityMessage(encoder, summaryData, endTime)
            
            // close() completes the file on disk; a return before it would leave an unfinished FIT
            // file at outputPath.
            encoder.close()
            Log.i(TAG, "FIT文件编码成功: $outputPath")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "FIT文件编码失败: ${e.message}", e)
            return false
        }
    }

    /**
     * 写入 developer 字段定义
     */
    private fun writeDeveloperFieldDefinitions(
        encoder: FileEncoder
    ): Pair<DeveloperDataIdMesg, FieldDescriptionMesg> {
        // Both messages are written at once and also returned, because writeRecordMessages builds
        // each DeveloperField from exactly this description and id pair.
        val devIdMesg = DeveloperDataIdMesg().apply {
            setDeveloperDataIndex(DEV_DATA_INDEX)
            DEV_APPLICATION_ID.forEachIndexed { index, value ->
                setApplicationId(index, value)
            }
        }
        encoder.write(devIdMesg)

        val fieldDesc = FieldDescriptionMesg().apply {
            setDeveloperDataIndex(DEV_DATA_INDEX)
            setFieldDefinitionNumber(DEV_FIELD_PAGE_INDEX)
            setFitBaseTypeId(2.toShort())
            // Field name and units each use array slot 0, the only entry written for them.
            setFieldName(0, "karoo_page")
            setUnits(0, "index")
        }
        encoder.write(fieldDesc)
        Log.d(FIT_EXP_TAG, "已写入 developer 字段定义: karoo_page")
        return devIdMesg to fieldDesc
    }

    /**
     * 写入页码变更 Event（karoo_page / map_page）
     */
    private fun writePageMarkerEvents(
        encoder: FileEncoder,
        pageMarkers: List<FitPageMarker>
    ) {
        // Markers with a negative pageIndex are skipped. The others become timer MARKER events
        // whose data holds the page index. isMapPage only reaches the log, so map pages and other
        // pages look the same in the file.
        pageMarkers.forEach { marker ->
            if (marker.pageIndex < 0) return@forEach
            val event = EventMesg().apply {
                // Marker times are Unix seconds like the sample timestamps and are shifted onto
                // the FIT epoch the same way.
                setTimestamp(DateTime(convertUnixToFitTimestamp(marker.timestampSec)))
                setEvent(Event.TIMER)
                setEventType(EventType.MARKER)
                setData(marker.pageIndex.toLong())
            }
            encoder.write(event)
            Log.d(
                FIT_EXP_TAG,
                "页码 Event: index=${marker.pageIndex} map=${marker.isMapPage} t=${marker.timestampSec}"
            )
        }
    }

    /**
     * 写入FileId消息
     */
    private fun writeFileIdMessage(encoder: FileEncoder) {
        // Declares the file an activity. time_created is the moment of encoding, not the ride
        // start, so two exports of the same ride differ in this field.
        val fileIdMesg = FileIdMesg()
        fileIdMesg.setType(com.garmin.fit.File.ACTIVITY)
        fileIdMesg.setManufacturer(1)
        fileIdMesg.setProduct(1234)
        fileIdMesg.setSerialNumber(250451L)
        fileIdMesg.setTimeCreated(DateTime(Date()))
        fileIdMesg.setNumber(1)
        encoder.write(fileIdMesg)
    }

    /**
     * 写入Start事件
     */
    private fun writeStartEvent(encoder: FileEncoder, startTime: Long) {
        // Timer START at the session start with data 0; together with the STOP_ALL from
        // writeStopEvent it brackets the record messages.
        val eventMesg = EventMesg()
        eventMesg.setTimestamp(DateTime(convertUnixToFitTimestamp(startTime)))
        eventMesg.setEvent(Event.TIMER)
        eventMesg.setEventType(EventType.START)
        eventMesg.setData(0L)
        encoder.write(eventMesg)
    }

    /**
     * 写入Stop事件
     */
    private fun writeStopEvent(encoder: FileEncoder, endTime: Long) {
        val eventMesg = EventMesg()
        eventMesg.setTimestamp(DateTime(convertUnixToFitTimestamp(endTime)))
        eventMesg.setEvent(Event.TIMER)
        // STOP_ALL ends every timer, and the same event type closes the activity in
        // writeActivityMessage.
        eventMesg.setEventType(EventType.STOP_ALL)
        eventMesg.setData(0L)
        encoder.write(eventMesg)
    }

    /**
     * 写入Record消息
     */
    private fun writeRecordMessages(
        encoder: FileEncoder,
        records: List<RecordData>,
        devIdMesg: DeveloperDataIdMesg,
        developerField: FieldDescriptionMesg
    ) {
        // One RecordMesg per sample in the sorted order. A field is written only when its value is
        // positive or non-zero, so 0 always means absent rather than a real reading.
        records.forEach { record ->
            val recordMesg = RecordMesg()
            recordMesg.setTimestamp(DateTime(convertUnixToFitTimestamp(record.timestamp)))
            
            // 经纬度已经是半圆格式的 Int 值，直接使用，不要再次转换
            // 坐标为空或为 0 时不写入坐标
            val latInt = record.latitude
            val lngInt = record.longitude
            
            // A zero on either axis drops both coordinates, so a point lying exactly on the
            // equator or the prime meridian is written without position.
            if (latInt != null && latInt != 0 && lngInt != null && lngInt != 0) {
                recordMesg.setPositionLat(latInt)
                recordMesg.setPositionLong(lngInt)
            }
            
            val sportMode = record.sportMode
            // Only the exact string hiking switches to pace-derived speed; every other value,
            // including unknown modes, takes the speed branch.
            val isHiking = sportMode == "hiking"
            
            // 配速（根据运动模式区分字段）
            if (isHiking) {
                if (record.currentPace > 0.0) {
                    // Pace in min/km becomes seconds per km, then metres per second. For example,
                    // 6.0 min/km gives 360 s/km, and 1000 / 360 ≈ 2.78 m/s. A pace of 0 writes no
                    // speed.
                    val paceSecondsPerKm = record.currentPace * 60.0f
                    val speedMps = 1000.0f / paceSecondsPerKm
                    recordMesg.setSpeed(speedMps.toFloat())
                    android.util.Log.d("CyclingDocumentsManager", "徒步记录 - 配速: ${record.currentPace} min/km, 转换速度: $speedMps m/s")
                }
                
                // 步数仅记录日志，不写入 Record
                if (record.totalSteps > 0) {
                    android.util.Log.d("CyclingDocumentsManager", "徒步记录 - 总步数: ${record.totalSteps}")
                }
            } else {
                // 速度（FIT 的 speed 字段单位为 m/s；record.speedMps 为瞬时速度 m/s，avgSpeed 为 km/h）
                val speedMps = when {
                    // Instantaneous speed wins. Otherwise the running average in km/h is
                    // converted, so an avgSpeed of 18 km/h is written as 5 m/s. With neither
                    // positive, no speed field is set.
                    record.speedMps > 0f -> record.speedMps
                    record.avgSpeed > 0f -> record.avgSpeed / 3.6f
                    else -> 0f
                }
                if (speedMps > 0f) {
                    recordMesg.setSpeed(speedMps)
                }
            }
            
            // 里程（累计距离，单位：米）
            if (record.mileage > 0f) {
                // Cumulative distance in metres is written as-is; a value of 0 at the very start
                // of a ride is left out.
                recordMesg.setDistance(record.mileage)
            }

            // 海拔（优先 altitudeMeters，其次 avgAltitude）
            val altM = when {
                // An altitude of exactly 0 counts as missing in both sources, so a genuine 0 m
                // reading is never written. Negative altitudes pass the check and are kept.
                record.altitudeMeters != 0f -> record.altitudeMeters
                record.avgAltitude != 0f -> record.avgAltitude
                else -> 0f
            }
            if (altM != 0f) {
                recordMesg.setAltitude(altM)
            }
            
            // 累计爬升与累计下降不写入逐点 Record，仅写入 Lap/Session
            
            // 心率
            val heartRate = when {
                // Heart rate and cadence below both prefer the live reading and fall back to the
                // running average. Each is narrowed to Short for its FIT field.
                record.heartRate > 0 -> record.heartRate
                record.avgHeartRate > 0 -> record.avgHeartRate
                else -> 0
            }
            if (heartRate > 0) {
                recordMesg.setHeartRate(heartRate.toShort())
            }
            
            // 踏频/步频
            val cadence = when {
                record.cadence > 0 -> record.cadence
                record.avgCadence > 0 -> record.avgCadence
                else -> 0
            }
            if (cadence > 0) {
                recordMesg.setCadence(cadence.toShort())
            }
            
            // 功率（仅骑行模式保存，徒步模式不保存）
            val power = when {
                // Power falls back the same way but is written only when sportMode is exactly
                // cycling. Hiking and any other mode drop it even when a value exists.
                record.power > 0 -> record.power
                record.avgPower > 0 -> record.avgPower
                else -> 0
            }
            if (sportMode == "cycling" && power > 0) {
                recordMesg.setPower(power)
            }
            
            // 页码写入 developer 自定义字段 karoo_page（uint8）
            if (record.pageIndex >= 0) {
                // A fresh DeveloperField is built per record from the shared description and id,
                // holding the page index as a Short. The default pageIndex of -1 adds no developer
                // field.
                val pageField = DeveloperField(developerField, devIdMesg).apply {
                    value = record.pageIndex.toShort()
                }
                recordMesg.addDeveloperField(pageField)
            }

            encoder.write(recordMesg)
        }
    }

    /**
     * 写入Lap消息
     * @param sportMode 运动模式：cycling（骑行）、hiking（徒步），其他值按骑行处理
     */
    private fun writeLapMessage(
        encoder: FileEncoder,
        summaryData: SummaryData,
        startTime: Long,
        endTime: Long,
        sportMode: String = "cycling"
    ) {
        // A single lap with message index 0. Its timestamp is the end time and its start time the
        // session start, both shifted onto the FIT epoch.
        val lapMesg = LapMesg()
        lapMesg.setMessageIndex(0)
        lapMesg.setTimestamp(DateTime(convertUnixToFitTimestamp(endTime)))
        lapMesg.setStartTime(DateTime(convertUnixToFitTimestamp(startTime)))
        
        // 使用 totalTime（总时间）而不是 activityTime（运动时间）
        val totalTimeSec = if (summaryData.totalTime > 0L) {
            // Elapsed time prefers the summary's totalTime. If that is 0, the session span is
            // used, clamped at 0: start 1000 and end 4600 give 3600 s, and an end before the start
            // gives 0.
            summaryData.totalTime.toFloat()
        } else {
            (endTime - startTime).toFloat().coerceAtLeast(0f)
        }
        lapMesg.setTotalElapsedTime(totalTimeSec)

        // Timer time comes from activityTime, separately from the elapsed value above; a negative
        // activityTime is raised to 0.
        lapMesg.setTotalTimerTime(
            summaryData.activityTime.toFloat().coerceAtLeast(0f)
        )
        
        // 根据运动模式设置速度/配速相关字段（明确区分）
        if (sportMode == "hiking") {
            // 徒步模式：不设置速度字段，仅记录配速统计日志
            android.util.Log.d("CyclingDocumentsManager", "徒步模式 - 平均配速: ${summaryData.avgPace}, 最大配速: ${summaryData.maxPace}")
        } else {
            // 其他模式：设置速度相关字段（km/h 转 m/s）
            if (summaryData.avgSpeed > 0) {
                // Summary speeds are km/h while FIT stores m/s, hence the division: a 36 km/h
                // average is stored as 10 m/s. Zero or negative speeds leave the fields unset.
                lapMesg.setAvgSpeed((summaryData.avgSpeed / 3.6).toFloat())
            }
            if (summaryData.maxSpeed > 0) {
                lapMesg.setMaxSpeed((summaryData.maxSpeed / 3.6).toFloat())
            }
        }
        
        // 心率（通用）
        if (summaryData.avgHeartRate > 0) {
            lapMesg.setAvgHeartRate(summaryData.avgHeartRate.toShort())
        }
        if (summaryData.maxHeartRate > 0) {
            lapMesg.setMaxHeartRate(summaryData.maxHeartRate.toShort())
        }
        
        // 步频/踏频（通用）
        if (summaryData.avgCadence > 0) {
            lapMesg.setAvgCadence(summaryData.avgCadence.toShort())
        }
        if (summaryData.maxCadence > 0) {
            lapMesg.setMaxCadence(summaryData.maxCadence.toShort())
        }

        // 功率（仅骑行模式）
        if (sportMode == "cycling") {
            // Power totals are set only for the exact mode cycling, the same rule
            // writeRecordMessages applies per record.
            if (summaryData.avgPower > 0) {
                lapMesg.setAvgPower(summaryData.avgPower)
            }
            if (summaryData.maxPower > 0) {
                lapMesg.setMaxPower(summaryData.maxPower)
            }
        }

        // 海拔
        if (summaryData.avgAltitude != 0f) {
            // As with records, an altitude statistic of exactly 0 is treated as absent and not
            // written.
            lapMesg.setAvgAltitude(summaryData.avgAltitude)
        }
        if (summaryData.maxAltitude != 0f) {
            lapMesg.setMaxAltitude(summaryData.maxAltitude)
        }
        if (summaryData.minAltitude != 0f) {
            lapMesg.setMinAltitude(summaryData.minAltitude)
        }

        // 爬升和下降
        if (summaryData.totalClimb > 0f) {
            // Climb and descent are truncated to whole metres, so 12.9 m is written as 12, and a
            // total between 0 and 1 m becomes 0.
            lapMesg.setTotalAscent(summaryData.totalClimb.toInt())
        }
        if (summaryData.totalDecline > 0f) {
            lapMesg.setTotalDescent(summaryData.totalDecline.toInt())
        }

        // 卡路里
        if (summaryData.calorie > 0) {
            lapMesg.setTotalCalories(summaryData.calorie)
        }
        
        // 根据运动模式设置运动类型（明确区分）
        when (sportMode) {
            "hiking" -> {
                // 徒步模式：使用 WALKING 运动类型
                lapMesg.setSport(Sport.WALKING)
                lapMesg.setSubSport(SubSport.GENERIC)
            }
            "cycling" -> {
                // 骑行模式：使用 CYCLING 运动类型
                lapMesg.setSport(Sport.CYCLING)
                lapMesg.setSubSport(SubSport.GENERIC)
            }
            else -> {
                // 默认使用骑行模式
                lapMesg.setSport(Sport.CYCLING)
                lapMesg.setSubSport(SubSport.GENERIC)
            }
        }
        
        encoder.write(lapMesg)
    }

    /**
     * 写入Session消息
     * @param sportMode 运动模式：cycling（骑行）、hiking（徒步），其他值按骑行处理
     */
    private fun writeSessionMessage(
        encoder: FileEncoder,
        summaryData: SummaryData,
        startTime: Long,
        endTime: Long,
        sportMode: String = "cycling"
    ) {
        // Mirrors writeLapMessage field for field, adding total distance and lap bookkeeping. A
        // change to one of them usually needs the same change in the other.
        val sessionMesg = SessionMesg()
        sessionMesg.setMessageIndex(0)
        sessionMesg.setTimestamp(DateTime(convertUnixToFitTimestamp(endTime)))
        sessionMesg.setStartTime(DateTime(convertUnixToFitTimestamp(startTime)))
        
        // 使用 totalTime（总时间）而不是 activityTime（运动时间）
        val totalTimeSec = if (summaryData.totalTime > 0L) {
            summaryData.totalTime.toFloat()
        } else {
            (endTime - startTime).toFloat().coerceAtLeast(0f)
        }
        sessionMesg.setTotalElapsedTime(totalTimeSec)

        sessionMesg.setTotalTimerTime(
            summaryData.activityTime.toFloat().coerceAtLeast(0f)
        )
        // Distance is set unconditionally, so a session without movement carries 0 rather than
        // leaving the field out.
        sessionMesg.setTotalDistance(summaryData.mileage)
        
        // 根据运动模式设置速度/配速相关字段（明确区分）
        if (sportMode == "hiking") {
            // 徒步模式：不设置速度字段，仅记录配速和步数统计日志
            android.util.Log.d("CyclingDocumentsManager", "徒步模式会话 - 平均配速: ${summaryData.avgPace}, 最大配速: ${summaryData.maxPace}")
            android.util.Log.d("CyclingDocumentsManager", "徒步模式会话 - 总步数: ${summaryData.totalSteps}")
        } else {
            // 其他模式：设置速度相关字段（km/h 转 m/s）
            if (summaryData.avgSpeed > 0) {
                sessionMesg.setAvgSpeed((summaryData.avgSpeed / 3.6).toFloat())
            }
            if (summaryData.maxSpeed > 0) {
                sessionMesg.setMaxSpeed((summaryData.maxSpeed / 3.6).toFloat())
            }
        }
        
        // 心率（通用）
        if (summaryData.avgHeartRate > 0) {
            sessionMesg.setAvgHeartRate(summaryData.avgHeartRate.toShort())
        }
        if (summaryData.maxHeartRate > 0) {
            sessionMesg.setMaxHeartRate(summaryData.maxHeartRate.toShort())
        }
        
        // 步频/踏频（通用）
        if (summaryData.avgCadence > 0) {
            sessionMesg.setAvgCadence(summaryData.avgCadence.toShort())
        }
        if (summaryData.maxCadence > 0) {
            sessionMesg.setMaxCadence(summaryData.maxCadence.toShort())
        }

        // 功率（仅骑行模式）
        if (sportMode == "cycling") {
            if (summaryData.avgPower > 0) {
                sessionMesg.setAvgPower(summaryData.avgPower)
            }
            if (summaryData.maxPower > 0) {
                sessionMesg.setMaxPower(summaryData.maxPower)
            }
        }

        // 海拔
        if (summaryData.avgAltitude != 0f) {
            sessionMesg.setAvgAltitude(summaryData.avgAltitude)
        }
        if (summaryData.maxAltitude != 0f) {
            sessionMesg.setMaxAltitude(summaryData.maxAltitude)
        }
        if (summaryData.minAltitude != 0f) {
            sessionMesg.setMinAltitude(summaryData.minAltitude)
        }

        // 爬升和下降
        if (summaryData.totalClimb > 0f) {
            sessionMesg.setTotalAscent(summaryData.totalClimb.toInt())
        }
        if (summaryData.totalDecline > 0f) {
            sessionMesg.setTotalDescent(summaryData.totalDecline.toInt())
        }

        // 卡路里
        if (summaryData.calorie > 0) {
            sessionMesg.setTotalCalories(summaryData.calorie)
        }
        
        // 根据运动模式设置运动类型（明确区分）
        when (sportMode) {
            "hiking" -> {
                // 徒步模式：使用 WALKING 运动类型
                sessionMesg.setSport(Sport.WALKING)
                sessionMesg.setSubSport(SubSport.GENERIC)
            }
            "cycling" -> {
                // 骑行模式：使用 CYCLING 运动类型
                sessionMesg.setSport(Sport.CYCLING)
                sessionMesg.setSubSport(SubSport.GENERIC)
            }
            else -> {
                // 默认使用骑行模式
                sessionMesg.setSport(Sport.CYCLING)
                sessionMesg.setSubSport(SubSport.GENERIC)
            }
        }
        
        // Points the session at the single lap written just before it: first index 0, count 1.
        sessionMesg.setFirstLapIndex(0)
        sessionMesg.setNumLaps(1)
        
        encoder.write(sessionMesg)
    }

    /**
     * 写入Activity消息
     */
    private fun writeActivityMessage(
        encoder: FileEncoder,
        summaryData: SummaryData,
        endTime: Long
    ) {
        // Closes the activity with one session. The local timestamp is copied from the UTC
        // timestamp, so no time zone offset is applied.
        val activityMesg = ActivityMesg()
        activityMesg.setTimestamp(DateTime(convertUnixToFitTimestamp(endTime)))
        activityMesg.setNumSessions(1)
        activityMesg.setType(Activity.MANUAL)
        activityMesg.setEvent(Event.ACTIVITY)
        activityMesg.setEventType(EventType.STOP_ALL)
        activityMesg.setLocalTimestamp(activityMesg.timestamp.timestamp)
        // Timer total is activityTime as-is, without the clamp at 0 that the lap and session
        // messages apply.
        activityMesg.setTotalTimerTime(summaryData.activityTime.toFloat())
        encoder.write(activityMesg)
    }

    /**
     * 计算汇总数据
     */
    private fun calculateSummaryData(records: List<RecordData>): SummaryData {
        // Returns an all-default SummaryData when given no samples, or when no sample has a
        // positive activityTime.
        if (records.isEmpty()) {
            return SummaryData()
        }

        // 只保留运动时间大于 0 的记录
        val validRecords = records.filter { it.activityTime > 0 }
        // Samples whose activityTime is 0 are left out of every statistic below, including
        // distance, altitude and climb.
        if (validRecords.isEmpty()) {
            return SummaryData()
        }

        // 使用最大距离作为总距离
        val mileage = validRecords.map { it.mileage }.maxOf { it }.toFloat()
    
        // 时间相关指标
        val firstRecord = validRecords.first()
        val lastRecord = validRecords.last()

        // Moving time is read from the last valid sample rather than summed, treating that
        // sample's counters as totals for the whole ride.
        val activityTime = lastRecord.activityTime.takeIf { it > 0L }
            ?: validRecords.size.toLong().coerceAtLeast(1L)
        // Without a totalTime on the last sample, the first-to-last timestamp span is used, raised
        // to at least activityTime. Timestamps 1000 and 1600 with activityTime 500 give 600; with
        // activityTime 700 they give 700.
        val totalTime = lastRecord.totalTime.takeIf { it > 0L }
            ?: (lastRecord.timestamp - firstRecord.timestamp).coerceAtLeast(activityTime)
        // Calories are likewise taken from the last valid sample, not accumulated.
        val calorie = lastRecord.calorie
    
        // 计算平均速度（使用距离和时间）
        val avgSpeed = if (mileage > 0 && activityTime > 0) {
            (mileage / 1000.0f) / (activityTime / 3600.0f).toFloat() // km/h
        } else {
            // 如果没有距离和时间，尝试从速度记录计算
            val speedRecords = validRecords.filter { it.avgSpeed > 0f }
            // This fallback applies only when distance is 0. The formula above it turns metres and
            // seconds into km/h: 10000 m over 1800 s is 10 km / 0.5 h = 20 km/h.
            if (speedRecords.isNotEmpty()) {
                speedRecords.map { it.avgSpeed }.average().toFloat()
            } else {
                0f
            }
        }
    
        // 使用最大速度
        val maxSpeed = validRecords.map { it.maxSpeed }.maxOf { it }.toFloat()
    
        // 心率统计
        val heartRateRecords = validRecords.filter { it.avgHeartRate > 0 }
        // Average heart rate is the mean of the positive per-sample averages, truncated by toInt,
        // so 145.8 becomes 145. The maximum takes the largest of maxHeartRate, heartRate and
        // avgHeartRate over all valid samples.
        val avgHeartRate = if (heartRateRecords.isNotEmpty()) {
            heartRateRecords.map { it.avgHeartRate }.average().toInt()
        } else 0
        val maxHeartRate = validRecords.map { maxOf(it.maxHeartRate, it.heartRate, it.avgHeartRate) }
            .maxOf { it }.toInt()
    
        // 踏频/步频统计
        val cadenceRecords = validRecords.filter { it.cadence > 0 || it.avgCadence > 0 }
        // Each sample contributes its live cadence when positive, else its average; samples with
        // neither are left out. Samples (90, 0), (0, 80) and (0, 0) therefore average to 85.
        val avgCadence = if (cadenceRecords.isNotEmpty()) {
            cadenceRecords.map { if (it.cadence > 0) it.cadence else it.avgCadence }.average().toInt()
        } else 0
        val maxCadence = validRecords.map { maxOf(it.maxCadence, it.cadence, it.avgCadence) }
            .maxOf { it }.toInt()
    
        // 功率统计
        val powerRecords = validRecords.filter { it.power > 0 || it.avgPower > 0 }
        // Power follows the same live-then-average rule as cadence. Its maximum is the largest of
        // the three power fields across all valid samples.
        val avgPower = if (powerRecords.isNotEmpty()) {
            powerRecords.map { if (it.power > 0) it.power else it.avgPower }.average().toInt()
        } else 0
        val maxPower = validRecords.map { maxOf(it.maxPower, it.power, it.avgPower) }
            .maxOf { it }.toInt()

        // 海拔统计（优先使用 altitudeMeters，fallback 到 avgAltitude）
        fun recordAltitude(r: RecordData): Float {
            return when {
                r.altitudeMeters != 0f -> r.altitudeMeters
                r.avgAltitude != 0f -> r.avgAltitude
                else -> 0f
            }
        }
        // Samples whose altitude resolves to exactly 0 are excluded from the average, the extremes
        // and the climb totals, so they do not pull statistics toward sea level.
        val altitudeRecords = validRecords.filter { recordAltitude(it) != 0f }
        val avgAltitude = if (altitudeRecords.isNotEmpty()) {
            altitudeRecords.map { recordAltitude(it) }.average().toFloat()
        } else 0f
        // Extremes use the same per-sample altitude; with no altitude samples both stay 0, which
        // the lap and session writers then skip.
        val maxAltitude = if (altitudeRecords.isNotEmpty()) altitudeRecords.maxOfOrNull { recordAltitude(it) } ?: 0f else 0f
        val minAltitude = if (altitudeRecords.isNotEmpty()) altitudeRecords.minOfOrNull { recordAltitude(it) } ?: 0f else 0f
    
        // 计算爬升和下降（基于相邻记录的高度变化）
        var totalClimb = 0f
        var totalDecline = 0f
        var previousAltitude: Float? = null
    
        // Changes within ±0.5 m are ignored, but the reference altitude still moves on every
        // sample, so a steady rise of 0.3 m per sample never counts. Tracing 100, 100.3, 101, 99:
        // 0.3 is ignored, 0.7 is climbed, 2 is descended.
        val climbThresholdM = 0.5f // 小于 0.5m 的上下变化视为噪声，不计入爬升/下降
    
        altitudeRecords.forEach { record ->
            val currentAltitude = recordAltitude(record)
            if (previousAltitude != null) {
                /**
                 * The captured var cannot be smart-cast inside the lambda, so !! is used right
                 * after the null check.
                 */
                val diff = currentAltitude - previousAltitude!!
                if (diff > climbThresholdM) {
                    totalClimb += diff
                } else if (diff < -climbThresholdM) {
                    totalDecline += (-diff)
                }
            }
            previousAltitude = currentAltitude
        }
    
        // 徒步模式相关指标
        val paceRecords = validRecords.filter { it.avgPace > 0.0 }
        // Average pace uses only positive values. maxPace and totalSteps take the largest value
        // over all valid samples, since steps accumulate.
        val avgPace = if (paceRecords.isNotEmpty()) {
            paceRecords.map { it.avgPace }.average().toFloat()
        } else 0f
        val maxPace = validRecords.map { it.maxPace }.maxOf { it }
        // 使用最大步数，因为 totalSteps 是累计值，不是瞬时值
        val totalSteps = validRecords.map { it.totalSteps }.maxOf { it }
        // Taken from the last valid sample; encodeFitFileWithData overwrites it with the first
        // sample's mode before writing.
        val sportMode = validRecords.lastOrNull()?.sportMode ?: "cycling"

        // 时间范围
        val startTime = firstRecord.startTime
        // Copied from the samples' own startTime and endTime fields; the lap, session and activity
        // writers take their boundaries from parameters instead.
        val endTime = lastRecord.endTime

        return SummaryData(
            mileage = mileage,
            maxHeartRate = maxHeartRate,
            avgHeartRate = avgHeartRate,
            calorie = calorie,
            activityTime = activityTime,
            totalTime = totalTime,
            maxPower = maxPower,
            avgPower = avgPower,
            maxCadence = maxCadence,
            avgCadence = avgCadence,
            maxSpeed = maxSpeed,
            avgSpeed = avgSpeed,
            maxAltitude = maxAltitude,
            minAltitude = minAltitude,
            avgAltitude = avgAltitude,
            startTime = startTime,
            endTime = endTime,
            totalClimb = totalClimb,
            totalDecline = totalDecline,
            avgPace = avgPace.toDouble(),
            maxPace = maxPace,
            totalSteps = totalSteps,
            sportMode = sportMode
        )
    }

    /**
     * 从FIT文件解码并获取所有位置点
     * @param inputPath FIT文件路径
     * @return 位置点列表
     */
    fun decodeFitFileAndGetLocations(inputPath: String): List<LocationPointBean> {
        // Returns an empty list when the file is missing or fails the integrity check. If decoding
        // throws, the points collected before the exception are still returned.
        val locationPoints = mutableListOf<LocationPointBean>()
        val file = File(inputPath)

        if (!file.exists()) {
            Log.e(TAG, "文件不存在: $inputPath")
            return emptyList()
        }

        try {
            val decode = Decode()
            // The whole file is read into memory so the stream can be rewound after
            // checkFileIntegrity has consumed it.
            val inputStream = ByteArrayInputStream(file.readBytes())

            // 添加监听器来收集位置点
            decode.addListener(object : MesgListener {
                override fun onMesg(mesg: Mesg) {
                    if (mesg.num != MesgNum.RECORD) {
                        return
                    }

                    // Records without a position are skipped, including those the encoder wrote
                    // for samples with null or zero coordinates.
                    val latitude = mesg.getFieldIntegerValue(RecordMesg.PositionLatFieldNum)
                    val longitude = mesg.getFieldIntegerValue(RecordMesg.PositionLongFieldNum)

                    if (latitude == null || longitude == null) {
                        return
                    }

                    val latDegrees = convertSemicirclesToDegrees(latitude)
                    val lonDegrees = convertSemicirclesToDegrees(longitude)

                    // Each point keeps both the raw semicircles and the degrees. Its timestamp is
                    // the raw FIT-epoch value, whereas the lap and session decoders convert theirs
                    // to Unix seconds.
                    locationPoints.add(
                        LocationPointBean(
                            mesg.getFieldLongValue(RecordMesg.TimestampFieldNum), latitude, longitude,
                            latDegrees, lonDegrees
                        )
                    )
                }
            })

            if (decode.checkFileIntegrity(inputStream)) {
                // The integrity check has already read the stream to its end, so reset() moves the
                // ByteArrayInputStream back to its start; without it, read would see no data. When
                // the check fails, nothing is decoded.
                inputStream.reset()
                decode.read(inputStream)
            }

            inputStream.close()
            Log.i(TAG, "成功提取 ${locationPoints.size} 个位置点")

            // 打印所有位置点用于调试
            locationPoints.forEachIndexed { index, point ->
                Log.i(TAG, "位置点[$index]: $point")
            }
        } catch (e: Exception) {
            Log.e(TAG, "解码文件时出错: ${e.message}", e)
        }

        return locationPoints
    }

    /**
     * 从FIT文件解码并获取所有圈信息
     * @param inputPath FIT文件路径
     * @return 圈信息列表
     */
    fun decodeFitFileAndGetLapData(
        inputPath: String,
    ): List<LapData> {
        val lapDataList = mutableListOf<LapData>()
        val file = File(inputPath)

        if (!file.exists()) {
            Log.e(TAG, "文件不存在: $inputPath")
            return emptyList()
        }

        try {
            val decode = Decode()
            val inputStream = ByteArrayInputStream(file.readBytes())
            decode.addListener(object : MesgListener {
                override fun onMesg(mesg: Mesg) {
                    when (mesg.num) {
                        MesgNum.LAP -> {
                            val lapMesg = LapMesg(mesg)
                            // A missing start time or lap timestamp reads as 0, and such a lap is
                            // skipped.
                            val startTime = lapMesg.startTime?.timestamp ?: 0L
                            val endTime = lapMesg.timestamp?.timestamp ?: 0L
                            // Each LapData activityTime is filled from the lap's timer time,
                            // truncated to whole seconds.
                            val totalElapsedTime = lapMesg.totalTimerTime ?: 0f

                            if (startTime == 0L || endTime == 0L) {
                                return
                            }

                            lapDataList.add(
                                LapData(
                                    startTime = convertFitToUnixTimestamp(startTime),
                                    endTime = convertFitToUnixTimestamp(endTime),
                                    activityTime = totalElapsedTime.toLong(),
                                    mileage = lapMesg.totalDistance ?: 0f,
                                    totalClimb = (lapMesg.totalAscent ?: 0).toFloat(),
                                    totalDecline = (lapMesg.totalDescent ?: 0).toFloat(),
                                )
                            )
                        }

                        else -> {
                        }
                    }
                }
            })

            if (decode.checkFileIntegrity(inputStream)) {
                inputStream.reset()
                decode.read(inputStream)
            }

            inputStream.close()
            Log.i(TAG, "成功解析 ${lapDataList.size} 个圈信息")
        } catch (e: Exception) {
            Log.e(TAG, "解析圈信息时出错: ${e.message}", e)
        }

        return lapDataList
    }

    /**
     * 从FIT文件解码并获取汇总数据
     * @param inputPath FIT文件路径
     * @return 汇总数据对象，如果解析失败返回null
     */
    fun decodeFitFileAndGetSummaryData(
        inputPath: String
    ): RecordData? {
        val file = File(inputPath)

        if (!file.exists()) {
            Log.e(TAG, "文件不存在: $inputPath")
            return null
        }

        // Assigned by the listener for each session message, so a file with several sessions
        // yields only the last one, and a file with none yields null.
        var summaryData: RecordData? = null

        try {
            val decode = Decode()
            val inputStream = ByteArrayInputStream(file.readBytes())
            decode.addListener(object : MesgListener {
                override fun onMesg(mesg: Mesg) {
                    when (mesg.num) {
                        MesgNum.SESSION -> {
                            val sessionMesg = SessionMesg(mesg)

                            // 获取基本字段
                            val totalElapsedTime = (sessionMesg.totalElapsedTime ?: 0f).toLong()
                            val totalTimerTime = (sessionMesg.totalTimerTime ?: 0f).toLong()
                            val totalDistance: Float = sessionMesg.totalDistance ?: 0f
                            val totalCalories: Int = sessionMesg.totalCalories ?: 0

                            // 获取平均速度和最大速度（如果存在）
                            val avgSpeed: Float? = sessionMesg.avgSpeed
                            // Session speeds arrive in m/s. In the result, speedMps keeps the m/s
                            // average, while avgSpeed and maxSpeed are multiplied by 3.6 into
                            // km/h, so 5 m/s becomes 18 km/h. The average heart rate, cadence and
                            // power also fill the live fields.
                            val maxSpeed: Float? = sessionMesg.maxSpeed

                            // 获取平均心率和最大心率（如果存在）
                            val avgHeartRate: Int? = sessionMesg.avgHeartRate?.toInt()
                            val maxHeartRate: Int? = sessionMesg.maxHeartRate?.toInt()

                            // 获取平均功率和最大功率（如果存在）
                            val avgPower: Int? = sessionMesg.avgPower
                            val maxPower: Int? = sessionMesg.maxPower

                            // 获取平均踏频和最大踏频（如果存在）
                            val avgCadence: Int? = sessionMesg.avgCadence?.toInt()
                            val maxCadence: Int? = sessionMesg.maxCadence?.toInt()

                            // 获取开始时间和结束时间（FIT 时间戳，秒）
                            val startTime = sessionMesg.startTime?.timestamp ?: 0L
                            val endTime = sessionMesg.timestamp?.timestamp ?: 0L

                            // 解析开始位置（从 StartPositionLat/Long 获取）
                            var startLocation = ""
                            val startPosLat = sessionMesg.startPositionLat
                            val startPosLng = sessionMesg.startPositionLong
                            // The start position becomes a lat,lng string in degrees; if either
                            // coordinate is missing, startLocation stays empty.
                            if (startPosLat != null && startPosLng != null) {
                                val lat = convertSemicirclesToDegrees(startPosLat)
                                val lng = convertSemicirclesToDegrees(startPosLng)
                                startLocation = "${lat},${lng}"
                            }

                            // 结束位置保留为空
                            summaryData = RecordData(
                                latitude = null,
                                longitude = null,
                                timestamp = convertFitToUnixTimestamp(startTime),
                                mileage = totalDistance,
                                heartRate = avgHeartRate ?: 0,
                                cadence = avgCadence ?: 0,
                                power = avgPower ?: 0,
                                speedMps = avgSpeed ?: 0f,
                                altitudeMeters = 0f,
                                maxHeartRate = maxHeartRate ?: 0,
                                avgHeartRate = avgHeartRate ?: 0,
                                calorie = totalCalories,
                                activityTime = totalTimerTime,
                                totalTime = totalElapsedTime,
                                maxPower = maxPower ?: 0,
                                avgPower = avgPower ?: 0,
                                maxCadence = maxCadence ?: 0,
                                avgCadence = avgCadence ?: 0,
                                maxSpeed = (maxSpeed ?: 0f) * 3.6f,
                                avgSpeed = (avgSpeed ?: 0f) * 3.6f,
                                startTime = convertFitToUnixTimestamp(startTime),
                                endTime = convertFitToUnixTimestamp(endTime),
                                startLocation = startLocation,
                                endLocation = "",
                            )
                        }

                        else -> {
                            // 忽略其他类型消息
                        }
                    }
                }
            })

            if (decode.checkFileIntegrity(inputStream)) {
                inputStream.reset()
                decode.read(inputStream)
            }

            inputStream.close()
            Log.i(TAG, "成功解析汇总数据")
            Log.i(TAG, "汇总数据: $summaryData")
        } catch (e: Exception) {
            Log.e(TAG, "解析汇总数据时出错: ${e.message}", e)
        }

        return summaryData
    }

    /**
     * 从FIT文件解码并获取Session数据
     * @param inputPath FIT文件路径
     * @return Triple：(汇总数据, startTime, endTime)，解析失败返回null
     */
    fun decodeFitFileAndGetSessionData(
        inputPath: String
    ): Triple<SummaryData, Long, Long>? {
        val file = File(inputPath)

        if (!file.exists()) {
            Log.e(TAG, "文件不存在: $inputPath")
            return null
        }

        // Filled from inside the listener; as in decodeFitFileAndGetSummaryData, the last session
        // message in the file wins.
        var summaryData: SummaryData? = null
        var startTime = 0L
        var endTime = 0L

        try {
            val decode = Decode()
            val inputStream = ByteArrayInputStream(file.readBytes())

            decode.addListener(object : MesgListener {
                override fun onMesg(mesg: Mesg) {
                    if (mesg.num == MesgNum.SESSION) {
                        val sessionMesg = SessionMesg(mesg)

                        // 获取时间相关字段（FIT Session 标准字段）
                        val totalElapsedTime = (sessionMesg.totalElapsedTime ?: 0f).toLong()
                        val totalTimerTime = (sessionMesg.totalTimerTime ?: 0f).toLong()

                        // 获取开始时间和结束时间（从 FIT 转换为 Unix 时间戳）
                        val rawStartTime = sessionMesg.startTime?.timestamp ?: 0L
                        val rawEndTime = sessionMesg.timestamp?.timestamp ?: 0L
                        // Converted to Unix seconds; a missing field converts from 0 to
                        // FIT_EPOCH_OFFSET.
                        val startTimeUnix = convertFitToUnixTimestamp(rawStartTime)
                        val endTimeUnix = convertFitToUnixTimestamp(rawEndTime)
                        // 保存到外部变量
                        startTime = startTimeUnix
                        endTime = endTimeUnix

                        // 获取其他字段
                        val totalDistance: Float? = sessionMesg.totalDistance
                        val totalCalories: Int? = sessionMesg.totalCalories
                        // Speeds arrive in m/s and are stored below multiplied by 3.6, keeping the
                        // km/h convention SummaryData uses elsewhere.
                        val avgSpeed: Float? = sessionMesg.avgSpeed
                        val maxSpeed: Float? = sessionMesg.maxSpeed
                        val avgHeartRate: Int? = sessionMesg.avgHeartRate?.toInt()
                        val maxHeartRate: Int? = sessionMesg.maxHeartRate?.toInt()
                        val avgPower: Int? = sessionMesg.avgPower
                        val maxPower: Int? = sessionMesg.maxPower
                        val avgCadence: Int? = sessionMesg.avgCadence?.toInt()
                        val maxCadence: Int? = sessionMesg.maxCadence?.toInt()

                        // 获取开始位置（从 StartPositionLat/Long 获取）
                        var startLocation = ""
                        val startPosLat = sessionMesg.startPositionLat
                        val startPosLng = sessionMesg.startPositionLong
                        if (startPosLat != null && startPosLng != null) {
                            val lat = convertSemicirclesToDegrees(startPosLat)
                            val lng = convertSemicirclesToDegrees(startPosLng)
                            startLocation = "${lat},${lng}"
                        }

                        // 结束位置保留为空
                        summaryData = SummaryData(
                            mileage = totalDistance ?: 0f,
                            calorie = totalCalories ?: 0,
                            activityTime = totalTimerTime,
                            totalTime = totalElapsedTime,
                            maxHeartRate = maxHeartRate ?: 0,
                            avgHeartRate = avgHeartRate ?: 0,
                            maxPower = maxPower ?: 0,
                            avgPower = avgPower ?: 0,
                            maxCadence = maxCadence ?: 0,
                            avgCadence = avgCadence ?: 0,
                            maxSpeed = (maxSpeed ?: 0f) * 3.6f,
                            avgSpeed = (avgSpeed ?: 0f) * 3.6f,
                            startLocation = startLocation,
                            endLocation = ""
                        )
                    }
                }
            })

            if (decode.checkFileIntegrity(inputStream)) {
                inputStream.reset()
                decode.read(inputStream)
            }

            inputStream.close()
            Log.i(TAG, "成功解析Session数据: $summaryData")
            Log.i(TAG, "开始时间: $startTime, 结束时间: $endTime")
        } catch (e: Exception) {
            Log.e(TAG, "解析Session数据时出错: ${e.message}", e)
            // Unlike the other decoders, an exception here returns null even when a session was
            // already captured.
            return null
        }

        // Without any session message the result is null, even when the file decoded cleanly.
        return summaryData?.let { Triple(it, startTime, endTime) }
    }

    /**
     * 将度数转换为半圆
     * 半圆单位：2^31 对应 180 度
     */
    private fun convertDegreesToSemicircles(degrees: Double): Int {
        // Scales degrees by 2^31 / 180 and truncates toward zero, so 90 degrees gives 2^30 =
        // 1073741824 semicircles.
        return (degrees * (2.0.pow(31.0) / 180.0)).toInt()
    }
    
    /**
     * 将半圆转换为度数
     */
    internal fun convertSemicirclesToDegrees(semicircles: Int): Double {
        // (180 / 2^31) 是从半圆到度的转换因子
        return semicircles * (180.0 / 2.0.pow(31.0))
    }

    /**
     * 将FIT时间戳转换为Unix时间戳（秒）
     * FIT 纪元与 Unix 纪元相差 631065600 秒
     */
    internal fun convertFitToUnixTimestamp(fitTimestamp: Long): Long {
        // Inverse of convertUnixToFitTimestamp: FIT 100 becomes Unix 631065700.
        return fitTimestamp + FIT_EPOCH_OFFSET
    }

    /**
     * 记录数据类
     * 用于 FIT 文件写入的单条记录
     */
    data class RecordData(
        // 位置
        val latitude: Int? = null,          // 纬度（半圆格式，Int），null 表示无坐标
        val longitude: Int? = null,         // 经度（半圆格式，Int），null 表示无坐标
        var mileage: Float = 0f,          // 累计距离（米）
        
        // 运动数据字段
        var heartRate: Int = 0,            // 心率（bpm）
        var cadence: Int = 0,               // 踏频/步频（rpm/spm）
        var power: Int = 0,                 // 功率（watts）
        var speedMps: Float = 0f,         // 当前速度（m/s）
        var altitudeMeters: Float = 0f,   // 海拔（米）
        
        // 统计数据字段
        var maxHeartRate: Int = 0,          // 最大心率
        var avgHeartRate: Int = 0,          // 平均心率
        var calorie: Int = 0,               // 卡路里（kcal）
        var activityTime: Long = 0,         // 运动时间（秒）
        var totalTime: Long = 0,            // 总时间（秒）
        var maxPower: Int = 0,              // 最大功率
        var avgPower: Int = 0,              // 平均功率
        var maxCadence: Int = 0,            // 最大踏频/步频
        var avgCadence: Int = 0,            // 平均踏频/步频
        var maxSpeed: Float = 0f,          // 最大速度（km/h）
        var avgSpeed: Float = 0f,          // 平均速度（km/h）
        var maxAltitude: Float = 0f,       // 最大海拔
        var minAltitude: Float = 0f,       // 最小海拔
        var avgAltitude: Float = 0f,       // 平均海拔
        
        var timestamp: Long = 0,           // 时间戳（秒，UTC）

        // 时间范围
        var startTime: Long = 0,           // 起始时间（秒，UTC）
        var endTime: Long = 0,             // 结束时间（秒，UTC）
        
        // 位置名称
        var startLocation: String = "",    // 起始位置名称
        var endLocation: String = "",      // 结束位置名称
        
        // 爬升和下降
        var totalClimb: Float = 0f,        // 累计爬升（米）
        var totalDecline: Float = 0f,     // 累计下降（米）
        
        // 徒步模式指标
        var avgPace: Double = 0.0,         // 平均配速（分钟/公里）
        var maxPace: Double = 0.0,         // 最大配速（分钟/公里）
        var currentPace: Double = 0.0,     // 当前配速（分钟/公里）
        var totalSteps: Int = 0,           // 总步数（步）
        
        // 运动模式
        var sportMode: String = "cycling",  // 运动模式：cycling（骑行）、hiking（徒步）

        // 当前页码（写入 developer 字段 karoo_page，小于 0 表示不写入）
        var pageIndex: Int = -1
    ) {
        // RecordData serves both as an encoder input row and as the result of
        // decodeFitFileAndGetSummaryData. This string lists most fields but leaves out heartRate,
        // cadence, power, speedMps, altitudeMeters and pageIndex, so logged samples do not show
        // the live sensor values.
        override fun toString(): String {
            return "RecordData(latitude=$latitude, longitude=$longitude, mileage=$mileage, " +
                "maxHeartRate=$maxHeartRate, avgHeartRate=$avgHeartRate, calorie=$calorie, " +
                "activityTime=$activityTime, totalTime=$totalTime, maxPower=$maxPower, avgPower=$avgPower, " +
                "maxCadence=$maxCadence, avgCadence=$avgCadence, maxSpeed=$maxSpeed, avgSpeed=$avgSpeed, " +
                "maxAltitude=$maxAltitude, minAltitude=$minAltitude, avgAltitude=$avgAltitude, " +
                "timestamp=$timestamp, startTime=$startTime, endTime=$endTime, " +
                "startLocation='$startLocation', endLocation='$endLocation', totalClimb=$totalClimb, " +
                "totalDecline=$totalDecline, avgPace=$avgPace, maxPace=$maxPace, currentPace=$currentPace, " +
                "totalSteps=$totalSteps, sportMode='$sportMode')"
        }
    }

    /**
     * 汇总数据类
     * 包含计算后的统计指标，用于 FIT 文件的 Lap 和 Session 消息
     */
    data class SummaryData(
        // 基础统计
        var mileage: Float = 0f,          // 总距离（米）

        // 心率统计
        var maxHeartRate: Int = 0,        // 最大心率
        var avgHeartRate: Int = 0,        // 平均心率

        var calorie: Int = 0,              // 总卡路里（kcal）
        var activityTime: Long = 0,       // 运动时间（秒）
        var totalTime: Long = 0,          // 总时间（秒）
        
        // 功率统计
        var maxPower: Int = 0,             // 最大功率（watts）
        var avgPower: Int = 0,             // 平均功率（watts）
        
        // 踏频/步频统计
        var maxCadence: Int = 0,          // 最大踏频/步频（rpm/spm）
        var avgCadence: Int = 0,          // 平均踏频/步频（rpm/spm）
        
        // 速度统计
        var maxSpeed: Float = 0f,         // 最大速度（km/h）
        var avgSpeed: Float = 0f,         // 平均速度（km/h）
        
        // 海拔统计
        var maxAltitude: Float = 0f,      // 最大海拔（米）
        var minAltitude: Float = 0f,      // 最小海拔（米）
        var avgAltitude: Float = 0f,      // 平均海拔（米）
        
        // 时间范围
        var startTime: Long = 0,          // 起始时间（秒，UTC）
        var endTime: Long = 0,            // 结束时间（秒，UTC）
        
        // 位置名称
        var startLocation: String = "",    // 起始位置名称
        var endLocation: String = "",      // 结束位置名称
        
        // 爬升和下降
        var totalClimb: Float = 0f,       // 累计爬升（米）
        var totalDecline: Float = 0f,     // 累计下降（米）
        
        // 徒步模式指标
        var avgPace: Double = 0.0,         // 平均配速（分钟/公里）
        var maxPace: Double = 0.0,         // 最大配速（分钟/公里）
        var currentPace: Double = 0.0,     // 当前配速（分钟/公里）
        var totalSteps: Int = 0,           // 总步数（步）
        
        // 运动模式
        var sportMode: String = "cycling"  // 运动模式：cycling（骑行）、hiking（徒步）
    ) {
        /**
         * Lists every field by hand, so a field added to SummaryData shows up in logs only after
         * it is added here too.
         */
        override fun toString(): String {
            return "SummaryData(mileage=$mileage, maxHeartRate=$maxHeartRate, avgHeartRate=$avgHeartRate, " +
                "calorie=$calorie, activityTime=$activityTime, totalTime=$totalTime, maxPower=$maxPower, " +
                "avgPower=$avgPower, maxCadence=$maxCadence, avgCadence=$avgCadence, maxSpeed=$maxSpeed, " +
                "avgSpeed=$avgSpeed, maxAltitude=$maxAltitude, minAltitude=$minAltitude, " +
                "avgAltitude=$avgAltitude, startTime=$startTime, endTime=$endTime, " +
                "startLocation='$startLocation', endLocation='$endLocation', totalClimb=$totalClimb, " +
                "totalDecline=$totalDecline, avgPace=$avgPace, maxPace=$maxPace, currentPace=$currentPace, " +
                "totalSteps=$totalSteps, sportMode='$sportMode')"
        }
    }
}
