/*
 * Turns a FIT message named "session" into one RecordData of averages and stores it in the shared
 * ref, which the caller reads after decoding. A later session message overwrites an earlier one. A
 * session without field 253 leaves the ref as it was.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.manager.CyclingDocumentsManager.RecordData
import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import kotlin.jvm.internal.Ref

/**
 * 处理 session 消息的简化版监听器，将摘要数据填入 RecordData
 */
class SummaryMesgListener(
    private val summaryData: Ref.ObjectRef<RecordData?>
) : MesgListener {
    
    override fun onMesg(mesg: Mesg) {
        if (mesg.name == "session") {
            // 解析基本时间信息
            val timestamp = mesg.getFieldLongValue(253, 0, 65535)
            // The result is discarded, so this read does not affect the output.
            mesg.getFieldLongValue(2, 0, 65535)
            
            // Only the timestamp is required, and every other missing field becomes 0.
            if (timestamp != null) {
                // 解析距离与速度数据
                val totalDistance = mesg.getFieldFloatValue(9, 0, 65535) ?: 0f
                // Field 14 matches the avgSpeedMs read in SessionMesgListener.
                val avgSpeed = mesg.getFieldFloatValue(14, 0, 65535) ?: 0f
                
                // 解析心率、踏频与功率数据
                val avgHeartRate = mesg.getFieldShortValue(16, 0, 65535) ?: 0
                // Short values default to 0 and are widened to Int when the RecordData is built.
                val avgCadence = mesg.getFieldShortValue(18, 0, 65535) ?: 0
                val avgPower = mesg.getFieldIntegerValue(20, 0, 65535) ?: 0
                
                // Only the average altitude is kept, and maximum and minimum are not read.
                val avgAltitude = mesg.getFieldFloatValue(49, 0, 65535) ?: 0f
                
                // Speed is passed as read, without the km/h conversion
                // SessionMesgListener applies.
                summaryData.element = RecordData(
                    mileage = totalDistance,                 // total_distance
                    heartRate = avgHeartRate.toInt(),        // avg_heart_rate
                    power = avgPower,                        // avg_power
                    cadence = avgCadence.toInt(),            // avg_cadence
                    speedMps = avgSpeed,                     // avg_speed
                    altitudeMeters = avgAltitude,            // avg_altitude
                    timestamp = CyclingDocumentsManager.convertFitToUnixTimestamp(timestamp) // timestamp
                )
            }
        }
    }
}
