/*
 * Holds three paged lists of checked ride fields: standard, dashboard and concise. Whichever list
 * is active is sent to the connected glasses. A start call makes a list active, sends its labels
 * and values at once, and begins a one-second main-thread tick that resends values from the map
 * filled by updateValue. Stop and resume only pause the tick for the active list. Turning or
 * setting a page, changing fields or changing the unit system resends the full page when that list
 * is active. On the dashboard, two gauges are also sent, guarded by a version counter.
 */
package com.example.hammerhead.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.example.hammerhead.BluetoothData
import com.example.hammerhead.DataTypeConfig
import com.example.hammerhead.bean.room.dashboard.DashboardRightItem
import com.example.hammerhead.bean.room.focus.FocusRightItem
import com.example.hammerhead.bean.room.standard.RightItem
import com.example.hammerhead.manager.KarooGlassesPageManager
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.BaseDevice
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the riding pages to the glasses: the checked fields of the standard, dashboard and focus
 * (concise) pages, one page at a time. The page's labels go first, then its values every second,
 * read from the latest Karoo values that [updateValue] receives. One kind of page is sent at a
 * time; page numbers start at 0 and wrap.
 */
object SendingCyclingDataManager : UnitChangeListener {
    private const val TAG = "SendingCyclingData"
    /**
     * Period of the value tick; labels are sent only through sendPage, sendLabels or a change of
     * device.
     */
    private const val SEND_INTERVAL_MS = 1000L

    /**
     * The Karoo data type of each catalogue field; a field without one shows "--".
     */
    private val FIELD_DATA_TYPES = mapOf(
        "RTD" to "TYPE_RIDE_TIME_ID", "LAP" to "TYPE_ELAPSED_TIME_LAP_ID", "PRV LAP" to "TYPE_ELAPSED_TIME_LAST_LAP_ID",
        "Dist" to "TYPE_DISTANCE_ID", "LAP DST" to "TYPE_DISTANCE_LAP_ID", "PRV DST" to "TYPE_DISTANCE_LAP_LAST_LAP_ID",
        "SPD" to "TYPE_SPEED_ID", "AVG SPD" to "TYPE_AVERAGE_SPEED_ID", "MAX SPD" to "TYPE_MAX_SPEED_ID",
        "LAP AVG SPD" to "TYPE_AVERAGE_SPEED_LAP_ID", "LAP MAX SPD" to "TYPE_MAX_SPEED_LAP_ID",
        "PRV LAP AVG SPD" to "TYPE_AVERAGE_SPEED_LAST_LAP_ID",
        "CAD" to "TYPE_CADENCE_ID", "Cad" to "TYPE_CADENCE_ID", "AVG CAD" to "TYPE_AVERAGE_CADENCE_ID",
        "Avg Cad" to "TYPE_AVERAGE_CADENCE_ID", "LAP AVG CAD" to "TYPE_CADENCE_LAP_ID",
        "LAP MAX CAD" to "TYPE_MAX_CADENCE_LAP_ID", "PRV LAP AVG CAD" to "TYPE_AVERAGE_CADENCE_LAST_LAP_ID",
        "HR" to "TYPE_HEART_RATE_ID", "AVG HR" to "TYPE_AVERAGE_HR_ID", "MAX HR" to "TYPE_MAX_HR_ID",
        "LAP AVG HR" to "TYPE_AVERAGE_LAP_HR_ID", "LAP MAX HR" to "TYPE_MAX_HR_LAP_ID",
        "PRV LAP AVG HR" to "TYPE_AVERAGE_HR_LAST_LAP_ID",
        "PWR" to "TYPE_POWER_ID", "AVG PWR" to "TYPE_AVERAGE_POWER_ID", "MAX PWR" to "TYPE_MAX_POWER_ID",
        "3S AVG PWR" to "TYPE_3S_AVERAGE_POWER_ID", "5S AVG PWR" to "TYPE_5S_AVERAGE_POWER_ID",
        "10S AVG PWR" to "TYPE_10S_AVERAGE_POWER_ID", "LAP AVG PWR" to "TYPE_POWER_LAP_ID",
        "LAP MAX PWR" to "TYPE_MAX_POWER_LAP_ID", "PWR LAP AVG PWR" to "TYPE_AVERAGE_POWER_LAST_LAP_ID",
        "PWR/W" to "TYPE_POWER_TO_WEIGHT",
        "GRAD" to "TYPE_ELEVATION_GRADE_ID", "ALT" to "TYPE_PRESSURE_ELEVATION_CORRECTION_ID",
        "AVG ALT" to "TYPE_AVERAGE_ELEVATION_ID", "LAP AVG ALT" to "TYPE_AVERAGE_ELEVATION_LAP_ID",
        "LAP MAX ALT" to "TYPE_MAX_ELEVATION_LAP_ID", "ASC" to "TYPE_ELEVATION_GAIN_ID",
        "LAP ASC" to "TYPE_ELEVATION_GAIN_LAP_ID", "PRV LAP ASC" to "TYPE_ELEVATION_GAIN_LAST_LAP_ID",
        "DSC" to "TYPE_ELEVATION_LOSS_ID", "VAM" to "TYPE_VERTICAL_SPEED_ID",
        "AVG/VAM" to "TYPE_AVERAGE_VERTICAL_SPEED_ID", "CAL" to "TYPE_CALORIES_ID", "HDG" to "TYPE_HEADING_ID"
    )

