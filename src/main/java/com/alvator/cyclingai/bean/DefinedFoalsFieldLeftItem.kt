/*
 * Serializable named entry whose mutable isChecked flag starts false.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * isChecked is part of equals and hashCode, so toggling it changes how the item compares.
 */
data class DefinedFoalsFieldLeftItem(val name: String, var isChecked: Boolean = false) : Serializable {
    override fun toString(): String {
        return "DefinedFoalsFieldLeftItem(name='$name', isChecked=$isChecked)"
    }
}
