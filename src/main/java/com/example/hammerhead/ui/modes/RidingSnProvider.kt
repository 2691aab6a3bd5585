/*
 * Supplies the current SN as text from the shared spectacles data, or an empty string when no SN
 * has been posted.
 */
package com.example.hammerhead.ui.modes

import com.example.hammerhead.bean.ble_data.BleData

private typealias CurrentSnProvider = () -> String

private object RidingSnProvider : CurrentSnProvider {
    override fun invoke(): String = BleData.spectaclesData.sn.value?.toString().orEmpty()
}
