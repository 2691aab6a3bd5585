/*
 * Room data access for the dashboard field tables: left-hand category items and right-hand field
 * items, each filtered by sport mode. A right item's isChecked and checkIndex record whether a
 * field is chosen and its position, so checked items read back sorted by checkIndex.
 * getMaxCheckIndex returns -1 when nothing is checked, so a newly checked item can take max + 1.
 * clearCheckedItemsFromIndex maps each index at or above startIndex to -100 - index (3 becomes
 * -103). The overloads without a sportMode parameter are fixed to 'cycling', and a call with no
 * arguments resolves to them rather than to the default-argument versions.
 */
package com.example.hammerhead.bean.room.dashboard.field

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DashboardFieldDao {

    /**
     * With REPLACE, a row whose id already exists is deleted and re-inserted. An id of 0 lets Room
     * generate a new id, which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDashboardFieldLeftItem(dashboardLeftItem: DashboardFieldLeftItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDashboardFieldRightItem(rightItem: DashboardFieldRightItem): Long

    /**
     * Matches rows by primary key id only. An item whose id is not in the table changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateDashboardFieldRightItem(rightItem: DashboardFieldRightItem)


    @Query("SELECT * FROM DashboardFieldLeftItem WHERE sportMode = :sportMode ORDER BY id ASC")
    suspend fun getAllDashboardFieldLeftItems(sportMode: String): List<DashboardFieldLeftItem>


    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = :sportMode ORDER BY id ASC")
    suspend fun getAllRightItems(sportMode: String = "cycling"): List<DashboardFieldRightItem>

    /**
     * Rows with a null category never match, because SQL equality with NULL is not true.
     */
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = :sportMode AND category = :category ORDER BY id ASC")
    fun getDashboardFieldRightItemByCategory(category: String, sportMode: String = "cycling"): List<DashboardFieldRightItem>

    /**
     * Returns the chosen fields in display order. Rows left with negative indexes are excluded
     * only if isChecked is also 0.
     */
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = :sportMode AND isChecked=1 ORDER BY checkIndex asc")
    fun getCheckedDashboardFieldRightItem(sportMode: String = "cycling"): List<DashboardFieldRightItem>

    /**
     * Resets every item in the mode to the unchecked state, with -1 as the entity's default index.
     */
    @Query("UPDATE DashboardFieldRightItem SET isChecked=0, checkIndex=-1 WHERE sportMode = :sportMode")
    suspend fun clearCheckedItems(sportMode: String)

    // 将startIndex及之后的checkIndex移到负数区间（-100-index）
    @Query("UPDATE DashboardFieldRightItem SET checkIndex = -100 - checkIndex WHERE sportMode = :sportMode AND checkIndex >= :startIndex")
    suspend fun clearCheckedItemsFromIndex(sportMode: String, startIndex: Int)


    /**
     * Room deletes by the item's primary key, so the other fields of the passed object do not
     * matter.
     */
    @Delete
    suspend fun deleteDashboardFieldRightItem(rightItem: DashboardFieldRightItem)


    /**
     * 批量查询：按名称列表获取对应的仪表盘字段项
     */
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = :sportMode AND name IN (:names)")
    suspend fun getDashboardByNames(
        names: List<String>,
        sportMode: String = "cycling"
    ): List<DashboardFieldRightItem>

    /**
     * 直接在SQL中获取已检查项目的最大检查索引
     */
    @Query("SELECT IFNULL(MAX(checkIndex), -1) FROM DashboardFieldRightItem WHERE sportMode = :sportMode AND isChecked = 1")
    suspend fun getMaxCheckIndex(sportMode: String): Int


    // Queries limited to cycling mode
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = 'cycling' AND isChecked=1 ORDER BY checkIndex asc")
    fun getCheckedDashboardFieldRightItem(): List<DashboardFieldRightItem>

    /**
     * Same as the sportMode overload above, but fixed to cycling.
     */
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = 'cycling' AND category = :category ORDER BY id ASC")
    fun getDashboardFieldRightItemByCategory(category: String): List<DashboardFieldRightItem>

    /**
     * With no ORDER BY, row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = 'cycling'")
    suspend fun getAllDashboardFieldRightItem(): List<DashboardFieldRightItem>

    /**
     * An empty names list matches no rows.
     */
    @Query("SELECT * FROM DashboardFieldRightItem WHERE sportMode = 'cycling' AND name IN (:names)")
    suspend fun getDashboardByNames(names: List<String>): List<DashboardFieldRightItem>

}
