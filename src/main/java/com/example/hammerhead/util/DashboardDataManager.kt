/*
 * Mirrors CyclingDataManager for dashboard data, forwarding each call to the dashboard methods of
 * SendingCyclingDataManager. The dashboardCurrentPage property reads and writes the page through
 * that object, and sendDashboardData passes two field type and value pairs with a configuration
 * version.
 */
package com.example.hammerhead.util

import com.example.hammerhead.bean.room.dashboard.DashboardRightItem

object DashboardDataManager {

    fun startSendingCyclingData(dashboardRightList: List<DashboardRightItem>) {
        SendingCyclingDataManager.startSendingDashboardDataTwo(dashboardRightList)
    }

    fun stopSendingCyclingData() {
        SendingCyclingDataManager.stopSendingDashboardData()
    }

    fun resumeSendingCyclingData() {
        SendingCyclingDataManager.resumeSendingDashboardData()
    }

    fun resendFieldDefinitions() {
        SendingCyclingDataManager.resendDashboardFieldDefinitions()
    }

    fun cyclePage() {
        SendingCyclingDataManager.cycleDashboardPage()
    }

    /**
     * Has no backing field; each get and set goes to SendingCyclingDataManager, so reads see
     * changes made elsewhere.
     */
    var dashboardCurrentPage: Int
        get() = SendingCyclingDataManager.getDashboardCurrentPage()
        set(value) {
            SendingCyclingDataManager.setDashboardCurrentPage(value)
        }

    /**
     * The configVersion default is evaluated on every call, so omitting it uses the version
     * current at that moment.
     */
    fun sendDashboardData(leftFieldType: Byte, leftFieldValue: Float,
                          rightFieldType: Byte, rightFieldValue: Float,
                          configVersion: Long = SendingCyclingDataManager.getDashboardGaugeConfigVersion()) {
        SendingCyclingDataManager.sendDashboardGaugeData(
            leftFieldType, leftFieldValue,
            rightFieldType, rightFieldValue,
            configVersion
        )
    }

    fun setStandardData(standardData: MutableList<DashboardRightItem>) {
        SendingCyclingDataManager.setDashboardStandardData(standardData)
    }
}
