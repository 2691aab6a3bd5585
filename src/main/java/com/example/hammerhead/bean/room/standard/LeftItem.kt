/*
 * Room entity for `left_item` rows, also Java-serializable. `subItem` is `@Ignore`d, so it is
 * never stored or loaded by Room and stays null until code fills it.
 */
package com.example.hammerhead.bean.room.standard

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "left_item")
data class LeftItem(
    var name: String? = null,
    var isSelected: Boolean = false,
    var img: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    @Ignore var subItem: MutableList<RightItem>? = null,
    var sportMode: String? = "cycling" // 运动模式
) : Serializable {
    /**
     * Prints `subItem` too, although it is not a column.
     */
    override fun toString(): String {
        return "LeftItem(name=$name, isSelected=$isSelected, img=$img, id=$id, subItem=$subItem , sportMode=$sportMode)"
    }
}
