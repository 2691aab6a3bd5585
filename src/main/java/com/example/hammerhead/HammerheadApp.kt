/*
 * Starts the app: it stores the singleton, sets screen adaptation, seeds per-mode field tables on
 * an IO coroutine, and sets up the Bluetooth manager with failures only logged. An
 * activity-lifecycle callback counts started activities to flag foreground and background state
 * and to start the notification service each time the app comes to the foreground. It also keeps a
 * weak reference to the last resumed activity for `currentActivity`.
 */
package com.example.hammerhead

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.bean.room.InitDatabase
import com.example.hammerhead.service.NotificationService
import com.example.hammerhead.util.FragmentStateManager
import com.example.hammerhead.util.PermissionUtils
import com.pb.device.manage.BleManage
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeConfig

class HammerheadApp : Application() {
    companion object {
        /**
         * Weak, so a finished activity can still be garbage collected. It is replaced on each
         * resume and never cleared, so `currentActivity` can return null or a paused activity.
         */
        private var currentActivityRef: WeakReference<Activity>? = null

        /**
         * Assigned in `onCreate`. Reading it, or `appContext`, before then throws
         * `UninitializedPropertyAccessException`.
         */
        lateinit var instance: HammerheadApp
            private set

        val appContext: Context
            get() = instance.applicationContext


        val currentActivity: Activity?
            get() = currentActivityRef?.get()

    }
    override fun onCreate() {
        super.onCreate()

        // Set first, so anything started below can already use `appContext`.
        instance = this
        // Layouts are scaled against a 750 x 1624 dp design, and the system font scale is ignored.
        AutoSizeConfig.getInstance()
            .setDesignWidthInDp(750)
            .setDesignHeightInDp(1624)
            .setExcludeFontScale(true)

        // On the first start the riding pages' field tables are filled, with their default fields
        // checked.
        GlobalScope.launch(Dispatchers.IO) { seedFieldTables() }

        // Any exception from the Bluetooth setup is logged and swallowed, so the app keeps
        // starting without Bluetooth.
        try {
            BleManage.getInstance().init(this)

            BleManage.getInstance().setOnBluetoothStatusListener(BleData.onBluetoothStatusListener)

            BleManage.getInstance().registerReceiverBle(this)
        } catch (e: Exception) {
            Log.e("CyclingAiApp", "初始化蓝牙异常: " + e.message)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Number of activities started and not yet stopped.
            private var activityReferences = 0
            // Whether the last stopped activity was stopped for a configuration change, such as
            // rotation.
            private var isActivityChangingConfigurations = false

            override fun onActivityStarted(activity: Activity) {
                // Trace: A starts (count 1), so the app goes to the foreground and services start.
                // B starts (count 2), so nothing happens. On rotation, stop drops the count to 0,
                // but the flag is true, so it is skipped. The restart brings the count back to 1,
                // but the flag is still true, so services are not restarted.
                if (++activityReferences == 1 && !isActivityChangingConfigurations) {
                    FragmentStateManager.setAppBackgroundState(false)

                    startForegroundServices()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                isActivityChangingConfigurations = activity.isChangingConfigurations
                if (--activityReferences == 0 && !isActivityChangingConfigurations) {
                    FragmentStateManager.setAppBackgroundState(true)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Not used
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference<Activity>(activity)

            }

            override fun onActivityPaused(activity: Activity) {
                // Not used
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
                // Not used
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Not used
            }
        })
    }
    /**
     * Called once per start. Hiking and running get the same non-cycling field lists. Each
     * initializer receives the default checked fields and the mode.
     */
    private suspend fun seedFieldTables() {
        for (mode in listOf("cycling", "hiking", "running")) {
            val cycling = mode == "cycling"
            InitDatabase.initializeStandardDatabase(this,
                if (cycling) listOf("SPD", "HR", "CAD", "PWR", "Dist", "RTD", "AVG SPD", "ASC")
                else listOf("Pace", "HR", "Dist", "RTD"), mode)
            InitDatabase.initializeFocusDatabase(this,
                if (cycling) listOf("SPD", "HR", "PWR", "CAD") else listOf("Pace", "HR"), mode)
            InitDatabase.initializeDashboardGeneralDatabase(this,
                if (cycling) listOf("Dist", "RTD", "AVG SPD", "ASC") else listOf("Dist", "RTD", "ASC", "CAL"), mode)
            InitDatabase.initializeDashboardDatabase(this,
                if (cycling) listOf("SPD", "HR") else listOf("Pace", "HR"), mode)
        }
    }

    /**
     * The permission check only logs. `NotificationService` is started either way, and any
     * exception is logged rather than thrown.
     */
    private fun startForegroundServices() {
        try {
            if (!PermissionUtils.checkBluetoothReconnectServicePermissions(this)) {
                Log.i("CyclingAiApp", "蓝牙重连服务待 HelloActivity 授权后启动")
            }
            startService(Intent(this, NotificationService::class.java))
        } catch (e: Exception) {
            Log.e("CyclingAiApp", "启动服务失败: " + e.message)
        }
    }

    /**
     * Returns true only if every required permission is granted. API 31+ needs scan, connect and
     * advertise, while older versions need the legacy `BLUETOOTH` and `BLUETOOTH_ADMIN`
     * permissions.
     */
    private fun hasBluetoothPermissions(): Boolean {
        val hasBasicPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_ADMIN
                    ) == PackageManager.PERMISSION_GRANTED
        }

        // 检查前台服务权限（Android 14+）
        val hasForegroundServicePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Below API 34 this permission does not exist, so it counts as granted.
            true
        }

        return hasBasicPermissions && hasForegroundServicePermission
    }
}
