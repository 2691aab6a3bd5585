/*
 * Saves the glasses' MAC, marks them bonded, then starts BluetoothReconnectService. The service
 * must run in the foreground, open a GATT connection to that MAC by itself, and end up holding the
 * glasses as the SpectaclesDevice. Finally requestStop must stop it.
 */
package com.example.hammerhead.ble

import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.example.hammerhead.service.BluetoothReconnectService
import com.example.hammerhead.standin.FakeGlasses
import com.example.hammerhead.testing.FakeGatt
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReconnectServiceTest {
    @Test
    fun serviceReconnectsTheSavedGlassesUntilAskedToStop() {
        FakeGatt.grantBluetooth()
        val glasses = FakeGlasses()
        // The glasses are only saved under "macAddress" and never connected directly, so any GATT
        // connection to them in this test comes from the service.
        SharedPreUtil.putString("macAddress", glasses.mac)
        // the glasses have just bonded, as pairDevice asks after their first connect
        val app = RuntimeEnvironment.getApplication()
        shadowOf(FakeGatt.device(glasses.mac)).setBondState(BluetoothDevice.BOND_BONDED)
        // Bonding comes first, then bonded, in that order; idle() then lets the queued broadcasts
        // run.
        for (state in listOf(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED)) {
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, FakeGatt.device(glasses.mac)).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state))
        }
        FakeGatt.idle()

        val service = Robolectric.buildService(BluetoothReconnectService::class.java).create().get()
        assertTrue(shadowOf(service).isForegroundStopped.not() && shadowOf(service).lastForegroundNotification != null)
        // A non-empty list of GATT clients on the device shows that a connection was opened, and
        // accept can only answer it after that.
        FakeGatt.waitUntil { shadowOf(FakeGatt.device(glasses.mac)).bluetoothGatts.isNotEmpty() }
        glasses.accept()
        assertEquals(glasses.mac, BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)?.mac)

        BluetoothReconnectService.requestStop(app, "test")
        assertEquals(BluetoothReconnectService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }
}
