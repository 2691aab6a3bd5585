/*
 * Holds a room's code, creation time text and room id as strings; RoomInfoBean wraps one of these.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * 房间信息 ,
 */
data class RoomInfo(
    val code: String,
    val create_at: String,
    val room_id: String
) : Serializable {
    override fun toString(): String {
        return "RoomInfoBean(" +
                "code='$code', create_at='$create_at', room_id='$room_id'" +
                ")"
    }

}
