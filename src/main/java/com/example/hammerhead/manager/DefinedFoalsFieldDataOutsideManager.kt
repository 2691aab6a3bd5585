/*
 * Defines four fixed outdoor summary fields, each tagged with a numeric sign, and exposes lookups
 * by that sign through a DefinedFoalsFieldDataManager built from the same map. The index holds the
 * same item objects, so unit changes made by updateUnitsForAllFields show up in later lookups.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.R
import com.example.hammerhead.util.DrawableMapping
import com.example.hammerhead.util.UnitConverter
import com.alvator.cyclingai.bean.DefinedFoalsFieldRightItem

object DefinedFoalsFieldDataOutsideManager {
    /**
     * Must stay declared before dataManager, which reads it while the object initializes.
     */
    val categoryData = mapOf(
        "Duration" to listOf(
            DefinedFoalsFieldRightItem("RTD", "Duration", "", img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average_tow), sign = 1001)
        ),
        "Distance" to listOf(
            DefinedFoalsFieldRightItem("Dist", "Cumulative Distance", UnitConverter.getDistanceUnit(), img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_kilometers_per_hour), sign = 2001)
        ),
        "Ascent" to listOf(
            DefinedFoalsFieldRightItem("ASC", "Cumulative Ascent", UnitConverter.getHeightUnit(), img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_altitude), sign = 1101)
        ),
        "Calories" to listOf(
            DefinedFoalsFieldRightItem("CAL", "Calories Burned", "kcal", img = DrawableMapping.drawableIdToIndex(R.mipmap.ic_riding_average), sign = 1202)
        )
    )
    // 在 object 内部创建实例
    private val dataManager = DefinedFoalsFieldDataManager(categoryData)

    /**
     * 根据ID获取项的信息
     */
    fun getItemWithCategoryById(id: Int): Pair<String, DefinedFoalsFieldRightItem>? {
        // Example: id 1101 returns ("Ascent", the ASC item); an id not listed, such as 0, returns
        // null.
        return dataManager.getItemById(id)
    }

    /**
     * 根据ID获取类别
     */
    fun getCategoryForId(id: Int): String? {
        return dataManager.getCategoryForId(id)
    }

    /**
     * 更新所有字段的单位
     */
    fun updateUnitsForAllFields() {
        // 更新距离字段的单位
        categoryData["Distance"]?.forEach { item ->
            if (item.name == "Dist") {
                // Set in place on the shared item, so nothing needs rebuilding; call this after
                // the unit setting changes.
                item.unit = UnitConverter.getDistanceUnit()
            }
        }

        // 更新海拔字段的单位
        categoryData["Ascent"]?.forEach { item ->
            if (item.name == "ASC") {
                item.unit = UnitConverter.getHeightUnit()
            }
        }
    }
}
