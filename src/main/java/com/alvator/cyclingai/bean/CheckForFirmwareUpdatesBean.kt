/*
 * Immutable Serializable holder of six non-null String fields; is_force is kept as text, not a
 * Boolean.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

class CheckForFirmwareUpdatesBean(
    val status: String,
    val url: String,
    val version: String,
    val is_force:String,
    val describe: String,
    val md5: String) : Serializable {
    /**
     * Prints all six fields, each wrapped in single quotes.
     */
    override fun toString(): String {
        return "CheckForFirmwareUpdatesBean(status='$status', url='$url', version='$version', is_force='$is_force', describe='$describe', md5='$md5')"
    }
}
