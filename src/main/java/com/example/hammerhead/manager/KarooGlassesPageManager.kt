package com.example.hammerhead.manager

import android.os.SystemClock
import android.util.Log

/**
 * Tracks which Karoo-driven data sub-page is currently shown on the glasses.
 * BLE page events advance sub-pages and only hand over to the Karoo main page
 * after reaching the end of this extension's configured field list.
 */
object KarooGlassesPageManager {
    private const val TAG = "KarooGlassesPageManager"

    /** Karoo standard full-metrics layout: 4 fields per sub-page. */
    const val STANDARD_PAGE_SIZE = 4
    /** Karoo concise-metrics layout: 2 fields per sub-page. */
    const val CONCISE_PAGE_SIZE = 2

    /** Time of the last accepted page turn; repeated events within the debounce window are ignored. */
    @Volatile private var lastTurnAtMs: Long = 0L
    private const val TURN_DEBOUNCE_MS = 400L

    /** All BLE-triggered page logic is gated on this flag. */
    @Volatile var isExtensionPagingActive: Boolean = false
        private set

    /** Which Karoo sub-page (0-based) the glasses are currently showing. */
    @Volatile var currentPage: Int = 0
        private set

    /** Number of sub-pages computed on the last [reset]. */
    @Volatile var totalPages: Int = 1
        private set

    /** Elements set on the last [reset] call; set even when [isExtensionPagingActive] is false. */
    @Volatile var lastElementCount: Int = 0
        private set

    /** Current Karoo sub-page fields (2 concise / 4 standard). */
    @Volatile var fieldsPerSubPage: Int = STANDARD_PAGE_SIZE
        private set

    /**
     * Optional callback invoked when [currentPage] advances or [notifyPageChanged] is called.
     * Cleared by [deactivate].
     */
    var onPageChanged: (() -> Unit)? = null

    /**
     * Called on a BLE page event when there is only one sub-page or the last sub-page
     * is shown. The integrator may switch the Karoo main layout. Cleared by [deactivate].
     */
    var onSubPagesExhausted: (() -> Unit)? = null

    /** Enables BLE-triggered paging. */
    fun activate() {
        isExtensionPagingActive = true
        Log.i(TAG, "activate")
    }

    /** Disables paging, clears the callbacks and resets the page state. */
    fun deactivate() {
        isExtensionPagingActive = false
        onPageChanged = null
        onSubPagesExhausted = null
        // With zero elements, totalPages becomes 1 and currentPage 0.
        reset(0)
        Log.i(TAG, "deactivate")
    }

    /** 2 fields when Karoo concise layout is on; 4 when standard is on. */
    fun configureFieldsPerSubPage(isConciseMode: Boolean) {
        val pageSize = if (isConciseMode) CONCISE_PAGE_SIZE else STANDARD_PAGE_SIZE
        // Does not recompute totalPages. The new size only affects the page count after the next
        // reset, though slicePage uses it at once.
        synchronized(this) { fieldsPerSubPage = pageSize }
        Log.i(TAG, "configureFieldsPerSubPage: concise=$isConciseMode fieldsPerSubPage=$pageSize")
    }

    /** Reset page state and update extension sub-page count. Page resets to 0. */
    fun reset(elementCount: Int) {
        synchronized(this) {
            lastElementCount = elementCount
            // Ceiling division with a minimum of one page: 6 elements at 4 per page give 2 pages,
            // 4 give 1, and 0 give 1.
            totalPages = maxOf(1, (elementCount + fieldsPerSubPage - 1) / fieldsPerSubPage)
            currentPage = 0
        }
        Log.i(TAG, "reset: elementCount=$elementCount fieldsPerSubPage=$fieldsPerSubPage totalPages=$totalPages currentPage=0")
    }

    /** True when more than one sub-page exists. */
    fun hasMultiplePages(): Boolean = totalPages > 1

    /** True when [onSubPagesExhausted] has been wired. */
    fun isSubPagesExhaustedCallbackSet(): Boolean = onSubPagesExhausted != null

    /**
     * Advance the extension data sub-page on a BLE page event.
     * Returns true when consumed (debounced, or more sub-pages remain); false when
     * paging is inactive or the Karoo main layout must advance instead.
     *
     * With one sub-page, every event returns false so [onSubPagesExhausted]
     * can switch the Karoo main page.
     */
    fun cyclePageFromBluetooth(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A debounced event returns true so the caller also treats it as handled.
        if (now - lastTurnAtMs < TURN_DEBOUNCE_MS) {
            Log.w(TAG, "cyclePageFromBluetooth debounced (${now - lastTurnAtMs}ms)")
            return true
        }
        // The stamp is set before the active check, so inactive events also restart the debounce
        // window.
        lastTurnAtMs = now

        if (!isExtensionPagingActive) {
            Log.w(TAG, "cyclePageFromBluetooth skipped: inactive")
            return false
        }

        // Snapshot all three values under one lock so they come from the same reset.
        val (pageBefore, total, element) = synchronized(this) {
            Triple(currentPage, totalPages, lastElementCount)
        }
        Log.i(TAG, "cyclePageFromBluetooth START: pageBefore=$pageBefore totalPages=$total elementCount=$element callbackSet=${onSubPagesExhausted != null}")

        if (total <= 1) {
            // Single sub-page — always advance Karoo main page.
            Log.i(TAG, "cyclePageFromBluetooth -> advanceKarooMainPage (single sub-page)")
            invokeSubPagesExhausted("single-sub-page")
            return false
        }

        // currentPage is not changed here. It stays on the last sub-page until reset sets it to 0.
        if (pageBefore >= total - 1) {
            // Last sub-page — advance Karoo main page.
            Log.i(TAG, "cyclePageFromBluetooth -> advanceKarooMainPage (last sub-page)")
            invokeSubPagesExhausted("last-sub-page")
            return false
        }

        synchronized(this) { currentPage = pageBefore + 1 }
        Log.i(TAG, "cyclePageFromBluetooth -> subPage ${pageBefore + 1}/$total")
        // Runs outside the lock, so the callback may call slicePage or reset.
        onPageChanged?.invoke()
        return true
    }

    private fun invokeSubPagesExhausted(reason: String) {
        val cb = onSubPagesExhausted
        if (cb == null) {
            Log.e(TAG, "invokeSubPagesExhausted FAILED: callback is null, reason=$reason")
            return
        }
        Log.i(TAG, "invokeSubPagesExhausted reason=$reason")
        // Callback exceptions are logged and swallowed, so cyclePageFromBluetooth still returns
        // false.
        try {
            cb.invoke()
        } catch (e: Exception) {
            Log.e(TAG, "invokeSubPagesExhausted error: ${e.message}", e)
        }
    }

    /**
     * Slice [items] to the Karoo data sub-page fields (2 concise / 4 standard).
     */
    fun <T> slicePage(items: List<T>): List<T> {
        if (items.isEmpty()) return emptyList()
        // Read once so that the start offset, the slice and the log line all use the same values.
        val subPage = currentPage
        val perPage = fieldsPerSubPage
        val start = subPage * perPage
        // For example, 6 items on page 1 at 4 per page give start 4 and items 4 and 5. A start
        // past the end yields an empty list.
        val slice = items.drop(start).take(perPage)
        Log.d(TAG, "slicePage: karooSubPage=$subPage fieldsPerSubPage=$perPage start=$start size=${slice.size} totalItems=${items.size}")
        return slice
    }

    /** Invoke [onPageChanged], if set. */
    fun notifyPageChanged() {
        onPageChanged?.invoke()
    }
}
