/*
 * Connects FakeGlasses and fake sensors through BleManage and FakeGatt, then checks which frames
 * the glasses receive. Sensor data enters as GATT notifications from FakeGatt. Phone notifications
 * enter through a NotificationService created by Robolectric. Each path is checked by counting or
 * reading the frames FakeGlasses recorded.
 */
package com.example.hammerhead.ble

import android.app.Notification
import android.content.ComponentName
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import com.example.hammerhead.service.NotificationService
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
import com.example.hammerhead.testing.FakeGatt.uuid
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.device.Di2Device
import com.pb.device.device.GarminRadarDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.TimeUnit

/** What sensors and the phone report goes on to the glasses as their frames. */
@RunWith(RobolectricTestRunner::class)
class GlassesForwardingTest {
    private val glasses = FakeGlasses()

    /**
     * Requests the connection first, then lets FakeGatt accept it with one service holding one
     * characteristic. The returned value is what notify() takes later.
     */
    private fun connect(mac: String, type: Class<*>, service: UUID, characteristic: UUID) =
        BleManage.getInstance().connectDevice(mac, type).let { FakeGatt.accept(mac, FakeGatt.service(service, characteristic)) }

    @Test
    fun di2GearRadarTargetsAndAllowedNotificationsReachTheGlasses() {
        FakeGatt.grantBluetooth()
        BleManage.getInstance().connectDevice(glasses.mac, SpectaclesDevice::class.java)
        glasses.accept()

        // Di2: rear 5 of 11 and front 2 of 2 become two gear frames
        val di2 = connect("D1:00:00:00:00:02", Di2Device::class.java,
            UUID.fromString(Di2Device.SBI_SERVICE_UUID), UUID.fromString(Di2Device.PERIODIC_INFO_UUID))
        FakeGatt.notify(di2, UUID.fromString(Di2Device.PERIODIC_INFO_UUID), byteArrayOf(0, 0, 2, 2, 5, 11))
        // Exactly one frame is expected for each gear pair, so the single packet must not produce
        // duplicates.
        assertEquals(1, glasses.framesOf(0x04, 0x04, 5, 11).size)
        assertEquals(1, glasses.framesOf(0x04, 0x04, 2, 2).size)

        // radar: targets 1 (30 m, 40 km/h) and 2 (80 m), then target 1 alone, then a clear road
        val radarData = UUID.fromString("6A4E3203-667B-11E3-949A-0800200C9A66")
        val radar = connect("D1:00:00:00:00:03", GarminRadarDevice::class.java,
            UUID.fromString(GarminRadarDevice.bt_garmin_radar_service), radarData)
        val slots = listOf(
            byteArrayOf(0x10, 0x01, 0x1E, 0x28, 0x02, 0x50, 0x14), byteArrayOf(0x10, 0x01, 0x1E, 0x28), byteArrayOf(0x10)
        ).map { packet ->
            FakeGatt.notify(radar, radarData, packet)
            // Idles 300 ms of main looper time after each packet before the newest radar frame is
            // read.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            // Judging by the expected lists, bytes 9 and 10 carry the two target distances, 17 and
            // 18 their ids, and 25 the first target's speed. An empty slot reads as -1.
            glasses.framesOf(0x04, 0x02).last().let { f -> listOf(f[9], f[10], f[17], f[18], f[25]).map { it.toInt() } }
        }
        assertEquals(listOf(listOf(0x1E, 0x50, 0x01, 0x02, 0x28), listOf(0x1E, -1, 0x01, -1, 0x28), List(5) { -1 }), slots)
        // One radar frame per packet, including the packet for the clear road.
        assertEquals(3, glasses.framesOf(0x04, 0x02).size)

        // a notification from an allowed app
        val app = RuntimeEnvironment.getApplication()
        // Both settings must be in place before the notification is posted: the service enabled as
        // a listener in secure settings, and the package allowed in preferences.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationService::class.java).flattenToString())
        SharedPreUtil.putBoolean("notification_allowed_com.chat", true)
        val notification = Notification.Builder(app, "c").setContentTitle("Anna").setContentText("On my way").build()
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.onNotificationPosted(StatusBarNotification("com.chat", "com.chat", 1, null, 0, 0, 0,
            notification, Process.myUserHandle(), 0))
        // Exactly one frame with 0x05 at index 3 carries the notification text.
        assertEquals(1, glasses.frames.count { it[3].toInt() == 0x05 && String(it).contains("On my way") })
        // the update broadcast stays inside the app
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.single { it.action == "NOTIFICATION_UPDATE" }.`package`)
    }
}
