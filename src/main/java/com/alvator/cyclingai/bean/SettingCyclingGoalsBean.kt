/*
 * Groups three serializable goal records under one outer class, so they are named through it. The
 * missed-goal and current-goal records share the same six fields with empty-string and zero
 * defaults, while the accomplished-goal record has no remaining field.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

class SettingCyclingGoalsBean {

    data class MissedGoalsBean(
        val motionType : String = "",
        val target: String = "",
        val unit : String = "",
        val time : String = "",
        val progress :Int = 0,
        val remaining :Int = 0
    ) : Serializable {
        /**
         * Compares all six fields one by one, giving the same result as the generated equals for
         * this data class.
         */
        fun isEqual(other : MissedGoalsBean):Boolean {
            return motionType ==other.motionType
            && target ==other.target
            && unit ==other.unit
            && time ==other.time
            && progress ==other.progress
            && remaining ==other.remaining
        }
    }
    data class CurrentGoalsBean(
        val motionType : String = "",
        val target: String = "",
        val unit : String = "",
        val time : String = "",
        val progress :Int = 0,
        val remaining :Int = 0
    ) : Serializable {
        /**
         * Checks the same six fields in the same order as the missed-goal version.
         */
        fun isEqual(other : CurrentGoalsBean):Boolean {
            return motionType ==other.motionType
                    && target ==other.target
                    && unit ==other.unit
                    && time ==other.time
                    && progress ==other.progress
                    && remaining ==other.remaining
        }
    }
    /**
     * Has no defaults for motionType and time, so every caller must pass both.
     */
    data class AccomplishTheGoalBean(
        val motionType : String,
        val target: String = "",
        val unit : String = "",
        val time : String,
        val progress :Int = 0
    ) : Serializable
}
