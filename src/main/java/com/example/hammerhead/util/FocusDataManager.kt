package com.example.hammerhead.util

/**
 * Passes the focus (concise) page calls to SendingCyclingDataManager.
 */
object FocusDataManager {
    fun cyclePage() {
        SendingCyclingDataManager.cycleFocusPage()
    }

    fun getFocusCurrentPage(): Int = SendingCyclingDataManager.focusCurrentPage
}
