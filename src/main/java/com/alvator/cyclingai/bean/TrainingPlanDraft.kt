/*
 * Holds one workout plan's warm-up, target, intensity and interval settings, all kept as unparsed
 * strings; Serializable lets the whole draft be written out through Java serialization.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class TrainingPlanDraft(
    val warmUpType: String,
    val warmUpDuration: String,
    val warmUpUnit: String,
    val target: String,
    val intensity: String,
    val unit: String,
    val workDuration: String,
    val intervalDuration: String,
    val repetitions: String
): Serializable {
    /**
     * Quotes each value so that empty or space-padded strings stay visible in the output.
     */
    override fun toString(): String {
        return "TrainingPlanDraft(warmUpType='$warmUpType', warmUpDuration='$warmUpDuration', warmUpUnit='$warmUpUnit', target='$target', intensity='$intensity', unit='$unit', workDuration='$workDuration', intervalDuration='$intervalDuration', repetitions='$repetitions')"
    }
}
