package com.example.hammerhead.service

import android.util.Log
import com.example.hammerhead.AGenerationNavigation
import com.example.hammerhead.BluetoothData
import com.example.hammerhead.HammerheadFitFileManager
import com.example.hammerhead.ObtainCodeTableNavigationData
import com.example.hammerhead.ObtainCodeTableNavigationData.KarooMapSnapshot
import com.example.hammerhead.ObtainCodeTableNavigationData.TurnDirection
import com.example.hammerhead.streamDataFlow
import com.example.hammerhead.util.GlassesRouteBookSender
import com.example.hammerhead.util.NavigationCoordinateConverter
import io.hammerhead.karooext.KarooSystemService
import io.hammerhead.karooext.models.OnNavigationState
import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

/**
 * The Karoo's navigation on the glasses. Second-generation glasses get the route as a route book;
 * first-generation glasses get the navigation start and the route's shape, then, as the Karoo's
 * position moves, the next turn's icon and distance, and the end on arrival.
 */
class GlassesNavigation(
    private val karooSystem: KarooSystemService,
    private val location: HammerheadFitFileManager,
    private val scope: CoroutineScope,
) {
    private val routeBook = GlassesRouteBookSender()
    private var job: Job? = null

    fun onNavigationState(event: OnNavigationState) {
        val snapshot = when (val state = event.state) {
            is OnNavigationState.NavigationState.NavigatingRoute -> ObtainCodeTableNavigationData.fromNavigatingRoute(state)
            is OnNavigationState.NavigationState.NavigatingToDestination -> ObtainCodeTableNavigationData.fromNavigatingToDestination(state)
        }
        job?.cancel()
        job = if (BluetoothData.isGlassesVersion()) {
            scope.launch(Dispatchers.IO) { Log.i(TAG, "route book: ${routeBook.sendRoutePoints(snapshot.routePoints).javaClass.simpleName}") }
        } else {
            AGenerationNavigation.sendNavigationStart(NAV_START)
            AGenerationNavigation.sendNavigationComplete(NavigationCoordinateConverter.convertPointsToByteArray(snapshot.routePoints))
            scope.launch { followPosition(snapshot) }
        }
    }

    /** Sends the next turn at each position until the rider arrives. */
    private suspend fun followPosition(snapshot: KarooMapSnapshot) {
        karooSystem.streamDataFlow("TYPE_LOCATION_ID").takeWhile { state ->
            if (state !is StreamState.Streaming) return@takeWhile true
            val values = state.dataPoint.values
            val lat = location.extractLocationValue(values, location.LOCATION_LAT_KEYS)
            val lng = location.extractLocationValue(values, location.LOCATION_LNG_KEYS)
            val live = ObtainCodeTableNavigationData.resolveLiveState(snapshot, lat, lng, null)
            val cue = live.nextCue
            val toTurn = live.progressM?.let { progress -> cue?.let { it.distanceAlongRouteM - progress } }
            AGenerationNavigation.sendDerivedTurnCue(cue, toTurn)
            val arrived = cue?.direction == TurnDirection.ARRIVE && toTurn != null && toTurn < ARRIVAL_RADIUS_M
            if (arrived) AGenerationNavigation.sendNavigationStart(NAV_END)
            !arrived
        }.collect()
    }

    companion object {
        private const val TAG = "GlassesNavigation"
        /** The navigation state byte of the start/end command. */
        const val NAV_START: Byte = 1
        const val NAV_END: Byte = 0
        private const val ARRIVAL_RADIUS_M = 15.0
    }
}
