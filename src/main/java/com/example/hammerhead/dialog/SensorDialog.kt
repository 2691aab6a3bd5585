/*
 * Shows a bottom-sheet dialog listing the saved BLE sensors and the sensors found by a filtered
 * scan, and lets the user connect, disconnect or remove them. On the first resume it clears the
 * found list, starts a 20-second scan and observes BleData.sensors. Scan results arrive through
 * onScanResultListener into notAddedSensorList, skipping MACs already seen or already saved. Each
 * BleData.bleConnectState emission refreshes the detail page, prunes found entries whose MAC is
 * now connected, and may stop the scan. A list panel and a detail panel swap with slide
 * animations, and returning to the list rescans. Dismissal releases the found entries' GATT queues
 * and stops scanning.
 */
package com.example.hammerhead.dialog

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Outline
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.hammerhead.R
import com.example.hammerhead.adapter.NotAddedSensorAdapter
import com.example.hammerhead.adapter.ScanningSensorAdapter
import com.example.hammerhead.bean.SensorData
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.databinding.DialogSensorBinding
import com.example.hammerhead.util.DialogManager
import com.example.hammerhead.util.ProgressDrawable
import com.example.hammerhead.util.RealtimeBlurView
import com.example.hammerhead.util.SharedPreUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pb.device.callback.BluetoothStatus
import com.pb.device.device.CadenceDevice
import com.pb.device.device.Di2Device
import com.pb.device.device.EfficiencyDevice
import com.pb.device.device.GarminRadarDevice
import com.pb.device.device.HeartRateDevice
import com.pb.device.device.PushButtonDevice
import com.pb.device.device.TailLightDevice
import com.pb.device.manage.BleManage
import com.pb.device.scan.ScanBle
import com.alvator.cyclingai.bean.SensorBean

import java.util.UUID

