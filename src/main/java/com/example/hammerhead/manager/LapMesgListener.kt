/*
 * Turns each FIT message named "lap" into a LapData and appends it to the list the caller passes
 * in, so the caller owns the results and sees them in arrival order. Fields are read by number.
 * Start and end times go through CyclingDocumentsManager.convertFitToUnixTimestamp, and any absent
 * field falls back to zero.
 */
package com.example.hammerhead.manager

import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import com.alvator.cyclingai.bean.LapData

/**
 * Lap消息监听器
 * 用于解析FIT文件中的Lap消息并构造LapData对象
 * (Lap message listener for parsing FIT files and constructing LapData objects)
 */
class LapMesgListener(
    private val lapDataList: MutableList<LapData>
) : MesgListener {
    
    override fun onMesg(mesg: Mesg) {
        // Other message names are ignored, and every lap message adds one entry, even if it is
        // repeated.
        if (mesg.name == "lap") {
            // 创建LapData对象并填充数据
            // (Create LapData object and populate with data)
            val lapData = LapData()
            
            // Field 253 becomes endTime and field 2 becomes startTime.
            val timestamp = mesg.getFieldLongValue(253, 0, 65535)
            val startTime = mesg.getFieldLongValue(2, 0, 65535)
            val totalElapsedTime = mesg.getFieldFloatValue(7, 0, 65535)
            val totalTimerTime = mesg.getFieldFloatValue(8, 0, 65535)
            
            // 设置开始时间和结束时间
            // (Set start time and end time)
            lapData.startTime = if (startTime != null) CyclingDocumentsManager.convertFitToUnixTimestamp(startTime) else 0L
            lapData.endTime = if (timestamp != null) CyclingDocumentsManager.convertFitToUnixTimestamp(timestamp) else 0L
            // toLong truncates, so 125.9 seconds becomes 125.
            lapData.totalTime = totalElapsedTime?.toLong() ?: 0L
            lapData.activityTime = totalTimerTime?.toLong() ?: 0L
            
            // 解析基本数据
            // (Parse basic data)
            lapData.mileage = mesg.getFieldFloatValue(9, 0, 65535) ?: 0f
            // Speeds are kept as read, without the ×3.6 km/h conversion that SessionMesgListener
            // applies.
            lapData.avgSpeed = mesg.getFieldFloatValue(13, 0, 65535) ?: 0f
            lapData.maxSpeed = mesg.getFieldFloatValue(14, 0, 65535) ?: 0f
            // A missing value and a real zero both end up as 0.
            lapData.maxHeartRate = mesg.getFieldShortValue(16, 0, 65535)?.toInt() ?: 0
            lapData.avgHeartRate = mesg.getFieldShortValue(15, 0, 65535)?.toInt() ?: 0
            lapData.maxCadence = mesg.getFieldShortValue(18, 0, 65535)?.toInt() ?: 0
            lapData.avgCadence = mesg.getFieldShortValue(17, 0, 65535)?.toInt() ?: 0
            lapData.maxPower = mesg.getFieldIntegerValue(20, 0, 65535) ?: 0
            lapData.avgPower = mesg.getFieldIntegerValue(19, 0, 65535) ?: 0
            
            // 解析海拔数据
            // (Parse altitude data)
            lapData.maxAltitude = mesg.getFieldFloatValue(43, 0, 65535) ?: 0f
            lapData.minAltitude = mesg.getFieldFloatValue(62, 0, 65535) ?: 0f
            lapData.avgAltitude = mesg.getFieldFloatValue(42, 0, 65535) ?: 0f
            // Climb and decline are read as integers and widened to Float.
            lapData.totalClimb = mesg.getFieldIntegerValue(21, 0, 65535)?.toFloat() ?: 0f
            lapData.totalDecline = mesg.getFieldIntegerValue(22, 0, 65535)?.toFloat() ?: 0f
            lapData.calorie = mesg.getFieldIntegerValue(11, 0, 65535) ?: 0

            // The entry is added only once every field is set.
            lapDataList.add(lapData)
        }
    }
}
