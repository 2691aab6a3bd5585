/*
 * Room entity for dashboard_left_item rows, which DashboardDao.getAllLeftItems filters by
 * sportMode. subItem is @Ignore, so it is never stored and comes back null from queries.
 */
package com.example.hammerhead.bean.room.dashboard

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "dashboard_left_item")
data class DashboardLeftItem(
    var name: String? = null,
    var isSelected: Boolean = false,
    var img: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @Ignore
    var subItem: MutableList<DashboardRightItem>? = null,
    var sportMode:String?="cycling"
) : Serializable {
    /**
     * Leaves out id, subItem and sportMode.
     */
    override fun toString(): String {
        return "DashboardLeftItem(name='$name', isSelected=$isSelected, img=$img)"
    }
}
