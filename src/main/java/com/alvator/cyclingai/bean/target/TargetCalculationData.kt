/*
 * Holds the result of setting a goal: its type code, target value, unit and starting baseline
 * value.
 */
package com.alvator.cyclingai.bean.target

/**
 * 目标计算结果数据
 */
data class TargetCalculationData(
    val targetType: Int, // 目标类型
    val targetValue: Float, // 目标值
    val unit: String, // 单位
    val initialBaseValue: Float // 初始基准值
) {
    override fun toString(): String {
        // Puts unit in single quotes, which the generated data-class toString would not do.
        return "TargetCalculationData(targetType=$targetType, targetValue=$targetValue, unit='$unit', " +
                "initialBaseValue=$initialBaseValue)"
    }
}
