/*
 * Checks whether the Bluetooth permissions needed on the running Android version are granted. Asks
 * the system to switch Bluetooth on. Passes the rationale question straight to ActivityCompat. The
 * methods share only the request code of the enable prompt.
 */
package com.example.hammerhead.util

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks and requests.
 */
object PermissionUtils {
    /**
     * Request code that comes back with the result of the enable-Bluetooth prompt.
     */
    private const val REQUEST_ENABLE_BLUETOOTH = 1001

    /**
     * The permissions the Bluetooth reconnect service needs: the Bluetooth ones of this Android
     * version, and on Android 14+ the connected-device foreground service type.
     */
    fun checkBluetoothReconnectServicePermissions(context: Context): Boolean {
        val needed = mutableListOf<String>()
        // From Android 12 (S), Bluetooth access is split into scan and connect permissions; older
        // versions check the legacy pair instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needed += Manifest.permission.BLUETOOTH_SCAN
            needed += Manifest.permission.BLUETOOTH_CONNECT
        } else {
            needed += Manifest.permission.BLUETOOTH
            needed += Manifest.permission.BLUETOOTH_ADMIN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            needed += Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE
        }
        // True only when every listed permission is granted. For example, Android 14 checks three
        // permissions and Android 11 checks two.
        return needed.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks the system to turn Bluetooth on.
     */
    fun requestEnableBluetooth(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
            REQUEST_ENABLE_BLUETOOTH
        )
    }

    fun shouldShowRequestPermissionRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
