/*
 * Checks what the glasses receive during a ride: field labels, field values and a ride timer, all
 * read back from the frames FakeGlasses recorded. The first test feeds streams through KarooHost,
 * starts recording, turns the page, switches to imperial units, and stops and restarts the timer.
 * The second checks that reseeding the dashboard tables at start-up keeps the fields the rider
 * unchecked. KarooHost is reset after each test so streams and ride state do not carry over.
 */
package com.example.hammerhead.live

import com.example.hammerhead.BluetoothData
import com.example.hammerhead.bean.room.AppDatabase
import com.example.hammerhead.bean.room.InitDatabase
import com.example.hammerhead.service.KarooExtensionService
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.util.PageTurnHelper
import com.example.hammerhead.util.UnitConverter
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import io.hammerhead.karooext.KarooHost
import io.hammerhead.karooext.models.RideState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/** The riding pages the glasses show while the Karoo records a ride. */
@RunWith(RobolectricTestRunner::class)
class LivePagesTest {
    private val glasses = FakeGlasses()

    @After
    fun tearDown() = KarooHost.reset()

    /** The texts of a field frame (TT 02, body 06 labels or 00 values): length-prefixed strings. */
    private fun texts(frame: ByteArray): List<String> {
        val out = mutableListOf<String>()
        // The text starts at offset 9, and each string is a length byte followed by that many
        // bytes. So 03 'S' 'P' 'D' yields "SPD", and the loop stops at the frame's end.
        var i = 9
        while (i < frame.size) {
            val n = frame[i].toInt() and 0xFF
            out += String(frame, i + 1, n)
            i += n + 1
        }
        return out
    }

    /**
     * Each field takes three strings, and only the first two are joined, giving name and unit such
     * as "SPD km/h".
     */
    private fun labels() = glasses.framesOf(0x02, 0x06).map { texts(it).chunked(3).map { f -> f[0] + " " + f[1] } }
    private fun values() = glasses.framesOf(0x02, 0x00).map(::texts)
    /**
     * Bytes 10 to 13 hold the elapsed seconds, most significant first: 00 00 01 2C folds to 300.
     */
    private fun timerSeconds() = glasses.framesOf(0x02, 0x05).map { f -> (10..13).fold(0) { a, i -> a shl 8 or (f[i].toInt() and 0xFF) } }

    @Test
    fun aRideSendsTheCheckedFieldsTheirValuesAndTheTimer() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).itemDao()
        // DAO calls run on a fresh single-thread executor, and get() blocks the test until the
        // list comes back.
        val checked = { Executors.newSingleThreadExecutor().submit<List<String>> { dao.getCheckedRightItems("cycling").map { it.name } }.get() }
        FakeGatt.waitUntil { checked().size == 8 }
        assertEquals(listOf("SPD", "HR", "CAD", "PWR", "Dist", "RTD", "AVG SPD", "ASC"), checked())

        FakeGatt.grantBluetooth()
        BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
        glasses.accept()
        Robolectric.buildService(KarooExtensionService::class.java).create()
        // Speed arrives in m/s: 8.3 × 3.6 = 29.88, shown as "29.9" km/h.
        mapOf("TYPE_SPEED_ID" to 8.3, "TYPE_HEART_RATE_ID" to 141.0, "TYPE_CADENCE_ID" to 88.0,
            "TYPE_POWER_ID" to 215.0, "TYPE_DISTANCE_ID" to 5000.0).forEach { (id, v) -> KarooHost.sendStream(id, mapOf("value" to v)) }
        KarooHost.setRideState(RideState.RECORDING)

        FakeGatt.waitUntil { values().any { it == listOf("29.9", "141", "88", "215") } }
        assertEquals(listOf("SPD km/h", "HR bpm", "CAD rpm", "PWR W"), labels().first())
        assertTrue(values().any { it == listOf("29.9", "141", "88", "215") })
        // The timer runs at least 2 s so its highest reported count reaches 2.
        Thread.sleep(2500)
        assertTrue(timerSeconds().toString(), timerSeconds().max() >= 2)

        // a page turn: the second page's labels and values
        PageTurnHelper.turnPage()
        FakeGatt.waitUntil { labels().last().first() == "Dist km" }
        assertEquals(listOf("Dist km", "RTD s", "AVG SPD km/h", "ASC m"), labels().last())
        // 5000 m shows as "5.00" km; after the switch below it becomes 5000 / 1609.344 = 3.107,
        // shown as "3.11" mi.
        FakeGatt.waitUntil { values().last().first() == "5.00" }

        // imperial: the unit frame, then miles
        UnitConverter.setUnitSystem(UnitConverter.UNIT_IMPERIAL)
        FakeGatt.waitUntil { values().last().first() == "3.11" }
        // Exactly one frame with this prefix must carry the unit change.
        assertEquals(1, glasses.framesOf(0x01, 0x09, 0x01).size)
        assertEquals("Dist mi", labels().last().first())

        // a stop through the status setter ends the count, and the next run starts from zero
        BluetoothData.setTheTotalDurationOfTheSending(0)
        Thread.sleep(1500)
        // Byte 9 of a timer frame is 0 once the sending stops and 1 after it restarts, and the
        // restarted count must begin at 0.
        assertEquals(1, glasses.framesOf(0x02, 0x05).count { it[9].toInt() == 0 })
        BluetoothData.setTheTotalDurationOfTheSending(1)
        FakeGatt.waitUntil { glasses.framesOf(0x02, 0x05).last()[9].toInt() == 1 }
        assertEquals(0, timerSeconds().last())
    }

    @Test
    fun anotherStartKeepsTheDashboardFieldsTheRiderChose() {
        val app = RuntimeEnvironment.getApplication()
        val db = AppDatabase.getDatabase(app)
        val io = Executors.newSingleThreadExecutor()
        // Both DAOs share one executor, so the reads and the update below run one after another.
        val general = { io.submit<List<String>> { db.dashboardDao().getCheckedDashboardRightItem("cycling").map { it.name } }.get() }
        val gauges = { io.submit<List<String>> { db.dashboardFieldDao().getCheckedDashboardFieldRightItem("cycling").map { it.name } }.get() }
        FakeGatt.waitUntil { general().size == 4 && gauges().size == 2 }
        // the rider drops the first field of each dashboard
        io.submit {
            // get() waits for this update, so the reseed below sees the unchecked rows.
            db.dashboardDao().updateDashboardRightItem(db.dashboardDao().getCheckedDashboardRightItem("cycling")[0].apply { isChecked = false; checkIndex = -1 })
            db.dashboardFieldDao().updateDashboardFieldRightItem(db.dashboardFieldDao().getCheckedDashboardFieldRightItem("cycling")[0].apply { isChecked = false; checkIndex = -1 })
        }.get()

        // the next start seeds the tables again
        runBlocking {
            InitDatabase.initializeDashboardGeneralDatabase(app, listOf("Dist", "RTD", "AVG SPD", "ASC"), "cycling")
            InitDatabase.initializeDashboardDatabase(app, listOf("SPD", "HR"), "cycling")
        }
        // The reseed must not check again what the rider dropped: Dist and SPD stay out.
        assertEquals(listOf("RTD", "AVG SPD", "ASC"), general())
        assertEquals(listOf("HR"), gauges())
    }
}
