/*
 * Declares the Room queries for the sensors table. Lookups go by id, by device address or over the
 * whole table, and rows are added, changed or removed as whole SensorBean objects. Every call is a
 * suspend function, so it must run from a coroutine.
 */
package com.example.hammerhead.bean

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alvator.cyclingai.bean.SensorBean

// DAO 让 Room 生成数据库操作语句
@Dao
interface SensorDao {
    @Insert
    suspend fun insert(sensorBean: SensorBean)

    @Query("SELECT * FROM sensors WHERE id = :id")
    suspend fun getById(id: Int): SensorBean

    @Query("SELECT * FROM sensors WHERE deviceAddress = :deviceAddress")
    suspend fun getSensorByAddress(deviceAddress: String): SensorBean

    @Query("SELECT * FROM sensors")
    suspend fun getAll(): List<SensorBean>

    /**
     * Room finds the row to update by the bean's primary key.
     */
    @Update
    suspend fun update(sensorBean: SensorBean)
    /**
     * Room also finds the row to delete by primary key.
     */
    @Delete
    suspend fun delete(sensorBean: SensorBean)


}
