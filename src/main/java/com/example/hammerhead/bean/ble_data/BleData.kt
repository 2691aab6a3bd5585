/*
 * Acts as the app-wide hub for Bluetooth LE accessories. One listener object receives connect,
 * disconnect, failure and timeout events, picks a device class from the discovered GATT service
 * UUIDs, and turns each event into a single-entry map posted on bleConnectState. On a successful
 * connection it first drops other connected devices of the same type and stores the address in
 * SharedPreUtil. For the sensor types it also registers a shared parser, records a SensorBean row,
 * and for some of them starts a per-address battery-read loop. Sensor rows live in the Room
 * database and are mirrored into the sensors LiveData by loadSensors, which runs after every
 * insert or delete, while battery listeners edit levels inside that mirrored list. The public
 * getters read the shared parsers and return 0 when a read throws, and cadence prefers the
 * dedicated sensor over the power meter.
 */
package com.example.hammerhead.bean.ble_data

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.hammerhead.HammerheadApp
import com.example.hammerhead.bean.room.AppDatabase
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.callback.BluetoothStatus
import com.pb.device.callback.OnBluetoothStatusListener
import com.pb.device.device.BaseDevice
import com.pb.device.device.CadenceDevice
import com.pb.device.device.Di2Device
import com.pb.device.device.EfficiencyDevice
import com.pb.device.device.GarminRadarDevice
import com.pb.device.device.HeartRateDevice
import com.pb.device.device.PushButtonDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.device.TailLightDevice
import com.pb.device.manage.BleManage
import com.pb.device.parser.cadence.CadenceRealTimParser
import com.pb.device.parser.efficiency.EfficiencyParser
import com.pb.device.parser.heart.HeartRealTimParser
import com.pb.device.parser.keystroke.PushButtonRealTimParser
import com.pb.device.parser.spectacles.GarminRadarParser
import com.pb.device.parser.spectacles.TailLightParser
import com.alvator.cyclingai.bean.SensorBean
import com.alvator.cyclingai.bean.ble_data.SpectaclesData
import com.alvator.cyclingai.bean.room.SensorDao
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Singleton object, so the listener, the parser instances, the sensor list and the polling jobs
 * exist once per process. A parser registered on one connection is the same instance registered on
 * the next.
 */
object BleData {
    private const val TAG = "BleData"

    /**
     * Each post is a single-entry map, not the state of every device. Known types are keyed by
     * class name; events for unknown devices are keyed by device address. postValue hands only
     * the latest value to the main thread, so two events posted close together can reach
     * observers as one.
     */
    val bleConnectState = MutableLiveData<Map<String, Int>>()

    /**
     * Shared state for the glasses; onConnected posts the display name into its deviceName
     * LiveData.
     */
    val spectaclesData = SpectaclesData()

    /**
     * Lazy, so the Room database is opened on first use, which happens inside IO coroutines from
     * loadSensors, addSensor or deleteSensor.
     */
    private val sensorDao: SensorDao by lazy {
        AppDatabase.getDatabase(HammerheadApp.appContext).sensorBeanDao()
    }
    /**
     * Stays null until the first loadSensors finishes. Until then the battery listeners find no
     * list and change nothing, and loadSensors has no old levels to carry over.
     */
    private val _sensors = MutableLiveData<List<SensorBean>>()
    val sensors: LiveData<List<SensorBean>> = _sensors
    /**
     * Coroutines launched here run on IO threads, which is why their writes to _sensors go through
     * postValue.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds one polling job per device address; startBatteryPolling replaces an existing entry,
     * and onDisconnected cancels and removes it.
     */
    private val batteryPollingJobs = mutableMapOf<String, Job>()

