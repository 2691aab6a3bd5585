/*
 * Holds one cycling route's metadata and map coordinates, formats its raw meters and seconds for
 * display, and passes it between Android components as a Parcelable. writeToParcel and
 * createFromParcel must write and read fields in the same order, with the point list preceded by
 * its count.
 */
package com.alvator.cyclingai.bean

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.geojson.Point

data class RouteBean(
    val id: String,
    val name: String,
    val distance: Double,     // meters
    val duration: Double,     // seconds
    val elevation: Double = 0.0, // meters
    val difficulty: String = "Easy",
    val routePoints: List<Point>, // Coordinates for mapbox
    val thumbnailUrl: String? = null,
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Below 1000 meters the value is truncated to whole meters, so 999.9 gives "999m"; otherwise
     * it is divided by 1000 to one decimal, so 1534 gives "1.5km".
     */
    fun getFormattedDistance(): String {
        return if (distance < 1000) {
            "${distance.toInt()}m"
        } else {
            String.format("%.1fkm", distance / 1000)
        }
    }

    fun getFormattedDuration(): String {
        // Hours come from truncation and minutes from the leftover seconds, so 3725 gives "1h
        // 2min"; under 60 seconds shows "0min".
        val hours = (duration / 3600).toInt()
        val minutes = ((duration % 3600) / 60).toInt()
        return if (hours > 0) {
            "${hours}h ${minutes}min"
        } else {
            "${minutes}min"
        }
    }

    fun getFormattedElevation(): String {
        return "${elevation.toInt()}m"
    }

    fun getDifficultyColor(): Int {
        // Matching ignores case, so "HARD" also gives red; unknown labels fall back to gray.
        return when (difficulty.lowercase()) {
            "easy" -> 0xFF00FF00.toInt()
            "medium" -> 0xFFFFFF00.toInt()
            "hard" -> 0xFFFF0000.toInt()
            else -> 0xFF888888.toInt()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeDouble(distance)
        parcel.writeDouble(duration)
        parcel.writeDouble(elevation)
        parcel.writeString(difficulty)
        // The reader uses this count to know how many points to read back.
        parcel.writeInt(routePoints.size)
        for (point in routePoints) {
            parcel.writeSerializable(point)
        }
        parcel.writeString(thumbnailUrl)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RouteBean> {
        override fun createFromParcel(parcel: Parcel): RouteBean {
            // These fields are non-null in the constructor, so a null here throws.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val distance = parcel.readDouble()
            val duration = parcel.readDouble()
            val elevation = parcel.readDouble()
            val difficulty = parcel.readString()!!
            val pointsSize = parcel.readInt()
            val routePoints = mutableListOf<Point>()
            repeat(pointsSize) {
                routePoints.add(parcel.readSerializable() as Point)
            }
            val thumbnailUrl = parcel.readString()
            val isSelected = parcel.readInt() != 0
            return RouteBean(id, name, distance, duration, elevation, difficulty, routePoints, thumbnailUrl, isSelected)
        }

        override fun newArray(size: Int): Array<RouteBean?> = arrayOfNulls(size)
    }
}
