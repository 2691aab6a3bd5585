/*
 * Builds navigation packets for the A-generation SpectaclesDevice and queues them on
 * GlassesCommandDispatcher instead of writing to the device directly. Each sender first looks up
 * the device through BleManage. It does nothing when the device is missing or not connected, and
 * it catches any exception so that a failure is only logged. Most senders pass a fixed dedupe key
 * and the 450 ms minimum interval. The waypoint sender passes a packet factory with only a dedupe
 * key. sendDerivedTurnCue combines two other senders: it sends the position first, then the icon
 * and distance.
 */
package com.example.hammerhead

import android.util.Log
import com.example.hammerhead.util.GlassesCommandDispatcher
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

/**
 * A 代（`SpectaclesDevice`）导航指令下发。
 */
object AGenerationNavigation {
    private const val TAG = "AGenerationNavigation"
    /**
     * Passed as minIntervalMs with each rate-limited enqueue below; every command uses its own
     * dedupe key alongside this shared value.
     */
    private const val NAV_SEND_INTERVAL_MS = 450L

    /**
     * 发送导航开始/结束指令
     * @param type 导航状态
     */
    fun sendNavigationStart(type: Byte) {
        try {
            // When no SpectaclesDevice is registered, the let block is skipped and nothing is
            // queued or logged.
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            spectaclesDevice?.let { device ->
                if (device.isDeviceConnected()) {
                    // The command is built before it is queued, so an exception thrown while
                    // building it is caught below and the dispatcher is never called.
                    val command = SpectaclesCommand.navigationStartEnd(type)
                    GlassesCommandDispatcher.enqueue(
                        command,
                        GlassesCommandDispatcher.Priority.HIGH,
                        dedupeKey = "nav_start_end_gen1",
                        minIntervalMs = NAV_SEND_INTERVAL_MS,
                    )
                    // This log only means the command was queued; it does not confirm that the
                    // glasses received it.
                    Log.d(TAG, "已发送导航开始指令")
                }
            }
        } catch (e: Exception) {
            // The catch covers the device lookup, building the packet and enqueueing, so callers
            // never see an exception from this method.
            Log.e(TAG, "发送导航开始指令失败", e)
        }
    }
    
    /**
     * 发送完整路径轨迹指令
     * @param devicePoints 所有路径点的坐标数组
     * @param status 附带的状态字节，默认 1
     */
    fun sendNavigationComplete(devicePoints: Array<ByteArray>, status: Byte = 1) {
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            spectaclesDevice?.let { device ->
                if (device.isDeviceConnected()) {
                    // Unlike the other senders, this packet goes out through an action that
                    // receives the dispatcher's device handle and calls sendUnpackData with the
                    // prebuilt packet.
                    val packet = SpectaclesCommand.fullTrajectory(devicePoints, status)
                    GlassesCommandDispatcher.enqueue(
                        GlassesCommandDispatcher.Priority.HIGH,
                        dedupeKey = "nav_full_trajectory_gen1",
                        minIntervalMs = NAV_SEND_INTERVAL_MS,
                        action = { notifyDevice ->
                            notifyDevice.sendUnpackData(packet)
                        },
                    )
                    Log.d(TAG, "已发送导航完整轨迹指令")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "发送导航完整轨迹指令失败", e)
        }
    }
    
    /**
     * 发送导航路径信息
     * @param string 途径点信息字符串
     */
    fun sendNavigationWaypoints(string: String) {
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            spectaclesDevice?.let { device ->
                if (device.isDeviceConnected()) {
                    // The packet is built lazily by the factory from the captured string. Unlike
                    // the other senders, no minIntervalMs is passed here.
                    GlassesCommandDispatcher.enqueuePacketFactory(
                        GlassesCommandDispatcher.Priority.HIGH,
                        dedupeKey = "hammerhead_passed_information",
                    ) {
                        SpectaclesCommand.passedInformation(string)
                    }
                    Log.d(TAG, "已发送导航途径信息指令")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "发送导航途径信息指令失败", e)
        }
    }
    
