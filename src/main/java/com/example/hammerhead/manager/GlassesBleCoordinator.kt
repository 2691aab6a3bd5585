package com.example.hammerhead.manager

import android.util.Log
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

/**
 * Coordinates Karoo and glasses BLE ownership.
 *
 * [isExtensionOwnsGlasses] is persisted in shared preferences. Reconnects go
 * through [requestReconnect] so they use the library connection queue.
 */
object GlassesBleCoordinator {
    private const val TAG = "GlassesBleCoordinator"

    const val PREF_EXTENSION_OWNS_GLASSES = "karoo_extension_owns_glasses_ble"

    /** Route upload in progress; reconnect requests are skipped meanwhile. */
    @Volatile
    var isRouteUploadInProgress = false

    /**
     * Every read goes to shared preferences, so the flag survives process restarts and defaults to
     * false.
     */
    var isExtensionOwnsGlasses: Boolean
        get() = SharedPreUtil.getBoolean(PREF_EXTENSION_OWNS_GLASSES, false)
        set(active) {
            SharedPreUtil.putBoolean(PREF_EXTENSION_OWNS_GLASSES, active)
            Log.i(TAG, "extension owns glasses BLE: $active")
        }

    /**
     * Queue a reconnect for [mac]. Skips if blank, connected, already queued,
     * or a route upload is in progress.
     */
    fun requestReconnect(mac: String, reason: String) {
        if (mac.isBlank()) return
        // Checked before any BLE lookup, so no reconnect is queued during an upload, even for a
        // disconnected device.
        if (isRouteUploadInProgress) {
            Log.d(TAG, "requestReconnect skipped: route upload in progress ($reason)")
            return
        }
        val ble = BleManage.getInstance()
        val existing = ble.getBaseDevice(mac)
        // A device that is already connected needs no queue entry.
        if (existing != null && existing.isDeviceConnected) return
        // Prevents queueing the same MAC twice.
        if (ble.isInConnectionQueue(mac)) {
            Log.d(TAG, "requestReconnect skipped: already in queue ($reason)")
            return
        }
        Log.i(TAG, "requestReconnect via queue: $mac reason=$reason")
        ble.addDeviceToConnectionQueue(mac, SpectaclesDevice::class.java)
    }
}
