/*
 * Pairs a count with a list of Item entries, and nothing ties count to the list's size.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * 路书记录 数据源 ,
 */
data class RoadBookListBean(
    val count: Int,
    val list: List<Item>
) : Serializable {
    override fun toString(): String {
        return "RoadBookListBean(count=$count, list=$list)"
    }


}
