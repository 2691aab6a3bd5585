/*
 * Root of a GPX model: tracks are required, metadata is optional and waypoints default to empty.
 */
package com.alvator.cyclingai.bean

data class GpxData(
    val name: String? = null,
    val description: String? = null,
    val creator: String? = null,
    val tracks: List<GpxTrack>,
    val waypoints: List<GpxWaypoint> = emptyList()
)
