/*
 * Carries four string fields describing a device as one value that can be written with Java
 * serialization.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class DeviceDetailsBean(
    val firmware_version : String,
    val last_time : String,
    val sn : String,
    val strava_token : String
) : Serializable {
    /**
     * Replaces the data class default text, wrapping each of the four values in single quotes.
     */
    override fun toString(): String {
        return "DeviceDetailsBean(" +
                "firmware_version='$firmware_version', " +
                "last_time='$last_time', " +
                "sn='$sn', " +
                "strava_token='$strava_token')"
    }
}
