/*
 * Serializable data class for a selectable entry: only name is required, with two check flags
 * starting false, checkIndex starting at -1, and mutable unit and category.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * The var fields take part in equals and hashCode, so changing them alters hash-based lookups.
 */
data class DefinedFoalsFieldRightItem(
    val name: String,
    val content: String? = null,
    var unit: String? = null,
    val img: Int = 0,
    val sign: Int = 0,
    val imgTwo:Int = 0,
    var isChecked: Boolean = false,
    var isCheckedTwo:Boolean = false,
    var checkIndex: Int = -1,
    var category:String? = null
    ) : Serializable {
    override fun toString(): String {
        return "DefinedFoalsFieldRightItem(name='$name', content=$content, unit=$unit, img=$img, imgTwo=$imgTwo, isChecked=$isChecked, isCheckedTwo=$isCheckedTwo, checkIndex=$checkIndex, category=$category)"
    }
}
