package com.alvator.cyclingai.bean

/**
 * NONE pairs with ErrorEventBean.NO_ERROR. UNKNOWN covers failures outside the listed sources.
 */
enum class ErrorType {
    NONE,           // 无错误
    GLASSES_ERROR,  // 眼镜错误
    NETWORK_ERROR,  // 网络错误
    RADAR_ERROR,    // 雷达错误
    UNKNOWN         // 未知错误
}
