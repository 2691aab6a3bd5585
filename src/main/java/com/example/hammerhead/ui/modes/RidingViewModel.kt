/*
 * Backs the riding screen: it sends commands to the connected glasses, polls battery levels from a
 * tail light, a push button and a radar, and publishes the results through LiveData that the UI
 * observes. Each command method launches a coroutine in viewModelScope with the context from
 * CommonSendDataThread. It then hands the work to a top-level send helper imported under an alias,
 * and returns without awaiting it. Each of the three polling loops has its own Job field. Starting
 * a loop cancels the previous one, registers that device's parser and reads the battery on a fixed
 * delay, and the parser posts what it decodes to the matching LiveData. Coordinate sync reads
 * per-mode, per-page positions from SharedPreUtil and falls back to preset positions.
 * updateDeviceList merges sensor reports with a per-address battery cache and posts the list with
 * the phone last; onCleared cancels the log upload and all loops.
 */
package com.example.hammerhead.ui.modes

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.hammerhead.HammerheadApp
import com.example.hammerhead.base.BaseViewModel
import com.example.hammerhead.bean.SensorData
import com.example.hammerhead.http.NetWorkModel
import com.example.hammerhead.ui.HelloActivity
import com.example.hammerhead.util.CommonSendDataThread
import com.example.hammerhead.ui.modes.buttonScreenOn as sendScreenOn
import com.example.hammerhead.ui.modes.saveLogToFile as uploadPhoneLog
import com.example.hammerhead.ui.modes.setCommandBooleans as sendBooleans
import com.example.hammerhead.ui.modes.setCommandBrightness as sendCommand
import com.example.hammerhead.ui.modes.setCommandText as sendCommandText
import com.example.hammerhead.ui.modes.setDisplayCommand as sendDisplayCommand
import com.example.hammerhead.ui.modes.setSportsMode as sendSportsMode
import com.example.hammerhead.ui.modes.setToAlwaysOn as sendAlwaysOn
import com.example.hammerhead.ui.modes.setUI as sendUi
import com.example.hammerhead.ui.modes.showOrHideMap as sendMapVisibility
import com.example.hammerhead.util.DefaultLayoutConfig
import com.example.hammerhead.util.PageTurnHelper
import com.example.hammerhead.util.SendingCyclingDataManager
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.GarminRadarDevice
import com.pb.device.device.PushButtonDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.device.TailLightDevice
import com.pb.device.manage.BleManage
import com.pb.device.manage.ModuleCoordinate
import com.pb.device.parser.keystroke.PushButtonRealTimParser
import com.pb.device.parser.spectacles.GarminRadarParser
import com.pb.device.parser.spectacles.TailLightParser
import com.alvator.cyclingai.bean.CheckForFirmwareUpdatesBean
import com.alvator.cyclingai.bean.SensorBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RidingViewModel(internal val application: Application) : BaseViewModel(application) {

    /**
     * Posted by aotUpgradeParser whenever the tail light parser decodes a battery level. postValue
     * lets it be written from off the main thread.
     */
    private val _batteryLevel = MutableLiveData<Int>()
    val batteryLevel: LiveData<Int> get() = _batteryLevel

    /**
     * Holds the push button's battery level, posted by
     * pushButtonRealTimParser.buttonPowerConsumption; key presses are not stored here.
     */
    private val _pushButtonRealTim = MutableLiveData<Int>()
    val pushButtonRealTim: LiveData<Int> get() = _pushButtonRealTim

    /**
     * Written with a fresh list by updateDeviceList, and by updateBatteryLevel, which changes the
     * current list's items in place and reposts the same list.
     */
    private val _deviceManagementList = MutableLiveData<List<SensorData>>()
    val deviceManagementList: LiveData<List<SensorData>> get() = _deviceManagementList

    // 佳明雷达电量LiveData
    private val _garminRadarBatteryLevel = MutableLiveData<Int>()
    val garminRadarBatteryLevel: LiveData<Int> get() = _garminRadarBatteryLevel

    // 📱 每个设备的电量缓存：key=deviceAddress, value=电量值
    private val deviceBatteryMap = mutableMapOf<String, Int>()

    private val _time = MutableLiveData<String>()
    val time: LiveData<String> get() = _time

    /**
     * These start empty and are not assigned anywhere in this class; sn reads sn_number.
     */
    var firmware_version: String = ""
    var sn_number: String = ""
    var versionElectricity: String = ""

    /**
     * Internal rather than private, so code in the same module that holds this ViewModel can set
     * it, while observers see only the read-only view below.
     */
    internal val _checkForFirmwareUpdatesBean = MutableLiveData<CheckForFirmwareUpdatesBean>()
    val checkForFirmwareUpdatesBean: LiveData<CheckForFirmwareUpdatesBean> get() = _checkForFirmwareUpdatesBean

    /**
     * The glasses' serial, as they reported it.
     */
    internal val sn: String get() = sn_number

    /**
     * Appends one line to the session's log file, then restarts the upload. The session id comes
     * from the yyyyMMdd_HHmmss time of the first call and is kept, so every later call from this
     * ViewModel appends to the same logs/phone_log_<id>.txt file. Any exception is logged and
     * swallowed.
     */
    internal fun saveLogToFile(content: String) {
        if (phoneLogSessionId == null) {
            val timeFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            phoneLogSessionId = timeFormat.format(Date())
        }
        val fileName = "phone_log_${phoneLogSessionId}.txt"
        try {
            val file = File(
                application.getExternalFilesDir(null),
                "logs/$fileName"
            )
            // mkdirs creates the logs folder on first use; appendText cannot create missing parent
            // folders.
            file.parentFile?.mkdirs()
            file.appendText(content + "\n")
            Log.d("FileSave", "日志保存到: ${file.absolutePath}")
            // Only the newest upload job is referenced. The one launched last starts after the
            // latest append, so a burst of log lines ends with an upload of the full file.
            uploadJob?.cancel()
            uploadJob = viewModelScope.launch {
                uploadPhoneLog(fileName, file)
            }
        } catch (e: Exception) {
            Log.e("FileSave", "保存失败", e)
        }
    }

    /**
     * Null until the first saveLogToFile call and never reset, so the file name stays the same for
     * the ViewModel's lifetime.
     */
    private var phoneLogSessionId: String? = null

    /**
     * Receives this during construction, before the properties declared below it (parsers, job
     * fields) are initialized.
     */
    internal val spectaclesRealTimeParser = SpectaclesRealTimeParserListener(this)

    /**
     * Returns immediately. Nothing here waits for GetDataTask or checks its outcome.
     */
    fun getData(type: Byte) {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            GetDataTask(type, this@RidingViewModel).run()
        }
    }

    /**
     * Passes type and value to setCommandBrightness in that order, which is the reverse of this
     * method's parameter order.
     */
    fun setCommand(setCommand1: Int, type: Byte) {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendCommand(type, setCommand1)
        }
    }

    fun setCommand(booleans: BooleanArray) {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendBooleans(booleans)
        }
    }

    /**
     * Private; it is called only from setCurrentSportMode, which always passes 1.
     */
    private fun setSportsMode(setCommand: Int) {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendSportsMode(setCommand)
        }
    }

    fun setUI(setCommand: Int) {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendUi(setCommand)
        }
    }

    /**
     * 重新设置获取当前骑行模式
     */
    fun setCurrentDisplayMode() {
        // 从SharedPreferences获取当前保存的显示模式
        val currentDisplayMode = SharedPreUtil.getInt("selected_display_mode", 0)

        // 根据显示模式设置对应的UI
        setUI(HelloActivity.uiCommandForDisplayMode(currentDisplayMode))
        // The mode read above (0 when unset) feeds both calls. setUI only launches its send, so
        // this resync starts without waiting for the UI command to be sent.
        resyncCyclingPageForDisplayMode(currentDisplayMode)

    }

    /**
     * Sends the saved layout of the given mode's current page to the glasses, then asks
     * SendingCyclingDataManager to resend that page. It does nothing when no connected
     * SpectaclesDevice is found. The mode is normalized first, and its string form picks both the
     * page counter and the saved coordinates.
     */
    fun resyncCyclingPageForDisplayMode(mode: Int) {
        if (!isGlassesConnected()) {
            return
        }

        val normalizedMode =
            HelloActivity.normalizeDisplayMode(mode)
        val layoutMode =
            HelloActivity.displayModeString(
                normalizedMode
            )
        // A layout string other than "dashboard" or "concise" falls through to the standard page
        // counter.
        val currentPage = getCurrentPageForMode(layoutMode)

        com.example.hammerhead.util.DefaultLayoutConfig.syncSavedCoordinatesToGlassesForPage(
            layoutMode,
            currentPage
        )

        // Runs after the coordinate sync call and takes the normalized int mode rather than the
        // string.
        SendingCyclingDataManager.resyncFullPageForDisplayMode(normalizedMode)
    }

    fun setCurrentSportMode() {
        setSportsMode(1)
    }

    fun setImperial() {
    }

    fun setCommandText() {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendCommandText()
        }
    }

    fun setToAlwaysOn() {
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendAlwaysOn()
        }
    }

    private fun parseTimeToSeconds(time: String): Int {
        val parts = time.split(":")
        if (parts.size != 3) throw IllegalArgumentException("Invalid time format")

        val hours = parts[0].toInt()
        val minutes = parts[1].toInt()
        val seconds = parts[2].toInt()

        return hours * 3600 + minutes * 60 + seconds
    }

    /**
     * Kept so startPolling can cancel a running loop and readTailLightData can stop it when the
     * tail light is gone.
     */
    private var tailLightPollingJob: Job? = null

    /**
     * 尾灯蓝牙解析器 - 监听电量数据
     */
    private val aotUpgradeParser = object : TailLightParser() {
        // super runs first, then the tail light's level is posted to _batteryLevel.
        override fun radarPowerConsumption(batteryLevel: Int) {
            super.radarPowerConsumption(batteryLevel)
            _batteryLevel.postValue(batteryLevel)
            Log.e(RidingViewModel::class.java.name, "开始雷达电量通知：$batteryLevel")
        }
    }

    /**
     * 按键蓝牙解析器 - 监听电量与按键指令
     */
    private val pushButtonRealTimParser = object : PushButtonRealTimParser() {
        override fun buttonPowerConsumption(batteryLevel: Int) {
            super.buttonPowerConsumption(batteryLevel)
            _pushButtonRealTim.postValue(batteryLevel)
            Log.e(RidingViewModel::class.java.name, "开始蓝牙按键电量通知：$batteryLevel")
        }

        // Each page notification turns the page once through PageTurnHelper. The page string is
        // only logged and does not choose a page.
        override fun buttonPage(page: String) {
            super.buttonPage(page)
            PageTurnHelper.turnPage()
            Log.e(RidingViewModel::class.java.name, "开始蓝牙按键指令通知：$page")
        }

        // Ignores the page string and only launches buttonScreenOn on the send context.
        override fun buttonScreenOn(page: String) {
            viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
                sendScreenOn()
            }
        }
    }

    /**
     * 佳明雷达蓝牙解析器 - 监听电量数据
     */
    private val garminRadarParser = object : GarminRadarParser() {
        // super runs first, then the radar level is posted to _garminRadarBatteryLevel.
        override fun radarGarminPowerConsumption(electricity: Int) {
            super.radarGarminPowerConsumption(electricity)
            _garminRadarBatteryLevel.postValue(electricity)
            Log.e(RidingViewModel::class.java.name, "佳明雷达电量通知：$electricity")
        }
    }

    /**
     * Notifications are set up once here, and only if a TailLightDevice is present, but the loop
     * starts either way. Because delay runs before each read, the first read comes 12 seconds
     * after start. With no device, the loop ends on that first tick when readTailLightData cancels
     * it.
     */
    fun startPolling() {
        tailLightPollingJob?.cancel() // 防止重复启动
        BleManage.getInstance().let {
            var tailLightDevice = it.getBaseDevice(TailLightDevice::class.java)
            if (tailLightDevice != null) {
                tailLightDevice.let {
                    // 注册实时解析器（被动接收通知）
                    it.registered(aotUpgradeParser)
                    
                    // Each notification request has its own try, so a failure on the first UUID
                    // pair still lets the battery pair be enabled. Exceptions are dropped without
                    // logging.
                    try {
                        it.notification(
                            UUID.fromString("1c922c62-cfa9-4b31-83c2-d2f91812e86f"),
                            UUID.fromString("1c922c67-cfa9-4b31-83c2-d2f91812e86f")
                        )
                    } catch (e: Exception) {
                    }
                    
                    try {
                        it.notification(
                            UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }

        tailLightPollingJob = viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            while (isActive) {
                delay(12000L) // ⬅️ 每 12 秒执行一次
                readTailLightData()
            }
        }
    }

    private var pushButtonPollingJob: Job? = null

    /**
     * 开启按键轮询
     */
    fun pushButtonPollingStartPolling() {
        // Follows the same pattern as startPolling but sets up no notifications: it registers the
        // parser only when the device exists, and the loop reads the battery.
        pushButtonPollingJob?.cancel() // 防止重复启动
        BleManage.getInstance().let {
            var pushButtonDevice = it.getBaseDevice(PushButtonDevice::class.java)
            if (pushButtonDevice != null) {
                pushButtonDevice.let {
                    // 注册实时解析器（被动接收通知）
                    it.registered(pushButtonRealTimParser)
                }
            }
        }

        pushButtonPollingJob = viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            while (isActive) {
                delay(10000) // ⬅️ 每 10 秒执行一次
                bluetoothKeyData()
            }
        }
    }

    private var garminRadarJob: Job? = null

    /**
     * 开启佳明雷达轮询
     */
    fun startGarminRadarPolling() {
        // Follows the same pattern as the push button loop, with a 5-second delay before each
        // read.
        garminRadarJob?.cancel() // 防止重复启动
        BleManage.getInstance().let {
            var garminRadarDevice = it.getBaseDevice(GarminRadarDevice::class.java)
            if (garminRadarDevice != null) {
                garminRadarDevice.let {
                    // 注册实时解析器（被动接收通知）
                    it.registered(garminRadarParser)
                }
            }
        }

        garminRadarJob = viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            while (isActive) {
                delay(5000) // ⬅️ 每 5 秒执行一次
                readGarminRadarData()
            }
        }
    }

    /**
     * Runs inside the tail light loop. Cancelling tailLightPollingJob here cancels the running
     * coroutine itself, which ends at its next delay. The parser is registered again after each
     * read request.
     */
    private fun readTailLightData() {
        val device = BleManage.getInstance().getBaseDevice(TailLightDevice::class.java)

        if (device != null) {
            // ✅ 设备存在时主动读取电量服务 (0x180F / 0x2A19)
            device.readData(
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
            )
            
            // ✅ 再次注册实时解析器（确保响应时能解析）
            device.registered(aotUpgradeParser)
        } else {
            // 设备不存在时停止轮询
            tailLightPollingJob?.cancel()
            // Clearing the field lets a later startPolling begin from nothing; cancelling an
            // already finished job does nothing.
            tailLightPollingJob = null
        }
    }

    /**
     * The UUID strings differ from the other readers' only in letter case. UUID.fromString ignores
     * hex case, so all three readers target the same service and characteristic.
     */
    private fun bluetoothKeyData() {
        val device = BleManage.getInstance().getBaseDevice(PushButtonDevice::class.java)

        if (device != null) {
            // ✅ 主动读取按键电量服务
            device.readData(
                UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")

            )
            device.registered(pushButtonRealTimParser)
        } else {
            // A missing push button stops only the push button loop.
            pushButtonPollingJob?.cancel()
            pushButtonPollingJob = null
        }
    }

    private fun readGarminRadarData() {
        val device = BleManage.getInstance().getBaseDevice(GarminRadarDevice::class.java)

        if (device != null) {
            // ✅ 主动读取电量服务
            device.readData(
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
            )
            device.registered(garminRadarParser)
        } else {
            // Like the other two readers, this stops only its own loop.
            stopGarminRadarPolling()
        }
    }

    /**
     * Used by readGarminRadarData when the radar is no longer found. stopPolling does the same for
     * all three jobs.
     */
    private fun stopGarminRadarPolling() {
        garminRadarJob?.cancel()
        garminRadarJob = null
    }

    /**
     * Cancels and clears all three loop jobs; it is called only from onCleared.
     */
    private fun stopPolling() {
        tailLightPollingJob?.cancel()
        pushButtonPollingJob?.cancel()
        garminRadarJob?.cancel()
        tailLightPollingJob = null
        pushButtonPollingJob = null
        garminRadarJob = null
    }

    /**
     * Requires HammerheadApp.currentActivity to be non-null when called, because !! throws
     * otherwise. The request runs DeviceConnectionCall and routes the outcome to the error handler
     * or to the response handler, which holds this ViewModel.
     */
    fun deviceConnection() {
        viewModelScope.launch {
            NetWorkModel().request(
                HammerheadApp.currentActivity!!,
                { DeviceConnectionCall(this@RidingViewModel).run() },
                DeviceConnectionErrorHandler,
                DeviceConnectionResponseHandler(this@RidingViewModel),
                false
            )
        }
    }

    /**
     * 检查更新
     */
    internal fun checkUpdate(activity: Activity, model: String, version: String) {
        Log.d("checkUpdate", "model: $model, version: $version")
        // Runs on viewModelScope's own main-thread dispatcher, not on the send context the command
        // methods use.
        viewModelScope.launch {
            CheckUpdateTask(activity, this@RidingViewModel, model, version).run()
        }
    }

    /**
     * 上传日志
     */
    fun uploadJingMingOperationLog(file: MultipartBody.Part?, title: RequestBody) {
        // Has the same non-null currentActivity requirement as deviceConnection. The file part may
        // be null and is passed to both the request and the response handler.
        viewModelScope.launch {
            NetWorkModel().request(
                HammerheadApp.currentActivity!!,
                { uploadLogRequest(title, file) },
                UploadLogErrorHandler,
                UploadLogResponseHandler(file, this@RidingViewModel),
                false
            )
        }
    }

    /**
     * Cancels the pending log upload first, then the three polling loops.
     */
    override fun onCleared() {
        super.onCleared()
        uploadJob?.cancel()
        stopPolling()
    }

    private var uploadJob: Job? = null

    /**
     * 中文：
     * 按当前显示模式同步所有坐标。
     *
     * 注意：
     * - 这里会在“有任何一个模块坐标被找到”时就发送命令；
     *   未找到坐标的模块会被跳过。
     */
    fun syncSavedCoordinatesToGlasses() {
        // The mode comes from the "display_mode" string (default "default"), not from the int
        // "selected_display_mode" that setCurrentDisplayMode reads. With no SpectaclesDevice, the
        // method returns before reading any position keys.
        val currentMode = SharedPreUtil.getString("display_mode", "default")!!
        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return

        val viewIdToModuleId = DefaultLayoutConfig.getModuleIdMap()
        val moduleCoordinates = mutableListOf<ModuleCoordinate>()

        // An unknown mode gets an empty preset map, so only saved positions can be found for it.
        val defaultCoords = DefaultLayoutConfig.getIOSPresetPositions()[currentMode] ?: emptyMap()

        // 坐标 key 按页区分：pos_${mode}_${timestamp}_
        val currentPage = getCurrentPageForMode(currentMode)
        // Example: mode "dashboard", page 2, and a second-oldest file canvas_dashboard_123.png
        // give timestamp "123" and keys such as pos_dashboard_123_5_x for module 5. With no
        // matching file, the timestamp is "default_item" and the key becomes
        // pos_dashboard_default_item_5_x. The prefix is empty only when the timestamp is empty.
        val timestamp = getTimestampForPage(currentMode, currentPage)
        val posKeyPrefix = if (timestamp.isNotEmpty()) "${timestamp}_" else ""

        viewIdToModuleId.forEach { (viewId, moduleId) ->
            val posXKey = "pos_${currentMode}_${posKeyPrefix}${moduleId}_x"
            val posYKey = "pos_${currentMode}_${posKeyPrefix}${moduleId}_y"
            val visibleKey = "pos_${currentMode}_${posKeyPrefix}${moduleId}_visible"

            val x: Int?
            val y: Int?
            val visible: Boolean?

            if (SharedPreUtil.contains(posXKey) && SharedPreUtil.contains(posYKey)) {
                x = SharedPreUtil.getInt(posXKey, 0)
                y = SharedPreUtil.getInt(posYKey, 0)
                visible = SharedPreUtil.getBoolean(visibleKey, false)
            } else {
                val defaultCoord = defaultCoords[viewId]
                if (defaultCoord != null) {
                    x = defaultCoord.first.toInt()
                    y = defaultCoord.second.toInt()
                    // The preset's third component is negated, so a preset with true there
                    // produces a hidden module.
                    visible = !defaultCoord.third
                } else {
                    x = null
                    y = null
                    visible = null
                }
            }

            // Modules with neither saved nor preset positions are left out of the command instead
            // of being sent with zeros.
            if (x != null && y != null && visible != null) {
                moduleCoordinates.add(
                    ModuleCoordinate(
                        moduleId.toByte(),
                        visible,
                        x,
                        y
                    )
                )
            }
        }

        // One command carries every module that was found; nothing is sent when none were.
        if (moduleCoordinates.isNotEmpty()) {
            val uiModeByte = getUIModeByte(currentMode)
            val command = SpectaclesCommand.setModuleCoordinate(uiModeByte, moduleCoordinates.toTypedArray())
            viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
                command.delayedSendCoordinates(baseDevice)
            }

            Log.d("RidingViewModel", "批量同步坐标: mode=$currentMode, page=$currentPage, timestamp=$timestamp, count=${moduleCoordinates.size}")
        } else {
            Log.d("RidingViewModel", "当前模式无坐标，跳过同步: mode=$currentMode")
        }
    }

    /**
     * The status command is built before the device check, with five fixed flags. When no
     * SpectaclesDevice is found, the method returns and the command is discarded.
     */
    fun setDisplayCommand() {
        val command = SpectaclesCommand.setDisplayStatus(
            false,
            true,
            true,
            true,
            true
        )
        var baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
        val base = baseDevice ?: return
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendDisplayCommand(base, command)
        }
    }

    /**
     * isVisible and showInfo go directly into the vector map command. Nothing is sent when no
     * SpectaclesDevice is found.
     */
    fun showOrHideMap(isVisible: Boolean, showInfo: Boolean) {
        val command = SpectaclesCommand.setVectorMapDisplay(isVisible, showInfo)
        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
        val base = baseDevice ?: return

        // 根据地图显示状态设置向量地图显示
        viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
            sendMapVisibility(base, command)
        }
    }

    /**
     * 获取当前模式的页码
     */
    private fun getCurrentPageForMode(mode: String): Int {
        // Any mode other than "dashboard" or "concise", including "default", reads the standard
        // page counter.
        return when (mode) {
            "dashboard" -> com.example.hammerhead.util.SendingCyclingDataManager.dashboardCurrentPage
            "concise" -> com.example.hammerhead.util.SendingCyclingDataManager.focusCurrentPage
            else -> com.example.hammerhead.util.SendingCyclingDataManager.standardCurrentPage
        }
    }

    /**
     * 中文：
     * 获取指定页码的时间戳
     * 
     * 原理：
     * - 直接按预定义文件名前缀查找所有匹配的文件
     * - 排序后按页码取对应文件，从文件名中解析时间戳
     *
     * @param mode 当前模式（default/dashboard/concise）
     * @param pageNumber 页码（从1开始）
     * @return 时间戳字符串，如果找不到则返回 "default_item"
     */
    private fun getTimestampForPage(mode: String, pageNumber: Int): String {
        // Pages are 1-based, so zero or a negative page returns the fallback before any file
        // access. Any exception is printed and also yields "default_item".
        if (pageNumber <= 0) return "default_item"
        
        return try {
            val context = application
            val filesDir = context.getExternalFilesDir(null)?.path ?: return "default_item"
            
            // 获取该模式的前缀
            val prefix = when (mode) {
                "dashboard" -> "canvas_dashboard_"
                "concise" -> "canvas_concise_"
                else -> "canvas_default_"
            }
            
            // 直接扫描目录获取匹配的文件列表
            val filesDir2 = File(filesDir)
            if (!filesDir2.exists() || !filesDir2.isDirectory) return "default_item"
            
            // Sorting is by lastModified, oldest first, so page n maps to the n-th oldest matching
            // file.
            val files = filesDir2.listFiles { _, fileName ->
                fileName.startsWith(prefix) && 
                fileName.endsWith(".png") &&
                !fileName.contains("default_item")
            }?.sortedBy { it.lastModified() }
            
            // 按页码索引直接获取（pageNumber从1开始，索引从0开始）
            val targetFile = files?.getOrNull(pageNumber - 1) ?: return "default_item"
            
            // The timestamp is the last underscore-separated part of the name without its
            // extension: canvas_concise_456.png gives "456". A name ending in an underscore, such
            // as canvas_default_.png, splits into three parts with an empty last part, so it
            // returns an empty string.
            val parts = targetFile.name.substringBeforeLast(".").split("_")
            if (parts.size >= 3) parts.last() else "default_item"
        } catch (e: Exception) {
            e.printStackTrace()
            "default_item"
        }
    }

    /**
     * 获取UI模式字节值
     */
    private fun getUIModeByte(mode: String): Byte {
        // Unknown modes map to 0x00, the same byte as "default".
        return when (mode) {
            "default" -> 0x00.toByte()
            "dashboard" -> 0x01.toByte()
            "concise" -> 0x02.toByte()
            else -> 0x00.toByte()
        }
    }

    /**
     * 中文：
     * 判断眼镜是否已连接。
     *
     * 说明：
     * - 这里用 BaseDevice 的集合中已连接的 SpectaclesDevice 来判断连接状态。
     */
    fun isGlassesConnected(): Boolean {
        // A null device collection, or no connected SpectaclesDevice, gives false, because only an
        // explicit true passes the == true check.
        return BleManage.getInstance().connectedBaseDevices
            ?.filterIsInstance<SpectaclesDevice>()
            ?.any { it.isDeviceConnected() } == true
    }


    /**
     * Rebuilds the whole device list. Each sensor becomes a SensorData whose battery comes from
     * its report or from the cache, then the phone entry (type 7, connect state 7, empty address)
     * is appended last and the list is posted.
     */
    fun updateDeviceList(sensors: List<SensorBean>?) {
        val list = mutableListOf<SensorData>()

        val model = Build.MODEL
        val brand = Build.BRAND

        // 读取用户自定义设备名
        val deviceName =
            try {
                // Settings.Global.getString returns null rather than throwing when no name is set;
                // the brand and model fallback is used when the lookup returns null or throws. The
                // brand is not repeated when the model already starts with it, ignoring case.
                Settings.Global.getString(application.contentResolver, "device_name")
                    ?: if (model.startsWith(brand, ignoreCase = true)) model else "$brand $model"
            } catch (e: Exception) {
                if (model.startsWith(brand, ignoreCase = true)) model else "$brand $model"
            }

        // 📱 手机电量
        val deviceData = SensorData(
            connectState = 7,
            deviceAddress = "",
            batteryLevel = getPhoneBatteryLevel(),
            deviceName = deviceName,
            deviceType = 7
        )

        // 📡 蓝牙传感器列表
        if (sensors != null) {
            sensors.forEach { sensor ->
                val sensorData = SensorData(
                    deviceAddress = sensor.deviceAddress,
                    deviceName = sensor.deviceName,
                    deviceType = sensor.deviceType
                )

                // Only a positive level counts as a report. Example: address A reports 80, which
                // is cached. A later 0 while BleManage still finds A shows 80 from the cache. Once
                // A is no longer found, it shows 0 and its cache entry is removed.
                if (sensor.batteryLevel > 0) {
                    // ✅ 设备连接时的电量上报 -> 直接更新并记录
                    sensorData.batteryLevel = sensor.batteryLevel
                    sensor.deviceAddress?.let {
                        deviceBatteryMap[it] = sensor.batteryLevel
                    }
                } else {
                    // 无上报 -> 检查连接状态
                    val safeAddress = sensor.deviceAddress
                    // A sensor with no address and no report keeps the battery level SensorData
                    // starts with.
                    if (safeAddress != null) {
                        val isConnected = BleManage.getInstance().getBaseDevice(safeAddress) != null

                        if (isConnected) {
                            // ✅ 仍连接 -> 取缓存
                            sensorData.batteryLevel = deviceBatteryMap[safeAddress] ?: 0
                        } else {
                            // ❌ 已断开 -> 显示 0 并清理缓存
                            sensorData.batteryLevel = 0
                            deviceBatteryMap.remove(safeAddress)
                        }
                    }
                }

                list.add(sensorData)
            }
        }

        // 放最后
        list.add(deviceData)

        // postValue lets this run off the main thread; observers may get the list after this call
        // returns.
        _deviceManagementList.postValue(list)
    }

    /**
     * 只更新现有设备的电量，不触发整个列表刷新
     */
    fun updateBatteryLevel(deviceType: Int, level: Int) {
        // Returns when no list has been set yet. Matching items are changed in place and the cache
        // is updated for their addresses.
        val currentList = _deviceManagementList.value ?: return

        var needUpdate = false
        currentList.forEach { sensor ->
            if (sensor.deviceType == deviceType) {
                // Type 7 is the phone entry from updateDeviceList; it has no BLE device, so it
                // always counts as connected.
                val isConnected = (deviceType == 7) ||
                    (BleManage.getInstance().getBaseDevice(sensor.deviceAddress) != null)

                if (isConnected) {
                    sensor.batteryLevel = level
                    sensor.deviceAddress?.let {
                        deviceBatteryMap[it] = level
                    }
                    needUpdate = true
                }
            }
        }

        // The same list instance is reposted, so observers see the changed items.
        if (needUpdate) {
            _deviceManagementList.postValue(currentList)
        }
    }


    /**
     * registerReceiver with a null receiver returns the sticky ACTION_BATTERY_CHANGED intent
     * without registering anything. The percentage is level * 100 / scale in integer math: level 2
     * of scale 3 gives 66, and level 45 of scale 100 gives 45.
     */
    private fun getPhoneBatteryLevel(): Int {
        val batteryStatus: Intent? =
            application.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        val electricity = level * 100 / scale
        return electricity
    }
}
