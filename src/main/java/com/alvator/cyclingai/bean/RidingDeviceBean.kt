/*
 * Describes one riding device entry by its name, two text fields and an Int image value, and is
 * Serializable so it can be passed whole.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * 骑行设备 item ,
 */
class RidingDeviceBean(
    val name: String,
    val substance: String,
    val electricity: String,
    val electricityImg: Int

) : Serializable {

    override fun toString(): String {
        return "LeaderboardBean(" +
                "name='$name', substance='$substance', electricity='$electricity'" +
                " ,," +
                " electricityImg='$electricityImg')"
    }


}
