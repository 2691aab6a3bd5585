package com.example.hammerhead.manager

import com.example.hammerhead.ObtainCodeTableNavigationData

/**
 * Maps a maneuver, its kind ("turn", "arrive") and modifier ("left", "slight right", "uturn"...),
 * to the glasses' navigation icon id.
 */
object TurnMappingManager {
    fun iconType(kind: String, modifier: String?, drivingSide: String?): Int = when {
        kind == "arrive" -> ObtainCodeTableNavigationData.ICON_ARRIVE
        else -> when (modifier) {
            "straight" -> ObtainCodeTableNavigationData.ICON_STRAIGHT
            "slight left" -> ObtainCodeTableNavigationData.ICON_SLIGHT_LEFT
            "left" -> ObtainCodeTableNavigationData.ICON_LEFT
            "sharp left" -> ObtainCodeTableNavigationData.ICON_SHARP_LEFT
            "slight right" -> ObtainCodeTableNavigationData.ICON_SLIGHT_RIGHT
            "right" -> ObtainCodeTableNavigationData.ICON_RIGHT
            "sharp right" -> ObtainCodeTableNavigationData.ICON_SHARP_RIGHT
            "uturn" -> ObtainCodeTableNavigationData.ICON_U_TURN
            else -> ObtainCodeTableNavigationData.ICON_DISTANCE_ONLY
        }
    }.toInt()
}
