package com.example.hammerhead.manager

import com.example.hammerhead.manager.CyclingDocumentsManager.SummaryData
import com.garmin.fit.DateTime
import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import kotlin.jvm.internal.Ref

/**
 * Session消息监听器
 * 用于解析FIT文件中的Session（总结）消息并构造SummaryData对象
 * (Session message listener for parsing FIT files and constructing SummaryData objects from session messages)
 */
class SessionMesgListener(
    private val startTime: Ref.LongRef,
    private val endTime: Ref.LongRef,
    private val summaryData: Ref.ObjectRef<SummaryData>
) : MesgListener {
    
    /**
     * The caller's refs are overwritten by every session message, so with several sessions the
     * last one wins.
     */
    override fun onMesg(mesg: Mesg) {
        if (mesg.name == "session") {
            // 解析session消息中的基本时间信息
            // (Parse basic time information from session message)
            val timestamp = mesg.getFieldLongValue(253, 0, 65535)
            val startTime = mesg.getFieldLongValue(2, 0, 65535)
            val totalElapsedTime = mesg.getFieldFloatValue(7, 0, 65535)
            val totalTimerTime = mesg.getFieldFloatValue(8, 0, 65535)
            
            // Both times are required; if either is missing, the message changes nothing and
            // earlier ref values stay.
            if (timestamp != null && startTime != null) {
                this.startTime.element = CyclingDocumentsManager.convertFitToUnixTimestamp(DateTime(startTime.toLong()).timestamp)
                this.endTime.element = CyclingDocumentsManager.convertFitToUnixTimestamp(DateTime(timestamp.toLong()).timestamp)
                
                // 创建SummaryData对象并填充数据
                // (Create SummaryData object and populate with data)
                val summary = SummaryData()
                // The summary copies the converted values just written to the refs, so those
                // writes must come first.
                summary.startTime = this.startTime.element
                summary.endTime = this.endTime.element
                // Fractional seconds are truncated: 3600.9 s becomes 3600.
                summary.totalTime = totalElapsedTime?.toLong() ?: 0L
                summary.activityTime = totalTimerTime?.toLong() ?: 0L
                
                // 解析基本数据
                // (Parse basic data)
                summary.mileage = mesg.getFieldFloatValue(9, 0, 65535) ?: 0f
                
                // 解析速度数据并转换为km/h（FIT文件存储为m/s）
                // (Parse speed data and convert to km/h since FIT file stores in m/s)
                val avgSpeedMs = mesg.getFieldFloatValue(14, 0, 65535) ?: 0f
                val maxSpeedMs = mesg.getFieldFloatValue(15, 0, 65535) ?: 0f
                
                // Example: 10 m/s × 3.6 = 36 km/h. Zero, negative or missing speeds all give 0.
                summary.avgSpeed = if (avgSpeedMs > 0) avgSpeedMs * 3.6f else 0f // m/s to km/h
                summary.maxSpeed = if (maxSpeedMs > 0) maxSpeedMs * 3.6f else 0f // m/s to km/h
                
                summary.avgHeartRate = mesg.getFieldShortValue(16, 0, 65535)?.toInt() ?: 0
                summary.maxHeartRate = mesg.getFieldShortValue(17, 0, 65535)?.toInt() ?: 0
                summary.avgCadence = mesg.getFieldShortValue(18, 0, 65535)?.toInt() ?: 0
                summary.maxCadence = mesg.getFieldShortValue(19, 0, 65535)?.toInt() ?: 0
                summary.avgPower = mesg.getFieldIntegerValue(20, 0, 65535) ?: 0
                summary.maxPower = mesg.getFieldIntegerValue(21, 0, 65535) ?: 0
                
                // 解析海拔信息
                // (Parse altitude information)
                val avgAltitude = mesg.getFieldFloatValue(49, 0, 65535)
                val maxAltitude = mesg.getFieldFloatValue(50, 0, 65535)
                val minAltitude = mesg.getFieldFloatValue(71, 0, 65535)
                
                // A missing altitude becomes 0f, which reads the same as sea level.
                summary.avgAltitude = avgAltitude ?: 0f
                summary.maxAltitude = maxAltitude ?: 0f
                summary.minAltitude = minAltitude ?: 0f
                
                // 解析爬升下降信息
                // (Parse climb and decline information)
                summary.totalClimb = mesg.getFieldIntegerValue(22, 0, 65535)?.toFloat() ?: 0f
                summary.totalDecline = mesg.getFieldIntegerValue(23, 0, 65535)?.toFloat() ?: 0f
                summary.calorie = mesg.getFieldIntegerValue(11, 0, 65535) ?: 0
                
                // 起止地址在此留空
                // (Start and end locations are left empty here)
                summary.startLocation = ""
                // Locations are set to empty strings here, not resolved from coordinates.
                summary.endLocation = ""

                // Published last, only after every field is filled.
                this.summaryData.element = summary
            }
        }
    }
}
