/*
 * Defines connection-status codes 1 to 5 plus string keys for glasses names and three Bluetooth
 * windows, so callers compare against shared values.
 */
package com.example.hammerhead.util

object BluetoothStateConstant {

    const val STATUS_DISCONNECTED = 1

    const val STATUS_CONNECTING = 2

    const val STATUS_CONNECTED = 3

    const val STATUS_CONNECT_FAILURE = 4

    const val MANUALLY_DISCONNECT = 5

    const val DEVICE_TYPE_GLASSES_NAME = "glasses_name"
    const val DEVICE_TYPE_GLASSES_NAME_CACHE = "glasses_name_cache"

    const val WINDOW_NUMBER_NOW = "bluetooth_glasses"
    const val WINDOW_NUMBER_TOW = "bluetooth_accessories"
    const val WINDOW_NUMBER_THREE = "bluetooth_devices"

}
