/*
 * Room data access for two tables: `left_item` rows and `right_item` rows. Right items are mostly
 * read per `sportMode`, which defaults to "cycling". A right item's checked state is kept as the
 * pair `isChecked` and `checkIndex`: `getCheckedRightItems` reads it in index order, and
 * `clearCheckedItems` resets it for one mode. The methods without `suspend` run on the calling
 * thread.
 */
package com.example.hammerhead.bean.room.standard

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AddFieldItemDao {

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one. The returned Long
     * is the row id, so an entity with id 0 gets a generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLeftItem(leftItem: LeftItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRightItem(rightItem: RightItem): Long

    @Update
    fun updateRightItem(rightItem: RightItem)

    @Delete
    suspend fun deleteRightItem(rightItem: RightItem)

    @Query("SELECT * FROM left_item")
    suspend fun getAllLeftItems(): List<LeftItem>

    /**
     * A call with no argument resolves to the parameterless overload above, which is unfiltered.
     * So the "cycling" default applies only where named or default-argument resolution picks this
     * overload.
     */
    @Query("SELECT * FROM left_item WHERE sportMode = :sportMode")
    suspend fun getAllLeftItems(sportMode: String = "cycling"): List<LeftItem>

    @Query("SELECT * FROM right_item")
    suspend fun getAllRightItems(): List<RightItem>

    @Query("SELECT * FROM right_item WHERE sportMode = :sportMode")
    suspend fun getAllRightItems(sportMode: String = "cycling"): List<RightItem>

    @Query("SELECT * FROM right_item WHERE category = :category AND sportMode = :sportMode")
    fun getRightItemsByCategory(category: String, sportMode: String = "cycling"): List<RightItem>

    @Query("SELECT * FROM right_item WHERE name IN (:names) AND sportMode = :sportMode")
    suspend fun getRightItemsByNames(names: List<String>, sportMode: String = "cycling"): List<RightItem>

    /**
     * Ordering by `checkIndex` returns items in the order their indexes were assigned. Unchecked
     * rows, which have index -1, are excluded by `isChecked`.
     */
    @Query("SELECT * FROM right_item WHERE isChecked = 1 AND sportMode = :sportMode ORDER BY checkIndex ASC")
    fun getCheckedRightItems(sportMode: String = "cycling"): List<RightItem>

    /**
     * -1 matches `RightItem`'s default `checkIndex`, so cleared rows look like never-checked ones.
     */
    @Query("UPDATE right_item SET isChecked = 0, checkIndex = -1 WHERE sportMode = :sportMode")
    suspend fun clearCheckedItems(sportMode: String)

    /**
     * MAX yields null when the mode has no rows, so callers must handle null and not assume 0.
     */
    @Query("SELECT MAX(checkIndex) FROM right_item WHERE sportMode = :sportMode")
    suspend fun getMaxCheckIndex(sportMode: String): Int?
}
