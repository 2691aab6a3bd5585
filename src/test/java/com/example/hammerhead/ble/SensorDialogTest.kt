/*
 * Drives SensorDialog end to end. Three advertised sensors are added from the scan list, and each
 * connection is accepted with its measurement service and a battery service. One set of
 * notifications per sensor is checked in BleData, and the saved device types are read back from
 * the sensor table. The heart-rate strap is then removed through its details page, which must
 * delete its row and drop it from BleManage.
 */
package com.example.hammerhead.ble

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.hammerhead.R
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.bean.room.AppDatabase
import com.example.hammerhead.dialog.SensorDialog
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.testing.FakeGatt.uuid
import com.pb.device.manage.BleManage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SensorDialogTest {
    /**
     * Each entry is (MAC, advertised name, service UUID) paired with its measurement
     * characteristic; the name is also what tapRow matches in the scan list.
     */
    private val sensors = listOf(
        Triple("AA:00:00:00:00:01", "HRM", uuid("180d")) to uuid("2a37"),
        Triple("AA:00:00:00:00:02", "CAD", uuid("1816")) to uuid("2a5b"),
        Triple("AA:00:00:00:00:03", "PWR", uuid("1818")) to uuid("2a63"))

    private lateinit var dialog: SensorDialog

    private fun openDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog = SensorDialog.newInstance(0)
        dialog.show(activity.supportFragmentManager, "sensors")
        FakeGatt.idle()
    }

    /**
     * Only works while the dialog is showing, since the views are looked up in its window.
     */
    private fun <T : View> find(id: Int): T = dialog.dialog!!.findViewById(id)

    /** Taps the scanned row named [name], as the rider does to add it. */
    private fun tapRow(name: String) {
        val list = find<RecyclerView>(R.id.sensorDiscoverDeviceRv)
        layOut(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemNotAddedSensorNameTv).text == name }
        row.findViewById<View>(R.id.itemNotAddedSensorTv).performClick()
    }

    /**
     * Blocks on the suspend DAO call and gives null once no row exists for the MAC, which is what
     * the removal check waits for.
     */
    private fun savedType(mac: String) = runBlocking {
        AppDatabase.getDatabase(dialog.requireContext()).sensorBeanDao().getSensorByAddress(mac)?.deviceType
    }

    private fun waitSaved(mac: String): Int? {
        FakeGatt.waitUntil { savedType(mac) != null }
        return savedType(mac)
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so these fixed 1000
     * by 2000 bounds are what let the row lookups find anything.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
    }

    @Test
    fun sensorsAddedFromTheScanAreSavedReadAndRemoved() {
        FakeGatt.grantBluetooth()
        sensors.forEach { (s, _) -> FakeGatt.advertise(s.first, s.second, s.third) }
        openDialog()
        // Each row is tapped before its connection is accepted, so gatts keeps the order of
        // sensors and gatts[0] is the strap.
        val gatts = sensors.map { (s, measurement) ->
            tapRow(s.second)
            FakeGatt.accept(s.first, FakeGatt.service(s.third, measurement), FakeGatt.service(uuid("180f"), uuid("2a19")))
        }

        FakeGatt.notify(gatts[0], uuid("2a37"), byteArrayOf(0x00, 0x48))
        // Cadence flag 0x02 carries crank revolutions and the last crank event time in 1/1024 s.
        // Ten revolutions at 1024, then 11 at 2048, is one turn per second, or 60 rpm.
        FakeGatt.notify(gatts[1], uuid("2a5b"), byteArrayOf(0x02, 0x0A, 0x00, 0x00, 0x04))
        FakeGatt.notify(gatts[1], uuid("2a5b"), byteArrayOf(0x02, 0x0B, 0x00, 0x00, 0x08))
        // Power uses a zero 16-bit flags field, then little-endian 0x012C, which is 300 W.
        FakeGatt.notify(gatts[2], uuid("2a63"), byteArrayOf(0x00, 0x00, 0x2C, 0x01))

        assertEquals(listOf(72, 60, 300), listOf(BleData.getCurrentHeartRate(), BleData.getCadence(), BleData.getCurrentPower()))
        // The rows are written asynchronously, so each MAC is polled; the expected types follow
        // the list order HRM, CAD, PWR.
        assertEquals(listOf(2, 1, 3), sensors.map { waitSaved(it.first.first) })

        // the strap's details page removes it: disconnected and no longer saved
        val saved = find<RecyclerView>(R.id.sensorSourceDeviceSrv)
        // The saved list fills from the database, so the test waits for all three rows before
        // laying it out.
        FakeGatt.waitUntil { saved.adapter!!.itemCount == 3 }
        layOut(saved)
        (0 until saved.childCount).map { saved.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemSensorDeviceNameTv).text == "HRM" }
            .findViewById<View>(R.id.itemSensorDeviceLl).performClick()
        find<View>(R.id.sensorRemoveBtn).performClick()
        FakeGatt.waitUntil { savedType(sensors[0].first.first) == null }
        assertNull(savedType(sensors[0].first.first))
        assertNull(BleManage.getInstance().getBaseDevice(sensors[0].first.first))
    }
}
