/*
 * Keeps, for each sport mode, a list of categories with their items, and tracks which items are
 * checked and in what order. loadCategory fills the database from SportModeDataManager when a mode
 * has no categories yet. It then reads each category with its items and publishes them, plus a
 * selected category, on the main thread. addRightItem, uncheckedItem and updateRightItem change
 * checkIndex values, write them back through itemDao and then run the caller's callback on the
 * main thread. They all use the shared currentSportMode, so the last loadCategory or
 * switchSportMode call decides which mode later edits act on.
 */
package com.example.hammerhead.manager

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.hammerhead.base.BaseViewModel
import com.example.hammerhead.bean.room.AppDatabase
import com.example.hammerhead.bean.room.standard.LeftItem
import com.example.hammerhead.bean.room.standard.RightItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AddFieldViewModel(private val application: Application) : BaseViewModel(application) {
    private val _categories = MutableLiveData<List<LeftItem>>()
    val categories: LiveData<List<LeftItem>> = _categories

    val selectLeftItem = MutableLiveData<LeftItem>()

    private val database by lazy {
        AppDatabase.getDatabase(application)
    }
    private val itemDao by lazy { database.itemDao() }

    /**
     * Read once when the view model is built; each loadCategory call overwrites it.
     */
    private var currentSportMode = SportModeDataManager.getCurrentSportMode()

    /**
     * Lets only one load at a time run the check-then-insert step, so two overlapping loads of an
     * empty mode can't both insert the seed rows. Reading the categories happens after the lock is
     * released.
     */
    private val loadMutex = Mutex()

    fun loadCategory(selectName: String? = null, sportMode: String? = null) {
        // 使用传入的运动模式，如果未提供则使用当前管理器中的运动模式
        currentSportMode = sportMode ?: SportModeDataManager.getCurrentSportMode()
        // Captured locally so the coroutine keeps this call's mode even if currentSportMode
        // changes before it runs.
        val mode = currentSportMode

        viewModelScope.launch(Dispatchers.IO) {
            loadMutex.withLock {
                // 初始化数据
                val existing = itemDao.getAllLeftItems(mode)
                // Seeding happens only when the mode has no categories at all, so a mode with any
                // stored category is never seeded again.
                if (existing.isEmpty()) {
                    // 使用数据管理器获取当前运动模式的数据
                    val modeData = SportModeDataManager.getDataByMode(mode)
                    modeData.forEach {
                        val insert = LeftItem(it.key, sportMode = mode)
                        itemDao.insertLeftItem(insert)
                        it.value.forEach { ri ->
                            ri.category = it.key
                            ri.sportMode = mode
                            itemDao.insertRightItem(ri)
                        }
                    }
                }
            }

            // 获取所有 LeftItem
            val leftItems = itemDao.getAllLeftItems(mode)

            // 获取对应的 RightItem 列表
            leftItems.forEach { leftItem ->
                // 使用名称来查找对应的 RightItem
                val rightItemList =
                    itemDao.getRightItemsByCategory(leftItem.name.toString(), mode)
                // Items are matched to their category by name within the mode.
                leftItem.subItem = rightItemList.toMutableList()
            }

            withContext(Dispatchers.Main) {
                _categories.value = leftItems
                // A null or empty selectName picks the first category. A name that matches nothing
                // sets the selection to null.
                val selectItem = if (selectName.isNullOrEmpty()) {
                    leftItems.firstOrNull()
                } else {
                    leftItems.firstOrNull { leftItem -> leftItem.name == selectName }
                }
                selectLeftItem.value = selectItem
            }
        }
    }

    fun uncheckedItem(item: RightItem, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unchecked items are left alone, and the callback is not run.
            if (!item.isChecked) {
                return@launch
            }
            val checkIndex = item.checkIndex
            item.isChecked = false
            item.checkIndex = -1
            itemDao.updateRightItem(item)
            // 获取当前运动模式的所有项，并前移排在其后的选中索引
            val items = itemDao.getAllRightItems(currentSportMode)
            // Closes the gap left by the removed index. With checked indexes 0, 1 and 2,
            // unchecking index 1 turns 2 into 1, leaving 0 and 1.
            items.forEach {
                if (it.checkIndex > checkIndex) {
                    it.checkIndex--
                    itemDao.updateRightItem(it)
                }
            }
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    fun updateSelectedCategory(position: Int) {
        _categories.value?.let {
            // An out-of-range position leaves the current selection unchanged.
            val selectItem = it.getOrNull(position) ?: return
            selectLeftItem.value = selectItem
        }
    }

    fun addRightItem(item: RightItem, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val checkedItems = itemDao.getCheckedRightItems(currentSportMode)
            item.isChecked = true
            // Appends after the checked items. With two checked items (indexes 0 and 1), this item
            // gets index 2.
            item.checkIndex = checkedItems.size
            // 确保设置运动模式
            item.sportMode = currentSportMode
            itemDao.updateRightItem(item)
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    fun updateRightItem(
        origin: RightItem,
        newItem: RightItem,
        callback: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // 新项已选中时交换索引，否则取消原选中项并把其索引转给新项
            if (newItem.isChecked) {
                val tempIndex = newItem.checkIndex
                newItem.checkIndex = origin.checkIndex
                origin.checkIndex = tempIndex
            } else {
                origin.isChecked = false
                val tempIndex = origin.checkIndex
                origin.checkIndex = -1
                newItem.isChecked = true
                newItem.checkIndex = tempIndex
                // 确保设置运动模式
                newItem.sportMode = currentSportMode
            }
            itemDao.updateRightItem(origin)
            itemDao.updateRightItem(newItem)
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    /**
     * 切换运动模式
     */
    fun switchSportMode(newSportMode: String) {
        // Passing the current mode again does nothing and triggers no reload.
        if (currentSportMode != newSportMode) {
            currentSportMode = newSportMode
            loadCategory(sportMode = newSportMode)
        }
    }
}
