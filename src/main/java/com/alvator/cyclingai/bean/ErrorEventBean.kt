/*
 * Pairs ErrorType, message and optional cause; NO_ERROR means none.
 */
package com.alvator.cyclingai.bean

data class ErrorEventBean(val type: ErrorType, val message: String, val throwable: Throwable? = null) {
    companion object {
        val NO_ERROR = ErrorEventBean(ErrorType.NONE, "")
    }
}
