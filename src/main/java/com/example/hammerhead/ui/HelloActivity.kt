package com.example.hammerhead.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.hammerhead.R
import com.example.hammerhead.adapter.DeviceManagementAdapter
import com.example.hammerhead.base.BaseActivity
import com.example.hammerhead.bean.SensorData
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.databinding.ActivityHelloBinding
import com.example.hammerhead.dialog.GlassesDeviceDialog
import com.example.hammerhead.dialog.SensorDialog
import com.example.hammerhead.manager.SupplementFitFileManagement
import com.example.hammerhead.service.BluetoothReconnectService
import com.example.hammerhead.ui.modes.RidingViewModel
import com.example.hammerhead.util.FileUtils
import com.example.hammerhead.util.PermissionUtils
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.callback.BluetoothStatus
import com.pb.device.device.GarminRadarDevice
import com.pb.device.device.PushButtonDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.device.TailLightDevice
import com.pb.device.manage.BleManage

/**
 * The main screen: the phone and the added devices with their state and battery, the glasses'
 * name, battery and brightness, and the glasses' display mode. The glasses card opens the glasses
 * scan, the add-device button the sensor dialog, and the drawer the glasses device screen. When
 * the glasses connect it reads them out and sets them up through RidingViewModel.
 */
class HelloActivity : BaseActivity<RidingViewModel, ActivityHelloBinding>() {
    companion object {
        private const val REQUEST_BLUETOOTH = 1

        /** A stored mode outside 0..2 counts as the default. */
        fun normalizeDisplayMode(mode: Int): Int = if (mode in 0..2) mode else 0

        fun displayModeString(mode: Int): String = when (normalizeDisplayMode(mode)) {
            1 -> "dashboard"
            2 -> "concise"
            else -> "default"
        }

        /** The glasses' UI mode (set-info 0x06) that shows this display mode. */
        fun uiCommandForDisplayMode(mode: Int): Int = normalizeDisplayMode(mode)
    }

    private val devices = mutableListOf<SensorData>()
    private lateinit var adapter: DeviceManagementAdapter

    override fun createViewModel(): RidingViewModel = ViewModelProvider(this)[RidingViewModel::class.java]

