/*
 * Indexes a category-to-items map by each item's sign, so an item and its category can be found by
 * id.
 */
package com.example.hammerhead.manager

import com.alvator.cyclingai.bean.DefinedFoalsFieldRightItem

/**
 * Built once from the given map; if two items share a sign, the one met last wins.
 */
class DefinedFoalsFieldDataManager(
    private val categoryData: Map<String, List<DefinedFoalsFieldRightItem>>
) {
    // 创建ID到项的映射（展平所有类别）
    private val flattenedData = categoryData.flatMap { (category, items) ->
        items.map { item -> item.sign to (category to item) }
    }.toMap()

    // 根据ID获取项的信息
    fun getItemById(id: Int): Pair<String, DefinedFoalsFieldRightItem>? {
        return flattenedData[id]
    }

    // 获取所有项的列表（展平的）
    fun getAllItems(): List<Pair<String, DefinedFoalsFieldRightItem>> {
        return flattenedData.values.toList()
    }

    // 根据ID获取类别
    fun getCategoryForId(id: Int): String? {
        return flattenedData[id]?.first
    }
}