    /**
     * Status callback for the device layer. For each known type an event posts a map keyed by the
     * device class name; anything unmatched is keyed by its Bluetooth address and triggers a
     * sensor reload.
     */
    val onBluetoothStatusListener: OnBluetoothStatusListener = object : OnBluetoothStatusListener {
        override fun onDisconnected(baseDevice: BaseDevice?, bluetoothDevice: BluetoothDevice?) {
            // Stops battery polling for this address before the type-specific handling. A device
            // with a null mac has no job to stop, because startBatteryPolling never stores one for
            // it.
            baseDevice?.mac?.let { mac ->
                batteryPollingJobs[mac]?.cancel()
                batteryPollingJobs.remove(mac)
            }
            // Branches are tested in order with is, so a device object matching an earlier branch
            // never reaches a later one.
            when (baseDevice) {
                is SpectaclesDevice -> {
                    Log.i(TAG, "${TAG}:眼镜${BluetoothStatus.STATUS_CONNECTED} 状态 已断开:${baseDevice.name}=${baseDevice.mac}")
                    bleConnectState.postValue(mutableMapOf(SpectaclesDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                }
                is CadenceDevice -> {
                    Log.i(TAG, "${TAG}:踏频${BluetoothStatus.STATUS_DISCONNECTED} 状态 已断开")
                    bleConnectState.postValue(mutableMapOf(CadenceDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                }
                is HeartRateDevice -> {
                    // Heart-rate disconnect is the only branch that resets its parser's data, and
                    // it does so before posting the state.
                    heartRateRealTimParser.resetHeartRateData()
                    Log.i(TAG, "${TAG}:心率传感器${BluetoothStatus.STATUS_DISCONNECTED} 状态 已断开")
                    bleConnectState.postValue(mutableMapOf(HeartRateDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                }
                is TailLightDevice -> {
                    Log.i(TAG, "${TAG}:连接雷达尾灯${BluetoothStatus.STATUS_DISCONNECTED} 状态 已断开")
                    bleConnectState.postValue(mutableMapOf(TailLightDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                    // Only the tail-light branch forgets its stored address; the other types keep
                    // their saved mac keys after a disconnect.
                    SharedPreUtil.removeKey("tailLightMac")
                    // Each teardown step uses a null-safe call, so nothing runs when BleManage no
                    // longer holds a TailLightDevice. Any exception is swallowed so the queue
                    // clearing below still runs.
                    try {
                        val device = BleManage.getInstance().getBaseDevice(TailLightDevice::class.java)
                        // The two notification pairs switched off here are the same two enabled
                        // for the tail light in onConnected.
                        device?.disableNotification(
                            UUID.fromString("1c922c62-cfa9-4b31-83c2-d2f91812e86f"),
                            UUID.fromString("1c922c67-cfa9-4b31-83c2-d2f91812e86f")
                        )
                        device?.disableNotification(
                            UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
                        )
                        device?.clearParsers()
                        device?.stopPeriodicSending()
                        device?.destroyBluetoothGatt()
                    } catch (e: Exception) {
                    }
                    // Separate try, so a failure while clearing the pending connection queue does
                    // not escape the callback.
                    try {
                        BleManage.getInstance().clearPendingConnectionQueue()
                    } catch (e: Exception) {
                    }
                }
                is PushButtonDevice -> {
                    Log.i(TAG, "${TAG}:连接蓝牙按键${BluetoothStatus.STATUS_DISCONNECTED} 状态 已断开")
                    bleConnectState.postValue(mutableMapOf(PushButtonDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                }
                is EfficiencyDevice -> {
                    Log.i(TAG, "${TAG}:连接功率计${BluetoothStatus.STATUS_DISCONNECTED} 状态 已断开")
                    bleConnectState.postValue(mutableMapOf(EfficiencyDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                }
                is GarminRadarDevice -> {
                    Log.i(TAG, "${TAG}:连接佳明雷达${BluetoothStatus.STATUS_DISCONNECTED} 状态 已断开")
                    bleConnectState.postValue(mutableMapOf(GarminRadarDevice::class.java.name to BluetoothStatus.STATUS_DISCONNECTED))
                }
                else -> {
                    // Devices not matched above arrive here. With no BluetoothDevice nothing is
                    // posted, but the sensor list is still reloaded from the database.
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(it.address to BluetoothStatus.STATUS_DISCONNECTED))
                    }
                    loadSensors()
                }
            }
        }

        // Uses the same key scheme as onDisconnected, but failures never cancel polling jobs,
        // clear stored addresses or reset parsers.
        override fun onConnectFailure(baseDevice: BaseDevice?, bluetoothDevice: BluetoothDevice?) {
            when (baseDevice) {
                is SpectaclesDevice -> {
                    Log.i(TAG, "${TAG}：眼镜:${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(SpectaclesDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                is CadenceDevice -> {
                    Log.i(TAG, "${TAG}:踏频${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(CadenceDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                is HeartRateDevice -> {
                    Log.i(TAG, "${TAG}:心率传感器${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(HeartRateDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                is TailLightDevice -> {
                    Log.i(TAG, "${TAG}:连接尾灯${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(TailLightDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                is PushButtonDevice -> {
                    Log.i(TAG, "${TAG}:连接蓝牙按键${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(PushButtonDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                is EfficiencyDevice -> {
                    Log.i(TAG, "${TAG}:连接功率计${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(EfficiencyDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                is GarminRadarDevice -> {
                    Log.i(TAG, "${TAG}:连接佳明雷达${BluetoothStatus.STATUS_CONNECT_FAILURE} 状态 连接失败")
                    bleConnectState.postValue(mutableMapOf(GarminRadarDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_FAILURE))
                }
                else -> {
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(it.address to BluetoothStatus.STATUS_CONNECT_FAILURE))
                    }
                    loadSensors()
                }
            }
        }

        // Timeouts post STATUS_CONNECT_TIMEOUT per type. Only the glasses branch also destroys the
        // GATT for the reported address, and that address is null when bluetoothDevice is null.
        override fun onConnectTimeout(baseDevice: BaseDevice?, bluetoothDevice: BluetoothDevice?, timeoutDuration: Long) {
            Log.d(TAG,"设备:$baseDevice: ${bluetoothDevice?.address}, 超时时长: ${timeoutDuration}ms")
            when (baseDevice) {
                is SpectaclesDevice -> {
                    Log.i(TAG, "${TAG}：眼镜:${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    BleManage.getInstance().destroyBluetoothGatt(bluetoothDevice?.address)
                    bleConnectState.postValue(mutableMapOf(SpectaclesDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                is CadenceDevice -> {
                    Log.i(TAG, "${TAG}:踏频${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    bleConnectState.postValue(mutableMapOf(CadenceDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                is HeartRateDevice -> {
                    Log.i(TAG, "${TAG}:心率传感器${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    bleConnectState.postValue(mutableMapOf(HeartRateDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                is TailLightDevice -> {
                    Log.i(TAG, "${TAG}:连接尾灯${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    bleConnectState.postValue(mutableMapOf(TailLightDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                is PushButtonDevice -> {
                    Log.i(TAG, "${TAG}:连接蓝牙按键${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    bleConnectState.postValue(mutableMapOf(PushButtonDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                is EfficiencyDevice -> {
                    Log.i(TAG, "${TAG}:连接功率计${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    bleConnectState.postValue(mutableMapOf(EfficiencyDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                is GarminRadarDevice -> {
                    Log.i(TAG, "${TAG}:连接佳明雷达${BluetoothStatus.STATUS_CONNECT_TIMEOUT} 状态 连接超时")
                    bleConnectState.postValue(mutableMapOf(GarminRadarDevice::class.java.name to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                }
                else -> {
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(it.address to BluetoothStatus.STATUS_CONNECT_TIMEOUT))
                    }
                    loadSensors()
                }
            }
        }

        // Runs disconnectSameTypeDevice first, so other connected devices of the same type are
        // asked to disconnect before this one's state is posted and stored.
        override fun onConnected(baseDevice: BaseDevice?, bluetoothDevice: BluetoothDevice?) {
            disconnectSameTypeDevice(baseDevice)
            when (baseDevice) {
                is SpectaclesDevice -> {
                    // Glasses keep their address under macAddress, through saveMacAddress on an IO
                    // coroutine, and also under glasses_name below.
                    baseDevice.mac?.let {
                        saveMacAddress(it)
                    }
                    Log.e(BleData::class.java.simpleName, "连接眼镜成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    bleConnectState.postValue(
                        mutableMapOf(
                            SpectaclesDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED
                        )
                    )
                    // A blank name is not cached. The Elvis below falls back to the cache only
                    // when the name is null, not when it is blank.
                    if (!baseDevice.name.isNullOrBlank()) {
                        SharedPreUtil.putString("glasses_name_cache", baseDevice.name)
                    }
                    val displayName = baseDevice.name ?: SharedPreUtil.getString("glasses_name_cache", "")
                    spectaclesData.deviceName.postValue(displayName)
                    SharedPreUtil.putString("glasses_name", baseDevice.mac)

                    // Posts CONNECTED a second time when a BluetoothDevice is present, and starts
                    // pairing only if the device is not already bonded.
                    bluetoothDevice?.let { device ->
                        bleConnectState.postValue(mutableMapOf(SpectaclesDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                        if (device.bondState != BluetoothDevice.BOND_BONDED) {
                            BleManage.getInstance().pairDevice(device)
                        }
                    }
                }
                is HeartRateDevice -> {
                    Log.e(BleData::class.java.simpleName,"连接心率传感器成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    // Device type 2 is the value heartRateRealTimParser's battery listener
                    // matches, so this row receives its battery updates.
                    val sensor = SensorBean(0,baseDevice.name,baseDevice.mac,2)
                    SharedPreUtil.putString("heartRateMac",baseDevice.mac)
                    // Registers the single shared parser, so readings from whichever heart-rate
                    // sensor is connected feed the same getters.
                    baseDevice.registered(heartRateRealTimParser)
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(HeartRateDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }
                    // addSensor skips the insert when a row with this address exists, so
                    // reconnecting the same sensor creates no duplicate row.
                    addSensor(sensor)
                    // Starts the per-address read loop with this service and characteristic pair.
                    // The loop ends once BleManage reports the address disconnected, or when
                    // onDisconnected cancels it.
                    startBatteryPolling(baseDevice, "0000180f-0000-1000-8000-00805f9b34fb", "00002A19-0000-1000-8000-00805f9b34fb")
                }
                is CadenceDevice -> {
                    Log.e(BleData::class.java.simpleName,"连接踏频传感器成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    // Type 1 matches the filter in cadenceRealTimParser's battery listener.
                    val sensor = SensorBean(0,baseDevice.name,baseDevice.mac,1)
                    SharedPreUtil.putString("cadenceMac",baseDevice.mac)
                    baseDevice.registered(cadenceRealTimParser)
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(CadenceDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }
                    addSensor(sensor)
                    startBatteryPolling(baseDevice, CadenceDevice.BATTERY_SERVICE_UUID, CadenceDevice.BATTERY_CHARACTERISTIC_UUID)
                }
                is GarminRadarDevice -> {
                    Log.e(BleData::class.java.simpleName,"连接佳明雷达成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    // Garmin radar rows use type 5 and, unlike heart rate and cadence, start no
                    // battery polling.
                    val sensor = SensorBean(0,baseDevice.name,baseDevice.mac,5)
                    baseDevice.registered(garminRadarDevice)
                    SharedPreUtil.putString("garminRadarMac",baseDevice.mac)
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(GarminRadarDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }
                    addSensor(sensor)
                }
                is TailLightDevice -> {
                    Log.e(BleData::class.java.simpleName,"连接尾灯成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    val sensor = SensorBean(0,baseDevice.name,baseDevice.mac,6)
                    baseDevice.registered(tailLightDevice)
                    SharedPreUtil.putString("tailLightMac",baseDevice.mac)
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(TailLightDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }

                    // Each notification is enabled in its own try, so a failure on the first does
                    // not skip the second. Failures are silent, and the row is still added below.
                    try {
                        baseDevice.notification(
                            UUID.fromString("1c922c62-cfa9-4b31-83c2-d2f91812e86f"),
                            UUID.fromString("1c922c67-cfa9-4b31-83c2-d2f91812e86f")
                        )
                    } catch (e: Exception) {
                    }

                    try {
                        baseDevice.notification(
                            UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
                        )
                    } catch (e: Exception) {
                    }

                    addSensor(sensor)
                }
                is PushButtonDevice -> {
                    Log.e(BleData::class.java.simpleName,"连接蓝牙按键成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    val sensor = SensorBean(0,baseDevice.name,baseDevice.mac,4)
                    baseDevice.registered(pushButtonDevice)
                    SharedPreUtil.putString("pushButtonMac",baseDevice.mac)
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(PushButtonDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }
                    addSensor(sensor)
                }
                is EfficiencyDevice -> {
                    Log.e(BleData::class.java.simpleName,"连接功率计成功 状态 已连接:${baseDevice.name}=${baseDevice.mac}")
                    // Type 3; the parser registered here also supplies the fallback values of the
                    // cadence getters.
                    val sensor = SensorBean(0,baseDevice.name,baseDevice.mac,3)
                    baseDevice.registered(efficiencyParser)
                    SharedPreUtil.putString("efficiencyMac",baseDevice.mac)
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(EfficiencyDevice::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }
                    addSensor(sensor)
                }
                is Di2Device -> {
                    Log.e(BleData::class.java.simpleName, "连接Di2设备成功: ${baseDevice.name}=${baseDevice.mac}")
                    // Type 8 matches the filter in the battery listener set just below.
                    val sensor = SensorBean(0, baseDevice.name, baseDevice.mac, 8)
                    SharedPreUtil.putString("di2Mac", baseDevice.mac)
                    // The device supplies its own parser, so unlike the other types the battery
                    // listener is attached here on every connect.
                    baseDevice.registered(baseDevice.getParser())
                    baseDevice.getParser().setOnBatteryLevelListener { batteryLevel, macAddress ->
                        Log.d(TAG, "Di2电量: $batteryLevel")
                        // Works on a shallow copy of the list: the SensorBean objects are the same
                        // ones, so setting batteryLevel mutates them in place, and posting the
                        // copy notifies observers. A row matches by the reported address when it
                        // is not blank, or else by this device's address, both compared ignoring
                        // case, and only if its type is 8.
                        val currentList = _sensors.value?.toMutableList()
                        var change = false
                        currentList?.forEach {
                            // Match by the reported address, falling back to the connected device's address
                            if (((!macAddress.isNullOrBlank() && it.deviceAddress.equals(macAddress, ignoreCase = true)) || it.deviceAddress.equals(baseDevice.mac, ignoreCase = true)) && it.deviceType == 8) {
                                it.batteryLevel = batteryLevel
                                change = true
                            }
                        }
                        // Posts only when a row changed; with no list loaded yet nothing is
                        // posted.
                        if (change) {
                            _sensors.postValue(currentList)
                        }
                    }
                    bluetoothDevice?.let {
                        bleConnectState.postValue(mutableMapOf(Di2Device::class.java.name to BluetoothStatus.STATUS_CONNECTED))
                    }

                    addSensor(sensor)
                    // Uppercase UUID strings here; UUID.fromString parses hex without regard to
                    // case, so this reads the same pair as the lowercase strings used for heart
                    // rate.
                    startBatteryPolling(baseDevice, "0000180F-0000-1000-8000-00805F9B34FB", "00002A19-0000-1000-8000-00805F9B34FB")
                }
            }
        }

        // Called with the discovered GATT services. Returns a new device object of the first
        // matching type, carrying the address and name from gatt, or null when the list is null,
        // empty or has no known service.
        override fun onCreateDevice(
            serviceList: MutableList<BluetoothGattService>?,
            gatt: BluetoothGatt?
        ): BaseDevice? {
            val macAddress = gatt?.device?.address
            Log.e(TAG, "设备MAC: $macAddress, 发现的服务数量: ${serviceList?.size}")

            // The device type is decided by the first known service UUID found
            serviceList?.forEach { service ->
                Log.e(TAG, "发现服务UUID: ${service.uuid}")
                // Both sides are upper-cased, so the match ignores the case of the UUID string.
                // The first service in list order that matches decides, and return leaves the loop
                // at once. For example, a device exposing both a heart-rate and a cadence service
                // becomes whichever is listed first.
                val serviceUuid = service.uuid.toString().uppercase()
                when (serviceUuid) {
                    CadenceDevice.Treader_uuid_service.uppercase() -> {
                        Log.e(BleData::class.java.simpleName, "这是踏频传感器")
                        val cadenceDevice = CadenceDevice()
                        cadenceDevice.setMac(macAddress)
                        cadenceDevice.setName(gatt?.device?.name)
                        return cadenceDevice
                    }
                    HeartRateDevice.HeartRateSensorUUID_service.uppercase() -> {
                        Log.e(BleData::class.java.simpleName, "这是心率传感器")
                        val heartRateDevice = HeartRateDevice()
                        heartRateDevice.setMac(macAddress)
                        heartRateDevice.setName(gatt?.device?.name)
                        return heartRateDevice
                    }
                    "1c922c62-cfa9-4b31-83c2-d2f91812e86f".uppercase() -> {
                        Log.e(TAG, "这是尾灯设备(雷达)")
                        val tailLightDevice = TailLightDevice()
                        tailLightDevice.setMac(macAddress)
                        tailLightDevice.setName(gatt?.device?.name)
                        return tailLightDevice
                    }
                    "6A4E3200-667B-11E3-949A-0800200C9A66".uppercase() -> {
                        Log.e(TAG, "这是佳明雷达尾灯设备(雷达)")
                        val garminRadarDevice = GarminRadarDevice()
                        garminRadarDevice.setMac(macAddress)
                        garminRadarDevice.setName(gatt?.device?.name)
                        return garminRadarDevice
                    }
                    "0000fff0-0000-1000-8000-00805f9b34fb".uppercase() -> {
                        Log.e(TAG, "这是蓝牙按键设备")
                        val pushButtonDevice = PushButtonDevice()
                        pushButtonDevice.setMac(macAddress)
                        pushButtonDevice.setName(gatt?.device?.name)
                        return pushButtonDevice
                    }
                    "00001818-0000-1000-8000-00805f9b34fb".uppercase() -> {
                        Log.e(TAG, "这是功率计设备")
                        val efficiencyDevice = EfficiencyDevice()
                        efficiencyDevice.setMac(macAddress)
                        efficiencyDevice.setName(gatt?.device?.name)
                        return efficiencyDevice
                    }
                    "000018EF-5348-494D-414E-4F5F424C4500".uppercase() -> {
                        Log.e(TAG, "这是Di2设备")
                        val di2Device = Di2Device()
                        di2Device.setMac(macAddress)
                        di2Device.setName(gatt?.device?.name)
                        return di2Device
                    }
                    "8FE4E987-0824-8B2C-2E59-22C7287395C3".uppercase(),
                    "e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1".uppercase() -> {
                        // Either of two service UUIDs identifies the glasses.
                        Log.e(TAG, "这是眼镜设备")
                        val spectaclesDevice = SpectaclesDevice()
                        spectaclesDevice.setMac(macAddress)
                        spectaclesDevice.setName(gatt?.device?.name)
                        return spectaclesDevice
                    }
                }
            }
            // Reached when no service matched or serviceList was null; the caller then receives
            // null.
            Log.e(TAG, "未匹配到已知设备类型，设备MAC: $macAddress")
            return null
        }
    }
    /**
     * Single shared cadence parser. Its battery listener updates a type-1 row only when the row's
     * address equals the reported one exactly (case-sensitive) and BleManage still holds a device
     * for that address. The three overrides return the superclass values unchanged.
     */
    val cadenceRealTimParser: CadenceRealTimParser = object : CadenceRealTimParser() {
        init {
            setOnBatteryLevelListener { batteryLevel, macAddress ->
                val updatedSensors = _sensors.value?.toMutableList()
                var hasChanges = false
                updatedSensors?.forEach { sensor ->
                    if (sensor.deviceType == 1 && sensor.deviceAddress == macAddress) {
                        val device = BleManage.getInstance().getBaseDevice(sensor.deviceAddress)
                        if (device != null) {
                            sensor.batteryLevel = batteryLevel
                            hasChanges = true
                        }
                    }
                }
                // Nothing is posted when no row changed or the list was never loaded.
                if (hasChanges) {
                    _sensors.postValue(updatedSensors)
                }
            }
        }

        override fun getCadence(): Int {
            val currentCadence = super.getCadence()
            return currentCadence
        }

        override fun getMaxCadence(): Int {
            val maxCadence = super.getMaxCadence()
            return maxCadence
        }

        override fun getAverageCadence(): Int {
            val averageCadence = super.getAverageCadence()
            return averageCadence
        }
    }
    /**
     * Heart-rate counterpart of cadenceRealTimParser: its battery listener edits type-2 rows under
     * the same rules, and each getter override turns an exception from the superclass into 0.
     */
    val heartRateRealTimParser:HeartRealTimParser = object : HeartRealTimParser() {
        init {
            setOnBatteryLevelListener { batteryLevel, macAddress ->
                val updatedSensors = _sensors.value?.toMutableList()
                var hasChanges = false
                updatedSensors?.forEach { sensor ->
                    if (sensor.deviceType == 2 && sensor.deviceAddress == macAddress) {
                        val device = BleManage.getInstance().getBaseDevice(sensor.deviceAddress)
                        if (device != null) {
                            sensor.batteryLevel = batteryLevel
                            hasChanges = true
                        }
                    }
                }
                if (hasChanges) {
                    _sensors.postValue(updatedSensors)
                }
            }
        }

        override fun getCurrentHeartRate(): Int {
            try {
                Log.e(TAG, "获取心率: ${super.getAverageHeartRate()}")
                val currentHeartRate = super.getCurrentHeartRate()
                return currentHeartRate
            } catch (e: Exception) {
                Log.e(TAG, "Error getting heart rate", e)
                return 0
            }
        }

        override fun getAverageHeartRate(): Int {
            try {
                Log.e(TAG, "获取平均心率: ${super.getAverageHeartRate()}")
                val currentHeartRate = super.getAverageHeartRate()
                return currentHeartRate
            } catch (e: Exception) {
                Log.e(TAG, "Error getting heart rate", e)
                return 0
            }
        }

        override fun getMaxHeartRate(): Int {
            try {
                Log.e(TAG, "获取最大心率: ${super.getMaxHeartRate()}")
                val currentHeartRate = super.getMaxHeartRate()
                return currentHeartRate
            } catch (e: Exception) {
                Log.e(TAG, "Error getting heart rate", e)
                return 0
            }
        }

    }
    /**
     * Power-meter parser shared by the power getters and the cadence fallbacks. Only
     * getCurrentPower guards its superclass call; the average and max overrides pass exceptions on
     * to callers, whose own catches return 0.
     */
    val efficiencyParser:EfficiencyParser = object : EfficiencyParser() {
        override fun getCurrentPower(): Int {
            try {
                Log.e(TAG, "获取当前功率: ${super.getCurrentPower()}")
                val currentPower = super.getCurrentPower()
                return currentPower
            } catch (e: Exception) {
                Log.e(TAG, "Error getting heart rate", e)
                return 0
            }

        }

        override fun getAveragePower(): Int {
            val averagePower = super.getAveragePower()
            return averagePower
        }

        override fun getMaxPower(): Int {
            val maxPower = super.getMaxPower()
            return maxPower
        }
    }
    /**
     * Each of these three holds one empty anonymous parser subclass, the instance registered on
     * the matching device type in onConnected.
     */
    val pushButtonDevice: PushButtonRealTimParser = object : PushButtonRealTimParser() {}
    val garminRadarDevice: GarminRadarParser = object : GarminRadarParser() {}
    val tailLightDevice:TailLightParser = object : TailLightParser() {}

    /**
     * Prefers the dedicated cadence sensor and falls back to the power meter. Standard 0 with
     * power meter 85 gives 85; standard 90 gives 90 whatever the power meter says. Both parsers
     * are read first, so an exception from either yields 0 even when the other has a value.
     */
    fun getCadence(): Int {
        return try {
            val standard = cadenceRealTimParser.getCadence()
            val powerMeter = efficiencyParser.getCurrentCadence()
            if (standard > 0) standard else powerMeter
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Same preference rule as getCadence, applied to the maximum value.
     */
    fun getMaxCadence(): Int {
        return try {
            val standard = cadenceRealTimParser.getMaxCadence()
            val powerMeter = efficiencyParser.getMaxCadence()
            if (standard > 0) standard else powerMeter
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Same preference rule as getCadence, applied to the average value.
     */
    fun getAverageCadence(): Int {
        return try {
            val standard = cadenceRealTimParser.getAverageCadence()
            val powerMeter = efficiencyParser.getAverageCadence()
            if (standard > 0) standard else powerMeter
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Heart-rate getters delegate to the shared parser, whose overrides already map exceptions to
     * 0.
     */
    fun getCurrentHeartRate(): Int =
        try { heartRateRealTimParser.getCurrentHeartRate() } catch (e: Exception) { 0 }

    fun getAverageHeartRate(): Int =
        try { heartRateRealTimParser.getAverageHeartRate() } catch (e: Exception) { 0 }

    fun getMaxHeartRate(): Int =
        try { heartRateRealTimParser.getMaxHeartRate() } catch (e: Exception) { 0 }

    /**
     * Returns power-meter cadence without the fallback logic of getCadence, so the two can differ
     * whenever the cadence sensor reports above 0.
     */
    fun getPowerMeterCadence(): Int {
        return try {
            efficiencyParser.getCurrentCadence()
        } catch (e: Exception) {
            Log.w(TAG, "获取功率计踏频数据异常", e)
            0
        }
    }

    fun getPowerMeterMaxCadence(): Int {
        return try {
            efficiencyParser.getMaxCadence()
        } catch (e: Exception) {
            Log.w(TAG, "获取功率计最大踏频数据异常", e)
            0
        }
    }

    fun getPowerMeterAverageCadence(): Int {
        return try {
            efficiencyParser.getAverageCadence()
        } catch (e: Exception) {
            Log.w(TAG, "获取功率计平均踏频数据异常", e)
            0
        }
    }

    /**
     * Property syntax calls the overridden getCurrentPower, which logs and catches on its own.
     * Average and max reach overrides without a catch, so the catches in those getters are the
     * ones that apply.
     */
    fun getCurrentPower(): Int {
        return try {
            efficiencyParser.currentPower
        } catch (e: Exception) {
            Log.w(TAG, "获取功率数据异常", e)
            0
        }
    }

    fun getAveragePower(): Int {
        return try {
            efficiencyParser.averagePower
        } catch (e: Exception) {
            Log.w(TAG, "获取功率数据异常", e)
            0
        }
    }

    fun getMaxPower(): Int {
        return try {
            efficiencyParser.maxPower
        } catch (e: Exception) {
            Log.w(TAG, "获取功率数据异常", e)
            0
        }
    }

    /**
     * The write happens on a global IO coroutine, so a getMacAddress call right after this can
     * still read the previous value.
     */
    fun saveMacAddress(macAddress: String) {
        GlobalScope.launch(Dispatchers.IO) {
            SharedPreUtil.putString("macAddress", macAddress)
            Log.i(TAG, "${TAG}: Saved MAC address: $macAddress")
        }
    }

    /**
     * Returns the value saved by saveMacAddress, or an empty string when none is stored.
     */
    fun getMacAddress(): String {
        return SharedPreUtil.getString("macAddress", "")
    }

    // Reads the battery characteristic every 3 s while the device stays connected
    private fun startBatteryPolling(baseDevice: BaseDevice, serviceUuid: String, charUuid: String) {
        // A device without an address gets no polling. Any existing job for the address is
        // cancelled first, so a reconnect does not leave two loops reading the same device.
        val mac = baseDevice.mac ?: return
        batteryPollingJobs[mac]?.cancel()
        val job = coroutineScope.launch {
            Log.d(TAG, "启动电池轮询: $mac")
            try {
                // The first read waits 3 s. Each pass then checks the connection before reading,
                // so the loop ends on its own within about 3 s of a disconnect even without
                // cancellation.
                delay(3000)
                while (true) {
                    if (!BleManage.getInstance().isConnected(mac)) {
                        Log.d(TAG, "设备未连接，停止轮询: $mac")
                        break
                    }
                    Log.d(TAG, "轮询读取电池电量: $mac")
                    baseDevice.readData(
                        UUID.fromString(serviceUuid),
                        UUID.fromString(charUuid)
                    )
                    delay(3000)
                }
            } catch (e: Exception) {
                Log.e(TAG, "电池轮询异常: ${e.message}")
            }
        }
        // Stored after launch; a later start for the same address cancels and replaces this entry.
        batteryPollingJobs[mac] = job
    }

    /**
     * Rebuilds the sensor list from the database and posts it. A row keeps the previous list's
     * battery level when that level was above 0 for the same address and BleManage still holds the
     * device. For example, old 80 with the device still held gives 80; old 80 after the device is
     * gone, or old 0, keeps the database value.
     */
    fun loadSensors() {
        coroutineScope.launch(Dispatchers.IO) {
            val dbSensors = sensorDao.getAll()
            val current = _sensors.value
            current?.let { oldList ->
                for (newItem in dbSensors) {
                    val oldItem = oldList.find { it.deviceAddress == newItem.deviceAddress }
                    if (oldItem != null && oldItem.batteryLevel > 0) {
                        val connected = BleManage.getInstance().getBaseDevice(newItem.deviceAddress) != null
                        if (connected) {
                            newItem.batteryLevel = oldItem.batteryLevel
                        }
                    }
                }
            }

            // Replaces the whole list, so rows deleted from the database disappear here; if
            // several reloads finish close together, postValue delivers only the latest.
            _sensors.postValue(dbSensors)
            dbSensors.forEach {
                Log.e(TAG, "loadSensors${it}")
            }
        }
    }

    /**
     * Looks the address up first. An existing row leads straight to a reload; otherwise the row is
     * inserted and the reload follows after a 500 ms wait.
     */
    fun addSensor(sensor: SensorBean) {
        coroutineScope.launch(Dispatchers.IO) {
            val existingSensor = sensorDao.getSensorByAddress(sensor.deviceAddress.toString())

            if (existingSensor != null) {
                withContext(Dispatchers.Main) {
                }
                loadSensors()
                return@launch
            }
            sensorDao.insert(sensor)
            delay(500)
            loadSensors()
        }
    }

    /**
     * The reload runs after the delete on the same coroutine, so it reads the database as it
     * stands after the delete.
     */
    fun deleteSensor(sensor: SensorBean) {
        coroutineScope.launch(Dispatchers.IO) {
            sensorDao.delete(sensor)
            loadSensors()
        }
    }

    /**
     * Asks BleManage to disconnect every connected device of the same type as the new one. The new
     * device is excluded by comparing mac values, so any device with an equal mac is left alone.
     * Nothing happens for a null device or a null connected list.
     */
    private fun disconnectSameTypeDevice(newDevice: BaseDevice?) {
        if (newDevice == null) return

        val connectedDevices = BleManage.getInstance().connectedBaseDevices ?: return

        for (device in connectedDevices) {
            if (isSameDeviceType(device, newDevice) && device.mac != newDevice.mac) {
                Log.e(TAG, "断开同类型设备: ${device.name}=${device.mac}")
                BleManage.getInstance().disconnectDeviceAssign(device.mac)
            }
        }
    }

    /**
     * Compares only by type checks: two devices count as the same type when both match one of the
     * eight listed classes. Every other pair gives false, including devices of classes not listed.
     */
    private fun isSameDeviceType(device1: BaseDevice, device2: BaseDevice): Boolean {
        return when {
            device1 is HeartRateDevice && device2 is HeartRateDevice -> true
            device1 is CadenceDevice && device2 is CadenceDevice -> true
            device1 is EfficiencyDevice && device2 is EfficiencyDevice -> true
            device1 is TailLightDevice && device2 is TailLightDevice -> true
            device1 is PushButtonDevice && device2 is PushButtonDevice -> true
            device1 is SpectaclesDevice && device2 is SpectaclesDevice -> true
            device1 is GarminRadarDevice && device2 is GarminRadarDevice -> true
            device1 is Di2Device && device2 is Di2Device -> true
            else -> false
        }
    }
}
