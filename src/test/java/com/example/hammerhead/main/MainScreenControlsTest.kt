/*
 * Puts the glasses and a push button on the main screen and checks what its controls send to the
 * glasses. The device list must show the button with its battery and the phone with the system
 * battery. The brightness bar and the display-mode buttons must each send one frame, and button
 * notifications must wake the screen and turn the standard pages. FakeGatt notifications drive the
 * button, and frames recorded by FakeGlasses are the evidence.
 */
package com.example.hammerhead.main

import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.hammerhead.R
import com.example.hammerhead.bean.room.standard.RightItem
import com.example.hammerhead.http.ApiFactory
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.testing.FakeGatt.uuid
import com.example.hammerhead.ui.HelloActivity
import com.example.hammerhead.util.CyclingDataManager
import com.example.hammerhead.util.SendingCyclingDataManager
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.device.PushButtonDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The main screen's list and controls, and the push button, acting on the glasses. */
@RunWith(RobolectricTestRunner::class)
class MainScreenControlsTest {
    private val glasses = FakeGlasses()
    private val buttonMac = "B0:00:00:00:00:04"

    /**
     * Measures and lays out the list at a fixed 1000 by 3000 so the RecyclerView binds its rows
     * before they are read.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun listBrightnessDisplayModeAndPushButtonReachTheGlasses() {
        FakeGatt.grantBluetooth()
        SharedPreUtil.putString(ApiFactory.PREF_SERVER_BASE_URL, "http://127.0.0.1:9/")
        val app = RuntimeEnvironment.getApplication()
        // The phone row takes its name from this global setting and its battery from the sticky
        // broadcast below: 81 of 100 shows as "81%".
        Settings.Global.putString(app.contentResolver, "device_name", "Phone")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 81).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val main = Robolectric.buildActivity(HelloActivity::class.java).setup().get()
        glasses.advertise()
        BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
        glasses.accept()
        FakeGatt.advertise(buttonMac, "BTN", uuid("fff0"))
        BleManage.getInstance().connectDevice(buttonMac, PushButtonDevice::class.java)
        // The button exposes service fff0 with characteristic fff2 for presses, plus the standard
        // battery service; the returned gatt sends both kinds of notification.
        val button = FakeGatt.accept(buttonMac, FakeGatt.service(uuid("fff0"), uuid("fff2")), FakeGatt.service(uuid("180f"), uuid("2a19")))

        // the list: the button with its battery, then the phone
        val list = main.viewBinding.ridingDeviceManagementRv
        FakeGatt.waitUntil { rows(list).any { text(it, R.id.item_device_management_name_tv) == "BTN" } }
        // A battery level notification is a single byte, here 77, shown as "77%".
        FakeGatt.notify(button, uuid("2a19"), byteArrayOf(77))
        FakeGatt.waitUntil { rows(list).any { text(it, R.id.item_device_management_battery_tv) == "77%" } }
        val buttonRow = rows(list).single { text(it, R.id.item_device_management_name_tv) == "BTN" }
        assertEquals("77%", text(buttonRow, R.id.item_device_management_battery_tv))
        assertEquals(main.getString(R.string.pop_up_15), text(buttonRow, R.id.item_device_management_status_tv))
        // There are three rows in all, of which the button and the phone are checked by name.
        assertEquals(3, list.adapter!!.itemCount)
        val phoneRow = rows(list).single { text(it, R.id.item_device_management_name_tv) == "Phone" }
        assertEquals(listOf(main.getString(R.string.pop_up_15), "81%"), listOf(
            text(phoneRow, R.id.item_device_management_status_tv), text(phoneRow, R.id.item_device_management_battery_tv)))

        // brightness
        main.viewBinding.ridingBrightnessProgressBar.progress = 45
        // Setting progress in code does not call onStopTrackingTouch, so the test calls the
        // listener itself; the glasses must then get one frame carrying 45.
        main.viewBinding.ridingBrightnessProgressBar.let { bar ->
            org.robolectric.Shadows.shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        }
        FakeGatt.waitUntil { glasses.framesOf(0x01, 0x01, 45).isNotEmpty() }
        assertEquals(1, glasses.framesOf(0x01, 0x01, 45).size)

        // display mode: concise is stored, its UI mode and layout coordinates sent
        main.viewBinding.dialogCustomizeGlassesUiLayoutConciseTv.performClick()
        FakeGatt.waitUntil { glasses.framesOf(0x01, 0x06, 0x02).isNotEmpty() }
        // Concise is stored as index 2 and as the name "concise", and one mode frame carrying 02
        // is sent.
        assertEquals(2, SharedPreUtil.getInt("selected_display_mode", 0))
        assertEquals("concise", SharedPreUtil.getString("display_mode", ""))
        assertEquals(1, glasses.framesOf(0x01, 0x06, 0x02).size)

        // the push button: screen on, and a page turn of the standard pages
        Thread.sleep(600)  // past the screen's double-click guard
        main.viewBinding.dialogCustomizeGlassesUiLayoutDefaultTv.performClick()
        // Eight standard items are installed so the page turn below can move from page 0 to page
        // 1.
        CyclingDataManager.setStandardData(MutableList(8) { RightItem("SPD") })
        // Byte 2 of the button's 8-byte report picks the action: 0x3A must produce one 06 00 03
        // frame, and 0x3B turns the page.
        FakeGatt.notify(button, uuid("fff2"), byteArrayOf(0, 0, 0x3A, 0, 0, 0, 0, 0))
        FakeGatt.waitUntil { glasses.framesOf(0x06, 0x00, 0x03).isNotEmpty() }
        assertEquals(1, glasses.framesOf(0x06, 0x00, 0x03).size)
        FakeGatt.notify(button, uuid("fff2"), byteArrayOf(0, 0, 0x3B, 0, 0, 0, 0, 0))
        // This is checked without waiting, so the page index must already be 1 when notify
        // returns.
        assertEquals(1, SendingCyclingDataManager.standardCurrentPage)
    }
}
