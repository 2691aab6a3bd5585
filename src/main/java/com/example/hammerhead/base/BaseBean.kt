/*
 * Serializable generic response wrapper carrying a code, message, status flag and typed data
 * payload.
 */
package com.example.hammerhead.base

import java.io.Serializable

data class BaseBean<T>(
    val code: Int,
    val msg: String,
    val status: Boolean,
    val data: T
) : Serializable {
    override fun toString(): String {
        return "BaseBean(code=$code, msg='$msg', status=$status, data=$data)"
    }
}
