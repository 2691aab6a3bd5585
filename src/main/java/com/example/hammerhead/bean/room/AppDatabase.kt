/*
 * Room database whose tables are the left and right item lists of four field groups plus the saved
 * sensors, with one DAO accessor per group. Callers get the single process-wide instance from
 * getDatabase and reach tables only through those DAOs.
 */
package com.example.hammerhead.bean.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alvator.cyclingai.bean.SensorBean
import com.alvator.cyclingai.bean.room.SensorDao
import com.example.hammerhead.bean.room.dashboard.DashboardDao
import com.example.hammerhead.bean.room.dashboard.DashboardLeftItem
import com.example.hammerhead.bean.room.dashboard.DashboardRightItem
import com.example.hammerhead.bean.room.dashboard.field.DashboardFieldDao
import com.example.hammerhead.bean.room.dashboard.field.DashboardFieldLeftItem
import com.example.hammerhead.bean.room.dashboard.field.DashboardFieldRightItem
import com.example.hammerhead.bean.room.focus.FocusDao
import com.example.hammerhead.bean.room.focus.FocusLeftItem
import com.example.hammerhead.bean.room.focus.FocusRightItem
import com.example.hammerhead.bean.room.standard.AddFieldItemDao
import com.example.hammerhead.bean.room.standard.LeftItem
import com.example.hammerhead.bean.room.standard.RightItem

/**
 * The app's database: the riding-page field choices and the saved sensors.
 */
@Database(
    entities = [
        LeftItem::class, RightItem::class,
        FocusLeftItem::class, FocusRightItem::class,
        DashboardLeftItem::class, DashboardRightItem::class,
        DashboardFieldLeftItem::class, DashboardFieldRightItem::class,
        SensorBean::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Room generates the concrete subclass and the DAO bodies at build time.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemDao(): AddFieldItemDao
    abstract fun focusDao(): FocusDao
    abstract fun dashboardDao(): DashboardDao
    abstract fun dashboardFieldDao(): DashboardFieldDao
    abstract fun sensorBeanDao(): SensorDao

    companion object {
        /**
         * Volatile makes an instance built under the lock visible to threads that take the
         * unlocked fast path.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The first read skips the lock once the instance exists. The second read, inside
         * synchronized, stops two first callers from both building a database. The application
         * context keeps the singleton from holding an Activity.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // No migrations are added, so raising the version makes Room drop and recreate
                // every table, losing stored fields and sensors.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "hammerhead.db"
                ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
            }
        }
    }
}
