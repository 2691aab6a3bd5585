/*
 * Shared string keys and header values for network requests, plus stored user token, uid and sn
 * identifiers.
 */
package com.example.hammerhead.util

/**
 * <pre>
 *     desc   : 跟网络相关的常量
 *
 * </pre>
 */
object NetworkConstant {
    const val USER_TOKEN: String = "token"

    const val Content_type: String = "Content-Type"
    const val Content_type_txt: String = "application/json"

    // 普通用户登陆后返回的token
    const val HAMMERHEAD_USER_TOKEN: String = "HammerheadToken"

    // 用户的UID
    const val UID: String = "uid"

    const val sn: String = "TP3011"
}
