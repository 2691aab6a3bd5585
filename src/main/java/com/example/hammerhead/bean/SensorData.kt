/*
 * A mutable holder that pairs a Bluetooth GATT connection and its device with connection state,
 * address, battery level, name and type. Every field has a default, so it can be built empty.
 */
package com.example.hammerhead.bean

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt

class SensorData(
    var gatt: BluetoothGatt? = null,
     var device: BluetoothDevice? = null,
     var connectState: Int = 1,
     var deviceAddress: String? = null,
    var batteryLevel: Int = 0,
    var deviceName: String? = null,
    var deviceType : Int = 0
) {
    /**
     * This is a plain class, so equals and hashCode stay identity-based.
     */
    override fun toString(): String {
        return "SensorData(gatt=$gatt, device=$device, connectState=$connectState, deviceAddress=$deviceAddress, batteryLevel=$batteryLevel, deviceName=$deviceName, deviceType=$deviceType)"
    }
}
