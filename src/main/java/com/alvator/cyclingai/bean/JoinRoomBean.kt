/*
 * Serializable record where token and room_id are required, and gslb, nonce and timestamp default
 * to null.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class JoinRoomBean(
    val token: String,
    val room_id: String,
    val gslb : List<String>? =null,

    val nonce : String? = null,
    val timestamp : Long ? = null,
    val time_stamp : String ?= ""
):Serializable {
    override fun toString(): String {
        // A null nonce renders as the text null inside the quotes.
        return "JoinRoomBean(token='$token', room_id='$room_id',gslb=$gslb,nonce='$nonce',timestamp=$timestamp, time_stamp='$time_stamp')"
    }
}
