/*
 * Routes one page-turn request to exactly one pager. Extension paging in KarooGlassesPageManager
 * is used when active. Otherwise the request goes to the data manager matching the active fragment
 * type, falling back to the saved display mode when no fragment type is known. Each Standard,
 * Focus or Dashboard branch first advances its manager's page and then posts an EventBus event
 * with the new page number. Subscribers therefore receive the post-turn value. Posting first would
 * send the old page.
 */
package com.example.hammerhead.util

import android.util.Log
import com.example.hammerhead.bean.DashboardBluetoothPageTurnEvent
import com.example.hammerhead.bean.FocusBluetoothPageTurnEvent
import com.example.hammerhead.bean.StandardBluetoothPageTurnEvent
import com.example.hammerhead.manager.KarooGlassesPageManager
import com.example.hammerhead.ui.HelloActivity
import org.greenrobot.eventbus.EventBus

/**
 * 通用翻页辅助工具类
 * 统一处理Standard/Focus/Dashboard三个页面的翻页逻辑
 */
object PageTurnHelper {
    
    private const val TAG = "PageTurnHelper"
    
    /**
     * 统一的翻页入口方法
     * 根据当前显示的页面类型自动选择对应的翻页逻辑
     */
    @JvmStatic
    fun turnPage() {
        Log.d(TAG, "收到翻页请求")
        
        // 优先判断扩展分页是否有内容，有内容则由子页面分页接管
        if (KarooGlassesPageManager.isExtensionPagingActive) {
            val handledBySubPage = KarooGlassesPageManager.cyclePageFromBluetooth()
            Log.i(
                TAG,
                "扩展翻页结果 handledBySubPage=$handledBySubPage subPage=${KarooGlassesPageManager.currentPage}/${KarooGlassesPageManager.totalPages} elements=${KarooGlassesPageManager.lastElementCount}"
            )
            return
        }

        val currentFragmentType = FragmentStateManager.activeFragmentType.value
        
        // A null value is handled like NONE. Any other FragmentType value ignores the request.
        when (currentFragmentType) {
            FragmentStateManager.FragmentType.STANDARD -> {
                turnStandardPage()
            }
            FragmentStateManager.FragmentType.FOCUS -> {
                turnFocusPage()
            }
            FragmentStateManager.FragmentType.DASHBOARD -> {
                turnDashboardPage()
            }
            null, FragmentStateManager.FragmentType.NONE -> {
                // 如果当前Fragment类型为未知，根据当前显示模式判断
                turnPageByDisplayMode()
            }
            else -> {}
        }
    }
    
    /**
     * 根据当前显示模式执行翻页
     * 用于Fragment类型未知时的兜底处理
     */
    private fun turnPageByDisplayMode() {
        // The stored mode defaults to 0 when unset and is normalized first. Any value other than 1
        // or 2, including 0, goes to Standard.
        val mode = HelloActivity.normalizeDisplayMode(
            SharedPreUtil.getInt("selected_display_mode", 0)
        )
        
        // 1为Dashboard，2为Focus，其余按Standard处理
        when (mode) {
            1 -> turnDashboardPage()
            2 -> turnFocusPage()
            else -> turnStandardPage()
        }
    }
    
    /**
     * 执行Standard页面翻页
     */
    private fun turnStandardPage() {
        Log.d(TAG, "执行Standard页面翻页")
        // The page must be advanced before it is read for the event below.
        CyclingDataManager.cyclePage()
        // 通知页面更新，直接传递当前页号
        EventBus.getDefault().post(StandardBluetoothPageTurnEvent(CyclingDataManager.getStandardCurrentPage()))
    }
    
    /**
     * 执行Focus页面翻页
     */
    private fun turnFocusPage() {
        Log.d(TAG, "执行Focus页面翻页")
        FocusDataManager.cyclePage()
        // 通知页面更新，直接传递当前页号
        EventBus.getDefault().post(FocusBluetoothPageTurnEvent(FocusDataManager.getFocusCurrentPage()))
    }
    
    /**
     * 执行Dashboard页面翻页
     */
    private fun turnDashboardPage() {
        Log.d(TAG, "执行Dashboard页面翻页")
        // Dashboard exposes its page as a property rather than a getter. It is read after
        // cyclePage for the same reason as the other branches.
        DashboardDataManager.cyclePage()
        // 通知页面更新，直接传递当前页号
        EventBus.getDefault().post(DashboardBluetoothPageTurnEvent(DashboardDataManager.dashboardCurrentPage))
    }
}