//传感器页面
class SensorDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateDialog; the binding getter's !! throws while this is null, so binding
     * may only be read after onCreateDialog has run.
     */
    private var _binding: DialogSensorBinding? = null
    private val binding get() = _binding!!
    /**
     * Read from the arguments. When it is non-empty, the first BleData.sensors emission opens the
     * matching saved sensor's detail page. It is then set to null so later emissions do not reopen
     * that page.
     */
    private var targetMac: String? = null
    /**
     * These public flags are set to true by removeExcessDevice when at least one connected device
     * of the class exists. Only the heart rate, cadence and efficiency flags are reset to false at
     * the start of each run, so the other flags stay true for this instance once set.
     */
    var hasConnectedHeartRateDevice: Boolean = false
    var hasConnectedCadenceDevice: Boolean = false
    var hasConnectedEfficiencyDevice: Boolean = false
    var hasConnectedPushButtonDevice: Boolean = false
    var hasConnectedGarminRadarDevice: Boolean = false
    var hasConnectedTailLightDevice: Boolean = false
    /**
     * Set to true by removeExcessDevice when a Di2Device is connected; nothing shown here resets
     * it.
     */
    private var hasConnectedDi2Device: Boolean = false

    /**
     * A value of 1 shows the skip button, and in that mode a cadence connection closes the dialog.
     * Any other value, including the default 0 used when the argument is absent, hides the skip
     * button.
     */
    private var isEntering = 0

    // 设备列表
    private val uniqueDevices = mutableMapOf<String, BluetoothDevice>()
    /**
     * Keeps onResume from repeating the scan setup. Without it, every return to the foreground
     * would clear the found list and attach another sensors observer.
     */
    private var isResumedState = false
    /**
     * 电量
     */
    private var ridingElectricityLevelTv: TextView? = null
    // 源设备
    private val alreadyAddedSensorList by lazy { mutableListOf<SensorBean>() }
    /**
     * Saved sensors are shown here in a reversed vertical layout, so the first list item sits at
     * the bottom.
     */
    private var sensorSourceDeviceSrv: RecyclerView? = null
    /**
     * Holds the same alreadyAddedSensorList instance that the sensors observer clears and refills,
     * so a notifyDataSetChanged call is enough to show the new content.
     */
    private var scanningSensorAdapter: ScanningSensorAdapter? = null
    // 扫描发现的设备
    private var sensorDiscoverDeviceRv: RecyclerView? = null
    /**
     * Wraps notAddedSensorList directly. Every add, remove or state change to that list is
     * followed by notifyDataSetChanged, because the adapter gets no finer-grained updates.
     */
    private var notAddedSensorAdapter: NotAddedSensorAdapter? = null
    // 扫描无结果布局
    private var sensorDeviceLl: LinearLayout? = null
    // 返回
    private var sensorTitleBackImg: ImageView? = null
    private var sensorNoDataLl: FrameLayout? = null
    // 扫描
    private var sensorScanTv: TextView? = null
    // 跳过
    private var sensorSkipTv: TextView? = null
    // 扫描加载图标
    private var sensorLoadingIv: ImageView? = null
    // 名称
    private var sensorNameTv: TextView? = null
    // 高斯模糊
    private var sensorBlurView: RealtimeBlurView? = null
    // 取消
    private var sensorCancelBtn: Button? = null
    // 移除
    private var sensorRemoveBtn: Button? = null
    // 设备名称
    private var sensorDeviceNameTv: TextView? = null
    // 设备详情状态图标
    private var sensorStatusIv: ImageView? = null
    // 设备详情状态描述
    private var sensorStatusDescriptionTv: TextView? = null
    // 连接按钮
    private var sensorConnectBtn: Button? = null
    // 设备列表
    private var sensorDeviceListLl: LinearLayout? = null
    // 设备详情
    private var sensorDeviceDetailsLl: FrameLayout? = null
    // 扫描发现的未添加设备
    private val notAddedSensorList by lazy { mutableListOf<SensorData>() }
    // 加载动画
    private val progressDrawable: ProgressDrawable by lazy { ProgressDrawable() }
    companion object {
        /**
         * Passes the values through the fragment arguments so they survive recreation. A null
         * targetMac is left out of the bundle, and onCreate then reads it back as null.
         */
        fun newInstance(isEntering: Int, targetMac: String? = null): SensorDialog {
            val fragment = SensorDialog()
            val args = Bundle().apply {
                putInt("isEntering", isEntering)
                targetMac?.let { putString("targetMac", it) }
            }
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their defaults: isEntering stays 0 and targetMac
        // stays null.
        arguments?.let {
            isEntering = it.getInt("isEntering", 0)
            targetMac = it.getString("targetMac")
        }
    }
    /**
     * 默认创建
     *
     * @param savedInstanceState Bundle?
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog, whose
        // behavior is configured below.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        AutoSizeDialogHelper.adapt(requireContext().resources)
        // Assigning _binding here, before onCreateView, makes binding usable from this point on.
        _binding = DialogSensorBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // The same window and peek setup is applied again in onStart.
        setupImmersiveBottomSheet(dialog)
        // Clears the default sheet container background, so only the layout's own drawing and blur
        // show behind the content.
        dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        // The sheet opens fully expanded. With skipCollapsed set, a swipe goes straight to hidden
        // without stopping at a peek state. isHideable allows that hidden state.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        dialog.behavior.isHideable = true
        dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reaching STATE_HIDDEN only moves the sheet off-screen, so dismiss is called to
                // remove the fragment, which also runs onDismiss and cleanup.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        return dialog
    }
    /**
     * 生成dialog视图
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is the view passed to onViewCreated, and init looks up all its
        // widgets in it.
        return inflater.inflate(R.layout.dialog_sensor, container, false)
    }
    /**
     * 视图创建完成
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before initData, because initData reads the view fields that init assigns.
        init(view)
        initData()
    }
    /**
     * 初始化控件
     *
     * @param view View
     */
    private fun init(view: View) {
        // Each lookup yields null if the id is absent from the layout. Every later use goes
        // through ?., so a missing view turns its actions into no-ops instead of crashing.
        sensorNoDataLl = view.findViewById(R.id.sensorNoDataLl)
        sensorTitleBackImg = view.findViewById(R.id.sensorTitleBackImg)
        sensorDeviceLl = view.findViewById(R.id.sensorDeviceLl)
        sensorLoadingIv = view.findViewById(R.id.sensorLoadingIv)
        sensorSourceDeviceSrv = view.findViewById(R.id.sensorSourceDeviceSrv)
        sensorDiscoverDeviceRv = view.findViewById(R.id.sensorDiscoverDeviceRv)
        sensorScanTv = view.findViewById(R.id.sensorScanTv)
        sensorSkipTv = view.findViewById(R.id.sensorSkipTv)
        sensorNameTv = view.findViewById(R.id.sensorNameTv)
        ridingElectricityLevelTv = view.findViewById(R.id.ridingElectricityLevelTv)
        sensorBlurView = view.findViewById(R.id.sensorBlurView)
        sensorRemoveBtn = view.findViewById(R.id.sensorRemoveBtn)
        sensorDeviceListLl = view.findViewById(R.id.sensorDeviceListLl)
        sensorDeviceDetailsLl = view.findViewById(R.id.sensorDeviceDetailsLl)
        sensorDeviceNameTv = view.findViewById(R.id.sensorDeviceNameTv)
        sensorStatusIv = view.findViewById(R.id.sensorStatusIv)
        sensorStatusDescriptionTv = view.findViewById(R.id.sensorStatusDescriptionTv)
        sensorConnectBtn = view.findViewById(R.id.sensorConnectBtn)
        sensorCancelBtn = view.findViewById(R.id.sensorCancelBtn)
        //重新扫描设备
        sensorScanTv?.setOnClickListener {
            // Re-registers the listener and starts a new 20-second scan. Found entries and
            // uniqueDevices are kept, so devices already listed are not added twice.
            scanStart()
        }
        //展示设备列表
        sensorCancelBtn?.setOnClickListener {
            // Returning to the list through showSensorList also refreshes both lists and starts a
            // new scan.
            showSensorList()
        }
        //移除设备
        sensorRemoveBtn?.setOnClickListener {
            // This first handler only returns to the list. showDeviceDetails replaces it with the
            // handler that actually disconnects and deletes the sensor.
            showSensorList()
        }
    }
    /**
     * 初始设置操作
     *
     */
    private fun initData() {
        // In onboarding mode, skipping records the same preference flag that a cadence connection
        // records, then closes the dialog.
        if (isEntering == 1) {
            //显示跳过按钮
            sensorSkipTv?.visibility = View.VISIBLE
            //设置跳过点击事件
            sensorSkipTv?.setOnClickListener {
                //标记操作完成
                SharedPreUtil.putBoolean("bluetooth_accessories", true)
                //关闭当前弹窗
                dismiss()
            }
        } else {
            // Outside onboarding mode the skip button is hidden, and no click listener is set on
            // it.
            sensorSkipTv?.visibility = View.GONE
        }
        // Shows the phone's charge as a percentage computed by getPhoneBatteryLevel, for example
        // 45%.
        ridingElectricityLevelTv?.text = "${getPhoneBatteryLevel()}%"
        // These build values feed the fallback device name and the log line below.
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        val product = Build.PRODUCT
        try {
            // The blur samples the activity's decor view. requireActivity throws when the fragment
            // is detached, and any exception here is only printed, so the rest of initData still
            // runs.
            sensorBlurView?.bind(requireActivity().window.decorView)
            sensorBlurView?.setBlurRadius(20f)
            // The outline is extended below the view by the corner radius, so only the top corners
            // look rounded. For example, with height 800 and radius 45 the rect spans 0 to 845,
            // and the lower corners fall outside the view.
            sensorBlurView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = resources.getDimension(R.dimen.dp_45)
                    outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
                }
            }
            // Clipping to the outline trims the blurred content to that rounded shape.
            sensorBlurView?.clipToOutline = true
            val overlay = sensorBlurView
            overlay?.outlineProvider = sensorBlurView?.outlineProvider
            overlay?.clipToOutline = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Name lookup order: the global device_name setting, then the Bluetooth adapter name. Any
        // exception, including a null default adapter, falls back to brand plus model, with no
        // repeat when the model already starts with the brand. For example, brand Foo with model
        // Foo 9 gives Foo 9, while brand Foo with model X1 gives Foo X1.
        val deviceName = try {
            // 尝试获取设备名称
            Settings.Global.getString(requireContext().contentResolver, "device_name")
                ?: BluetoothAdapter.getDefaultAdapter().name
        } catch (e: Exception) {
            // 降级方案：手动组合
            if (model.startsWith(brand, ignoreCase = true)) model else "$brand $model"
        }
        // Logs the build fields for diagnosis only; nothing reads this output.
        Log.e("SensorDialog", "设备型号: $model 制造商: $manufacturer 品牌: $brand 产品名称: $product")
        // The name is set once here and is not refreshed later.
        sensorNameTv?.text = deviceName
        // Tied to viewLifecycleOwner, so the observer stops when the dialog's view is destroyed.
        // Each emission first refreshes the open detail page and prunes connected MACs from the
        // found list, then handles the states. The map is read both by device class name and, in
        // the loop at the end, by matching its keys against the MACs of found entries.
        BleData.bleConnectState.observe(viewLifecycleOwner) { bleConnectState ->
            refreshCurrentDeviceDetails()
            refreshAddedSensorList()
            //蓝牙踏频蓝牙已连接
            bleConnectState[CadenceDevice::class.java.name]?.let { state ->
                when (state) {
                    // Once a cadence sensor connects, scanning stops and the listener is detached,
                    // so no more results arrive. In onboarding mode the dialog also closes and the
                    // completion flag is stored; both steps run because dismiss does not end this
                    // lambda.
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                        if (isEntering == 1) {
                            dismiss()
                            SharedPreUtil.putBoolean("bluetooth_accessories", true)
                        }
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> refreshAddedSensorList()
                }

            }
            // Each remaining device class repeats the cadence handling, except that a connection
            // never closes the dialog.
            bleConnectState[HeartRateDevice::class.java.name]?.let { state ->
                when (state) {
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> {
                        Log.d("SensorDialog", "HeartRateDevice 断开连接或连接失败")
                        refreshAddedSensorList()
                    }
                }
            }
            bleConnectState[EfficiencyDevice::class.java.name]?.let { state ->
                when (state) {
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> refreshAddedSensorList()
                }
            }
            bleConnectState[PushButtonDevice::class.java.name]?.let { state ->
                when (state) {
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> refreshAddedSensorList()
                }
            }
            bleConnectState[GarminRadarDevice::class.java.name]?.let { state ->
                when (state) {
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> refreshAddedSensorList()
                }
            }
            bleConnectState[TailLightDevice::class.java.name]?.let { state ->
                when (state) {
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> refreshAddedSensorList()
                }
            }
            bleConnectState[Di2Device::class.java.name]?.let { state ->
                when (state) {
                    BluetoothStatus.STATUS_CONNECTED -> {
                        ScanBle.getInstance().stopScan()
                        ScanBle.getInstance().setOnScanResultListener(null)
                    }
                    BluetoothStatus.STATUS_DISCONNECTED,
                    BluetoothStatus.STATUS_CONNECT_FAILURE -> refreshAddedSensorList()
                }
            }
            // 根据连接状态执行相应操作
            bleConnectState.forEach { (deviceMac, state) ->
                Log.e("SensorDialog", "bleConnectState{mac} -》》》$state")
                // A found entry whose MAC matches a failed or disconnected key gets that state
                // written into it, so its row can show the result. Entries with no such match keep
                // the -1 written when they were tapped.
                for (i in notAddedSensorList.indices){
                    val sensorData = notAddedSensorList[i]
                    if (sensorData.device?.address == deviceMac && (state == BluetoothStatus.STATUS_CONNECT_FAILURE || state == BluetoothStatus.STATUS_DISCONNECTED)) {
                        notAddedSensorList[i].connectState = state
                        notAddedSensorAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        // Tapping a saved sensor opens its detail page. The adapter's state argument is not used
        // here.
        scanningSensorAdapter = ScanningSensorAdapter(alreadyAddedSensorList) { sensor, state ->
            showDeviceDetails(sensor)
        }
        // The third argument, true, reverses the layout, so saved sensors fill from the bottom up.
        sensorSourceDeviceSrv?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        sensorSourceDeviceSrv?.adapter = scanningSensorAdapter
        // Found devices use a normal top-down layout, in the order they were discovered.
        sensorDiscoverDeviceRv?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter's callback first drops any existing link to the MAC and then connects again.
        // The returned gatt is stored on the entry so that cleanup can release its queue. -1 stays
        // as the entry's state until the connection observer records a failure or disconnect for
        // that MAC.
        notAddedSensorAdapter = NotAddedSensorAdapter(notAddedSensorList) { data, position ->
            BleManage.getInstance().disconnectDeviceAssign(data.device?.address)
            val gatt = BleManage.getInstance().connectDevice(data.device?.address)
            notAddedSensorList[position].gatt = gatt
            notAddedSensorList[position].connectState = -1
            // 移除重复传感器设备
            removeExcessDevice()
            notAddedSensorAdapter?.notifyDataSetChanged()
        }
        sensorDiscoverDeviceRv?.adapter = notAddedSensorAdapter
        //关闭当前弹窗
        sensorTitleBackImg?.setOnClickListener {
            // Dismissing from the back arrow also runs cleanup through onDismiss.
            dismiss()
        }
    }
    override fun onResume() {
        super.onResume()
        // The setup runs only on the first resume of this instance; see isResumedState.
        if (!isResumedState) {
            isResumedState = true
            showScanDialog()
        }
    }
    /**
     * 扫描弹窗
     *
     */
    private fun showScanDialog() {
        // Starts the first scan from an empty found list.
        notAddedSensorList.clear()
        scanStart()
        // The spinner is stopped by onScanStop, onScanFailed or cleanup, and restarted by each
        // scanStart.
        progressDrawable.setColor(Color.WHITE)
        progressDrawable.setNumber(8, 45)
        sensorLoadingIv?.setImageDrawable(progressDrawable)
        progressDrawable.start()
        // Each emission rebuilds the saved list from sensorBeen. It first removes found entries
        // whose MAC belongs to a connected device of six classes. Di2Device is not in that match,
        // but refreshAddedSensorList then prunes every connected MAC whatever its class.
        BleData.sensors.observe(viewLifecycleOwner) { sensorBeen ->
            alreadyAddedSensorList.clear()
            BleManage.getInstance().connectedBaseDevices?.forEach {
                when (it) {
                    is CadenceDevice, is HeartRateDevice,
                    is EfficiencyDevice, is PushButtonDevice,
                    is GarminRadarDevice, is TailLightDevice -> {
                        // filter builds a separate list, so removing from notAddedSensorList
                        // inside forEach does not change the collection being iterated.
                        notAddedSensorList.filter { item ->
                            item.device?.address == it.mac
                        }.forEach { data ->
                            notAddedSensorList.remove(data)
                            notAddedSensorAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            alreadyAddedSensorList.addAll(sensorBeen)
            refreshAddedSensorList()
            // targetMac is cleared even when no saved sensor matches, so the one-shot open is
            // attempted only once.
            if (!targetMac.isNullOrEmpty()) {
                alreadyAddedSensorList.find { it.deviceAddress == targetMac }
                    ?.let { showDeviceDetails(it) }
                targetMac = null
            }
        }
        // Called after the observer is registered, so whatever BleData.sensors emits in response
        // reaches it.
        BleData.loadSensors()
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path: back arrow, skip, swipe to hidden, or a cadence connection
        // in onboarding mode.
        cleanup()
    }
    /**
     * 连接状态设备转已连接设备
     *
     */
    internal fun refreshAddedSensorList() {
        // Builds the set of connected MACs, or an empty set when the manager reports none. Found
        // entries whose address is in the set are removed. Entries with a null device are never
        // removed here, because mapNotNull keeps nulls out of the set.
        val connectedMacs = BleManage.getInstance().connectedBaseDevices
            ?.mapNotNull { it.mac }
            ?.toSet() ?: emptySet()
        notAddedSensorList.removeAll { it.device?.address in connectedMacs }
        notAddedSensorAdapter?.notifyDataSetChanged()
        // The saved list is also redrawn, because its rows can show connection state that has just
        // changed.
        scanningSensorAdapter?.notifyDataSetChanged()
    }
    /**
     * 刷新当前设备页面
     *
     */
    private fun refreshCurrentDeviceDetails() {
        // The current sensor is found by the name shown on the detail page, not by MAC. If two
        // saved sensors share a name, the first match is used.
        var sensorDeviceNameText = sensorDeviceNameTv?.text?.toString() ?: ""
        val currentDevice = alreadyAddedSensorList.find { it.deviceName == sensorDeviceNameText }
        if (currentDevice != null) {
            // Nothing is updated unless the detail panel is on screen.
            if (sensorDeviceDetailsLl?.visibility == View.VISIBLE) {
                val isConnected = BleManage.getInstance().connectedBaseDevices.any {
                    it.mac == currentDevice.deviceAddress
                }
                if (isConnected) {
                    sensorStatusIv?.setImageResource(R.mipmap.ic_device_connected)
                    sensorStatusDescriptionTv?.text = getString(R.string.splash_93)
                    sensorConnectBtn?.text = getString(R.string.dialog_disconnect)
                    // Replacing the listener on every refresh keeps the button's action in step
                    // with the latest connection state. It overrides the listener set by
                    // showDeviceDetails, which only knew the state at the time the page opened.
                    sensorConnectBtn?.setOnClickListener {
                        // The disconnect runs only after the user confirms. The lists are then
                        // refreshed and the view goes back to the list, which also rescans.
                        DialogManager.whetherToDisconnectDevice(requireContext()) {
                            BleManage.getInstance().disconnectDeviceAssign(currentDevice.deviceAddress)
                            refreshAddedSensorList()
                            showSensorList()
                        }
                    }
                    // 移除重复传感器设备
                    removeExcessDevice()
                } else {
                    // 设备未连接，显示连接页面
                    sensorStatusIv?.setImageResource(R.mipmap.ic_device_not_connected)
                    sensorStatusDescriptionTv?.text = getString(R.string.splash_94)
                    sensorConnectBtn?.text = getString(R.string.pop_up_32)
                    sensorConnectBtn?.setOnClickListener {
                        // The button shows R.string.pop_up_34 before the request is issued. It
                        // keeps that text until a later state change refreshes the page.
                        sensorConnectBtn?.text = getString(R.string.pop_up_34)
                        // Codes 1 to 6 and 8 select the device class to connect as, and any other
                        // value starts no connection. The same mapping is used in showDeviceDetails.
                        when (currentDevice.deviceType) {
                            1 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress,
                                CadenceDevice::class.java)
                            2 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress, HeartRateDevice::class.java)
                            3 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress, EfficiencyDevice::class.java)
                            4 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress, PushButtonDevice::class.java)
                            5 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress, GarminRadarDevice::class.java)
                            6 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress, TailLightDevice::class.java)
                            8 -> BleManage.getInstance().connectDevice(currentDevice.deviceAddress, Di2Device::class.java)
                            else -> {}
                        }
                    }
                }
            }
        }
    }
    /**
     * 清理资源
     *
     */
    private fun cleanup() {
        // 清空设备集合
        uniqueDevices.clear()
        // 断开设备连接
        notAddedSensorList.forEach {
            // Releases each found entry's GATT queue. Entries that were never tapped pass a null
            // gatt.
            BleManage.getInstance().destructionQueue(it.gatt)
        }
        notAddedSensorList.clear()
        // Redraws the now-empty found list before scanning stops.
        notAddedSensorAdapter?.notifyDataSetChanged()
        // 停止扫描并移除监听器
        ScanBle.getInstance().stopScan()
        // Detaching the listener keeps late scan callbacks from touching views after dismissal.
        ScanBle.getInstance().setOnScanResultListener(null)
        // Stops the spinner, which scanStart or showScanDialog may have started.
        progressDrawable.stop()
    }
    /**
     * Called only from onScanStop when nothing was found. onScanFailed leaves the panels as they
     * are.
     */
    private fun scanFailed() {
        Log.i("SensorDialog", "scanFailed")
        sensorDeviceLl?.visibility = View.VISIBLE
        sensorDiscoverDeviceRv?.visibility = View.GONE
    }
    /**
     * 扫描成功
     *
     */
    private fun scanSuccessful() {
        // Called from onScanStop when at least one device was found.
        sensorDeviceLl?.visibility = View.GONE
        sensorDiscoverDeviceRv?.visibility = View.VISIBLE
    }
    /**
     * 扫描监听器
     *
     */
    private val  onScanResultListener = object : ScanBle.OnScanResultListener {
        // Called for each result. A device is listed only if its MAC is neither in uniqueDevices
        // nor among the saved sensors. uniqueDevices keeps MACs after their entries leave the
        // found list, so a device pruned on connect is not listed again until cleanup or the
        // Remove button clears its MAC.
        override fun onScanResult(device: BluetoothDevice?, rssi: Int) {
            //设备扫描成功
            Log.e(
                "SensorDialog",
                "设备 ${device?.name}----mac:${device?.address}"
            )
            // Results with a null device are logged and then ignored.
            device?.let { device ->
                val macAddress = device.address
                // 检查设备是否已存在
                if (uniqueDevices[macAddress] == null &&
                    alreadyAddedSensorList.none { it.deviceAddress == macAddress }
                ) {
                    uniqueDevices[macAddress] = device
                    Log.e(
                        "`SensorDialog`",
                        "新设 ${device.name ?: "未知"}, MAC: $macAddress"
                    )
                    // A new entry carries only the device. gatt and connectState are filled in
                    // when it is tapped or when its state changes.
                    notAddedSensorList.add(SensorData().apply { this.device = device })
                    notAddedSensorAdapter?.notifyDataSetChanged()
                }
            }
        }
        // Only the spinner is stopped; the panels and found list stay as they are, and errorCode
        // is not used.
        override fun onScanFailed(errorCode: Int) {
            //设备扫描失败
            progressDrawable.stop()
            Log.e("SensorDialog", "扫描失败")
        }
        override fun onScanStart() {
            //设备开始扫描
            Log.e("SensorDialog", "开始扫描")
        }
        // Picks the panel once each scan ends: the no-result layout when the found list is empty,
        // otherwise the found list.
        override fun onScanStop() {
            //设备停止扫描
            Log.e("SensorDialog","扫描停止")
            if(notAddedSensorList.isEmpty()){
                scanFailed()
            }else{
                scanSuccessful()
            }
            progressDrawable.stop()
        }
    }
    /**
     * 扫描
     *
     */
    private fun scanStart() {
        // 按服务UUID过滤扫描设备
        ScanBle.getInstance().setOnScanResultListener(onScanResultListener)
        // The listener is registered right before starting, because each connected-state handler
        // sets it to null and a rescan needs it back. The scan lasts 20000 ms, that is 20 s, and
        // is filtered to these seven service UUIDs. Two of them come from device-class constants.
        ScanBle.getInstance().startLeUUIDFilterScan(20000L,
            mutableListOf(
                UUID.fromString(CadenceDevice.Treader_uuid_service),
                UUID.fromString(HeartRateDevice.HeartRateSensorUUID_service),
                UUID.fromString("00001818-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("6A4E3200-667B-11E3-949A-0800200C9A66"),
                UUID.fromString("00000001-50d8-a2dc-4723-16028b388895"),
                UUID.fromString("000018EF-5348-494D-414E-4F5F424C4500")
            )
        )
        // The found list is shown as soon as scanning starts, and onScanStop may swap it for the
        // no-result layout.
        sensorDeviceLl?.visibility = View.GONE
        sensorDiscoverDeviceRv?.visibility = View.VISIBLE
        progressDrawable.start()
    }
    /**
     * 移除多余传感器设备
     *
     */
    private fun removeExcessDevice() {
        // Sorts the connected devices into seven classes. In each class with more than one device,
        // it disconnects all but the last device in connectedBaseDevices order. It also sets the
        // matching hasConnected flag for every class that has any device.
        hasConnectedHeartRateDevice = false
        hasConnectedCadenceDevice = false
        hasConnectedEfficiencyDevice = false
        
        // 分类存储连接的设备MAC
        val heartRateDevices = mutableListOf<String>()
        val cadenceDevices = mutableListOf<String>()
        val efficiencyDevices = mutableListOf<String>()
        val pushButtonDevices = mutableListOf<String>()
        val garminRadarDevices = mutableListOf<String>()
        val tailLightDevices = mutableListOf<String>()
        val di2Devices = mutableListOf<String>()
        
        // 遍历所有连接的设备并分类
        BleManage.getInstance().connectedBaseDevices?.forEach { baseDevice ->
            when (baseDevice) {
                is HeartRateDevice -> {
                    baseDevice.mac.let { heartRateDevices.add(it) }
                }
                is CadenceDevice -> {
                    baseDevice.mac.let { cadenceDevices.add(it) }
                }
                is EfficiencyDevice -> {
                    baseDevice.mac.let { efficiencyDevices.add(it) }
                }
                is PushButtonDevice -> {
                    baseDevice.mac.let { pushButtonDevices.add(it) }
                }
                is GarminRadarDevice -> {
                    baseDevice.mac.let { garminRadarDevices.add(it) }
                }
                is TailLightDevice -> {
                    baseDevice.mac.let { tailLightDevices.add(it) }
                }
                is Di2Device -> {
                    baseDevice.mac.let { di2Devices.add(it) }
                }
            }
        }
        
        // 处理心率设备冲突
        when {
            // Example: heart rate devices [A, B, C] gives disconnects for A and B, keeps C, and
            // sets the flag to true. An empty list leaves the flag as reset above.
            heartRateDevices.size > 1 -> {
                // 保留列表的最后一个设备
                val keepDevice = heartRateDevices.last()
                // 断开其他心率设备
                heartRateDevices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余心率设备: $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedHeartRateDevice = true
                Log.e("SensorDialog", "保留心率设备: $keepDevice")
            }
            // With exactly one heart rate device, nothing is disconnected and the flag is simply
            // set.
            heartRateDevices.size == 1 -> {
                hasConnectedHeartRateDevice = true
                Log.e("SensorDialog", "连接心率设备: ${heartRateDevices[0]}")
            }
        }
        
        // 处理踏频设备冲突
        when {
            // Cadence follows the same keep-last rule as heart rate.
            cadenceDevices.size > 1 -> {
                val keepDevice = cadenceDevices.last()
                cadenceDevices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余踏频设备: $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedCadenceDevice = true
                Log.e("SensorDialog", "保留踏频设备: $keepDevice")
            }
            cadenceDevices.size == 1 -> {
                hasConnectedCadenceDevice = true
                Log.e("SensorDialog", "连接踏频设备: ${cadenceDevices[0]}")
            }
        }
        
        // 处理功率计设备冲突
        when {
            // Efficiency devices follow the same keep-last rule.
            efficiencyDevices.size > 1 -> {
                val keepDevice = efficiencyDevices.last()
                efficiencyDevices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余功率计设 $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedEfficiencyDevice = true
                Log.e("SensorDialog", "保留功率计设 $keepDevice")
            }
            efficiencyDevices.size == 1 -> {
                hasConnectedEfficiencyDevice = true
                Log.e("SensorDialog", "连接功率计设 ${efficiencyDevices[0]}")
            }
        }
        
        // 处理蓝牙按钮设备冲突
        when {
            // Push-button devices follow the same rule, but their flag is never reset at the start
            // of this method.
            pushButtonDevices.size > 1 -> {
                val keepDevice = pushButtonDevices.last()
                pushButtonDevices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余蓝牙按钮设备: $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedPushButtonDevice = true
                Log.e("SensorDialog", "保留蓝牙按钮设备: $keepDevice")
            }
            pushButtonDevices.size == 1 -> {
                hasConnectedPushButtonDevice = true
                Log.e("SensorDialog", "连接蓝牙按钮设备: ${pushButtonDevices[0]}")
            }
        }
        
        // 处理Garmin雷达设备冲突
        when {
            // GarminRadarDevice instances follow the same rule, and their flag is also never reset
            // here.
            garminRadarDevices.size > 1 -> {
                val keepDevice = garminRadarDevices.last()
                garminRadarDevices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余Garmin雷达设备: $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedGarminRadarDevice = true
                Log.e("SensorDialog", "保留Garmin雷达设备: $keepDevice")
            }
            garminRadarDevices.size == 1 -> {
                hasConnectedGarminRadarDevice = true
                Log.e("SensorDialog", "连接Garmin雷达设备: ${garminRadarDevices[0]}")
            }
        }
        
        // 处理尾光灯设备冲突
        when {
            // Tail lights follow the same rule, with a flag that is never reset here.
            tailLightDevices.size > 1 -> {
                val keepDevice = tailLightDevices.last()
                tailLightDevices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余尾光灯设 $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedTailLightDevice = true
                Log.e("SensorDialog", "保留尾光灯设 $keepDevice")
            }
            tailLightDevices.size == 1 -> {
                hasConnectedTailLightDevice = true
                Log.e("SensorDialog", "连接尾光灯设 ${tailLightDevices[0]}")
            }
        }
        
        // 处理Di2设备冲突
        when {
            // Di2Device instances follow the same rule, and set the private hasConnectedDi2Device
            // flag.
            di2Devices.size > 1 -> {
                val keepDevice = di2Devices.last()
                di2Devices.dropLast(1).forEach { macToDisconnect ->
                    Log.e("SensorDialog", "断开多余Di2设备 $macToDisconnect")
                    BleManage.getInstance().disconnectDeviceAssign(macToDisconnect)
                }
                hasConnectedDi2Device = true
                Log.e("SensorDialog", "保留Di2设备 $keepDevice")
            }
            di2Devices.size == 1 -> {
                hasConnectedDi2Device = true
                Log.e("SensorDialog", "连接Di2设备 ${di2Devices[0]}")
            }
        }
    }
    /**
     * Runs on every start, so the expanded state and the window setup are applied again each time
     * the dialog becomes visible.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        setupImmersiveBottomSheet(dialog as? BottomSheetDialog)
    }
    private fun setupImmersiveBottomSheet(dialog: BottomSheetDialog?) {
        dialog?.window?.apply {
            // Lays the content out behind the status and navigation bars and hides both. The
            // sticky immersive flag lets a swipe show them briefly, after which they hide again.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // The bars are made transparent, so the sheet content shows through wherever they
            // appear.
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decor areas.
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        dialog?.behavior?.apply {
            // The peek height equals the full physical screen height in pixels, so any collapsed
            // position still shows the whole sheet.
            peekHeight = Resources.getSystem().displayMetrics.heightPixels
        }
    }
    /**
     * 展示设备详情页面
     *
     * @param device SensorBean
     */
    private fun showDeviceDetails(device: SensorBean) {
        // The connection state is read once, when the page opens. The click handler below uses
        // this captured value until refreshCurrentDeviceDetails replaces the handler.
        val isConnected = BleManage.getInstance().connectedBaseDevices.any {
            it.mac == device.deviceAddress
        }
        // refreshCurrentDeviceDetails later uses this text to find which saved sensor is on
        // display.
        sensorDeviceNameTv?.text = device.deviceName
        if (isConnected) {
            sensorStatusIv?.setImageResource(R.mipmap.ic_device_connected)
            sensorStatusDescriptionTv?.text = getString(R.string.splash_93)
            sensorConnectBtn?.text = getString(R.string.dialog_disconnect)
        } else {
            sensorStatusIv?.setImageResource(R.mipmap.ic_device_not_connected)
            sensorStatusDescriptionTv?.text = getString(R.string.splash_94)
            sensorConnectBtn?.text = getString(R.string.pop_up_32)
        }
        // A connected sensor is disconnected after confirmation. An unconnected one is connected
        // as the class chosen by its deviceType code, and codes outside that mapping send no
        // request.
        sensorConnectBtn?.setOnClickListener {
            if (isConnected) {
                DialogManager.whetherToDisconnectDevice(requireContext()) {
                    BleManage.getInstance().disconnectDeviceAssign(device.deviceAddress)
                    refreshAddedSensorList()
                    showSensorList()
                }
            } else {
                sensorConnectBtn?.text = getString(R.string.pop_up_34)
                when (device.deviceType) {
                    1 -> BleManage.getInstance().connectDevice(
                        device.deviceAddress,
                        CadenceDevice::class.java
                    )

                    2 -> BleManage.getInstance().connectDevice(
                        device.deviceAddress,
                        HeartRateDevice::class.java
                    )

                    3 -> BleManage.getInstance().connectDevice(
                        device.deviceAddress,
                        EfficiencyDevice::class.java
                    )

                    4 -> BleManage.getInstance()
                        .connectDevice(device.deviceAddress, PushButtonDevice::class.java)

                    5 -> BleManage.getInstance().connectDevice(
                        device.deviceAddress,
                        GarminRadarDevice::class.java
                    )

                    6 -> BleManage.getInstance().connectDevice(
                        device.deviceAddress,
                        TailLightDevice::class.java
                    )

                    8 -> BleManage.getInstance().connectDevice(
                        device.deviceAddress,
                        Di2Device::class.java
                    )

                    else -> {}
                }
            }
        }
        // Replaces the list-only handler set in init with one that actually removes this sensor.
        sensorRemoveBtn?.setOnClickListener {
            // 在移除前保存需要断开连接的设备MAC
            val macToDelete = device.deviceAddress
            // 根据设备类型移除 SharedPreferences 中的 MAC
            when (device.deviceType) {
                1 -> SharedPreUtil.removeKey("cadenceMac")
                2 -> SharedPreUtil.removeKey("heartRateMac")
                3 -> SharedPreUtil.removeKey("efficiencyMac")
                4 -> SharedPreUtil.removeKey("pushButtonMac")
                5 -> SharedPreUtil.removeKey("garminRadarMac")
                6 -> SharedPreUtil.removeKey("tailLightMac")
                8 -> SharedPreUtil.removeKey("di2Mac")
                else -> {}
            }
            // 使用保存的 MAC 断开连接
            BleManage.getInstance().disconnectDeviceAssign(macToDelete)
            // 删除已保存的传感器
            BleData.deleteSensor(device)
            // 从扫描中的设备列表移除（如果存在）
            uniqueDevices.remove(macToDelete)
            // 刷新列表
            refreshAddedSensorList()
            showSensorList()
        }
        // If the detail panel is already visible, only its texts and listeners change and no
        // animation plays.
        showSensorDetails()
    }
    /**
     * 展示设备详情页面
     *
     */
    private fun showSensorDetails() {
        // The guard keeps a repeated call from replaying the slide animations.
        if (sensorDeviceDetailsLl?.visibility == View.VISIBLE) return
        val slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
        val slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
        // The list slides out to the left as the details slide in from the right; visibility flips
        // at once, while the animations only move the views.
        sensorDeviceListLl?.startAnimation(slideOutLeft)
        sensorDeviceListLl?.visibility = View.GONE
        sensorDeviceDetailsLl?.visibility = View.VISIBLE
        sensorDeviceDetailsLl?.startAnimation(slideInRight)
    }
    /**
     * 展示设备列表页面
     *
     */
    internal fun showSensorList() {
        // The guard avoids re-animating the list, and also skips the refresh and rescan when the
        // list is already showing.
        if (sensorDeviceListLl?.visibility == View.VISIBLE) return
        val slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)
        val slideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        sensorDeviceDetailsLl?.startAnimation(slideOutRight)
        sensorDeviceDetailsLl?.visibility = View.GONE
        sensorDeviceListLl?.visibility = View.VISIBLE
        sensorDeviceListLl?.startAnimation(slideInLeft)
        // Going back to the list always refreshes both lists and starts a new 20-second scan.
        refreshAddedSensorList()
        scanStart()
    }
    private fun getPhoneBatteryLevel(): Int {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for this sticky broadcast only returns the latest battery
        // intent; no receiver stays registered.
        val batteryStatus: Intent? = context?.registerReceiver(null, intentFilter)
        val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Scales level to a percentage. For example, level 90 on scale 200 gives 9000 / 200 = 45.
        // With no context or no intent, both values default to -1 and the result is 100.
        return level * 100 / scale
    }
}
