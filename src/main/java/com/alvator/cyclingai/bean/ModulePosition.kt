/*
 * Holds an id, an x/y position and a visibility flag, all read-only.
 */
package com.alvator.cyclingai.bean

data class ModulePosition( val id: Int, val x: Float, val y: Float,val isVisible: Boolean )
