/*
 * Holds one serializable page of a generic list result, with its count, page, step and target id.
 */
package com.example.hammerhead.base

import java.io.Serializable

data class ActivityListResponse<T>(
    val list: List<T>,
    val count: Int,
    val page: Int,
    val step: Int,
    val target_id: Int
) : Serializable {
    override fun toString(): String {
        return "ActivityListResponse(list=$list, count=$count, page=$page, step=$step, target_id=$target_id)"
    }
}
