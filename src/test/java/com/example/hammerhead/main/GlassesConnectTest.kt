/*
 * Connects glasses that report old firmware, an inactive state, a bound helmet and a pending phone
 * log to a running HelloActivity, with AppServer as the backend. The test follows the chain in
 * order. The info read fills the main screen, time and activation are sent, and the device is
 * registered. Then a forced-update dialog opens MandatoryUpdateActivity, GlassesDeviceActivity
 * shows the helmet as bound, and the log is uploaded and deleted. The server is closed after each
 * run.
 */
package com.example.hammerhead.main

import android.Manifest
import android.view.View
import com.example.hammerhead.R
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.http.ApiFactory
import com.example.hammerhead.server.AppServer
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.ui.GlassesDeviceActivity
import com.example.hammerhead.ui.HelloActivity
import com.example.hammerhead.ui.MandatoryUpdateActivity
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the main screen does when the glasses connect: read them, set them up, register them. */
@RunWith(RobolectricTestRunner::class)
class GlassesConnectTest {
    /**
     * Holds the firmware offered and records registered devices and uploaded logs; its baseUrl is
     * stored below as the app's server address.
     */
    private val server = AppServer()

    @After
    fun tearDown() = server.close()

    /** A firmware package as ActVersion reads it: its XML label found through the header at 32. */
    private fun firmwarePackage(version: String): ByteArray {
        val xml = "<version_code>$version</version_code><board_name>SYC21</board_name>".toByteArray()
        val bytes = ByteArray(64) + xml
        fun le(at: Int, v: Int) = (0..3).forEach { bytes[at + it] = (v shr (8 * it)).toByte() }
        // The header fields are little-endian. Offset 48 holds where the XML begins (64, right
        // after the padding) and offset 52 holds its length; le(48, 64) writes 40 00 00 00.
        le(48, 64)
        le(52, xml.size)
        return bytes
    }

    @Test
    fun connectedGlassesAreReadActivatedRegisteredUpdatedAndTheirLogUploaded() {
        val glasses = FakeGlasses(serial = "SYC21A00000009", version = "V1.0.0", battery = 64, activated = false,
            helmetId = FakeGlasses.HELMET_ID, phoneLog = "button pressed 3 times")
        // A V2.0.0 package flagged true for sub-model c21, newer than the glasses' V1.0.0, so the
        // update dialog must appear.
        server.firmware += AppServer.Firmware("c21", "V2.0.0", true, firmwarePackage("V2.0.0"))
        val app = RuntimeEnvironment.getApplication()
        SharedPreUtil.putString(ApiFactory.PREF_SERVER_BASE_URL, server.baseUrl)
        FakeGatt.grantBluetooth()
        // The foreground-service permission for connected devices is granted before the main
        // screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE)
        val main = Robolectric.buildActivity(HelloActivity::class.java).setup().get()

        glasses.advertise()
        BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
        glasses.accept()

        // read out: info request, then the serial, battery and name on the screen
        FakeGatt.waitUntil { BleData.spectaclesData.sn.value == glasses.serial && main.viewBinding.ridingPowerTv.text == "64%" }
        assertEquals(1, glasses.framesOf(0x00, 0x00).size)
        assertEquals(glasses.name, main.viewBinding.ridingDeviceNameTv.text.toString())
        // the time, and the activation of glasses that reported inactive
        FakeGatt.waitUntil { glasses.activated && glasses.framesOf(0x01, 0x02).isNotEmpty() }
        // The time frame must be exactly 9 bytes longer than 8.
        assertEquals(9, glasses.framesOf(0x01, 0x02).single().size - 8)
        assertTrue(String(glasses.framesOf(0x01, 0x08, 0x01).single()).contains(glasses.serial))
        // registered as a second-generation model
        FakeGatt.waitUntil { server.devices.isNotEmpty() }
        // For this serial the body must carry model c02 and sub_model c21, plus the firmware the
        // glasses reported.
        assertEquals(mapOf("model" to "c02", "sub_model" to "c21", "firmware_version" to "V1.0.0"), server.devices.single())
        // a forced update: confirmed, it opens the update screen with the package's version
        FakeGatt.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_d_ok).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MandatoryUpdateActivity::class.java.name, started.component?.className)
        // The update screen is built from the same intent the main screen started, so whatever
        // extras it carried reach it.
        val update = Robolectric.buildActivity(MandatoryUpdateActivity::class.java, started).setup().get()
        FakeGatt.waitUntil { update.viewBinding.mandatoryUpdateVersionTv.text == "V2.0.0" }
        assertEquals("V2.0.0", update.viewBinding.mandatoryUpdateVersionTv.text.toString())
        assertEquals(glasses.serial, update.viewBinding.mandatoryUpdateSnTv.text.toString())
        // the helmet bound at the glasses shows bound
        val helmet = Robolectric.buildActivity(GlassesDeviceActivity::class.java).setup().get()
        // Because the glasses report a helmet, the button offers unbinding.
        assertEquals(app.getString(R.string.helmet_unbind), helmet.viewBinding.glassesDeviceBtSave.text.toString())
        // the phone log: saved, uploaded after 3 s, then deleted
        val logs = File(app.getExternalFilesDir(null), "logs")
        FakeGatt.waitUntil { logs.listFiles().orEmpty().isNotEmpty() }
        // The test waits for both the upload and an empty folder, since the file must go only
        // after it reached the server.
        FakeGatt.waitUntil { server.logs.isNotEmpty() && logs.listFiles().orEmpty().isEmpty() }
        assertEquals("button pressed 3 times\n", server.logs.single().file!!.readText())
        assertTrue(logs.listFiles().orEmpty().isEmpty())
    }
}