    /**
     * 发送导航位置信息
     * @param string 位置信息
     */
    fun sendNavigationPosition(string: String) {
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            spectaclesDevice?.let { device ->
                if (device.isDeviceConnected()) {
                    val command = SpectaclesCommand.navigationLocation(string)
                    // This key differs from nav_info_gen1, so the two commands from
                    // sendDerivedTurnCue are queued as separate entries.
                    GlassesCommandDispatcher.enqueue(
                        command,
                        GlassesCommandDispatcher.Priority.HIGH,
                        dedupeKey = "nav_location_gen1",
                        minIntervalMs = NAV_SEND_INTERVAL_MS,
                    )
                    Log.d(TAG, "已发送导航位置指令")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "发送导航位置指令失败", e)
        }
    }
    
    /**
     * 发送导航详细信息
     * @param iconId 转向图标
     * @param string 距离信息字符串
     */
    fun sendNavigationInformation(iconId: Byte, string: String) {
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            spectaclesDevice?.let { device ->
                if (device.isDeviceConnected()) {
                    val command = SpectaclesCommand.navigationInformation(iconId, string)
                    // iconId and string travel together in one command, so the icon and the
                    // distance text are always queued as a pair.
                    GlassesCommandDispatcher.enqueue(
                        command,
                        GlassesCommandDispatcher.Priority.HIGH,
                        dedupeKey = "nav_info_gen1",
                        minIntervalMs = NAV_SEND_INTERVAL_MS,
                    )
                    Log.d(TAG, "已发送导航信息: icon=$iconId text=$string")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "发送导航信息失败", e)
        }
    }

    /**
     * Sends the next turn cue as two separate glasses commands:
     * the turn location text via [sendNavigationPosition], then
     * the icon + remaining distance via [sendNavigationInformation].
     */
    fun sendDerivedTurnCue(cue: ObtainCodeTableNavigationData.DerivedTurnCue?, distanceToTurnM: Double?) {
        // A null cue falls back to the STRAIGHT icon, so the glasses still receive a valid icon
        // when no turn is known.
        val direction = cue?.glassesIconId
            ?: ObtainCodeTableNavigationData.glassesIconFor(ObtainCodeTableNavigationData.TurnDirection.STRAIGHT)
        val turnText = ObtainCodeTableNavigationData.formatTurnLocationText(cue)
        // A null distance is passed straight to the formatter, which produces the distance text.
        val distanceText = ObtainCodeTableNavigationData.formatTurnDistanceText(distanceToTurnM)
        // The position goes first and the icon/distance second; each call checks the connection on
        // its own, so the second call can be skipped if the device disconnects between them.
        sendNavigationPosition(turnText)
        sendNavigationInformation(direction, distanceText)
    }
    
    /**
     * 发送途径点轨迹信息
     * @param passedPoints 已经过的路径点数量
     * @param lastX 上段终点X
     * @param lastY 上段终点Y
     */
    fun sendWaypointsTrajectory(passedPoints: Int, lastX: Byte, lastY: Byte) {
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            spectaclesDevice?.let { device ->
                if (device.isDeviceConnected()) {
                    val command = SpectaclesCommand.passedTrajectory(passedPoints, lastX, lastY)
                    // This is the only sender here that uses NORMAL rather than HIGH priority.
                    GlassesCommandDispatcher.enqueue(
                        command,
                        GlassesCommandDispatcher.Priority.NORMAL,
                        dedupeKey = "nav_passed_trajectory_gen1",
                        minIntervalMs = NAV_SEND_INTERVAL_MS,
                    )
                    // The log includes the point count and the final coordinates so queued
                    // trajectory updates can be traced.
                    Log.d(TAG, "已发送途径轨迹指令: points=$passedPoints, x=$lastX, y=$lastY")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "发送途径轨迹指令失败", e)
        }
    }
}
