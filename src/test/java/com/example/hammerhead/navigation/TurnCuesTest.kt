/*
 * Feeds a route and then rider positions through KarooHost to first-generation glasses and checks
 * the turn cues they receive. ride sends one location and waits until the latest cue meets a
 * condition, so each step waits for the cue that position should produce. One test follows a
 * two-turn route to arrival; the other navigates to a destination with no route.
 */
package com.example.hammerhead.navigation

import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.util.GlassesCommandDispatcher
import io.hammerhead.karooext.KarooHost
import io.hammerhead.karooext.models.OnNavigationState
import io.hammerhead.karooext.models.OnNavigationState.NavigationState.NavigatingRoute
import io.hammerhead.karooext.models.OnNavigationState.NavigationState.NavigatingToDestination
import io.hammerhead.karooext.models.Symbol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A first-generation pair gets the start, the next turn as the rider moves, and the end. */
@RunWith(RobolectricTestRunner::class)
class TurnCuesTest {
    private val glasses = FakeGlasses(serial = "SYC01A00000001")

    @After
    fun tearDown() {
        KarooHost.reset()
        GlassesCommandDispatcher.clear()
    }

    /** The turn cues the glasses got (TT 08, body 05 icon length text): icon and text. */
    private fun cues() = glasses.framesOf(0x08, 0x05).map { it[9].toInt() to String(it, 11, it[10].toInt()) }

    private fun ride(lat: Double, lng: Double, until: (Pair<Int, String>) -> Boolean): Pair<Int, String> {
        KarooHost.sendStream("TYPE_LOCATION_ID", mapOf("latitude" to lat, "longitude" to lng))
        FakeGatt.waitUntil { cues().lastOrNull()?.let(until) == true }
        return cues().last()
    }

    /**
     * Strips the trailing " m" so a cue such as "245 m" compares as 245.0.
     */
    private fun metres(cue: Pair<Int, String>) = cue.second.removeSuffix(" m").toDouble()

    @Test
    fun turnsShrinkAsTheRiderMovesAndArrivalEndsIt() {
        connect(glasses)
        // 300 m north, 300 m east (a right turn), 300 m north (a left turn)
        val route = listOf(48.1 to 11.5, 48.1027 to 11.5, 48.1027 to 11.504, 48.1054 to 11.504)
        KarooHost.setNavigationState(OnNavigationState(
            NavigatingRoute(polyline(route), null, "Loop", 900.0, false, false, emptyList(), emptyList())))

        val first = ride(48.1005, 11.5) { it.first == 0x06 }
        assertEquals(1, glasses.framesOf(0x08, 0x00, 0x01).size)
        assertEquals(1, glasses.framesOf(0x08, 0x01, 0x00, 0x04).size)
        // From 48.1005 the turn at 48.1027 is 0.0022° × about 111.2 km ≈ 245 m away; from 48.1015
        // it is 0.0012° ≈ 133 m.
        assertEquals(245.0, metres(first), 5.0)
        val nearer = ride(48.1015, 11.5) { it.first == 0x06 && metres(it) < metres(first) }
        assertEquals(134.0, metres(nearer), 5.0)
        // Halfway along the east leg the first turn is behind, so the cue must change icon, and
        // the new one is expected to be 0x03.
        assertEquals(0x03, ride(48.1027, 11.502) { it.first != 0x06 }.first)
        ride(48.1054, 11.504) { it.first == 0x09 }
        // Reaching the last point shows icon 0x09, and one end-of-navigation frame must follow.
        FakeGatt.waitUntil { glasses.framesOf(0x08, 0x00, 0x00).isNotEmpty() }
        assertEquals(1, glasses.framesOf(0x08, 0x00, 0x00).size)
        // The announcement texts for both turns and the arrival must all have been sent.
        assertTrue(glasses.framesOf(0x08, 0x04).map { String(it, 10, it[9].toInt()) }.containsAll(listOf("右转", "左转", "到达")))
    }

    @Test
    fun aDestinationWithNoRouteShowsStraightOnWithNoDistance() {
        connect(glasses)
        KarooHost.setNavigationState(OnNavigationState(
            NavigatingToDestination(Symbol.POI("Café", "food", emptyList()), "", emptyList())))

        // With no route there is no distance, so the cue is icon 0x01 with "--".
        assertEquals(0x01 to "--", ride(48.1, 11.5) { true })
        assertEquals(1, glasses.framesOf(0x08, 0x00, 0x01).size)
        // A start frame is sent but no end frame, since no arrival happens.
        assertTrue(glasses.framesOf(0x08, 0x00, 0x00).isEmpty())
    }
}
