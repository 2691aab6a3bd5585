/*
 * Holds one search result, either a place or a route, and passes it between Android components as
 * a Parcelable. Position, distance, duration, gradient and climb are stored raw, and the getters
 * turn them into display strings. The optional elevation samples and route points feed the range
 * and route checks. After construction, only routeImageUrl, routePoints and isSelected can change.
 * writeToParcel and the Creator handle the fields in one fixed order, so a change to one must be
 * matched in the other.
 */
package com.example.hammerhead.bean

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.geojson.Point

data class SearchResultBean(
    val id: String,
    val name: String,
    val fullAddress: String,
    val longitude: Double,
    val latitude: Double,
    val distance: Double = 0.0,
    val duration: Long = 0L, // seconds
    val elevation: Int, // gradient, shown as a percentage
    val climb: Int,
    var routeImageUrl: String? = null,
    val category: String? = null,
    var routePoints: List<Point>? = null,
    val elevationData: List<Double>? = null,
    val difficulty: String? = null,
    var isSelected: Boolean = false,
    val startingLongitude: Double = 0.0,
    val startingLatitude: Double = 0.0,
    val endLongitude: Double = 0.0,
    val endLatitude: Double = 0.0
) : Parcelable {

    fun getPoint(): Point {
        return Point.fromLngLat(longitude, latitude)
    }

    /**
     * Below 1000 the value is cut to whole metres, so 850.7 gives "850 m". Otherwise it is divided
     * by 1000 and rounded to one decimal, so 12800 gives "12.8 km". The format uses the default
     * locale, so the decimal separator may be a comma.
     */
    fun getFormattedDistance(): String {
        return if (distance < 1000) {
            "${distance.toInt()} m"
        } else {
            "%.1f km".format(distance / 1000)
        }
    }

    /**
     * Integer division drops leftover seconds. For example, 125 gives "2 m", and 5400 gives 90
     * minutes, shown as "1h 30m".
     */
    fun getFormattedDuration(): String {
        val minutes = duration / 60
        return if (minutes < 60) {
            "${minutes} m"
        } else {
            val hours = minutes / 60
            val remainingMinutes = minutes % 60
            "${hours}h ${remainingMinutes}m"
        }
    }

    fun getFormattedElevation(): String {
        return "$elevation%"
    }

    fun getFormattedClimb(): String {
        return "${climb}m"
    }

    fun getMinElevation(): Double {
        return elevationData?.minOrNull() ?: 0.0
    }

    fun getMaxElevation(): Double {
        return elevationData?.maxOrNull() ?: 0.0
    }

    /**
     * With null or empty elevation data, min and max are both 0.0, so the range is 0.0. For
     * [120.0, 95.5, 140.0] the range is 44.5.
     */
    fun getElevationRange(): Double {
        return getMaxElevation() - getMinElevation()
    }

    /**
     * The match ignores case, so "Hard" maps to red. A null difficulty or any other label gives
     * gray.
     */
    fun getDifficultyColor(): Int {
        return when (difficulty?.lowercase()) {
            "easy" -> android.graphics.Color.GREEN
            "medium" -> android.graphics.Color.YELLOW
            "hard" -> android.graphics.Color.RED
            else -> android.graphics.Color.GRAY
        }
    }

    /**
     * A bean counts as a route only when it has at least one point; a null list and an empty list
     * both mean a single place.
     */
    fun isRoute(): Boolean {
        return routePoints != null && routePoints!!.isNotEmpty()
    }

    override fun toString(): String {
        return "SearchResultBean(id='$id', name='$name', fullAddress='$fullAddress', longitude=$longitude, latitude=$latitude, distance=$distance, duration=$duration, elevation=$elevation, climb=$climb, routeImageUrl=$routeImageUrl, category=$category, routePoints=$routePoints, elevationData=$elevationData, difficulty=$difficulty, isSelected=$isSelected, startingLongitude=$startingLongitude, startingLatitude=$startingLatitude, endLongitude=$endLongitude, endLatitude=$endLatitude)"
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * read. The first three strings use !!, so a null there throws. Each list is read as a flag,
     * then a size, then the elements, so null stays null and empty stays empty.
     */
    class Creator : Parcelable.Creator<SearchResultBean> {
        override fun createFromParcel(parcel: Parcel): SearchResultBean {
            return SearchResultBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    val listSize = parcel.readInt()
                    val points = mutableListOf<Point>()
                    for (i in 0 until listSize) {
                        points.add(parcel.readSerializable() as Point)
                    }
                    points
                } else null,
                if (parcel.readInt() != 0) {
                    val listSize = parcel.readInt()
                    val elevations = mutableListOf<Double>()
                    for (i in 0 until listSize) {
                        elevations.add(parcel.readDouble())
                    }
                    elevations
                } else null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                )

        }

        override fun newArray(size: Int): Array<SearchResultBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultBean> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(fullAddress)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeDouble(distance)
        parcel.writeLong(duration)
        parcel.writeInt(elevation)
        parcel.writeInt(climb)
        parcel.writeString(routeImageUrl)
        parcel.writeString(category)
        // The 1/0 flag tells the reader whether a size and elements follow.
        parcel.writeInt(if (routePoints != null) 1 else 0)
        routePoints?.let { points ->
            parcel.writeInt(points.size)
            points.forEach { point ->
                parcel.writeSerializable(point)
            }
        }
        parcel.writeInt(if (elevationData != null) 1 else 0)
        elevationData?.let { data ->
            parcel.writeInt(data.size)
            data.forEach { elevation ->
                parcel.writeDouble(elevation)
            }
        }
        parcel.writeString(difficulty)
        // The Creator reads any non-zero int here as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeDouble(startingLongitude)
        parcel.writeDouble(startingLatitude)
        parcel.writeDouble(endLongitude)
        parcel.writeDouble(endLatitude)
    }

}
