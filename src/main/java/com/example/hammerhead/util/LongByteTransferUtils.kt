package com.example.hammerhead.util

/**
 * Numbers as the bytes the glasses read.
 */
object LongByteTransferUtils {
    /** The eight bytes of [value], most significant first. */
    fun longtobyte(value: Long): ByteArray = ByteArray(8) { i -> (value shr (56 - 8 * i)).toByte() }
}
