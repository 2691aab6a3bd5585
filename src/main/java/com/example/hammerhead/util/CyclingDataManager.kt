/*
 * Gives standard cycling data a narrow entry point. Each method forwards directly to the matching
 * standard-data method of SendingCyclingDataManager, so the current page is read from there.
 */
package com.example.hammerhead.util

import com.example.hammerhead.bean.room.standard.RightItem

object CyclingDataManager {
    fun startSendingCyclingDataT(rightItemList: List<RightItem>) {

        SendingCyclingDataManager.startSendingStandardDataTwo(rightItemList)


    }

    fun stopSendingCyclingData() {
        SendingCyclingDataManager.stopSendingStandardData()
    }

    fun resumeSendingCyclingData() {
        SendingCyclingDataManager.resumeSendingStandardData()
    }

    fun resendFieldDefinitions() {
        SendingCyclingDataManager.resendStandardFieldDefinitions()
    }

    fun cyclePage() {
        SendingCyclingDataManager.cyclePage()
    }

    /**
     * sendData defaults to true and is passed through unchanged.
     */
    fun setStandardCurrentPage(page: Int, sendData: Boolean = true) {
        SendingCyclingDataManager.setStandardCurrentPage(page, sendData)
    }

    fun setStandardData(standardData: MutableList<RightItem>) {
        SendingCyclingDataManager.setStandardData(standardData)
    }

    fun getStandardCurrentPage(): Int {
        return SendingCyclingDataManager.getStandardCurrentPage()
    }
}
