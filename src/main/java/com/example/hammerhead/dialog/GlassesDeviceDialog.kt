/*
 * Shows a bottom sheet that scans over BLE for glasses, lists what it finds and lets the user
 * connect, rescan or disconnect. The dialog is its own LifecycleOwner: showScanDialog moves it to
 * RESUMED before show(), so the connection-state observer added in onCreate is active, and dismiss
 * moves it to DESTROYED, which drops that observer. A ScanBle listener fills bleDeviceList,
 * deduplicated by address through uniqueDevices, and the scan's stop decides between the found and
 * failed screens. isState records which screen is up and picks what the bottom button does; each
 * screen method rewrites the same views, list and state.
 */
package com.example.hammerhead.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.graphics.Outline
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.hammerhead.R
import com.example.hammerhead.adapter.GlassesEquipmentAdapter
import com.example.hammerhead.service.BluetoothReconnectService
import com.example.hammerhead.util.DialogManager
import com.example.hammerhead.util.PermissionUtils
import com.example.hammerhead.util.RealtimeBlurView
import com.example.hammerhead.util.RippleEffectView
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.bean.ble_data.BleData
import com.pb.device.callback.BluetoothStatus
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import com.pb.device.scan.ScanBle
import java.util.UUID

class GlassesDeviceDialog(context: Activity) : Dialog(context, R.style.DialogBottom), LifecycleOwner {
    /**
     * Starts in INITIALIZED; only showScanDialog and dismiss change its state, and getLifecycle
     * hands it to LiveData.observe in initData.
     */
    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    /**
     * Set from the already-connected devices in initData; its mac is handed to the disconnect
     * dialog when the button is pressed in state 4.
     */
    private var currenctDevice: SpectaclesDevice? = null
    private var rvBtData: RecyclerView? = null
    private var tvConnect: TextView? = null
    /**
     * Button mode: 0 scanning (no action), 1 found (connects to the first listed device), 2
     * connecting (no action), 3 scan failed (rescans), 4 already connected (opens the disconnect
     * dialog).
     */
    private var isState = 0
    private var tvTitle: TextView? = null
    private var ivTitleBack: ImageView? = null
    private var glassesRealtimeBlurView: RealtimeBlurView? = null
    private var tvTitleRight: TextView? = null
    /**
     * The same list instance is handed to the adapter, so every change here is followed by
     * notifyDataSetChanged to keep the list view in step.
     */
    private val bleDeviceList: MutableList<BluetoothDevice> by lazy { mutableListOf() }
    private var adapter: GlassesEquipmentAdapter? = null
    private var selectGlassesLlTwo: LinearLayout? = null
    private var selectGlassesTvMac: TextView? = null
    private var selectGlassesTvSn: TextView? = null
    private var icbluetooth: ImageView? = null
    private lateinit var rippleEffectView: RippleEffectView
    private lateinit var mActivity: Activity

    // 状态标记
    private var isDismissed = false

    // 添加设备缓存，避免重复处理和空名称覆盖
    private val uniqueDevices = mutableMapOf<String, BluetoothDevice>()

