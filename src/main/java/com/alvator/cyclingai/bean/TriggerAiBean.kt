/*
 * Pairs a Content value with a voice string and an integer id.
 */
package com.alvator.cyclingai.bean

data class TriggerAiBean(
    val content: Content,
    val voice: String,
    val id: Int
) {
    override fun toString(): String {
        return "TriggerAiBean(content=$content, voice='$voice', id=$id)"
    }
}