    private class Field(val name: String, val unit: String?) {
        // The lookup is exact and case-sensitive. A name missing from the map gives null, which
        // value() turns into NaN and dataTypeIds() skips.
        val dataTypeId = FIELD_DATA_TYPES[name]
    }

    private class Pages(val fieldsPerPage: Int) {
        var fields: List<Field> = emptyList()
        var page = 0
        /**
         * Ceiling division with at least one page: 7 fields at 4 per page give 2 pages, and no
         * fields give 1, so the mod and clamp steps always have a positive count.
         */
        val pageCount get() = maxOf(1, (fields.size + fieldsPerPage - 1) / fieldsPerPage)
        /**
         * With 4 per page, page 1 of 7 fields is fields 4 to 6; a page past the end yields an
         * empty list.
         */
        fun current() = fields.drop(page * fieldsPerPage).take(fieldsPerPage)
    }

    private val standard = Pages(KarooGlassesPageManager.STANDARD_PAGE_SIZE)
    /**
     * The dashboard uses the standard page size; only the concise list has its own size.
     */
    private val dashboard = Pages(KarooGlassesPageManager.STANDARD_PAGE_SIZE)
    private val focus = Pages(KarooGlassesPageManager.CONCISE_PAGE_SIZE)
    /**
     * Data type ids of the left and right gauges; null when the chosen field has no data type.
     */
    private var gauges: Pair<String?, String?> = null to null

