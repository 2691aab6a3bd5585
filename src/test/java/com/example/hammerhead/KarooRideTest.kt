/*
 * Drives whole rides through the Karoo extension against a local AppServer, then checks the FIT
 * file the app writes and the form it uploads. setUp() resets the Karoo host and stores the
 * AppServer URL in preferences. It then stores a token from that server and creates
 * KarooExtensionService. Each test switches the ride state, sends sensor streams second by second,
 * and ends the ride to trigger the upload. It then waits for the file to be renamed after the
 * returned activity id and decodes it with the FIT SDK.
 */
package com.example.hammerhead

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import com.example.hammerhead.http.ApiFactory
import com.example.hammerhead.http.NetworkService
import com.example.hammerhead.manager.SupplementFitFileManagement
import com.example.hammerhead.server.AppServer
import com.example.hammerhead.service.KarooExtensionService
import com.example.hammerhead.util.FileUtils
import com.example.hammerhead.util.SharedPreUtil
import com.garmin.fit.Decode
import com.garmin.fit.LapMesg
import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import com.garmin.fit.MesgNum
import com.garmin.fit.RecordMesg
import com.garmin.fit.SessionMesg
import io.hammerhead.karooext.KarooHost
import io.hammerhead.karooext.models.RideState
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KarooRideTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppServer()
    private val fitFile get() = FileUtils.getFitFile(app)

    @Before
    fun setUp() {
        KarooHost.reset()
        SharedPreUtil.putString(ApiFactory.PREF_SERVER_BASE_URL, server.baseUrl)
        SharedPreUtil.putString("HammerheadToken", login())
        Robolectric.buildService(KarooExtensionService::class.java).create()
    }

    @After
    fun tearDown() = server.close()

    /** Gets a token the way the app's code login does: a code, then the code for a token. */
    private fun login(): String = runBlocking {
        val api = NetworkService.getHeadApi(app)
        // The code returned by the first call is exchanged for the token in the second.
        api.codeLogin(api.getTheLoginCode().data.code).data.token
    }

    private fun send(type: String, vararg values: Pair<String, Double>) = KarooHost.sendStream(type, mapOf(*values))

    /** One second of riding: sensor values for second [t], and a position when [gps]. */
    private fun rideSecond(t: Int, gps: Boolean = true) {
        // With t from 1 to 7, heart rates run from 129 down to 123, and the last distance is 150 *
        // 7 = 1050 m; these are the values asserted later. Latitude and longitude move by at most
        // 0.0009, inside the 0.001 tolerance.
        send("TYPE_SPEED_ID", "value" to 5.0 + t % 3)
        send("TYPE_HEART_RATE_ID", "value" to 130.0 - t)
        send("TYPE_CADENCE_ID", "value" to 80.0 + t)
        send("TYPE_POWER_ID", "value" to 200.0 + 5 * t)
        send("TYPE_PRESSURE_ELEVATION_CORRECTION_ID", "value" to 100.0 + t)
        send("TYPE_DISTANCE_ID", "value" to 150.0 * t)
        if (gps) send("TYPE_LOCATION_ID", "latitude" to 48.1 + t * 0.0001, "longitude" to 11.5 + t * 0.0001)
        Thread.sleep(1000)
    }

    /**
     * Polls check every 50 ms, idling the main looper each round so posted work runs, and fails
     * the test once 15 seconds pass. A last idle runs whatever the final successful check
     * triggered.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun endRide(): Pair<String, Int> {
        // Waits half a second before switching to IDLE. Once the end.json upload has been
        // answered, it returns the last answered request as its path and result code.
        Thread.sleep(500)
        KarooHost.setRideState(RideState.IDLE)
        waitUntil("the upload") { server.answered.any { it.first == "/v2/activity/other/end.json" } }
        return server.answered.last()
    }

    private fun decode(file: File): List<Mesg> {
        val mesgs = mutableListOf<Mesg>()
        Decode().apply { addListener(MesgListener { mesgs += it }) }.read(file.inputStream())
        return mesgs
    }

    @Test
    fun rideIsRecordedWithItsPauseUploadedAndRenamed() {
        KarooHost.setRideState(RideState.RECORDING)
        send("TYPE_AVERAGE_SPEED_ID", "value" to 6.0)
        send("TYPE_MAX_SPEED_ID", "value" to 10.0)
        // values change half a second off the recording loop's ticks, so no tick sees one change
        Thread.sleep(500)
        for (t in 1..4) rideSecond(t)
        KarooHost.setRideState(RideState.PAUSED)
        // 2.5 s paused plus the 0.5 s after resuming leaves at least 3 s between the records
        // before and after the pause, which is the gap checked below.
        Thread.sleep(2500)
        KarooHost.setRideState(RideState.RECORDING)
        Thread.sleep(500)
        for (t in 5..7) rideSecond(t)
        // Sent last, these totals in milliseconds end up in the file as 9 s elapsed and 7 s timer
        // time. They are uploaded as total_time 9 and activity_time 7.
        send("TYPE_ELAPSED_TIME_ID", "value" to 9500.0)
        send("TYPE_RIDE_TIME_ID", "value" to 7200.0)
        send("TYPE_ELEVATION_GAIN_ID", "value" to 12.0)
        Thread.sleep(1100)
        assertEquals(200, endRide().second)

        val upload = server.activities.single()
        // The ride's file is expected next to its old path, named after the id the server gave the
        // upload, and holding the same bytes as were uploaded.
        val renamed = File(fitFile.parentFile, "${upload.id}.fit")
        waitUntil("the rename") { renamed.exists() }
        assertFalse(fitFile.exists())
        assertArrayEquals(renamed.readBytes(), upload.file!!.readBytes())

        val mesgs = decode(renamed)
        val records = mesgs.filter { it.num == MesgNum.RECORD }.map { RecordMesg(it) }
        val session = SessionMesg(mesgs.single { it.num == MesgNum.SESSION })
        val lap = LapMesg(mesgs.single { it.num == MesgNum.LAP })
        // The seven riding seconds must yield between six and nine records.
        assertTrue("records: ${records.size}", records.size in 6..9)
        // The pause leaves a gap in the records.
        assertTrue(records.zipWithNext().any { (a, b) -> b.timestamp.timestamp - a.timestamp.timestamp >= 3 })
        records.forEach {
            assertTrue(it.heartRate.toInt() in 123..129)
            // FIT stores positions as semicircles. Multiplying by 180 / 2^31 gives degrees, which
            // must match the ride's position within 0.001.
            assertEquals(48.1, it.positionLat * 180.0 / (1L shl 31), 0.001)
            assertEquals(11.5, it.positionLong * 180.0 / (1L shl 31), 0.001)
        }
        assertEquals(1050f, records.last().distance, 0.01f)
        for (summary in listOf(session.totalElapsedTime to session.totalTimerTime, lap.totalElapsedTime to lap.totalTimerTime)) {
            assertEquals(9f to 7f, summary)
        }
        // The average and maximum speed streams of 6 and 10 m/s are stored unchanged in the
        // session.
        assertEquals(6f, session.avgSpeed, 0.01f)
        assertEquals(10f, session.maxSpeed, 0.01f)
        assertEquals(12, session.totalAscent)
        assertEquals(records.maxOf { it.heartRate }, session.maxHeartRate)

        val fields = upload.fields
        assertEquals(SharedPreUtil.getString("HammerheadToken", ""), fields["token"])
        assertEquals("1050.0", fields["mileage"])
        assertEquals("7", fields["activity_time"])
        assertEquals("9", fields["total_time"])
        // The upload uses km/h: 6 m/s * 3.6 = 21.6 and 10 m/s * 3.6 = 36.
        assertEquals(21.6f, fields["avg_speed"]!!.toFloat(), 0.01f)
        assertEquals(36f, fields["max_speed"]!!.toFloat(), 0.01f)
        // the heart rate falls through the ride, so its peak lies before the pause
        assertEquals("${records.maxOf { it.heartRate }}", fields["max_heartrate"])
        assertEquals("12.0", fields["total_climb"])
        assertEquals(listOf("2", "1", "1"), listOf(fields["data_source"], fields["unit"], fields["activity_type"]))
        assertEquals(session.startTime.timestamp + 631065600L, fields["start_time"]!!.toLong())
    }

    @Test
    fun rideWithoutPositionsIsWrittenWithoutTrackAndUploaded() {
        KarooHost.setRideState(RideState.RECORDING)
        for (t in 1..3) rideSecond(t, gps = false)
        assertEquals(200, endRide().second)

        val renamed = File(fitFile.parentFile, "${server.activities.single().id}.fit")
        waitUntil("the rename") { renamed.exists() }
        val mesgs = decode(renamed)
        assertTrue(mesgs.count { it.num == MesgNum.RECORD } >= 2)
        assertTrue(mesgs.none { it.num == MesgNum.RECORD && RecordMesg(it).positionLat != null })
    }

    /**
     * Waits for a showing dialog, other than after, that has an OK button, then clicks OK and
     * returns that dialog. Chained calls therefore step through successive dialogs.
     */
    private fun clickOk(after: Dialog?): Dialog {
        var dialog: Dialog? = null
        waitUntil("a dialog") {
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it !== after && it.isShowing }
            dialog?.findViewById<View>(R.id.tv_d_ok) != null
        }
        dialog!!.findViewById<View>(R.id.tv_d_ok).performClick()
        return dialog!!
    }

    @Test
    fun refusedUploadLeavesTheFileWhichIsUploadedLaterAfterConfirmation() {
        // With a token the server never issued, the end upload answers 8006 instead of 200. The
        // FIT file stays in place and no activity is stored.
        SharedPreUtil.putString("HammerheadToken", "not-issued")
        KarooHost.setRideState(RideState.RECORDING)
        // t runs 3, 6, 9, so the last distance is 150 * 9 = 1350 m, the mileage checked after the
        // later upload.
        for (t in 1..3) rideSecond(t * 3)
        assertEquals(8006, endRide().second)
        assertTrue(fitFile.exists())
        assertTrue(server.activities.isEmpty())

        // the serial kept from the glasses' last connection goes up with the file
        SharedPreUtil.putString("sn", "SYC21B00000007")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With the same token the server answers "kicked out"; confirming that clears the token.
        SupplementFitFileManagement.extractSessionMessageDataFromFitFile(activity, fitFile.path)
        // The inner call clicks OK on the first dialog, and the outer call clicks OK on the next
        // dialog that appears.
        val kicked = clickOk(clickOk(null))
        assertNull(SharedPreUtil.getString("HammerheadToken", null))

        // With a fresh token the same file is supplemented again, and this time one OK is enough
        // to start the upload.
        SharedPreUtil.putString("HammerheadToken", login())
        SupplementFitFileManagement.extractSessionMessageDataFromFitFile(activity, fitFile.path)
        clickOk(kicked)
        val renamed = { File(fitFile.parentFile, "${server.activities.single().id}.fit") }
        waitUntil("the upload and rename") { server.activities.isNotEmpty() && renamed().exists() }
        val session = SessionMesg(decode(renamed()).single { it.num == MesgNum.SESSION })
        val fields = server.activities.single().fields
        assertEquals("1350.0", fields["mileage"])
        assertEquals("SYC21B00000007", fields["sn"])
        assertEquals(session.startTime.timestamp + 631065600L, fields["start_time"]!!.toLong())
        assertEquals(session.timestamp.timestamp + 631065600L, fields["end_time"]!!.toLong())
        // the file's m/s go up as km/h, as a live upload sends them
        assertEquals(session.maxSpeed * 3.6f, fields["max_speed"]!!.toFloat(), 0.01f)
    }
}
