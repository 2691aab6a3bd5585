/*
 * Room data-access interface for the two dashboard tables. Left items are read per sportMode,
 * while right items are inserted, updated, deleted and queried by category, name, sportMode and
 * checked state. Every checked-item query returns rows in ascending checkIndex. clearCheckedItems
 * puts rows back to isChecked 0 and checkIndex -1. Several queries come in pairs: one ignores
 * sportMode and one filters on it.
 */
package com.example.hammerhead.bean.room.dashboard

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DashboardDao {
    @Query("select * from dashboard_left_item  where sportMode = :sportMode")
    suspend fun getAllLeftItems(sportMode: String): List<DashboardLeftItem>

    /**
     * An item whose id already exists overwrites that row, and the returned Long is the inserted
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLeftItem(dashboardLeftItem: DashboardLeftItem): Long


    /**
     * Unlike the reads, this is not suspend, so the caller chooses the thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDashboardRightItem(rightItem: DashboardRightItem): Long

    @Update
    fun updateDashboardRightItem(rightItem: DashboardRightItem)

    @Query("SELECT * FROM dashboard_right_items WHERE category = :category")
    fun getDashboardRightItemByCategory(category: String): List<DashboardRightItem>

    /**
     * A one-argument call resolves to the unfiltered overload above, not to this one with
     * "cycling", because Kotlin prefers the candidate that needs no defaults.
     */
    @Query("SELECT * FROM dashboard_right_items WHERE category = :category AND sportMode = :sportMode")
    fun getDashboardRightItemByCategory(category: String,sportMode: String="cycling"): List<DashboardRightItem>

    @Query("SELECT * FROM dashboard_right_items where isChecked ==1 order by checkIndex asc")
    fun getCheckedDashboardRightItem(): List<DashboardRightItem>

    /**
     * As with the category pair, a call that omits sportMode reaches the unfiltered overload
     * above.
     */
    @Query("SELECT * FROM dashboard_right_items where isChecked ==1 AND sportMode = :sportMode order by checkIndex asc")
    fun getCheckedDashboardRightItem(sportMode: String="cycling"): List<DashboardRightItem>

    /**
     * Room expands names into the IN list, and names with no checked row are simply missing from
     * the result.
     */
    @Query("SELECT * FROM dashboard_right_items WHERE name IN (:names) and isChecked==1 order by checkIndex asc")
    suspend fun getDashboardByNames(names: List<String>): List<DashboardRightItem>

    @Query("SELECT * FROM dashboard_right_items WHERE name IN (:names) and isChecked==1 AND sportMode = :sportMode order by checkIndex asc")
    suspend fun getDashboardByNames(names: List<String>, sportMode: String="cycling"): List<DashboardRightItem>

    @Query("UPDATE dashboard_right_items SET isChecked = 0, checkIndex = -1 WHERE isChecked = 1 AND sportMode = :sportMode")
    suspend fun clearCheckedItems(sportMode: String)

    @Delete
    suspend fun deleteDashboardRightItem(rightItem: DashboardRightItem)
    @Query("SELECT * FROM dashboard_right_items WHERE sportMode = :sportMode")
    suspend fun getAllDashboardRightItem(sportMode: String="cycling"):List<DashboardRightItem>
    /**
     * Unlike the overload above, this covers all sport modes, sorted by category.
     */
    @Query("SELECT * FROM dashboard_right_items  order by category")
    suspend fun getAllDashboardRightItem():List<DashboardRightItem>
    /**
     * Unchecked rows hold -1, so with none checked this is -1; with no rows at all, SQL MAX gives
     * NULL, which comes back as null.
     */
    @Query("SELECT MAX(checkIndex) from dashboard_right_items where sportMode = :sportMode")
    suspend fun getMaxCheckIndex(sportMode: String): Int?

    @Query("SELECT * FROM dashboard_right_items WHERE sportMode = :sportMode")
    suspend fun getAllRightItems(sportMode: String="cycling"): List<DashboardRightItem>

}
