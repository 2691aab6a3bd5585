/*
 * Immutable Serializable record holding an id, a title, two distances and a list of Double lists.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class Item(
    val distance: Int,
    val distance_to_user: Double,
    val id: Int,
    val route_geometry: List<List<Double>>,
    val title: String
):Serializable {
    /**
     * Wraps title in single quotes, unlike the generated data-class toString.
     */
    override fun toString(): String {
        return "Item(distance=$distance, distance_to_user=$distance_to_user, id=$id, route_geometry=$route_geometry, title='$title')"
    }
}
