/*
 * One GPX track with an optional name and description over a required list of segments.
 */
package com.alvator.cyclingai.bean

data class GpxTrack(
    val name: String? = null,
    val description: String? = null,
    val segments: List<GpxTrackSegment>
)
