/*
 * Drives the scan in GlassesDeviceDialog twice, once with no glasses and once with advertising
 * FakeGlasses. It checks the connect button's text and the connection BleManage keeps. Tests run
 * in name order, so a_, with nothing advertising, runs before b_. b_ then reopens the dialog on
 * the connected glasses and disconnects them through a confirmation dialog.
 */
package com.example.hammerhead.ble

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.hammerhead.R
import com.example.hammerhead.dialog.GlassesDeviceDialog
import com.example.hammerhead.service.BluetoothReconnectService
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GlassesScanTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        FakeGatt.grantBluetooth()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Shows the scan dialog and idles FakeGatt, so the scan has started before the test reads the
     * dialog.
     */
    private fun openDialog() = GlassesDeviceDialog(activity).apply { showScanDialog(); FakeGatt.idle() }

    @Test
    fun a_scanThatFindsNothingOffersARescan() {
        val dialog = openDialog()
        // 21 seconds of main looper time let the empty scan end, after which the button offers a
        // reconnect.
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(activity.getString(R.string.dialog_btn_reconnect),
            dialog.findViewById<TextView>(R.id.tv_connect).text.toString())
    }

    @Test
    fun b_glassesFoundInTheScanConnectAndDisconnectAfterConfirmation() {
        // The glasses advertise before the dialog opens, so the scan finds them and the button
        // reads connect.
        val glasses = FakeGlasses().apply { advertise() }
        shadowOf(activity.application).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE)
        val dialog = openDialog()
        val button = dialog.findViewById<TextView>(R.id.tv_connect)
        assertEquals(activity.getString(R.string.connect), button.text.toString())

        button.performClick()
        glasses.accept()
        assertNotNull(BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java))
        assertFalse(dialog.isShowing)
        // the reconnect service, stopped for the scan, runs again
        val started = generateSequence { shadowOf(activity.application).nextStartedService }.map { it.component?.className }
        assertTrue(BluetoothReconnectService::class.java.name in started.toList())

        openDialog().findViewById<TextView>(R.id.tv_connect).performClick()
        // On already connected glasses, the connect button opens a confirmation dialog, and OK on
        // it removes the glasses from BleManage.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_d_ok).performClick()
        FakeGatt.idle()
        assertNull(BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java))
    }
}
