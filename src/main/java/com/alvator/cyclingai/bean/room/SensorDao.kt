/*
 * Room data access for the sensor_bean table, with suspend functions that must run in a coroutine
 * to add, look up, list, update and delete SensorBean rows.
 */
package com.alvator.cyclingai.bean.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.alvator.cyclingai.bean.SensorBean

@Dao
interface SensorDao {

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sensorBean: SensorBean)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM sensor_bean WHERE id = :id")
    suspend fun getById(id: Int): SensorBean?

    @Query("SELECT * FROM sensor_bean")
    suspend fun getAll(): List<SensorBean>

    /**
     * LIMIT 1 returns a single row even if several share an address, or null if none match.
     */
    @Query("SELECT * FROM sensor_bean WHERE deviceAddress = :deviceAddress LIMIT 1")
    suspend fun getSensorByAddress(deviceAddress: String): SensorBean?

    @Update
    suspend fun update(sensorBean: SensorBean)

    @Delete
    suspend fun delete(sensorBean: SensorBean)
}
