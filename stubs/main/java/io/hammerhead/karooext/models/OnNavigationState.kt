// Stand-in for the Karoo SDK's navigation models (io.hammerhead:karoo-ext is not served here): the
// members the app reads, see KarooSystemService.kt.
package io.hammerhead.karooext.models

/** What the Karoo navigates now. */
data class OnNavigationState(val state: NavigationState) {
    sealed class NavigationState {
        /** A loaded route; the polylines are encoded at 1e5, distances in metres. */
        data class NavigatingRoute(
            val routePolyline: String,
            val rejoinPolyline: String?,
            val name: String,
            val routeDistance: Double,
            val breadcrumb: Boolean,
            val reversed: Boolean,
            val pois: List<Symbol.POI>,
            val climbs: List<Climb>,
        ) : NavigationState()

        /** A destination; [polyline] is the way there, empty while the Karoo has none. */
        data class NavigatingToDestination(
            val destination: Symbol.POI,
            val polyline: String,
            val climbs: List<Climb>,
        ) : NavigationState()

        /** A climb along the way: where it starts and its length in metres, its grade in %. */
        data class Climb(val startDistance: Double, val length: Double, val grade: Double)
    }
}

sealed class Symbol {
    /** A point of interest and the distances along the route where the route passes it. */
    data class POI(val name: String?, val type: String, val distancesAlongRoute: List<Double>) : Symbol()
}
