/*
 * Pairs a list of Item0ListBean members with total_count, which is stored separately from the
 * list's size.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * 房间成员列表 ,
 *
 */
data class RoomMemberListBean(
    val list: List<Item0ListBean>,
    val total_count: Int
) : Serializable {
    override fun toString(): String {
        return "RoomMemberListBean(list=$list, total_count=$total_count)"
    }


}
