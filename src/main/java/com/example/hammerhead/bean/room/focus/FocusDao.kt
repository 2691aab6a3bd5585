/*
 * Room data-access interface for the two focus tables. It inserts and updates rows, reads them
 * filtered by sport mode, category or name, and manages the checked state of right items. The
 * suspend methods run as coroutines, and the others block the thread that calls them. Check state
 * ties several methods together: clearCheckedItems unchecks every row of a mode and sets its
 * checkIndex to -1, and getMaxCheckIndex reads the highest index among the checked rows.
 */
package com.example.hammerhead.bean.room.focus

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FocusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFocusLeftItem(leftItem: FocusLeftItem): Long


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFocusRightItem(rightItem: FocusRightItem): Long


    @Update
    fun updateFocusRightItem(rightItem: FocusRightItem)


    @Delete
    suspend fun deleteFocusRightItem(rightItem: FocusRightItem)


    // Keeps only the newest row for each name
    @Query("""
        SELECT e1.* FROM FocusLeftItem e1
        WHERE sportMode = :sportMode
        GROUP BY e1.name
        HAVING e1.id = MAX(e1.id)
    """)
    /**
     * Newest means highest id: rows named Speed with ids 3 and 7 give back only the row with id 7.
     */
    suspend fun getAllFocusLeftItem(sportMode: String="cycling"): List<FocusLeftItem>

    // Keeps only the newest row for each name
    @Query("""
        SELECT e1.* FROM FocusRightItem e1
        WHERE sportMode = :sportMode
        GROUP BY e1.name
        HAVING e1.id = MAX(e1.id)
    """)
    suspend fun getAllFocusRightItem(sportMode: String="cycling"): List<FocusRightItem>

    @Query("SELECT * FROM FocusRightItem WHERE category = :category")
    fun getFocusRightItemByCategory(category: String): List<FocusRightItem>

    /**
     * A call with only a category resolves to the unfiltered overload above, so pass sportMode
     * explicitly to filter by mode.
     */
    @Query("SELECT * FROM FocusRightItem WHERE category = :category and sportMode = :sportMode")
    fun getFocusRightItemByCategory(category: String, sportMode: String="cycling"): List<FocusRightItem>

    @Query("SELECT * FROM FocusRightItem WHERE name IN (:names)")
    suspend fun getRightItemsByNames(names: List<String>): List<FocusRightItem>

    @Query("SELECT * FROM FocusRightItem WHERE name IN (:names) and sportMode = :sportMode")
    suspend fun getRightItemsByNames(names: List<String>, sportMode: String="cycling"): List<FocusRightItem>


    @Query("SELECT * FROM FocusRightItem WHERE isChecked = 1")
    fun getCheckedFocusRightItem(): List<FocusRightItem>

    @Query("SELECT * FROM FocusRightItem WHERE isChecked = 1 and sportMode = :sportMode")
    fun getCheckedFocusRightItem(sportMode: String="cycling"): List<FocusRightItem>

    @Query("""
        UPDATE FocusRightItem SET isChecked = 0,isCheckedTwo = 0,checkIndex=-1  WHERE sportMode = :sportMode
    """)
    suspend fun clearCheckedItems(sportMode: String)

    /**
     * Returns null when the mode has no checked row, because MAX over no rows is NULL.
     */
    @Query("SELECT MAX(checkIndex) FROM FocusRightItem WHERE isChecked = 1 AND sportMode = :sportMode")
    suspend fun getMaxCheckIndex(sportMode: String): Int?
}
