/*
 * Sends commands to the glasses one at a time through a single-threaded coroutine worker that
 * drains a priority queue. The enqueue overloads wrap a packet, a packet factory or a parser call
 * into an action. The core enqueue skips work while the OTA flag is set, replaces queued tasks
 * with the same dedupe key, and starts the worker if none is active. The worker spaces sends by
 * each task's minimum interval, lets higher-priority arrivals jump ahead of a waiting task, and
 * rechecks canSend, OTA and connection before sending under sendLock. pendingTasks and workerJob
 * are guarded by lock.
 */
package com.example.hammerhead.util

import android.util.Log
import com.pb.device.device.BaseDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import com.pb.device.parser.spectacles.SpectaclesRealTimeParser
import java.util.PriorityQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object GlassesCommandDispatcher {

    /**
     * One thread runs both the worker and sendImmediately coroutines, so they interleave at
     * suspension points but never run in parallel.
     */
    internal val dispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    private val scope by lazy { CoroutineScope(dispatcher) }
    private val idGenerator = AtomicLong(0L)
    /**
     * Lower weight polls first, and the id breaks ties in arrival order; for example, HIGH id 7
     * comes out before NORMAL id 5, and NORMAL id 5 before NORMAL id 9.
     */
    private val pendingTasks = PriorityQueue<CommandTask>(
        compareBy<CommandTask> { it.priority.weight }.thenBy { it.id }
    )
    private val lock = Any()
    /**
     * Held around every device send in both the queued path and the immediate path, so sends from
     * different paths never overlap.
     */
    val sendLock = Object()
    private var workerJob: Job? = null
    /**
     * Holds the time of the last queued send whose task had a positive interval; it starts at 0,
     * so the first task never waits.
     */
    private var lastSendAt = 0L

    private const val DEFAULT_SEND_INTERVAL_MS = 500L

    enum class Priority(val weight: Int) {
        CRITICAL(0),
        HIGH(1),
        NORMAL(2),
        LOW(3)
    }

    fun enqueue(
        packet: ByteArray,
        priority: Priority = Priority.NORMAL,
        dedupeKey: String? = null,
        minIntervalMs: Long = DEFAULT_SEND_INTERVAL_MS,
        canSend: (() -> Boolean)? = null
    ) {
        // The packet is captured now but sent only when the worker reaches this task.
        enqueue(priority, dedupeKey, minIntervalMs, canSend) { it.sendData(packet) }
    }

    fun enqueuePacketFactory(
        priority: Priority = Priority.NORMAL,
        dedupeKey: String? = null,
        minIntervalMs: Long = DEFAULT_SEND_INTERVAL_MS,
        canSend: (() -> Boolean)? = null,
        packetFactory: () -> ByteArray?
    ) {
        // The factory runs at send time, after any wait. A null result sends nothing, yet the
        // action still returns normally, so lastSendAt is updated and "command sent" is logged.
        enqueue(priority, dedupeKey, minIntervalMs, canSend) { device ->
            packetFactory()?.let { device.sendData(it) }
        }
    }

    fun enqueue(
        packet: ByteArray,
        parser: SpectaclesRealTimeParser,
        priority: Priority = Priority.NORMAL,
        dedupeKey: String? = null,
        minIntervalMs: Long = DEFAULT_SEND_INTERVAL_MS,
        canSend: (() -> Boolean)? = null
    ) {
        enqueue(priority, dedupeKey, minIntervalMs, canSend) { device ->
            device.sendData(packet, parser)
        }
    }

    fun enqueue(
        priority: Priority = Priority.NORMAL,
        dedupeKey: String? = null,
        minIntervalMs: Long = DEFAULT_SEND_INTERVAL_MS,
        canSend: (() -> Boolean)? = null,
        action: (BaseDevice) -> Unit
    ) {
        // Checked here and again in the worker, since OTA may begin after a task is queued.
        if (SharedPreUtil.getBoolean(PREF_OTA_INSTALLING, false)) {
            Log.d(TAG, "skip command enqueue during OTA: priority=$priority, dedupeKey=$dedupeKey")
            return
        }

        val task = CommandTask(
            id = idGenerator.incrementAndGet(),
            priority = priority,
            dedupeKey = dedupeKey,
            minIntervalMs = minIntervalMs,
            canSend = canSend,
            action = action
        )

        synchronized(lock) {
            if (dedupeKey != null) {
                // Only queued tasks are removed; a task the worker is currently holding as
                // blockedTask is not in the queue and still gets sent.
                pendingTasks.removeAll { it.dedupeKey == dedupeKey }
            }
            pendingTasks.offer(task)
            ensureWorkerLocked()
        }
    }

    fun clear(dedupeKey: String? = null) {
        synchronized(lock) {
            if (dedupeKey == null) {
                pendingTasks.clear()
            } else {
                // Like dedupe, this cannot reach the task the worker holds while waiting out its
                // interval.
                pendingTasks.removeAll { it.dedupeKey == dedupeKey }
            }
        }
    }

    /**
     * Bypasses priority, dedupe, canSend and interval spacing, and does not update lastSendAt.
     */
    fun sendImmediately(packetFactory: () -> ByteArray?) {
        scope.launch {
            if (SharedPreUtil.getBoolean(PREF_OTA_INSTALLING, false)) {
                Log.d(TAG, "skip immediate command during OTA")
                return@launch
            }

            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            if (device == null || !device.isDeviceConnected()) {
                Log.d(TAG, "skip immediate command: device disconnected")
                return@launch
            }

            val packet = packetFactory() ?: return@launch
            try {
                synchronized(sendLock) {
                    device.sendData(packet)
                }
                Log.d(TAG, "immediate command sent")
            } catch (e: Exception) {
                Log.e(TAG, "send immediate command failed", e)
            }
        }
    }

    private fun ensureWorkerLocked() {
        // While a worker is active, its loop picks up newly offered tasks, so no second worker is
        // started.
        if (workerJob?.isActive == true) return
        workerJob = scope.launch { runWorker() }
    }

    internal suspend fun runWorker() {
        var blockedTask: CommandTask? = null
        while (true) {
            val task: CommandTask
            val activeBlockedTask = blockedTask
            if (activeBlockedTask != null) {
                // A task waiting for its send interval gives way to a newly queued higher-priority task
                val hasHigherBlockedTaskLocked = synchronized(lock) {
                    val nextTask = pendingTasks.peek()
                    // Only strictly lower weight preempts, so equal-priority tasks keep arrival
                    // order.
                    nextTask != null && nextTask.priority.weight < activeBlockedTask.priority.weight
                }
                if (hasHigherBlockedTaskLocked) {
                    synchronized(lock) {
                        // Re-offered with its original id, so it keeps its place among tasks of
                        // the same priority.
                        pendingTasks.offer(activeBlockedTask)
                    }
                    blockedTask = null
                    continue
                }
                task = activeBlockedTask
            } else {
                val polledTask = synchronized(lock) {
                    pendingTasks.poll()
                }

                if (polledTask == null) {
                    synchronized(lock) {
                        workerJob = null
                        // A task offered between the poll and this block saw an active worker and
                        // started none, so this recheck launches a fresh worker for it.
                        if (pendingTasks.isNotEmpty()) ensureWorkerLocked()
                    }
                    return
                }

                // A task refused here is dropped, not requeued.
                if (polledTask.canSend != null && !polledTask.canSend.invoke()) {
                    continue
                }

                if (SharedPreUtil.getBoolean(PREF_OTA_INSTALLING, false)) {
                    Log.d(TAG, "drop queued command during OTA: priority=${polledTask.priority}, dedupeKey=${polledTask.dedupeKey}")
                    continue
                }
                task = polledTask
            }

            // For example, with lastSendAt 1000, an interval of 500 and a current time of 1200,
            // the wait is 300. The worker sleeps 50 ms and loops back, so a higher-priority
            // arrival can take over within about 50 ms.
            val waitMs = (lastSendAt + task.minIntervalMs - System.currentTimeMillis()).coerceAtLeast(0L)
            if (waitMs > 0L) {
                delay(waitMs.coerceAtMost(50L))
                blockedTask = task
                continue
            }

            blockedTask = null

            // Rechecked after the wait, because conditions may have changed while the task waited.
            if (task.canSend?.invoke() == false) {
                continue
            }

            if (SharedPreUtil.getBoolean(PREF_OTA_INSTALLING, false)) {
                Log.d(TAG, "drop delayed command during OTA: priority=${task.priority}, dedupeKey=${task.dedupeKey}")
                continue
            }

            val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            if (device == null || !device.isDeviceConnected()) {
                Log.d(TAG, "skip command: device disconnected, priority=${task.priority}, dedupeKey=${task.dedupeKey}")
                continue
            }

            try {
                synchronized(sendLock) {
                    task.action(device)
                }
                // Tasks with a zero interval neither wait nor push back the next task's window.
                if (task.minIntervalMs > 0L) {
                    lastSendAt = System.currentTimeMillis()
                }
                Log.d(TAG, "command sent: priority=${task.priority}, dedupeKey=${task.dedupeKey}")
            } catch (e: Exception) {
                // A failed task is not retried and does not update lastSendAt.
                Log.e(TAG, "send command failed: priority=${task.priority}, dedupeKey=${task.dedupeKey}", e)
            }
        }
    }

    private data class CommandTask(
        val id: Long,
        val priority: Priority,
        val dedupeKey: String?,
        val minIntervalMs: Long,
        val canSend: (() -> Boolean)?,
        val action: (BaseDevice) -> Unit
    )

    private const val PREF_OTA_INSTALLING = "PREF_OTA_INSTALLING"
    private const val TAG = "GlassesCommandDispatcher"
}
