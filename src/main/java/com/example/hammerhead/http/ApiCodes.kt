/*
 * Holds numeric API result codes and helpers that classify them or map them to string resources.
 * isSuccess accepts only 200. isAuthInvalid groups 401, 8001, 8002, 8006, 8007 and 9002, while
 * other session codes such as 8003 and 8005 are not counted as auth failures.
 */
package com.example.hammerhead.http

import android.content.Context

object ApiCodes {
    const val SUCCESS = 200

    // 参数校验与认证（通用）
    const val PARAM_VALIDATION_FAILED = 5002
    const val UNAUTHORIZED = 401

    // Token/会话
    const val TOKEN_EXPIRED_8001 = 8001
    const val TOKEN_KICKED_8002 = 8002
    const val CAPTCHA_ERROR_8003 = 8003
    const val PASSWORD_ERROR_8005 = 8005
    const val INVALID_OR_TIMEOUT_TOKEN_8006 = 8006
    const val NEED_RELOGIN_8007 = 8007

    // 用户状态/封禁
    const val USER_BANNED_8008 = 8008
    const val USER_BANNED_8009 = 8009

    // 业务规则
    const val ACTIVITY_ALREADY_EXISTS_1001 = 1001

    // 第三方
    const val THIRD_PARTY_API_FAILED_6001 = 6001
    const val THIRD_PARTY_TOKEN_INVALID_6002 = 6002

    // 数据结构/请求方法
    const val DATA_STRUCTURE_ERROR = 5001
    const val API_PATH_OR_METHOD_ERROR_9902 = 9902
    const val HTTP_METHOD_ERROR_9903 = 9903
    const val DATA_VALIDATION_FAILED_9904 = 9904

    // 登录/账户/系统
    const val NOT_LOGGED_IN_9002 = 9002
    const val ACCOUNT_EXISTS_9010 = 9010
    const val ACCOUNT_NOT_EXISTS_9011 = 9011
    const val USER_OPERATION_RESTRICTED_9012 = 9012
    const val DB_OPERATION_FAILED_9916 = 9916
    const val RESOURCE_NOT_FOUND_9915 = 9915
    const val SYSTEM_BUSY_9906 = 9906

    fun isSuccess(code: Int) = code == SUCCESS
    fun isAuthInvalid(code: Int) = code == UNAUTHORIZED || code == TOKEN_EXPIRED_8001 || code == TOKEN_KICKED_8002 ||
        code == INVALID_OR_TIMEOUT_TOKEN_8006 || code == NEED_RELOGIN_8007 || code == NOT_LOGGED_IN_9002

    /**
     * 生成资源 id 的名称, 例如 interface_error_code_9902
     */
    fun messageResName(code: Int): String = "interface_error_code_$code"

    /**
     * 根据 code 在 strings.xml 中查找对应资源 id, 找不到返回 0
     */
    fun messageResId(context: android.content.Context, code: Int): Int {
        // Looks up the string resource by name at runtime; for example, code 8001 becomes
        // interface_error_code_8001 in the app package. Any code with no matching string yields 0,
        // so callers need a fallback.
        return context.resources.getIdentifier(messageResName(code), "string", context.packageName)
    }
}
