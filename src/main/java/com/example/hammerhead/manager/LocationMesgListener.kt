/*
 * Collects track points from FIT messages named "record" into the caller's list in arrival order.
 * Each point keeps both the raw integer coordinates and their degree values from
 * CyclingDocumentsManager.convertSemicirclesToDegrees.
 */
package com.example.hammerhead.manager

import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import com.alvator.cyclingai.bean.LocationPointBean

/**
 * 位置数据监听器
 * 用于解析FIT文件中的位置轨迹点信息
 * (Location point listener for parsing FIT files and constructing LocationPointBean objects)
 */
class LocationMesgListener(
    private val locationPoints: MutableList<LocationPointBean>
) : MesgListener {
    
    override fun onMesg(mesg: Mesg) {
        if (mesg.name == "record") {
            // 解析位置点数据
            // (Parse location point data)
            val timestamp = mesg.getFieldLongValue(253, 0, 65535)
            // Fields 0 and 1 are read as latitude and longitude integers.
            val lat = mesg.getFieldIntegerValue(0, 0, 65535)
            val lng = mesg.getFieldIntegerValue(1, 0, 65535)
            
            // 只处理有效的GPS坐标
            if (lat != null && lng != null && lat != 0 && lng != 0) {
                // This is reached only when both values are present and non-zero, so a record at
                // exactly 0 on either axis is dropped too.
                val locationPoint = LocationPointBean(
                    timestamp,
                    lat,
                    lng,
                    CyclingDocumentsManager.convertSemicirclesToDegrees(lat),
                    CyclingDocumentsManager.convertSemicirclesToDegrees(lng)
                )
                
                locationPoints.add(locationPoint)
            }
        }
    }
}
