/*
 * Wraps a single RoomInfo, and its toString nests the RoomInfo's own toString output.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * 房间信息 ,
 */
data class RoomInfoBean(
    val room_info: RoomInfo
) : Serializable {
    override fun toString(): String {
        return "RoomInfoBean(" +
                "room_info=$room_info" +
                ")"
    }
}
