/*
 * Uploads a route to the glasses over BLE and runs a few related route book commands.
 * sendRoutePoints reduces the points, encodes them as delta-coded text bytes and checks size
 * limits. It then runs the START, batched DATA and END exchanges, each framed by
 * buildRouteBookPacket with a CRC16 and a length header. Device replies arrive through the lazily
 * built parser's callbacks, which push into three unbounded channels; the suspend methods drain a
 * channel before sending and then read it with timeouts. clearRouteBook and queryRouteBookStatus
 * reuse the same framing with the one-byte payloads 3 and 4, and checkMapInfo reports map info
 * through the constructor callback.
 */
package com.example.hammerhead.util

import android.util.Log
import com.mapbox.geojson.Point
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import com.pb.device.parser.spectacles.SpectaclesRealTimeParser
import java.util.zip.CRC32
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

/**
 * 路书发送器
 * 负责与眼镜设备的路书传输协议
 *
 * 协议流程：
 * 1. 发送 START 包 → 等待 START ACK
 * 2. 分批发送 DATA 包 → 等待 DATA ACK
 * 3. 发送 END 包 → 等待最终结果（0=成功，其他=失败）
 */
class GlassesRouteBookSender(
    private val onMapInfoChanged: ((Boolean, Pair<Double, Double>?) -> Unit)? = null,
) {
    private val TAG = "GlassesRouteBookSender"
    
    /**
     * Built on first use, after the channels below already exist. Its callback ignores every reply
     * except map info and the three route book events, and it only forwards those, so all waiting
     * happens in the suspend methods that read the channels.
     */
    private val routeBookParser: SpectaclesRealTimeParser by lazy {
        SpectaclesRealTimeParser().apply {
            setConfirmationCallback(object : SpectaclesRealTimeParser.CommandConfirmationCallback {
                override fun onVolumeConfirmed(volume: Int) {}
                override fun onBrightnessConfirmed(brightness: Int) {}
                override fun onVersionConfirmed(version: String) {}
                override fun onElectricityConfirmed(electricity: Int) {}
                override fun onSnNumberConfirmed(snNumber: String) {}
                override fun onUIModelConfirmed(uiMode: Int) {}
                override fun onSleepTimeConfirmed(sleepTime: Int) {}
                override fun onActivationStatusConfirmed(isActivated: Boolean) {}
                override fun onAccessoryBindingConfirmed(accessoryType: Int, groupId: Long) {}
                override fun onUnitSwitchConfirmed(unitType: Int) {}
                override fun onLogDataConfirmed(logStatus: Int, logLength: Int, logContent: String?) {}
                override fun onPhoneLogDataConfirmed(content: String?) {}
                override fun onMapDownloadAck(ackType: Int, status: Int, offset: Int) {}
                override fun onMapInfoConfirmed(hasMapResult: Boolean, lat: Double, lon: Double, radius: Int) {
                    // Coordinates are passed only when the glasses report a map; otherwise the
                    // pair is null. The radius is never forwarded.
                    onMapInfoChanged?.invoke(hasMapResult, if (hasMapResult) Pair(lat, lon) else null)
                }

                override fun onRouteBookAck(ackType: Int, status: Int, offset: Int) {
                    // trySend on an unlimited channel does not fail for lack of space, so this
                    // callback never blocks. Every ACK is queued whatever its type, and
                    // awaitRouteBookAck filters it later.
                    routeBookAckEvent.trySend(Triple(ackType, status, offset))
                }

                override fun onRouteBookResult(result: Int) {
                    routeBookResultEvent.trySend(result)
                }

                override fun onRouteBookStatus(loaded: Boolean, pointCount: Int) {
                    routeBookStatusEvent.trySend(Pair(loaded, pointCount))
                }
            })
        }
    }

    /**
     * Replies stay queued until a command drains or reads them, and leftovers from an earlier
     * exchange stay queued too. That is why each command clears its channel before sending.
     */
    private val routeBookAckEvent = Channel<Triple<Int, Int, Int>>(Channel.UNLIMITED)
    private val routeBookResultEvent = Channel<Int>(Channel.UNLIMITED)
    private val routeBookStatusEvent = Channel<Pair<Boolean, Int>>(Channel.UNLIMITED)

    /**
     * Returns nothing and quietly does nothing without a connected device; the answer only
     * surfaces later through onMapInfoChanged.
     */
    fun checkMapInfo() {
        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
        if (!baseDevice.isDeviceConnected()) return
        baseDevice.sendData(SpectaclesCommand.sendMapInfoQuery(), routeBookParser)
    }

    /**
     * 发送路书到眼镜
     *
     * @param originalPoints 路径点列表
     * @return 发送结果
     */
    suspend fun sendRoutePoints(originalPoints: List<Point>): RouteBookSendResult {
        // 0. 基础有效性检查：点列表为空直接失败
        if (originalPoints.isEmpty()) {
            Log.w(TAG, "route book upload aborted: originalPoints is empty")
            return RouteBookSendResult.InvalidPoints
        }

        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
        if (baseDevice == null) {
            Log.w(TAG, "route book upload aborted: baseDevice is null")
            return RouteBookSendResult.DeviceUnavailable
        }
        if (!baseDevice.isDeviceConnected()) {
            Log.w(TAG, "route book upload aborted: device disconnected")
            return RouteBookSendResult.DeviceUnavailable
        }
        // The limit check below is still applied to the returned list, so a result above
        // MAX_ROUTE_BOOK_POINTS is rejected rather than sent.
        val points = NavigationCoordinateConverter.optimizeRoutePoints(
            originalPoints,
            MAX_ROUTE_BOOK_POINTS
        )

        // Encoding happens before any device traffic, so an oversize route fails without opening a
        // transfer. The same bytes feed the CRC32, the START length and every DATA chunk.
        val encodedBytes = encodePolylineE5(points)
        if (points.size > MAX_ROUTE_BOOK_POINTS || encodedBytes.size > MAX_ROUTE_BOOK_BYTES) {
            Log.w(
                TAG,
                "route book upload aborted: payload too large, points=${points.size}, encodedSize=${encodedBytes.size}"
            )
            return RouteBookSendResult.PayloadTooLarge
        }
        val crc32Value = calcCrc32(encodedBytes)
        Log.d(
            TAG,
            "route book upload start: originalPoints=${originalPoints.size}, optimizedPoints=${points.size}, encodedSize=${encodedBytes.size}, crc32=$crc32Value"
        )

        return try {
            // The parser is registered and stale ACKs and results are discarded before START, so a
            // late reply from an earlier upload cannot be taken as a reply to this one.
            baseDevice.registered(routeBookParser)
            clearRouteBookChannels()

            // 2. 构建 START 包
            // 格式: Type(1) + PointCount(4,大端) + TotalLength(4,大端) + Crc32(4,大端)
            val startPayload = ByteArray(13)
            // Example: 500 points and 3000 encoded bytes give bytes 1-4 = 00 00 01 F4 and bytes
            // 5-8 = 00 00 0B B8; bytes 9-12 hold the CRC32, all big-endian.
            startPayload[0] = 0
            writeIntBigEndian(startPayload, 1, points.size)
            writeIntBigEndian(startPayload, 5, encodedBytes.size)
            writeIntBigEndian(startPayload, 9, crc32Value)

            val startPacket = buildRouteBookPacket(startPayload)
            baseDevice.sendData(startPacket, routeBookParser)
            Log.d(TAG, "route book upload start packet sent")
            // 3. 等待 START ACK
            val startAck = awaitRouteBookAck(START_ACK_TIMEOUT_MS)
            // START succeeds only when the filtered ACK reports status 0 and offset 0. A timeout
            // (null) or any other pair aborts before data is sent.
            if (startAck == null || startAck.second != 0 || startAck.third != 0) {
                Log.w(TAG, "route book upload start ack failed: ack=$startAck")
                return RouteBookSendResult.StartAckFailed
            }
            Log.d(TAG, "route book upload start ack success: ack=$startAck")

            // 4. 分批发送 DATA 包
            // 格式: Type(1) + Offset(4,大端) + Data(变长)
            var sentOffset = 0
            var retryCount = 0
            // Each pass resends a whole batch from sentOffset, the last offset the glasses
            // confirmed. The loop ends once a confirmed offset reaches the encoded size.
            while (sentOffset < encodedBytes.size) {
                // Queued ACKs from the previous batch are dropped, so the wait below only sees
                // replies sent after this batch.
                clearRouteBookAckEvents()
                var batchOffset = sentOffset
                var currentBatchSize = 0

                // A batch holds at most BATCH_SIZE chunks of CHUNK_SIZE bytes. If every ACK
                // confirms the batch end, 30000 bytes go out as batches starting at 0, 12288 and
                // 24576; the last batch has three chunks, the final one 1328 bytes.
                while (currentBatchSize < BATCH_SIZE && batchOffset < encodedBytes.size) {
                    val blockSize = minOf(CHUNK_SIZE, encodedBytes.size - batchOffset)
                    val dataPayload = ByteArray(5 + blockSize)
                    dataPayload[0] = 1
                    // Each chunk carries its absolute offset in the encoded bytes, which lets the
                    // glasses report a resume offset.
                    writeIntBigEndian(dataPayload, 1, batchOffset)
                    System.arraycopy(encodedBytes, batchOffset, dataPayload, 5, blockSize)

                    val dataPacket = buildRouteBookPacket(dataPayload)
                    // Data chunks go through sendMapPackage without the parser and without a
                    // per-chunk wait; only one ACK is awaited per batch.
                    baseDevice.sendMapPackage(dataPacket)

                    batchOffset += blockSize
                    currentBatchSize++
                }

                Log.d(
                    TAG,
                    "route book upload batch sent: startOffset=$sentOffset, endOffset=$batchOffset, retryCount=$retryCount"
                )

                // 5. 等待 DATA ACK
                // ACK 响应: Type + Status(0成功/1重传) + RespOffset
                val dataAck = awaitRouteBookAck(DATA_ACK_TIMEOUT_MS)
                // On a timeout sentOffset is unchanged, so continue resends the same batch.
                // retryCount is shared by all failure kinds and reset only by a success, so the
                // fourth failure in a row ends the upload.
                if (dataAck == null) {
                    retryCount++
                    Log.w(
                        TAG,
                        "route book upload data ack timeout: sentOffset=$sentOffset, retryCount=$retryCount"
                    )
                    if (retryCount > MAX_RETRY_COUNT) {
                        return RouteBookSendResult.DataAckTimeout
                    }
                    continue
                }

                val ackStatus = dataAck.second
                val respOffset = dataAck.third

                // Status 0 moves the window to the offset the glasses report, which may fall short
                // of batchOffset, and the next batch restarts there. A success resets the shared
                // retry counter.
                if (ackStatus == 0) {
                    sentOffset = respOffset
                    retryCount = 0
                    Log.d(TAG, "route book upload data ack success: respOffset=$respOffset")
                } else if (ackStatus == 1) {
                    retryCount++
                    Log.w(
                        TAG,
                        "route book upload data ack retry requested: respOffset=$respOffset, retryCount=$retryCount"
                    )
                    delay(RETRY_DELAY_MS)
                    if (retryCount > MAX_RETRY_COUNT) {
                        return RouteBookSendResult.DataAckRetryLimitReached
                    }
                } else {
                    retryCount++
                    Log.w(
                        TAG,
                        "route book upload data ack unexpected status: status=$ackStatus, respOffset=$respOffset, retryCount=$retryCount"
                    )
                    if (retryCount > MAX_RETRY_COUNT) {
                        return RouteBookSendResult.DataAckRetryLimitReached
                    }
                    // For any other status the reported offset is adopted only when it lies within
                    // 0..size. A negative or oversized value keeps the current window, and a value
                    // equal to size ends the loop.
                    if (respOffset in 0..encodedBytes.size) {
                        sentOffset = respOffset
                    }
                }
            }

            // 6. 发送 END 包
            val endPayload = byteArrayOf(2)
            val endPacket = buildRouteBookPacket(endPayload)
            // Results are drained just before END, so the wait below only sees results that arrive
            // after this point.
            clearRouteBookResultEvents()
            baseDevice.sendData(endPacket, routeBookParser)
            // The zoom command is queued right after END and does not affect the returned result.
            sendVectorMapZoom(2)
            Log.d(TAG, "route book upload end packet sent")

            // 7. 等待最终结果
            // 结果格式: 0=成功，其他=失败
            val finalResult = withTimeoutOrNull(FINAL_RESULT_TIMEOUT_MS) {
                routeBookResultEvent.receive()
            }

            if (finalResult == 0) {
                Log.d(TAG, "route book upload final result success")
                RouteBookSendResult.Success(points, encodedBytes.size)
            } else {
                Log.w(TAG, "route book upload final result failed: result=$finalResult")
                RouteBookSendResult.FinalResultFailed
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine cancels normally instead of being
            // turned into UnexpectedFailure.
            throw e
        } catch (e: Throwable) {
            Log.e(TAG, "route book upload unexpected failure", e)
            RouteBookSendResult.UnexpectedFailure(e)
        }
    }

    /**
     * 等待路书 ACK 消息
     */
    private suspend fun awaitRouteBookAck(timeoutMillis: Long): Triple<Int, Int, Int>? {
        // The deadline is measured in wall-clock time, and each poll waits up to
        // ACK_POLL_TIMEOUT_MS, so a 5000 ms wait is about five one-second polls and can overrun by
        // up to one poll. ACKs of other types are consumed and discarded, not put back.
        val startTime = System.currentTimeMillis()
        while (System.currentTimeMillis() - startTime < timeoutMillis) {
            val ack = withTimeoutOrNull(ACK_POLL_TIMEOUT_MS) {
                routeBookAckEvent.receive()
            }
            if (ack != null) {
                // 只处理类型为 0x80 的路书 ACK
                if (ack.first == 0x80) {
                    return ack
                }
            }
        }
        return null
    }

    /**
     * 清理路书相关 Channel
     */
    private fun clearRouteBookChannels() {
        clearRouteBookAckEvents()
        clearRouteBookResultEvents()
    }

    private fun clearRouteBookAckEvents() {
        while (routeBookAckEvent.tryReceive().isSuccess) {
            // drain residual ack
        }
    }

    private fun clearRouteBookResultEvents() {
        while (routeBookResultEvent.tryReceive().isSuccess) {
            // drain residual result
        }
    }

    private fun sendVectorMapZoom(zoomLevel: Int) {
        val zoomCommand = SpectaclesCommand.setVectorMapZoom(zoomLevel)
        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
        if (!baseDevice.isDeviceConnected()) return
        if (zoomCommand == null) return
        // The send is handed to CommonSendDataThread.launchSuspend, so this method returns at
        // once. The RETRY_DELAY_MS pause runs inside that block, and the device checks above
        // happen now, not at send time.
        CommonSendDataThread.launchSuspend {
            delay(RETRY_DELAY_MS)
            baseDevice.sendData(zoomCommand)
        }
    }

    /**
     * 构建路书数据包
     * 格式: 0xE9 0x87 0x04(CMD) 0x0E(路书Type) + CRC16(2) + Length(2) + Payload
     */
    private fun buildRouteBookPacket(payload: ByteArray): ByteArray {
        // 包头 8 字节：0xE9 0x87 + CMD(0x04) + SubCMD/Type(0x0E) + CRC16(2) + Length(2)
        val header = ByteArray(8)
        // Example: the one-byte END payload {2} becomes a 9-byte packet whose bytes 6-7 are 00 01.
        // The length has only two bytes; the largest payload here is 5 + 2048 = 2053.
        header[0] = 0xE9.toByte()
        header[1] = 0x87.toByte()
        header[2] = 0x04
        header[3] = 0x0E

        // Payload 的 CRC16 校验
        val crc = crc16Ibm(payload)
        // The CRC16 covers only the payload, not the header, and is stored high byte first.
        header[4] = ((crc shr 8) and 0xFF).toByte()
        header[5] = (crc and 0xFF).toByte()

        // Length 大端
        val len = payload.size
        header[6] = ((len shr 8) and 0xFF).toByte()
        header[7] = (len and 0xFF).toByte()

        val packet = ByteArray(header.size + payload.size)
        System.arraycopy(header, 0, packet, 0, header.size)
        System.arraycopy(payload, 0, packet, header.size, payload.size)
        return packet
    }

    /**
     * CRC16 IBM 校验
     */
    private fun crc16Ibm(data: ByteArray): Int {
        // Reflected bitwise CRC16 with initial value 0 and no final xor. The 0xFF mask on each
        // byte stops negative bytes from sign-extending.
        var crc = 0x0000
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if ((crc and 0x0001) != 0) {
                    (crc ushr 1) xor 0xA001
                } else {
                    crc ushr 1
                }
            }
        }
        return crc and 0xFFFF
    }

    /**
     * CRC32 校验
     */
    private fun calcCrc32(bytes: ByteArray): Int {
        val crc32 = CRC32()
        crc32.update(bytes)
        // CRC32.value is an unsigned 32-bit number held in a Long, and toInt keeps the same bits.
        // A value above 0x7FFFFFFF turns negative here, but writeIntBigEndian still emits the same
        // four bytes.
        return (crc32.value and 0xFFFFFFFFL).toInt()
    }

    /**
     * 大端序写入 Int
     */
    private fun writeIntBigEndian(buffer: ByteArray, offset: Int, value: Int) {
        // Writes bytes offset..offset+3, so the buffer needs at least offset+4 bytes; for example,
        // 3000 becomes 00 00 0B B8.
        buffer[offset] = ((value shr 24) and 0xFF).toByte()
        buffer[offset + 1] = ((value shr 16) and 0xFF).toByte()
        buffer[offset + 2] = ((value shr 8) and 0xFF).toByte()
        buffer[offset + 3] = (value and 0xFF).toByte()
    }

    /**
     * Polyline E5 编码
     * 经纬度乘以 1e5 后进行差分编码
     */
    private fun encodePolylineE5(points: List<Point>): ByteArray {
        // Coordinates are scaled by 1e5 and rounded with rint, which rounds ties to even. The
        // first point is a delta from 0,0 and each later point a delta from the previous rounded
        // point, latitude before longitude. Rounding before subtracting keeps rounding error from
        // building up along the route.
        val out = ArrayList<Byte>(points.size * 4)
        var prevLatE5 = 0
        var prevLonE5 = 0
        for (point in points) {
            val latE5 = Math.rint(point.latitude() * 1e5).toInt()
            val lonE5 = Math.rint(point.longitude() * 1e5).toInt()
            val deltaLat = latE5 - prevLatE5
            val deltaLon = lonE5 - prevLonE5
            encodePolylineValue(deltaLat, out)
            encodePolylineValue(deltaLon, out)
            prevLatE5 = latE5
            prevLonE5 = lonE5
        }
        return out.toByteArray()
    }

    /**
     * 单个差值的 Polyline 编码
     */
    private fun encodePolylineValue(delta: Int, out: MutableList<Byte>) {
        // Shifting left and inverting negatives moves the sign into the low bit: delta -1 gives 1
        // and delta 17 gives 34. The value is then emitted in 5-bit groups, low group first; 0x20
        // marks that more groups follow and 63 is added to each, so 34 yields 97 then 64, and -1
        // yields 64.
        var value = delta shl 1
        if (delta < 0) {
            value = value.inv()
        }
        while (value >= 0x20) {
            out.add(((0x20 or (value and 0x1F)) + 63).toByte())
            value = value ushr 5
        }
        out.add((value + 63).toByte())
    }

    /**
     * Sends the one-byte payload 3 and treats any type-0x80 ACK with status 0 as success, whatever
     * its offset. No device, no connection, a timeout or an exception all return false, and only
     * the ACK channel is drained first.
     */
    suspend fun clearRouteBook(): Boolean {
        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
        if (baseDevice == null) {
            Log.w(TAG, "clear route book aborted: baseDevice is null")
            return false
        }
        if (!baseDevice.isDeviceConnected()) {
            Log.w(TAG, "clear route book aborted: device disconnected")
            return false
        }

        return try {
            baseDevice.registered(routeBookParser)
            clearRouteBookAckEvents()
            
            // 发送清除指令：数据体为单字节标志 0x03
            val clearPayload = byteArrayOf(3)
            val packet = buildRouteBookPacket(clearPayload)
            baseDevice.sendData(packet, routeBookParser)
            Log.d(TAG, "clear route book packet sent")

            // 等待 ACK
            val ack = awaitRouteBookAck(DATA_ACK_TIMEOUT_MS)
            // Status 为 0 表示成功
            val success = ack != null && ack.second == 0
            Log.d(TAG, "clear route book ack received: ack=$ack, success=$success")
            success
        } catch (e: Exception) {
            Log.e(TAG, "清除路书失败", e)
            false
        }
    }

    /**
     * Sends payload 4 and returns the first (loaded, pointCount) pair received within
     * DATA_ACK_TIMEOUT_MS. Stale statuses are drained first so an old answer is not returned; null
     * means no device, no connection, a timeout or an exception.
     */
    suspend fun queryRouteBookStatus(): Pair<Boolean, Int>? {
        val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return null
        if (!baseDevice.isDeviceConnected()) return null

        return try {
            baseDevice.registered(routeBookParser)
            clearRouteBookStatusEvents()
            val queryPayload = byteArrayOf(4)
            val packet = buildRouteBookPacket(queryPayload)
            baseDevice.sendData(packet, routeBookParser)

            // 等待状态响应
            withTimeoutOrNull(DATA_ACK_TIMEOUT_MS) {
                routeBookStatusEvent.receive()
            }
        } catch (e: Exception) {
            Log.e(TAG, "查询路书状态失败", e)
            null
        }
    }

    private fun clearRouteBookStatusEvents() {
        while (routeBookStatusEvent.tryReceive().isSuccess) {
            // drain residual status
        }
    }

    companion object {
        /**
         * START and the final result get 15 s each; each DATA batch, the clear command and the
         * status query get 5 s.
         */
        private const val START_ACK_TIMEOUT_MS = 15_000L
        private const val DATA_ACK_TIMEOUT_MS = 5_000L
        private const val FINAL_RESULT_TIMEOUT_MS = 15_000L
        private const val ACK_POLL_TIMEOUT_MS = 1_000L

        /**
         * One batch is 6 x 2048 = 12288 bytes, so the 102400-byte cap takes 9 batches when every
         * batch is fully confirmed.
         */
        private const val BATCH_SIZE = 6
        private const val CHUNK_SIZE = 2048
        /**
         * Counts DATA failures since the last successful ACK; the upload stops on the fourth.
         */
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_MS = 350L
        private const val MAX_ROUTE_BOOK_POINTS = 10_000
        private const val MAX_ROUTE_BOOK_BYTES = 100 * 1024
    }
}
