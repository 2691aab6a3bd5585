/*
 * Data class with two strings and a RiskMarking; it is not Serializable.
 */
package com.alvator.cyclingai.bean

data class Content(
    val advice: String,
    val hud: RiskMarking,
    val reason_text: String
) {
    /**
     * hud prints through its own toString, without quotes.
     */
    override fun toString(): String {
        return "Content(advice='$advice', hud=$hud, reason_text='$reason_text')"
    }
}
