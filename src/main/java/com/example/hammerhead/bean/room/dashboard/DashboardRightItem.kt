/*
 * Room row for dashboard_right_items, made Parcelable by @Parcelize. A checkIndex of -1 marks an
 * unchecked row, the same value DashboardDao.clearCheckedItems writes, while checked rows are read
 * in ascending checkIndex. An id of 0 lets Room generate the key on insert.
 */
package com.example.hammerhead.bean.room.dashboard

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "dashboard_right_items")
data class DashboardRightItem(
    val name: String,
    val content: String? = null,
    var unit: String? = null,
    val img: Int = 0,
    var price: String? = "",
    val imgTwo: Int = 0,
    var isChecked: Boolean = false,
    var isCheckedTwo: Boolean = false,
    var checkIndex: Int = -1,
    var category: String? = null,
    var sportMode: String = "cycling",
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
) : Parcelable {
    override fun toString(): String {
        return "DashboardRightItem(name='$name', content=$content, unit=$unit, img=$img, price=$price, " +
               "imgTwo=$imgTwo, isChecked=$isChecked, isCheckedTwo=$isCheckedTwo, checkIndex=$checkIndex, " +
               "category=$category, sportMode=$sportMode, id=$id)"
    }

}
