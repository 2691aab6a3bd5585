/*
 * Room entity for a left-hand category heading in the dashboard field picker. The subItem list is
 * not stored and must be filled in after loading.
 */
package com.example.hammerhead.bean.room.dashboard.field

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 左侧的标题栏
 */
@Entity
data class DashboardFieldLeftItem(
    var name: String? = null,
    var isSelected: Boolean =false,
    var img: Int =0,
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    //关联的右边项
    @Ignore
    var subItem: List<DashboardFieldRightItem>?=null,

    // 运动模式字段
    var sportMode: String? = "cycling"
):Serializable {
    /**
     * Prints only name, isSelected and img, leaving out the id, the mode and the nested subItem
     * list.
     */
    override fun toString(): String {
        return "DashboardFieldLeftItem(name='$name', isSelected=$isSelected, img=$img)"
    }
}
