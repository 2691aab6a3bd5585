/*
 * Holds a user's account data with Serializable support; avatar_url is stored as a JSON string and
 * decoded on demand by getAvatarUrl, while the Strava binding, upload and ai_switch fields are
 * mutable.
 */
package com.alvator.cyclingai.bean

import android.util.Log

import java.io.Serializable

import org.json.JSONObject

data class UserBean(
    val is_register:Boolean,
    val avatar_url:String,
    val city:String,
    val country:String,
    val email:String,
    val first_name:String,
    var is_bind_strava:Boolean,
    val last_name:String,
    val nickname:String,
    val property: Property,
    val timezone:String,
    val token:String,
    val vip_level:Int,
    val uid:String,
    val is_bind_apple:Boolean,
    val is_bind_google:Boolean,
    var strava_upload:Int,
    var ai_switch:Int
):Serializable{
    // 添加一个方法将avatar_url字符串转换为AvatarUrl对象
    fun getAvatarUrl(): AvatarUrl? {
        // Returns null instead of throwing when avatar_url is not valid JSON or lacks a url or
        // type key, so callers must handle a missing avatar.
        return try {
            // The string is parsed again on every call; no result is cached.
            val jsonObject = JSONObject(avatar_url)
            AvatarUrl(
                url = jsonObject.getString("url"),
                type = jsonObject.getString("type")
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("UserBean", "Error parsing avatar_url: ${e.message}")
            null
        }
    }

    override fun toString(): String {
        return "UserBean(is_register=$is_register, avatar_url='$avatar_url', city='$city', country='$country', email='$email', first_name='$first_name', is_bind_strava=$is_bind_strava, last_name='$last_name', nickname='$nickname', property=$property, timezone='$timezone', token='$token', vip_level=$vip_level, uid='$uid', is_bind_apple=$is_bind_apple, is_bind_google=$is_bind_google, strava_upload=$strava_upload, ai_switch=$ai_switch)"
    }
}
