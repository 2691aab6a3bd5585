/*
 * A standalone location held on GpxData, apart from track points, with optional elevation and
 * text.
 */
package com.alvator.cyclingai.bean

data class GpxWaypoint(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double? = null,
    val name: String? = null,
    val description: String? = null
)
