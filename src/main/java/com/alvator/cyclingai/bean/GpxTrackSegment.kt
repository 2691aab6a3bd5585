/*
 * Holds the track points of one GpxTrack segment, in list order.
 */
package com.alvator.cyclingai.bean

data class GpxTrackSegment(
    val points: List<GpxTrackPoint>
)