    /**
     * Compared by identity with standard, dashboard or focus to tell which list is active; null
     * stops every send.
     */
    @Volatile private var sending: Pages? = null
    /**
     * Pauses only the tick's value sends; sendPage still sends the full page while paused.
     */
    @Volatile private var paused = false
    /**
     * The glasses object that last got labels. sendValues relabels when getBaseDevice returns a
     * different object.
     */
    private var labelledDevice: BaseDevice? = null
    /**
     * Checked by sendDashboardGaugeData and bumped on each gauge or dashboard page change.
     */
    private var gaugeConfigVersion = 0L
    /**
     * Latest value per data type id, kept until stopAll; a type never received reads as NaN.
     */
    private val values = ConcurrentHashMap<String, Double>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            sendValues()
            // Reposts itself after each run, so it keeps running until stopAll or the next start
            // removes it.
            handler.postDelayed(this, SEND_INTERVAL_MS)
        }
    }

    init {
        // Registered once when the object is first used, so unit changes reach
        // onUnitSystemChanged.
        UnitConverter.addUnitChangeListener(this)
    }

    val standardCurrentPage: Int
        /**
         * The JvmName keeps this Java getter from clashing with the getStandardCurrentPage()
         * function below.
         */
        @JvmName("standardCurrentPageValue") get() = standard.page
    val dashboardCurrentPage: Int
        @JvmName("dashboardCurrentPageValue") get() = dashboard.page
    val focusCurrentPage: Int get() = focus.page

    /** The latest Karoo value of a data type, as its stream gave it. */
    fun updateValue(dataTypeId: String, value: Double) {
        values[dataTypeId] = value
    }

    /** The data types whose values the checked fields show. */
    fun dataTypeIds(): Set<String> =
        (standard.fields + dashboard.fields + focus.fields).mapNotNull { it.dataTypeId }.toSet() +
            listOfNotNull(gauges.first, gauges.second)

    fun startSendingStandardDataTwo(items: List<RightItem>) {
        setStandardData(items.toMutableList())
        // start makes standard the active list, clears the pause, sends the page and restarts the
        // tick.
        start(standard)
    }

    fun setStandardData(items: MutableList<RightItem>) = setFields(standard, items.map { Field(it.name, it.unit) })

    fun stopSendingStandardData() = stop(standard)

    fun resumeSendingStandardData() = resume(standard)

    fun resendStandardFieldDefinitions() = resendLabels(standard)

    fun cyclePage() = turn(standard)

    fun getStandardCurrentPage(): Int = standard.page

    fun setStandardCurrentPage(page: Int, sendData: Boolean) {
        // mod keeps the page in range even for negative input: -1 with 3 pages gives 2.
        standard.page = page.mod(standard.pageCount)
        // With sendData false, or when another list is active, only the stored page moves.
        if (sendData && sending === standard) sendPage()
    }

    fun startSendingDashboardDataTwo(items: List<DashboardRightItem>) {
        setDashboardStandardData(items.toMutableList())
        start(dashboard)
    }

    fun setDashboardStandardData(items: MutableList<DashboardRightItem>) =
        setFields(dashboard, items.map { Field(it.name, it.unit) })

    /** The two gauge fields of the dashboard page, left and right. */
    fun setDashboardGaugeFields(left: String?, right: String?) {
        // Names are mapped to data type ids here; an unknown or null name gives a null gauge,
        // which is sent as the unsupported type.
        gauges = FIELD_DATA_TYPES[left] to FIELD_DATA_TYPES[right]
        // After the bump, calls that carry the previous version are refused.
        gaugeConfigVersion++
    }

    fun stopSendingDashboardData() = stop(dashboard)

    fun resumeSendingDashboardData() = resume(dashboard)

    fun resendDashboardFieldDefinitions() = resendLabels(dashboard)

    fun cycleDashboardPage() = turn(dashboard)

    fun getDashboardCurrentPage(): Int = dashboard.page

    fun setDashboardCurrentPage(page: Int) {
        dashboard.page = page.mod(dashboard.pageCount)
        // The page's fields changed, so gauge values worked out for the old page are refused.
        gaugeConfigVersion++
        if (sending === dashboard) sendPage()
    }

    /** Changes whenever the dashboard's gauges or page change, so a stale gauge send is dropped. */
    fun getDashboardGaugeConfigVersion(): Long = gaugeConfigVersion

    fun sendDashboardGaugeData(leftType: Byte, leftValue: Float, rightType: Byte, rightValue: Float, configVersion: Long) {
        // A version taken before the last gauge or page change returns without queueing anything.
        if (configVersion != gaugeConfigVersion) return
        GlassesCommandDispatcher.enqueuePacketFactory(GlassesCommandDispatcher.Priority.LOW, "hammerhead_gauge", 0L) {
            SpectaclesCommand.setCyclingGaugeData(leftType, leftValue, rightType, rightValue)
        }
    }

    fun startSendingFocusData(items: List<FocusRightItem>) {
        setFocusData(items)
        start(focus)
    }

    fun setFocusData(items: List<FocusRightItem>) = setFields(focus, items.map { Field(it.name, it.unit) })

    fun stopSendingFocusData() = stop(focus)

    fun resumeSendingFocusData() = resume(focus)

    fun cycleFocusPage() = turn(focus)

    /** Sends the whole current page again for a display mode: 1 dashboard, 2 concise, else standard. */
    fun resyncFullPageForDisplayMode(mode: Int) {
        val pages = when (mode) {
            1 -> dashboard
            2 -> focus
            else -> standard
        }
        // Switches the active list only while something is being sent, so a stopped manager stays
        // stopped; mode 2 while standard runs moves sending to focus.
        if (sending != null) sending = pages
        if (sending === pages) sendPage()
    }

    /** Stops every page and the value updates and drops the ride's values, for the end of a ride. */
    fun stopAll() {
        handler.removeCallbacks(tick)
        sending = null
        // The next sendLabels records whichever glasses are then connected.
        labelledDevice = null
        // Cleared values read as NaN until updateValue fills them again.
        values.clear()
    }

    override fun onUnitSystemChanged(newUnitSystem: String) {
        // The glasses are told imperial when the converter is not metric; then the whole page is
        // resent if a list is active.
        UnitConverter.syncUnitSystemToGlasses(!UnitConverter.isMetricUnit())
        if (sending != null) sendPage()
    }

    private fun setFields(pages: Pages, fields: List<Field>) {
        pages.fields = fields
        // Shrinking the list clamps the page to its last one: page 2 becomes 0 when the new fields
        // fill one page.
        pages.page = pages.page.coerceAtMost(pages.pageCount - 1)
        if (sending === pages) sendPage()
    }

    private fun start(pages: Pages) {
        sending = pages
        paused = false
        // The unit system goes to the glasses before the first page.
        UnitConverter.syncUnitSystemToGlasses(!UnitConverter.isMetricUnit())
        sendPage()
        // Removing before posting leaves a single tick chain, even when start is called again
        // while sending.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, SEND_INTERVAL_MS)
    }

    private fun stop(pages: Pages) {
        // Only the active list can be paused or resumed; calls naming another list do nothing.
        if (sending === pages) paused = true
    }

    private fun resume(pages: Pages) {
        if (sending === pages) paused = false
    }

    private fun resendLabels(pages: Pages) {
        if (sending === pages) sendLabels()
    }

    private fun turn(pages: Pages) {
        // Wraps to 0 after the last page: page 2 of 3 goes to 0.
        pages.page = (pages.page + 1) % pages.pageCount
        if (pages === dashboard) gaugeConfigVersion++
        if (sending === pages) sendPage()
    }

    private fun labels(fields: List<Field>) = fields.map {
        // The unit comes from the data type's localized label; when there is no data type or that
        // unit is null, it falls back to the field's own unit, else empty. The value slot starts
        // as "--".
        val unit = it.dataTypeId?.let { id -> DataTypeConfig.getLocalizedLabel(id).second } ?: it.unit.orEmpty()
        Triple(it.name, unit, "--")
    }

    private fun sendLabels() {
        val pages = sending ?: return
        // Recorded so that sendValues can tell when different glasses are connected.
        labelledDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
        BluetoothData.sendDynamicLabels(labels(pages.current()), urgent = true)
    }

    /** The page's labels, then its values at once. */
    private fun sendPage() {
        val pages = sending ?: return
        // Logs the page 1-based, for example "page 1/2".
        Log.d(TAG, "page ${pages.page + 1}/${pages.pageCount}")
        sendLabels()
        val fields = pages.current()
        // Values, labels and ids go in field order; a field with no value sends NaN.
        BluetoothData.updateGlassesDynamic(fields.map { value(it.dataTypeId) }, labels(fields),
            fields.map { it.dataTypeId }, urgent = true)
    }

    private fun sendValues() {
        val pages = sending ?: return
        if (paused) return
        // Without connected glasses nothing is sent, but the tick still reposts itself.
        val device = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java) ?: return
        // Glasses that connected after the page was labelled get the labels first.
        if (device !== labelledDevice) sendLabels()
        val fields = pages.current()
        // Unlike sendPage, this send is not marked urgent.
        BluetoothData.updateGlassesDynamic(fields.map { value(it.dataTypeId) }, labels(fields), fields.map { it.dataTypeId })
        // Gauges go only with the dashboard, and only when at least one gauge has a data type. The
        // current version is passed, so this call is never refused by the check.
        if (pages === dashboard && (gauges.first != null || gauges.second != null)) {
            val (left, right) = gauges
            sendDashboardGaugeData(gaugeType(left), gaugeValue(left), gaugeType(right), gaugeValue(right), gaugeConfigVersion)
        }
    }

    /**
     * NaN marks a field without a data type or a type with no value yet.
     */
    private fun value(dataTypeId: String?) = dataTypeId?.let { values[it] } ?: Double.NaN

    private fun gaugeType(dataTypeId: String?) =
        dataTypeId?.let { DataTypeConfig.getGaugeFieldType(it) } ?: DataTypeConfig.GAUGE_FIELD_TYPE_UNSUPPORTED

    /**
     * The value is converted for the gauge by DataTypeConfig; a null id gives NaN.
     */
    private fun gaugeValue(dataTypeId: String?) =
        dataTypeId?.let { DataTypeConfig.convertKarooValueForGauge(it, value(it)) } ?: Float.NaN
}
