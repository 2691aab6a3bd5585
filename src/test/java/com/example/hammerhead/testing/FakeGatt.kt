/*
 * Plays a Bluetooth peripheral for tests on top of Robolectric's shadows. grantBluetooth and
 * advertise prepare the adapter and a scan result for the app to find. service builds the GATT
 * tree that accept offers once the app has opened a connection to the device. notify then pushes
 * values through the app's callback on the gatt that accept returned, and both of those idle the
 * main looper afterwards.
 */
package com.example.hammerhead.testing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * A peripheral on Robolectric's Bluetooth shadows: the services it offers, the GATT the app
 * opened to it, and notifications sent from it.
 */
object FakeGatt {
    val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Puts a four-hex-digit id into a fixed base: uuid("abcd") gives
     * 0000abcd-0000-1000-8000-00805f9b34fb.
     */
    fun uuid(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    fun grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /**
     * Every characteristic can notify, be read and be written with or without response, and each
     * one carries a readable and writable CCCD descriptor.
     */
    fun service(uuid: UUID, vararg characteristics: UUID): BluetoothGattService {
        val service = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for (c in characteristics) {
            val characteristic = BluetoothGattCharacteristic(
                c,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_READ or
                    BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            characteristic.addDescriptor(
                BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE)
            )
            service.addCharacteristic(characteristic)
        }
        return service
    }

    /** Puts a peripheral's advertisement (its name and one 128-bit service UUID) in the air. */
    fun advertise(mac: String, name: String, service: UUID) {
        val device = device(mac)
        shadowOf(device).setName(name)
        // The least significant half comes first in little-endian order, so the 16 bytes come out
        // in the reverse of the UUID's string order.
        val uuid = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .putLong(service.leastSignificantBits).putLong(service.mostSignificantBits).array()
        val nameBytes = name.toByteArray()
        // Each structure starts with a length byte that counts its type byte plus its payload. So
        // 17 is 1 plus the 16 UUID bytes, and a 5-byte name gets 6.
        val bytes = byteArrayOf(17, 0x07) + uuid + byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
            .addScanResult(ScanResult(device, record, -60, System.nanoTime()))
    }

    fun device(mac: String): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)

    /**
     * Answers the connection the app has opened to mac: offers the services, lets every
     * characteristic notify, reports the link up and runs the main looper.
     */
    fun accept(mac: String, vararg services: BluetoothGattService): BluetoothGatt {
        val device = device(mac)
        // The app must already have called connectGatt on this device, or last() throws. If there
        // are several connections, the newest one is answered.
        val gatt = shadowOf(device).bluetoothGatts.last()
        for (s in services) {
            shadowOf(gatt).addDiscoverableService(s)
            s.characteristics.forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
        }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Registers the device as connected with the BluetoothManager, so connection queries agree
        // with the callback below.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
        return gatt
    }

    fun notify(gatt: BluetoothGatt, characteristic: UUID, value: ByteArray) {
        // Searches the services the gatt reports, so the app must already have discovered them.
        // first throws for an unknown UUID, and a UUID found in two services resolves to the
        // first.
        val c = gatt.services.flatMap { it.characteristics }.first { it.uuid == characteristic }
        @Suppress("DEPRECATION")
        c.value = value
        // The value is set beforehand because this two-argument callback hands over only the
        // characteristic, and the app reads the value from it.
        @Suppress("DEPRECATION")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, c)
        idle()
    }

    /**
     * Runs only the work that is already due; the looper's clock does not move.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper, its clock keeping pace with real time, until [done] holds while work
     * on other threads finishes (at most 10 s).
     */
    fun waitUntil(done: () -> Boolean) {
        // This never fails on its own: after 10 s it simply returns, so the caller must check the
        // condition itself.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
    }
}