    /**
     * The Activity is kept for the blur source in init() and for the destroyed check behind
     * safeDismiss.
     */
    init {
        rippleEffectView = RippleEffectView(context)
        mActivity = context
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    /**
     * Runs only on the first show(); views are looked up in init() before initData, because the
     * observer added there and cancelConnect write to those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AutoSizeDialogHelper.adapt(context.resources)
        setContentView(R.layout.select_glasses_bt_layout)
        init()
        initData()

        // 使用非空语法安全设置窗口属性
        window?.let { dialogWindow ->
            dialogWindow.attributes = dialogWindow.attributes?.also { attrs ->
                attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attrs.gravity = Gravity.BOTTOM
                // With Gravity.BOTTOM, y lifts the sheet by dp_58 above the bottom edge instead of
                // moving it down.
                attrs.y = dialogWindow.context.resources.getDimensionPixelSize(R.dimen.dp_58)
            }
        }
    }

    @SuppressLint("CheckResult", "WrongViewCast")
    private fun init() {
        rvBtData = findViewById(R.id.rv_bt_data)
        tvTitle = findViewById(R.id.tv_title)
        glassesRealtimeBlurView = findViewById(R.id.glassesRealtimeBlurView)
        selectGlassesLlTwo = findViewById(R.id.selectGlassesLlTwo)
        tvConnect = findViewById(R.id.tv_connect)
        selectGlassesTvMac = findViewById(R.id.selectGlassesTvMac)
        selectGlassesTvSn = findViewById(R.id.selectGlassesTvSn)
        icbluetooth = findViewById(R.id.ic_bluetooth)
        rippleEffectView = RippleEffectView(context)
        rippleEffectView.visibility = View.VISIBLE
        rippleEffectView.setRippleCount(3)
        rippleEffectView.startRippleAnimation()
        adapter = GlassesEquipmentAdapter(bleDeviceList) { }

        selectGlassesLlTwo?.visibility = View.VISIBLE
        selectGlassesTvSn?.text = context.getString(R.string.splash_100)
        // reverseLayout is true, so the first device found sits at the bottom and later ones stack
        // above it.
        rvBtData?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        rvBtData?.adapter = adapter
        adapter?.notifyDataSetChanged()

        // 顶部返回
        ivTitleBack?.setOnClickListener {
            dismiss()
        }

        // Any failure while setting up the blur or outline is printed and skipped, so the sheet
        // still opens without it.
        try {
            // 应用高斯模糊
            glassesRealtimeBlurView?.bind(mActivity.window.decorView)
            glassesRealtimeBlurView?.setBlurRadius(25f)

            // 确保外轮廓提供者和裁剪是在主视图上设置
            glassesRealtimeBlurView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // 设置圆角
                    val roundRadius = context.resources.getDimension(R.dimen.dp_35)
                    // The rect reaches roundRadius past the bottom edge, so only the top corners
                    // look rounded: for a 400 px tall view and a 35 px radius it spans 0 to 435,
                    // and the lower corners fall outside the view.
                    outline.setRoundRect(0, 0, view.width, view.height + roundRadius.toInt(), roundRadius)
                }
            }

            glassesRealtimeBlurView?.clipToOutline = true
            glassesRealtimeBlurView?.outlineProvider = glassesRealtimeBlurView?.outlineProvider
            glassesRealtimeBlurView?.clipToOutline = true

        } catch (e: Exception) {
            e.printStackTrace()
        }

        tvTitleRight?.setOnClickListener {
            dismiss()
            SharedPreUtil.putBoolean("bluetooth_glasses", true)
        }

        // 底部按钮点击
        tvConnect?.setOnClickListener {
            // The action comes from the screen last set by the state methods; states 0 and 2 have
            // no action.
            when (isState) {
                1 -> {
                    // State 1 is set only by scanSuccessful, which runs only when the list holds
                    // at least one device; index 0 is the first one added.
                    BleManage.getInstance().connectDevice(bleDeviceList[0].address, SpectaclesDevice::class.java)
                    // Moves to state 2 and stops the scan, so repeated taps do nothing while the
                    // connection result is pending.
                    connectingInProgress()
                    SharedPreUtil.putBoolean("bluetooth_glasses", true)
                }

                2 -> {}
                3 -> {
                    // scanningInProgress clears the list and cache and itself calls startScan once
                    // more.
                    startScan()
                    scanningInProgress()
                }

                4 -> {
                    // State 4 is set only by cancelConnect, right after currenctDevice is
                    // assigned, so the mac comes from that connected device.
                    DialogManager.bluetoothDisconnect(context, currenctDevice?.mac.toString())
                    dismiss()
                }
            }
        }
    }

    private fun initData() {
        // 观察蓝牙连接状态
        BleData.bleConnectState.observe(this) {
            // The map is keyed by device class name and only the SpectaclesDevice entry is read.
            // Connected and timeout both close the sheet and detach the scan listener; disconnect
            // or connect failure resets to a fresh scan.
            if (it[SpectaclesDevice::class.java.name] == BluetoothStatus.STATUS_CONNECTED) {
                safeDismiss()
                ScanBle.getInstance().stopScan()
                ScanBle.getInstance().setOnScanResultListener(null)
                Log.d("GlassesDeviceDialog", "BluetoothStatus.STATUS_CONNECTED")
            } else if (it[SpectaclesDevice::class.java.name] == BluetoothStatus.STATUS_DISCONNECTED
                || it[SpectaclesDevice::class.java.name] == BluetoothStatus.STATUS_CONNECT_FAILURE
            ) {
                // Empties the found list and starts scanning again, returning the user to state 0.
                scanningInProgress()
            } else if (it[SpectaclesDevice::class.java.name] == BluetoothStatus.STATUS_CONNECT_TIMEOUT) {
                safeDismiss()
                ScanBle.getInstance().stopScan()
                ScanBle.getInstance().setOnScanResultListener(null)
            }
        }

        // 现有连接检查
        val connectedBaseDevices = BleManage.getInstance().connectedBaseDevices
        // Each connected SpectaclesDevice switches the sheet to the connected view; with more than
        // one, the last in the list ends up in currenctDevice.
        for (connectedBaseDevice in connectedBaseDevices) {
            if (connectedBaseDevice is SpectaclesDevice) {
                currenctDevice = connectedBaseDevice
                cancelConnect(connectedBaseDevice)
            }
        }
    }

    /**
     * The lifecycle is moved to RESUMED before show() so the observer added in onCreate is active
     * at once. Before the first show the view fields are still null, so startScan here only sets
     * the listener, starts the scan and animates rippleEffectView.
     */
    fun showScanDialog() {
        mLifecycleRegistry.currentState = Lifecycle.State.RESUMED
        bleDeviceList.clear()
        uniqueDevices.clear() // 清除设备缓存
        startScan()
        // Stopped before show(): glasses already connected close the sheet, and restart it, at once.
        //停止蓝牙重连服务
        BluetoothReconnectService.requestStop(context, "GlassesDeviceDialog.showScanDialog")
        show()
    }

    override fun show() {
        // Runs on every show, while onCreate runs only on the first.
        AutoSizeDialogHelper.adapt(context.resources)
        super.show()
    }

    override fun dismiss() {
        // Once dismissed the dialog stays marked, so later calls, including those from the
        // observer or safeDismiss, return here without doing anything.
        if (isDismissed) return

        try {
            // Set before any other step so a dismiss reached from inside this block does not run
            // the cleanup twice.
            isDismissed = true

            // 清除缓存
            uniqueDevices.clear()

            // DESTROYED removes the LiveData observer added in initData, so no further connection
            // states reach this dialog.
            mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            rippleEffectView.visibility = View.GONE
            rippleEffectView.stopRippleAnimation()
            rippleEffectView.visibility = View.GONE
            // Detaches this dialog's callbacks from the shared ScanBle instance.
            ScanBle.getInstance().stopScan()
            ScanBle.getInstance().setOnScanResultListener(null)

            // 调用父类的dismiss
            if (isShowing) {
                super.dismiss()
            }
            // The sheet is done with, so the saved glasses are brought back again when they drop.
            if (PermissionUtils.checkBluetoothReconnectServicePermissions(context)) BluetoothReconnectService.start(context)
        } catch (e: Exception) {
            // Errors are logged, not rethrown; isDismissed stays true, so a later call does
            // nothing.
            Log.e("GlassesDeviceDialog", "Error dismissing dialog: ${e.message}")
        }
    }

    private fun startScan() {
        rippleEffectView.visibility = View.VISIBLE
        // The button is unselected while scanning and selected again by the first result, a scan
        // failure or a screen change.
        tvConnect?.isSelected = false
        rippleEffectView.setRippleCount(3)
        rippleEffectView.startRippleAnimation()
        ScanBle.getInstance().setOnScanResultListener(onScanResultListener)
        // Filters the scan to devices advertising this one service UUID.
        ScanBle.getInstance().startLeUUIDFilterScan(20000, mutableListOf<UUID>(UUID.fromString("0000E48F-0000-1000-8000-00805f9b34fb")))
        icbluetooth?.let {
            Glide.with(context).load(R.mipmap.ic_glasses_scan).into(it)
        }
    }

    /**
     * Held in a field so the same instance is both set on ScanBle and cleared from it.
     */
    private val onScanResultListener = object : ScanBle.OnScanResultListener {
        override fun onScanStart() {}

        @SuppressLint("MissingPermission")
        override fun onScanResult(bluetoothDevice: BluetoothDevice?, rssi: Int) {
            // 忽略空设备
            if (bluetoothDevice == null) return

            val deviceKey = bluetoothDevice.address
            val deviceName = bluetoothDevice.name ?: ""

            Log.d("onScanResult-name", bluetoothDevice.name ?: "")
            Log.d("onScanResult-address", bluetoothDevice.address ?: "")

            // 获取现有设备
            val existingDevice = uniqueDevices[deviceKey]

            // 如果设备不存在，或现有设备没有名称但新设备有名称，则更新缓存
            val shouldUpdate = existingDevice == null ||
                    ((existingDevice.name.isNullOrBlank()) && !deviceName.isNullOrBlank())

            // Worked case: address A first seen without a name is added and scanning continues; A
            // seen again with a name replaces its list entry at the same index and stops the scan;
            // A seen again after that is ignored. A new address that already has a name is added
            // and stops the scan at once.
            if (shouldUpdate) {
                // 更新缓存
                uniqueDevices[deviceKey!!] = bluetoothDevice

                if (existingDevice == null) {
                    // 新设备，添加到列表
                    bleDeviceList.add(bluetoothDevice)
                    // Enables the button as soon as one device is listed, but isState keeps its
                    // value until onScanStop runs scanSuccessful.
                    tvConnect?.isSelected = true
                    tvConnect?.text = context.getString(R.string.connect)
                    adapter?.notifyDataSetChanged()

                    // 获取到有名称的设备后，立即停止扫描
                    if (!deviceName.isBlank()) {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                } else {
                    // 更新现有设备：找到列表中相同地址的设备位置并更新
                    val index = bleDeviceList.indexOfFirst { it.address == deviceKey }
                    if (index >= 0) {
                        bleDeviceList[index] = bluetoothDevice
                    }

                    adapter?.notifyDataSetChanged()

                    // 如果之前的设备没有名称，现在有了，则停止扫描
                    if (existingDevice.name.isNullOrBlank() && !deviceName.isNullOrBlank()) {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                }
            }
        }

        override fun onScanStop() {
            // The outcome rests only on whether any device reached the list, not on whether it has
            // a name.
            Log.d("onScanStop", bleDeviceList.size.toString())
            // 有结果即成功，没有则失败
            if (bleDeviceList.size == 0) {
                scanFailed()
            } else {
                scanSuccessful()
            }
        }

        override fun onScanFailed(errorCode: Int) {
            // Only re-enables the button: isState and the screen stay as they were, and the code
            // is mapped to a name just for the log.
            tvConnect?.isSelected = true
            Log.e("ScanError", "CODE=$errorCode: ${
                when(errorCode) {
                    2 -> "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
                    3 -> "SCAN_FAILED_INTERNAL_ERROR"
                    4 -> "SCAN_FAILED_FEATURE_UNSUPPORTED"
                    else -> "UNKNOWN"
                }
            }")
        }
    }

    /**
     * State 0 screen: empties list and cache, hides the list, shows the scanning texts and starts
     * a fresh scan.
     */
    private fun scanningInProgress() {
        rvBtData?.visibility = View.GONE
        bleDeviceList.clear()
        uniqueDevices.clear() // 清除设备缓存
        adapter?.notifyDataSetChanged()
        icbluetooth?.visibility = View.VISIBLE
        tvConnect?.isSelected = false
        tvConnect?.text = context.getString(R.string.scan)
        isState = 0
        selectGlassesLlTwo?.visibility = View.VISIBLE
        selectGlassesTvSn?.text = context.getString(R.string.splash_100)
        Log.d("scanningInProgress", "scanningInProgress")
        icbluetooth?.let {
            Glide.with(context).load(R.mipmap.ic_glasses_scan).into(it)
        }
        startScan()
    }

    /**
     * State 1 screen, reached from onScanStop with at least one device; the found list is kept and
     * shown.
     */
    private fun scanSuccessful() {
        Log.d("scanSuccessful", "scanSuccessful")
        ScanBle.getInstance().stopScan()
        rvBtData?.visibility = View.VISIBLE
        icbluetooth?.visibility = View.VISIBLE
        tvConnect?.isSelected = true
        tvConnect?.text = context.getString(R.string.connect)
        isState = 1
        selectGlassesLlTwo?.visibility = View.GONE
        rippleEffectView.stopRippleAnimation()
        rippleEffectView.visibility = View.GONE
        icbluetooth?.let {
            Glide.with(context).load(R.mipmap.ic_glasses_connecting).into(it)
        }
    }

    /**
     * State 2 screen: the list stays visible and the scan is stopped while the result comes back
     * through bleConnectState.
     */
    private fun connectingInProgress() {
        Log.d("connectingInProgress", "connectingInProgress")
        icbluetooth?.let {
            Glide.with(context).load(R.mipmap.ic_glasses_connecting).into(it)
        }
        icbluetooth?.visibility = View.VISIBLE
        tvConnect?.isSelected = true
        tvConnect?.text = context.getString(R.string.connecting)
        isState = 2
        rvBtData?.visibility = View.VISIBLE
        selectGlassesLlTwo?.visibility = View.GONE
        ScanBle.getInstance().stopScan()
    }

    /**
     * State 3 screen: list and cache are emptied, so the rescan from the button starts with
     * nothing listed.
     */
    private fun scanFailed() {
        Log.d("scanFailed", "scanFailed")
        rvBtData?.visibility = View.GONE
        bleDeviceList.clear()
        uniqueDevices.clear() // 清除设备缓存
        adapter?.notifyDataSetChanged()
        tvConnect?.isSelected = true
        isState = 3
        selectGlassesLlTwo?.visibility = View.VISIBLE
        icbluetooth?.let {
            Glide.with(context).load(R.mipmap.ic_glasses_no_connection).into(it)
        }
        rippleEffectView.stopRippleAnimation()
        tvConnect?.text = context.getString(R.string.dialog_btn_reconnect)
        selectGlassesTvSn?.text = context.getString(R.string.splash_101)
        rippleEffectView.visibility = View.GONE
    }

    /**
     * State 4 screen for glasses already connected: scanning stops, the list is emptied, and the
     * device name is shown in selectGlassesTvMac with the SN line blank.
     */
    private fun cancelConnect(connectedBaseDevice: SpectaclesDevice) {
        Log.d("GlassesDeviceDialog","cancelConnect")
        ScanBle.getInstance().stopScan()
        ScanBle.getInstance().setOnScanResultListener(null)

        icbluetooth?.visibility = View.VISIBLE
        icbluetooth?.let {
            Glide.with(context).load(R.mipmap.ic_glasses_connecting).into(it)
        }
        tvConnect?.isSelected = true
        tvConnect?.text = context.getString(R.string.pop_up_30)
        isState = 4
        bleDeviceList.clear()
        uniqueDevices.clear() // 清除设备缓存
        adapter?.notifyDataSetChanged()
        selectGlassesLlTwo?.visibility = View.VISIBLE
        selectGlassesTvSn?.text = ""
        selectGlassesTvMac?.text = connectedBaseDevice.name
        rippleEffectView.stopRippleAnimation()
        rippleEffectView.visibility = View.GONE
    }

    /**
     * Called by the connection observer; unlike dismiss, it skips the whole cleanup when the
     * dialog is not showing.
     */
    fun safeDismiss() {
        try {
            // Skips dismissal once the host activity is destroyed; a finishing one still has its
            // window, so the dialog is dismissed and its scan and observer are released.
            if (isShowing && !isActivityDestroyed()) {
                dismiss()
            }
        } catch (e: Exception) {
            Log.e("GlassesDeviceDialog", "Error safely dismissing dialog: ${e.message}")
        }
    }

    private fun isActivityDestroyed(): Boolean {
        return try {
            mActivity.isDestroyed
        } catch (e: Exception) {
            // If the check itself throws, the activity is treated as destroyed, so safeDismiss
            // does nothing.
            true
        }
    }
}
