package com.alvator.cyclingai.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.UUID

/**
 * batteryLevel sits in the body, so equals, hashCode, copy and toString ignore it.
 */
@Entity(tableName = "sensor_bean")
data class SensorBean(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val deviceName: String? = null,
    val deviceAddress: String? = null,
    val deviceType: Int = 0,   // 设备分类
    val deviceImg: Int = 0,
    val deviceID: String? = null,
) : Serializable {
    // 电量
    @Ignore
    var batteryLevel: Int = 0
    val deviceUUID: UUID? get() {
        // Parsed on each access; a malformed deviceID throws IllegalArgumentException.
        return if (this.deviceID!=null) UUID.fromString(this.deviceID) else null
    }

    override fun toString(): String {
        return "SensorBean(id=$id, deviceName=$deviceName, deviceAddress=$deviceAddress, deviceType=$deviceType, deviceImg=$deviceImg, deviceUUID=$deviceID)"
    }
}
