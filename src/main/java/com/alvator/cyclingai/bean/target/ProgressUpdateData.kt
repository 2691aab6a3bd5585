/*
 * Holds one snapshot of goal progress: the amount completed, the target, a whole-number
 * percentage, the amount remaining and the unit.
 */
package com.alvator.cyclingai.bean.target

/**
 * 进度更新数据
 */
data class ProgressUpdateData(
    val totalCompleted: Float, // 总完成量
    val targetValue: Float, // 目标值
    val progressPercentage: Int, // 完成百分比
    val remaining: Float, // 剩余量
    val unit: String // 单位
) {
    override fun toString(): String {
        // Puts unit in single quotes, unlike the generated data-class toString.
        return "ProgressUpdateData(totalCompleted=$totalCompleted, targetValue=$targetValue, " +
                "progressPercentage=$progressPercentage, remaining=$remaining, unit='$unit')"
    }
}
