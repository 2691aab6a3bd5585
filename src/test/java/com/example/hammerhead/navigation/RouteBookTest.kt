/*
 * Sends a long route to second-generation glasses as a route book. polyline encodes points as the
 * navigation state carries them, connect links the glasses and starts KarooExtensionService, and
 * navigationLog reads the result messages tagged GlassesNavigation. One test expects every chunk
 * to arrive and reassemble into the exact encoded string; the other sets a small capacity and
 * expects failure.
 */
package com.example.hammerhead.navigation

import com.example.hammerhead.service.KarooExtensionService
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.util.GlassesCommandDispatcher
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import io.hammerhead.karooext.KarooHost
import io.hammerhead.karooext.models.OnNavigationState
import io.hammerhead.karooext.models.OnNavigationState.NavigationState.NavigatingRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import kotlin.math.roundToInt

/** Points (lat to lng) as a polyline encoded at 1e5. */
fun polyline(points: List<Pair<Double, Double>>): String = buildString {
    // Each point is written as its difference from the previous one, starting from 0,0, after
    // rounding at 1e5.
    var last = 0 to 0
    for ((lat, lng) in points) {
        val e5 = (lat * 1e5).roundToInt() to (lng * 1e5).roundToInt()
        for (d in listOf(e5.first - last.first, e5.second - last.second)) {
            // Zig-zag sign fold: 1 becomes 2 and -1 becomes (-2).inv() = 1, so small values of
            // either sign stay small.
            var v = if (d < 0) (d shl 1).inv() else d shl 1
            // Five bits go into each character, with 0x20 marking that more follow, and each is
            // offset by 63 into printable ASCII: v = 2 writes 'A'.
            while (v >= 0x20) { append(((0x20 or (v and 0x1F)) + 63).toChar()); v = v ushr 5 }
            append((v + 63).toChar())
        }
        last = e5
    }
}

/** Connects the glasses and stores their serial, which tells their generation. */
fun connect(glasses: FakeGlasses) {
    FakeGatt.grantBluetooth()
    BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
    glasses.accept()
    // Stored under "sn" before KarooExtensionService is created, so it is already there when
    // navigation begins.
    SharedPreUtil.putString("sn", glasses.serial)
    Robolectric.buildService(KarooExtensionService::class.java).create()
}

fun navigationLog(): List<String> = ShadowLog.getLogsForTag("GlassesNavigation").map { it.msg }

/** A second-generation pair gets the Karoo's route as a route book. */
@RunWith(RobolectricTestRunner::class)
class RouteBookTest {
    private val glasses = FakeGlasses(serial = "SYC22A00000003")
    // 3500 points zig-zagging north: about 14 KB encoded, seven chunks in two acknowledged batches
    private val route = (0 until 3500).map { 48.1 + it * 0.001 to 11.5 + (it % 2) * 0.002 }

    @After
    fun tearDown() {
        KarooHost.reset()
        GlassesCommandDispatcher.clear()
    }

    private fun navigate() {
        connect(glasses)
        KarooHost.setNavigationState(OnNavigationState(
            NavigatingRoute(polyline(route), null, "Tour", 390_000.0, false, false, emptyList(), emptyList())))
        FakeGatt.waitUntil { navigationLog().isNotEmpty() }
    }

    @Test
    fun theWholeRouteGoesUpChunkByChunk() {
        navigate()
        assertEquals(listOf("route book: Success"), navigationLog())
        assertEquals(7, glasses.framesOf(0x0E, 0x01).size)
        // The bytes the glasses assembled must equal the encoded route exactly.
        assertEquals(polyline(route), String(glasses.routeBook))
    }

    @Test
    fun aRouteTheGlassesCannotHoldIsRefused() {
        // 1000 is well under the encoded route's size, so the glasses must refuse it.
        glasses.routeBookCapacity = 1000
        navigate()
        assertEquals(listOf("route book: FinalResultFailed"), navigationLog())
    }
}
