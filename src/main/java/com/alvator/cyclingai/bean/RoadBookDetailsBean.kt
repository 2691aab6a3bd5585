/*
 * Carries a road book's altitude and distance figures, file path, title, uid and source points,
 * with each point stored as an inner list of Doubles.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class RoadBookDetailsBean(
    val ascent: Int,
    val descent: Int,
    val distance: Int,
    val file_path: String,
    val max_altitude: Int,
    val min_altitude: Int,
    val source_points: List<List<Double>>,
    val title: String,
    val uid: String
) : Serializable {
    override fun toString(): String {
        // source_points is printed by the List's own toString, so the output grows with the number
        // of points.
        return "RoadBookDetailsBean(" +
                "ascent=$ascent, descent=$descent, distance=$distance, file_path='$file_path'," +
                " max_altitude=$max_altitude, min_altitude=$min_altitude, " +
                "source_points=$source_points, title='$title', uid='$uid'" +
                ")"
    }


}
