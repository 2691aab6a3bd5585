package com.example.hammerhead.bean

import java.io.Serializable

/**
 * desc   : 上传的瞬时指标bean
 */
data class InstantaneousIndicator(
    val altitude: Float? = null,
    val cadence: Int? = null,
    val heartrate: Int? = null,
    val power: Int? = null,
    val speed: Float,
    val position_lat: Double? = null,
    val position_long: Double? = null,
    val time: Long? = null,
    val distance: Float? = null
) : Serializable
