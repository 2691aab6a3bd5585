/*
 * Serializable data class where code, token and room_id are required, while gslb, nonce and
 * timestamp default to null and centrifugo_token defaults to empty.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class CreateRoomBean(
    val code: String,
    val token: String,
    val room_id: String,
    val gslb: List<String>? = null,
    val nonce: String? = null,
    val timestamp: Long? = null,
    val centrifugo_token: String? = ""
) : Serializable {
    /**
     * Null optional fields print as null, shown inside quotes for nonce and centrifugo_token.
     */
    override fun toString(): String {
        return "CreateRoomBean(code='$code', token='$token', room_id='$room_id',gslb=$gslb,nonce='$nonce',timestamp=$timestamp, centrifugo_token='$centrifugo_token')"
    }
}
