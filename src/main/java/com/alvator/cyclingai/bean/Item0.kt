/*
 * Immutable record of three strings; unlike the sibling beans, it is not Serializable.
 */
package com.alvator.cyclingai.bean

data class Item0(
    val create_time: String,
    val question: String,
    val suggest: String
) {
    override fun toString(): String {
        return "Item0(create_time='$create_time', question='$question', suggest='$suggest')"
    }
}
