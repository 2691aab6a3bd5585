/*
 * Drives the glasses' riding pages for one Karoo ride. start loads the checked fields of the
 * current sport mode from the database and hands them to the standard, dashboard and focus
 * managers. It then starts sending the page of the stored display mode, sets the ride timer with 1
 * and subscribes to every Karoo data type the pages need. pause, resume and stop act on the
 * manager of the mode stored at the moment of each call, and start has to run before them.
 */
package com.example.hammerhead.service

import android.content.Context
import com.example.hammerhead.BluetoothData
import com.example.hammerhead.bean.room.AppDatabase
import com.example.hammerhead.manager.SportModeDataManager
import com.example.hammerhead.streamDataFlow
import com.example.hammerhead.ui.HelloActivity
import com.example.hammerhead.util.CyclingDataManager
import com.example.hammerhead.util.DashboardDataManager
import com.example.hammerhead.util.SendingCyclingDataManager
import com.example.hammerhead.util.SharedPreUtil
import io.hammerhead.karooext.KarooSystemService
import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The riding pages on the glasses during a Karoo ride: the checked fields of the display mode's
 * pages with the Karoo's values of their data types, and the ride timer.
 */
class GlassesPages(private val context: Context, private val karooSystem: KarooSystemService) {
    /**
     * Job of start's coroutine; the per-type collectors are its children, so cancelling it in stop
     * ends them as well.
     */
    private var streams: Job? = null
    /**
     * Reread from preferences on every use rather than kept from start; a stored value outside
     * 0..2 counts as 0.
     */
    private val mode get() = HelloActivity.normalizeDisplayMode(SharedPreUtil.getInt("selected_display_mode", 0))

    fun start(scope: CoroutineScope) {
        streams = scope.launch {
            val sport = SportModeDataManager.getCurrentSportMode()
            val db = AppDatabase.getDatabase(context)
            // The four reads run one after another on the IO dispatcher, while everything else
            // stays on the dispatcher of the scope start was given.
            val standard = withContext(Dispatchers.IO) { db.itemDao().getCheckedRightItems(sport) }
            val dashboard = withContext(Dispatchers.IO) { db.dashboardDao().getCheckedDashboardRightItem(sport) }
            val gauges = withContext(Dispatchers.IO) { db.dashboardFieldDao().getCheckedDashboardFieldRightItem(sport) }
            val focus = withContext(Dispatchers.IO) { db.focusDao().getCheckedFocusRightItem(sport) }.sortedBy { it.checkIndex }
            CyclingDataManager.setStandardData(standard.toMutableList())
            DashboardDataManager.setStandardData(dashboard.toMutableList())
            // Only the first two checked gauges are used; with fewer, each missing name is passed
            // as null.
            SendingCyclingDataManager.setDashboardGaugeFields(gauges.getOrNull(0)?.name, gauges.getOrNull(1)?.name)
            SendingCyclingDataManager.setFocusData(focus)
            // 1 sends the dashboard page, 2 the focus page, and 0 the standard page.
            when (mode) {
                1 -> DashboardDataManager.startSendingCyclingData(dashboard)
                2 -> SendingCyclingDataManager.startSendingFocusData(focus)
                else -> CyclingDataManager.startSendingCyclingDataT(standard)
            }
            BluetoothData.setTheTotalDurationOfTheSending(1)
            // One collector per data type; only Streaming states that carry a single value update
            // it, so any other state leaves the last value in place.
            for (id in SendingCyclingDataManager.dataTypeIds()) {
                launch {
                    karooSystem.streamDataFlow(id).collect { state ->
                        if (state is StreamState.Streaming) state.dataPoint.singleValue?.let { SendingCyclingDataManager.updateValue(id, it) }
                    }
                }
            }
        }
    }

    fun pause() {
        when (mode) {
            1 -> DashboardDataManager.stopSendingCyclingData()
            2 -> SendingCyclingDataManager.stopSendingFocusData()
            else -> CyclingDataManager.stopSendingCyclingData()
        }
        BluetoothData.setTheTotalDurationOfTheSending(2)
    }

    fun resume() {
        when (mode) {
            1 -> DashboardDataManager.resumeSendingCyclingData()
            2 -> SendingCyclingDataManager.resumeSendingFocusData()
            else -> CyclingDataManager.resumeSendingCyclingData()
        }
        BluetoothData.setTheTotalDurationOfTheSending(1)
    }

    fun stop() {
        // Null before start has run, so stop then only calls stopAll and cancels the timer.
        streams?.cancel()
        SendingCyclingDataManager.stopAll()
        BluetoothData.cancelTheTotalDurationOfTheSending()
    }
}
