/*
 * Unchecked exception pairing a numeric API code with its message text.
 */
package com.example.hammerhead.http

class ApiBizException(val code: Int, override val message: String) : RuntimeException(message)
