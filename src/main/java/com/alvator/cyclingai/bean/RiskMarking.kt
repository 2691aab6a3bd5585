/*
 * Holds one field name together with its status and value, all as strings.
 */
package com.alvator.cyclingai.bean

data class RiskMarking(
    val field: String,
    val status: String,
    val value: String
) {
    override fun toString(): String {
        return "RiskMarking(field='$field', status='$status', value='$value')"
    }
}
