/*
 * Pushes cycling data to connected glasses over BLE: page labels, field values, radar data and a
 * ticking ride duration. The label and value senders look up the SpectaclesDevice and stop quietly
 * when it is absent or disconnected. They then either send at once through
 * GlassesCommandDispatcher or queue a packet factory, with labels at NORMAL priority and values at
 * LOW. The ride timer shares timerJob, seconds, currentItem and lastSentStatus between
 * setTheTotalDurationOfTheSending, the timer coroutine and sendCyclingTimeStatus. Each send
 * records its status, so a run that follows a pause can resume counting.
 */
package com.example.hammerhead

import android.util.Log
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.util.CommonSendDataThread
import com.example.hammerhead.util.GlassesCommandDispatcher
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object BluetoothData {

    internal val TAG = "BluetoothData"
    /**
     * The single coroutine that ticks seconds; null whenever the timer is paused, stopped or
     * cancelled.
     */
    private var timerJob: Job? = null
    private var lastSentStatus: Byte = 0 // 最近一次发送过的状态，用于判断是否为从暂停恢复
    /**
     * The timer reads this on every tick, so a later status change is carried by the following
     * ticks.
     */
    internal var currentItem = 0.toByte()//0：停止 1：运行 2：暂停
    /**
     * Elapsed ride seconds, written by both the timer coroutine and the status setters.
     */
    internal var seconds = 0

    /**
     * 发送动态页面标签（字段名、单位、值）
     */
    fun sendDynamicLabels(fields: List<Triple<String, String, String>>, urgent: Boolean = false) {
        try {
            // A missing or disconnected device returns before anything is sent or logged.
            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
            if (!device.isDeviceConnected) return
            // Built once here and captured by both lambdas, so a queued packet carries the labels
            // as they were at this call.
            val payload = buildLayoutPayload(fields)
            if (urgent) {
                GlassesCommandDispatcher.sendImmediately {
                    SpectaclesCommand.getCyclingData(payload)
                }
            } else {
                GlassesCommandDispatcher.enqueuePacketFactory(
                    GlassesCommandDispatcher.Priority.NORMAL,
                    "hammerhead_cycling_layout",
                    0L
                ) {
                    SpectaclesCommand.getCyclingData(payload)
                }
            }
            Log.d(TAG, "已发送动态页面标签(urgent=$urgent): $fields")
        } catch (e: Exception) {
            Log.e(TAG, "发送页面标签失败", e)
        }
    }

    /**
     * 更新眼镜的显示数据
     * 将骑行数据发送给镜腿，让眼镜显示数字数据
     */
    fun updateGlassesDynamic(
        values: List<Double>,
        labels: List<Triple<String, String, String>>,
        dataTypeIds: List<String?>? = null,
        urgent: Boolean = false
    ) {
        try {
            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
            if (!device.isDeviceConnected) return

            // 字段值
            val stringValues: Array<String> = values.mapIndexed { index, value ->
                formatFieldValue(value, dataTypeIds?.getOrNull(index), labels.getOrNull(index))
            }.toTypedArray()
            if (urgent) {
                // 紧急时直接下发，不进入队列
                GlassesCommandDispatcher.sendImmediately {
                    SpectaclesCommand.setCyclingFieldValues(stringValues)
                }
            } else {
                GlassesCommandDispatcher.enqueuePacketFactory(
                    GlassesCommandDispatcher.Priority.LOW,
                    "hammerhead_cycling_field_values",
                    0L
                ) {
                    SpectaclesCommand.setCyclingFieldValues(stringValues)
                }
            }
            Log.d(TAG, "更新眼镜数据(urgent=$urgent): ${stringValues.contentToString()}")
        } catch (e: Exception) {
            Log.e(TAG, "更新眼镜数据时出错", e)
        }
    }

    /**
     * 紧急发送页面：
     * - 先直发字段标签
     * - 再直发字段值（如有）
     */
    fun sendGlassesPageUrgent(
        labels: List<Triple<String, String, String>>,
        values: List<Double>? = null,
        dataTypeIds: List<String?>? = null
    ) {
        sendDynamicLabels(labels, urgent = true)
        // Labels always go first. Values follow only when given, and both are sent immediately.
        values?.let { updateGlassesDynamic(it, labels, dataTypeIds = dataTypeIds, urgent = true) }
    }

    private fun buildLayoutPayload(fields: List<Triple<String, String, String>>): ByteArray {
        val buffer = ByteArrayOutputStream()
        // A fixed leading byte, then three length-prefixed UTF-8 strings per field. For example
        // ("Speed","km/h","--") adds 05 Speed 04 km/h 02 --.
        buffer.write(0x06)
        fields.forEach { (name, unit, value) ->
            // name
            val nameBytes = name.toByteArray(StandardCharsets.UTF_8)
            // write(Int) keeps only the low 8 bits, so each string must encode to fewer than 256
            // bytes. A 300-byte name would be prefixed as 44.
            buffer.write(nameBytes.size)
            buffer.write(nameBytes)
            // unit
            val unitBytes = unit.toByteArray(StandardCharsets.UTF_8)
            buffer.write(unitBytes.size)
            buffer.write(unitBytes)
            // value/placeholder
            val valueBytes = value.toByteArray(StandardCharsets.UTF_8)
            buffer.write(valueBytes.size)
            buffer.write(valueBytes)
        }
        return buffer.toByteArray()
    }

    /** 供调试展示使用，与实际下发格式一致 */
    fun formatFieldValueForLog(value: Double, dataTypeId: String?, label: Triple<String, String, String>?) =
        formatFieldValue(value, dataTypeId, label)

    /** 标签名为空时返回空格，否则按 dataTypeId 格式化显示值 */
    private fun formatFieldValue(value: Double, dataTypeId: String?, label: Triple<String, String, String>?): String {
        // A null label or a blank name gives a single space, so the slot shows empty instead of a
        // number.
        if (label?.first.isNullOrBlank()) return " "
        return DataTypeConfig.formatKarooDisplayValue(dataTypeId, value)
    }

    /**
     * 检查眼镜设备是否已连接
     */
    fun isGlassesConnected(): Boolean {
        // A null device list gives false. Otherwise the result is true if any connected base
        // device is a connected SpectaclesDevice.
        val devices: List<SpectaclesDevice> = BleManage.getInstance()
            .connectedBaseDevices
            ?.filterIsInstance<SpectaclesDevice>()
            ?.filter { it.isDeviceConnected } ?: return false
        return devices.isNotEmpty()
    }

    /**
     * Read once on first access. Later changes to the stored sn value are not seen by this
     * property.
     */
    private val sn: String by lazy {
        BleData.spectaclesData.sn.value?.toString() ?: ""
    }

    fun isGlassesVersion(): Boolean{
        Log.d(TAG, "【二代导航】检查眼镜版本...sn=$$sn")
        // With no sn, this falls back to the "sn" preference, and an empty preference also counts
        // as true. Otherwise only the SYC02, SYC21 and SYC22 prefixes match.
        return if (sn.isEmpty()) {
            SharedPreUtil.getString("sn","").isEmpty() || SharedPreUtil.getString("sn","").startsWith("SYC02") || SharedPreUtil.getString("sn","").startsWith("SYC21")|| SharedPreUtil.getString("sn","").startsWith("SYC22")
         } else sn.startsWith("SYC02") || sn.startsWith("SYC21") || sn.startsWith("SYC22")
    }

    /**
     * 发送雷达数据到镜头
     * @param distances 距离数组
     * @param angles 角度数组
     * @param speeds 速度数组
     */
    fun sendRadarData(
        distances: Array<Byte>,
        angles: Array<Byte>,
        speeds: Array<Byte>
    ) {
        try {
            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
            if (!device.isDeviceConnected) return
            // Radar data skips the dispatcher and goes straight to device.sendData.
            val data = SpectaclesCommand.serRadarData(distances, angles, speeds)
            device.sendData(data)
            Log.d(TAG, "已发送雷达数据")
        } catch (e: Exception) {
            Log.e(TAG, "发送雷达数据失败", e)
        }
    }

    /**
     * 设置骑行时间状态和时间（包含暂停/恢复后继续累加发送）
     * status: 1=运行, 2=暂停, 0=停止
     * - 运行: 从当前时间开始每秒发送
     * - 暂停: 停止计时并发送当前时间(不累加)
     * - 恢复: 从上次时间继续累加并每秒发送(通过检测是否为暂停恢复)
     * - 停止: stops the timer like a pause, so the next run starts again from zero
     * - 其他: 发送当前时间
     */
     fun setTheTotalDurationOfTheSending(item: Byte) {
        // Captured before any send below, because sendCyclingTimeStatus overwrites lastSentStatus.
        val se = lastSentStatus// 暂存上一个状态，判断是否“从暂停恢复”
        currentItem = item
         when (item) {
            1.toByte() -> { // 运行
                // A run while already running only resends the current count and does not restart
                // the timer.
                if (timerJob?.isActive == true) {
                    sendCyclingTimeStatus(item, seconds)
                    return
                }

                // 从停止重新开始 => 清零；从暂停恢复 => 在上次基础上继续
                if (se != 2.toByte()) seconds = 0
                sendCyclingTimeStatus(item, seconds)
                startDurationTimer()
            }
            2.toByte(), 0.toByte() -> { // 暂停、停止
                // Both cancel the timer but keep seconds, so a pause can later resume from the
                // same count.
                timerJob?.cancel()
                timerJob = null
                sendCyclingTimeStatus(item, seconds)
            }
            else -> {
                // Unrecognised statuses leave any running timer alone, and its ticks then send
                // this status.
                sendCyclingTimeStatus(item, seconds)
            }
        }
    }

    private fun startDurationTimer() {
        timerJob?.cancel()
        // Cancelling first keeps only one ticking coroutine. It runs on the context supplied by
        // CommonSendDataThread.
        timerJob = GlobalScope.launch(CommonSendDataThread.getCoroutineScope()) {
            if (!isActive) return@launch
            // The caller has already sent the starting value, so the first increment waits one
            // second.
            delay(1000)// 先等待 1s，再递增并发送
            while (true) {
                seconds++
                sendCyclingTimeStatus(currentItem, seconds)
                Log.d(TAG, "骑行时间下发: status=$currentItem sec=$seconds")
                // Cancellation also ends the loop through delay throwing CancellationException.
                if (!isActive) break
                delay(1000)
            }
        }
    }

    /** 简单 HH:mm:ss 格式化 */
    private fun formatTime(seconds: Int): String {
        // Hours are not wrapped, so 3725 seconds formats as 01:02:05.
        val hours = TimeUnit.SECONDS.toHours(seconds.toLong())
        val minutes = TimeUnit.SECONDS.toMinutes(seconds.toLong()) % 60
        val secs = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }

    /**
     * 取消发送骑行总时长
     */
    fun cancelTheTotalDurationOfTheSending() {
        // Unlike a stop status, this also zeroes seconds. It sends stop with 0, so the next run
        // starts from zero.
        timerJob?.cancel()
        timerJob = null
        seconds = 0
        sendCyclingTimeStatus(0, 0)
    }

    /**
     * 直接设置骑行时间状态和时间
     * @param status 0=停止, 1=运行, 2=暂停
     * @param totalSeconds 总秒数
     */
    internal fun sendCyclingTimeStatus(status: Byte, totalSeconds: Int) {
        // Recorded before the send, so the next status change can tell whether it follows a pause.
        lastSentStatus = status
        // Negative counts are sent as 0.
        val safeSeconds = totalSeconds.coerceAtLeast(0)
        // 立即下发，不进入队列
        GlassesCommandDispatcher.sendImmediately {
            SpectaclesCommand.setCyclingTimeStatus(status, safeSeconds)
        }
        Log.d(TAG, "骑行时间命令: status=$status sec=$safeSeconds (${formatTime(safeSeconds)})")
    }
}
