/*
 * Seeds the Room tables for one sport mode with default categories and their items, and marks a
 * caller-given list of item names as checked. Every function runs its database work on the IO
 * dispatcher. Each one seeds only when that mode has no stored rows yet. It reads a
 * category-to-items map from a manager and inserts one left item per category, then inserts every
 * item tagged with that category and mode. The standard and focus functions mark defaults while
 * inserting. The two dashboard functions insert first, then reload the items and update the
 * defaults, and they log and swallow any exception instead of passing it to the caller.
 */
package com.example.hammerhead.bean.room

import android.app.Application
import android.content.Context
import android.util.Log
import com.example.hammerhead.bean.room.dashboard.DashboardLeftItem
import com.example.hammerhead.bean.room.dashboard.field.DashboardFieldLeftItem
import com.example.hammerhead.bean.room.focus.FocusLeftItem
import com.example.hammerhead.bean.room.standard.LeftItem
import com.example.hammerhead.manager.DashboardFieldManager
import com.example.hammerhead.manager.DashboardManager
import com.example.hammerhead.manager.FocusManager
import com.example.hammerhead.manager.SportModeDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object InitDatabase {
    // 为指定运动模式初始化标准数据库
    suspend fun initializeStandardDatabase(
        context: Context,
        defaultItems: List<String>,
        sportMode: String = "cycling"
    ) {

        // Suspends the caller until all inserts finish, and keeps the DAO calls off the caller's
        // thread.
        withContext(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(context)
            val itemDao = db.itemDao()
            // 添加默认数据
            val LeftItemList = itemDao.getAllLeftItems(sportMode)
            // Only an empty category list triggers seeding, so calling this again does not
            // duplicate rows. If categories exist but their items are missing, the items are not
            // added back.
            if (LeftItemList.isEmpty()) {
                // 添加当前运动模式的数据
                val data = SportModeDataManager.getDataByMode(sportMode)
                for ((category, items) in data) {
                    val LeftItem=LeftItem(name=category, sportMode = sportMode)
                    itemDao.insertLeftItem(LeftItem)
                    for (item in items) {
                        // Category and mode are set on the item objects from the manager before
                        // each insert, so those fields always match the category they were listed
                        // under.
                        item.category = category
                        item.sportMode = sportMode
                        if (defaultItems.contains(item.name)) {
                            item.isChecked = true
                            // indexOf returns the first match. For example, defaultItems
                            // ["A","B","A"] gives A a checkIndex of 0, and items not in the list
                            // keep whatever flag the manager gave them.
                            item.checkIndex = defaultItems.indexOf(item.name)
                        }
                        itemDao.insertRightItem(item)
                    }
                }
            }
        }
    }

    suspend fun initializeFocusDatabase(application: Application, defaultItems: List<String>,
                                        sportMode: String = "cycling"
    ) {
        withContext(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(application)
            val focusItemDao = db.focusDao()
            // 添加默认数据
            val focusItemList = focusItemDao.getAllFocusLeftItem(sportMode)
            // The guard checks the focus category table, not the focus items, so existing
            // categories block all item seeding.
            if (focusItemList.isEmpty()) {
                // 添加当前运动模式的数据
                val data = FocusManager.getDataByMode(sportMode)
                for ((category, items) in data) {
                    val leftFocusItem=FocusLeftItem(name=category, sportMode = sportMode)
                    focusItemDao.insertFocusLeftItem(leftFocusItem)
                    for (item in items) {
                        item.category = category
                        item.sportMode = sportMode
                        if (defaultItems.contains(item.name)) {
                            item.isChecked = true
                            item.checkIndex = defaultItems.indexOf(item.name)
                        }
                        focusItemDao.insertFocusRightItem(item)
                    }
                }
            }
        }
    }

    suspend fun initializeDashboardGeneralDatabase(application: Application, defaultItems: List<String>,
                                                   sportMode: String = "cycling"
    ) {
        withContext(Dispatchers.IO) {
            // Errors from opening the database or from any DAO call land in the catch below. Rows
            // written before the failing call are not removed here.
            try {
                val db = AppDatabase.getDatabase(application)
                val dashboardItemDao = db.dashboardDao()
                // 添加默认数据
                val dashboardItemList = dashboardItemDao.getAllRightItems(sportMode)
                //如果没有默认仪表盘数据，才添加
                if (dashboardItemList.isEmpty()) {
                    // 添加当前运动模式的数据
                    val data = DashboardManager.getDataByMode(sportMode)
                    // Categories are inserted only if none exist for this mode. This lets a mode
                    // whose items were cleared get its items back without duplicate categories.
                    val leftItemList = dashboardItemDao.getAllLeftItems(sportMode)
                    if (leftItemList.isEmpty()) {
                        data.forEach { (category, items) ->
                            //插入分类
                            val leftItem = DashboardLeftItem(name = category, sportMode = sportMode)
                            dashboardItemDao.insertLeftItem(leftItem)
                        }
                    }
                    // Runs whenever the item table was empty at the start, even if the category
                    // step was skipped.
                    data.forEach { (category, items) ->
                        items.forEach { it ->
                            it.category = category
                            it.sportMode = sportMode
                            dashboardItemDao.insertDashboardRightItem(it)
                        }
                    }
                }

                // 获取所有DashboardItem
                val allItems = dashboardItemDao.getAllRightItems(sportMode)
                //设置默认仪表盘(checked)
                defaultItems.forEachIndexed { index, name ->
                    val item = allItems.find { it.name == name }
                    // Defaults are applied only when the items were just seeded. A name with no
                    // stored item is skipped, and items missing from defaultItems keep their
                    // current flag. A repeated name ends with its last position as checkIndex.
                    if (item != null && dashboardItemList.isEmpty()) {
                        item.isChecked = true
                        item.checkIndex = index
                        // The item comes from the table read just after seeding, so the update
                        // writes the flag to the stored row.
                        dashboardItemDao.updateDashboardRightItem(item)
                    }
                }
            } catch (e: Exception) {
                // The failure is only logged, so the caller continues as if initialization
                // finished.
                Log.e("InitDatabase", "初始化仪表盘模式数据库出错: ${e.message}")
            }
        }
    }

    suspend fun initializeDashboardDatabase(application: Application, defaultItems: List<String>,
                                            sportMode: String = "cycling"
    ) {
        withContext(Dispatchers.IO) {
            try {
                val db = AppDatabase.getDatabase(application)
                // Follows the same flow as the general dashboard function, but against the
                // dashboard field tables and DAO.
                val dashboardItemDao = db.dashboardFieldDao()
                // 添加默认数据
                val dashboardItemList = dashboardItemDao.getAllRightItems(sportMode)
                //如果没有默认仪表盘数据，才添加
                if (dashboardItemList.isEmpty()) {
                    // 添加当前运动模式的数据
                    val data = DashboardFieldManager.getDataByMode(sportMode)
                    // Same category guard as above: existing field categories are kept, and only
                    // the items are inserted.
                    val leftItemList = dashboardItemDao.getAllDashboardFieldLeftItems(sportMode)
                    if (leftItemList.isEmpty()) {
                        data.forEach { (category, items) ->
                            //插入分类
                            val leftItem = DashboardFieldLeftItem(name = category, sportMode = sportMode)
                            dashboardItemDao.insertDashboardFieldLeftItem(leftItem)
                        }
                    }
                    data.forEach { (category, items) ->
                        items.forEach { it ->
                            it.category = category
                            it.sportMode = sportMode
                            dashboardItemDao.insertDashboardFieldRightItem(it)
                        }
                    }
                }

                // 获取所有DashboardItem
                val allItems = dashboardItemDao.getAllRightItems(sportMode)
                //设置默认仪表盘(checked)
                defaultItems.forEachIndexed { index, name ->
                    val item = allItems.find { it.name == name }
                    // Defaults are applied only when the items were just seeded, and a name with
                    // no stored item is ignored.
                    if (item != null && dashboardItemList.isEmpty()) {
                        item.isChecked = true
                        // For example, defaultItems ["Speed","Power"] gives Power a checkIndex of
                        // 1. A name listed twice ends with its last position, because the later
                        // update overwrites the earlier one.
                        item.checkIndex = index
                        dashboardItemDao.updateDashboardFieldRightItem(item)
                    }
                }
            } catch (e: Exception) {
                // Uses the same tag and message as the general dashboard function, so the log line
                // alone does not show which of the two failed.
                Log.e("InitDatabase", "初始化仪表盘模式数据库出错: ${e.message}")
            }
        }
    }

}
