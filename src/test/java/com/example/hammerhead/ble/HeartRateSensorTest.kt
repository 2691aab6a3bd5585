/*
 * Connects a heart-rate strap by MAC through BleManage and lets FakeGatt accept it with a
 * heart-rate service and a battery service. It then pushes one measurement notification and checks
 * two results: the live reading in BleData and the strap's row in the sensor table.
 */
package com.example.hammerhead.ble

import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.bean.room.AppDatabase
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.testing.FakeGatt.uuid
import com.pb.device.device.HeartRateDevice
import com.pb.device.manage.BleManage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeartRateSensorTest {
    private val mac = "11:22:33:44:55:66"

    @Test
    fun strapNotificationGivesBpmAndTheStrapIsSaved() {
        FakeGatt.grantBluetooth()
        BleManage.getInstance().connectDevice(mac, HeartRateDevice::class.java)
        val gatt = FakeGatt.accept(mac,
            FakeGatt.service(uuid("180d"), uuid("2a37")), FakeGatt.service(uuid("180f"), uuid("2a19")))

        // The flags byte 0 means an 8-bit value follows, so 0x48 reads as 72 bpm.
        FakeGatt.notify(gatt, uuid("2a37"), byteArrayOf(0x00, 0x48))

        assertEquals(72, BleData.getCurrentHeartRate())
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).sensorBeanDao()
        var saved = runBlocking { dao.getSensorByAddress(mac) }
        // The sensor row can be written after the notification is handled, so the DAO is polled
        // every 50 ms for up to 5 s before its type is checked.
        val deadline = System.currentTimeMillis() + 5000
        while (saved == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            saved = runBlocking { dao.getSensorByAddress(mac) }
        }
        assertEquals(2, saved?.deviceType)
    }
}
