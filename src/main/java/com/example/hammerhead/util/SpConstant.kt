/*
 * Holds shared-preference key strings, plus the preferences file name, as compile-time constants.
 */
package com.example.hammerhead.util

object SpConstant {
    const val SP_CONSTANT_AGREE = "permission_statement"
    const val SECURITY_PROTOCOL = "security_protocol"
    const val PREFS_NAME = "prefs_name"
    const val BODY_ACTIVITY_PERMISSION_REQUESTED = "body_activity_permission_requested"

}
