/*
 * Checks replies from FakeGlasses built with a fixed serial, version, battery level and activation
 * state. Each test starts with the glasses connected through BleManage. One test sends the device
 * info command with a SpectaclesRealTimeParser subclass that records each callback. The other test
 * clicks the save button of GlassesDeviceActivity and looks for the frame it sends.
 */
package com.example.hammerhead.ble

import com.example.hammerhead.R
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.ui.GlassesDeviceActivity
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import com.pb.device.parser.spectacles.SpectaclesRealTimeParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlassesRepliesTest {
    private val glasses = FakeGlasses(serial = "SYC21B00000007", version = "V3.0.2", battery = 64, activated = false)

    @Before
    fun connect() {
        FakeGatt.grantBluetooth()
        BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
        glasses.accept()
    }

    @Test
    fun getInfoAnswersReachTheParserCallbacks() {
        // Keyed by callback, so a callback that never fires leaves its key out and fails the map
        // comparison.
        val seen = mutableMapOf<String, Any?>()
        val parser = object : SpectaclesRealTimeParser() {
            override fun onChangeDeviceSnNumber(sn: String?) { seen["sn"] = sn }
            override fun onChangeDeviceVersion(version: String?) { seen["version"] = version }
            override fun onChangeDeviceElectricity(electricity: String) { seen["battery"] = electricity }
            override fun onChangeDeviceBrightness(brightness: String) { seen["brightness"] = brightness }
            override fun onChangeActivationStatus(status: Boolean) { seen["activated"] = status }
        }
        BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            .sendData(SpectaclesCommand.getDeviceInfoCMD(0x00), parser)
        // Runs the queued GATT traffic so the replies reach the parser before the check.
        FakeGatt.idle()

        // The battery arrives as the text "64" and activation as false, matching the FakeGlasses
        // settings.
        assertEquals(mapOf("sn" to "SYC21B00000007", "version" to "V3.0.2", "battery" to "64",
            "brightness" to "60", "activated" to false), seen)
    }

    @Test
    fun helmetBindSendsThePairingFrame() {
        val activity = Robolectric.buildActivity(GlassesDeviceActivity::class.java).setup().get()
        activity.viewBinding.glassesDeviceBtSave.performClick()
        FakeGatt.idle()

        // Exactly one pairing frame is sent, and the button then shows the binding text.
        assertEquals(1, glasses.framesOf(0x04, 0x03, 0x01, 0x01).size)
        assertEquals(activity.getString(R.string.helmet_binding), activity.viewBinding.glassesDeviceBtSave.text.toString())
    }
}
