/*
 * Points the app at a closed local port and connects glasses that hold a phone log. Both
 * registration, logged under RidingViewModel, and the log upload must log connection failures,
 * while the log file stays on disk with its one line.
 */
package com.example.hammerhead.main

import com.example.hammerhead.http.ApiFactory
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.ui.HelloActivity
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.ServerSocket

/** With the server out of reach, the glasses' registration and log upload fail on their error paths. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    @Test
    fun withNoServerTheLogFileIsKeptAndNothingElseHappens() {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so connections are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        SharedPreUtil.putString(ApiFactory.PREF_SERVER_BASE_URL, "http://127.0.0.1:$closedPort/")
        val glasses = FakeGlasses(phoneLog = "no signal")
        FakeGatt.grantBluetooth()
        Robolectric.buildActivity(HelloActivity::class.java).setup()
        BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
        glasses.accept()

        // Matches either wording of a refused connection among that tag's log messages.
        val errors = { tag: String -> ShadowLog.getLogsForTag(tag).filter { it.msg.contains("ConnectException") || it.msg.contains("Failed to connect") } }
        FakeGatt.waitUntil { errors("RidingViewModel").isNotEmpty() }
        assertTrue(errors("RidingViewModel").isNotEmpty())
        FakeGatt.waitUntil { errors("uploadJingMingOperationLog").isNotEmpty() }
        assertTrue(errors("uploadJingMingOperationLog").isNotEmpty())
        val logs = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logs").listFiles().orEmpty()
        // The upload failed, so the single log file is still there, holding only the phone log's
        // line.
        assertEquals(listOf("no signal"), logs.single().readLines())
    }
}