    override fun initView(savedInstanceState: Bundle?) {
        adapter = DeviceManagementAdapter(devices, ::openSensors) { sensor, _ ->
            // The phone's row (type 7) has no device behind it.
            if (sensor.deviceType != 7) openSensors(sensor.deviceAddress)
        }
        viewBinding.ridingDeviceManagementRv.layoutManager = LinearLayoutManager(this)
        viewBinding.ridingDeviceManagementRv.adapter = adapter
        viewBinding.ridingBrightnessProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) = viewModel.setCommand(seekBar.progress, 0x01)
        })
        showDisplayMode(normalizeDisplayMode(SharedPreUtil.getInt("selected_display_mode", 0)))
    }

    override fun initListener() {
        setClickListener(viewBinding.ridingBluetoothLl, viewBinding.mainGlassesDeviceTv, viewBinding.ridingAddDeviceIv,
            viewBinding.ridingAddDeviceTV, viewBinding.ridingSettingsTv, viewBinding.mainIvGlassesPurple,
            viewBinding.mainDisplayTv, viewBinding.dialogCustomizeGlassesUiLayoutDefaultTv,
            viewBinding.dialogCustomizeGlassesUiLayoutDashboardTv, viewBinding.dialogCustomizeGlassesUiLayoutConciseTv)
    }

    override fun initData() {
        viewModel.deviceManagementList.observe(this) { adapter.updateData(it) }
        BleData.sensors.observe(this) { viewModel.updateDeviceList(it) }
        viewModel.batteryLevel.observe(this) { viewModel.updateBatteryLevel(6, it) }
        viewModel.pushButtonRealTim.observe(this) { viewModel.updateBatteryLevel(4, it) }
        viewModel.garminRadarBatteryLevel.observe(this) { viewModel.updateBatteryLevel(5, it) }
        BleData.spectaclesData.deviceName.observe(this) { viewBinding.ridingDeviceNameTv.text = it }
        BleData.spectaclesData.electricity.observe(this) { viewBinding.ridingPowerTv.text = "$it%" }
        BleData.spectaclesData.brightness.observe(this) { level ->
            level.toIntOrNull()?.let { viewBinding.ridingBrightnessProgressBar.progress = it }
        }
        BleData.bleConnectState.observe(this) { states -> states.forEach { (device, state) -> onConnectState(device, state) } }
        BleData.loadSensors()
        // Devices connected before this screen opened are set up as if they had just connected; the
        // observer above is handed the last posted state, so its device is set up there alone.
        val posted = BleData.bleConnectState.value.orEmpty()
        BleManage.getInstance().connectedBaseDevices?.map { it.javaClass.name }
            ?.filter { posted[it] != BluetoothStatus.STATUS_CONNECTED }
            ?.forEach { onConnectState(it, BluetoothStatus.STATUS_CONNECTED) }
        requestBluetooth()
        // A ride file still under the recording name was never uploaded.
        val leftover = FileUtils.getFitFile(this)
        if (leftover.length() > 0) {
            SupplementFitFileManagement.extractSessionMessageDataFromFitFile(this, leftover.path)
        }
    }

    override fun onSubClick(v: View, id: Int?) {
        when (id) {
            R.id.ridingBluetoothLl -> GlassesDeviceDialog(this).showScanDialog()
            R.id.mainGlassesDeviceTv -> startActivity(Intent(this, GlassesDeviceActivity::class.java))
            R.id.ridingAddDeviceIv, R.id.ridingAddDeviceTV -> openSensors()
            R.id.ridingSettingsTv -> viewBinding.mainDrawerLayout.openDrawer(viewBinding.mainDrawerFl)
            R.id.mainIvGlassesPurple -> viewBinding.mainDrawerLayout.closeDrawer(viewBinding.mainDrawerFl)
            R.id.mainDisplayTv -> viewBinding.llDisplayModeToggle.visibility =
                if (viewBinding.llDisplayModeToggle.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            R.id.dialogCustomizeGlassesUiLayoutDefaultTv -> selectDisplayMode(0)
            R.id.dialogCustomizeGlassesUiLayoutDashboardTv -> selectDisplayMode(1)
            R.id.dialogCustomizeGlassesUiLayoutConciseTv -> selectDisplayMode(2)
        }
    }

    private fun openSensors(targetMac: String? = null) {
        SensorDialog.newInstance(0, targetMac).show(supportFragmentManager, "SensorDialog")
    }

    private fun onConnectState(device: String, state: Int) {
        BleData.loadSensors()
        // Without glasses the card reads as it does before any glasses connected.
        if (device == SpectaclesDevice::class.java.name && state == BluetoothStatus.STATUS_DISCONNECTED) {
            viewBinding.ridingDeviceNameTv.text = "Glasses"
            viewBinding.ridingPowerTv.text = "--%"
        }
        if (state != BluetoothStatus.STATUS_CONNECTED) return
        when (device) {
            SpectaclesDevice::class.java.name -> {
                // All info, the time and the display mask, then the display mode and the phone log.
                viewModel.getData(0x00)
                viewModel.setCurrentDisplayMode()
                viewModel.setCommandText()
            }
            PushButtonDevice::class.java.name -> viewModel.pushButtonPollingStartPolling()
            TailLightDevice::class.java.name -> viewModel.startPolling()
            GarminRadarDevice::class.java.name -> viewModel.startGarminRadarPolling()
        }
    }

    /** Stores the mode under both keys that its readers use, and shows and sends it. */
    private fun selectDisplayMode(mode: Int) {
        SharedPreUtil.putInt("selected_display_mode", mode)
        SharedPreUtil.putString("display_mode", displayModeString(mode))
        showDisplayMode(mode)
        viewModel.setCurrentDisplayMode()
    }

    private fun showDisplayMode(mode: Int) {
        listOf(viewBinding.dialogCustomizeGlassesUiLayoutDefaultTv, viewBinding.dialogCustomizeGlassesUiLayoutDashboardTv,
            viewBinding.dialogCustomizeGlassesUiLayoutConciseTv).forEachIndexed { i, view -> view.isSelected = i == mode }
    }

    /** The Bluetooth permissions, then the reconnect service once they are granted. */
    private fun requestBluetooth() {
        if (PermissionUtils.checkBluetoothReconnectServicePermissions(this)) {
            BluetoothReconnectService.start(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), REQUEST_BLUETOOTH)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_BLUETOOTH && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            BluetoothReconnectService.start(this)
        }
    }
}
