/*
 * Builds coordinate commands for the glasses' display modules and sends them through the connected
 * BLE spectacles device. Positions come either from hard-coded presets per mode, which are doubled
 * before use, or from SharedPreUtil keys built from the mode, the page timestamp and the module
 * id. View resource ids become module ids through one shared map, and a mode string becomes a UI
 * mode byte (dashboard 1, concise 2, anything else 0). Layout pages are found by scanning canvas
 * PNG files in the app's external files directory, and a page index picks one file by timestamp
 * order. Both public sync methods catch and log their own exceptions, so callers get no failure
 * signal.
 */
package com.example.hammerhead.util

import android.content.Context
import android.util.Log
import com.example.hammerhead.HammerheadApp
import com.example.hammerhead.R
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage
import com.pb.device.manage.ModuleCoordinate
import java.io.File

/**
 * 默认布局配置：预设坐标、模块映射以及与眼镜的坐标同步
 */
object DefaultLayoutConfig {
    
    private const val TAG = "DefaultLayoutConfig"
    
    /**
     * 同步该模式下的预设坐标到眼镜
     */
    fun syncInitialCoordinatesToGlasses(mode: String) {
        // Any exception from the device lookup, from building the command or from sending it is
        // caught below and only logged; the caller gets nothing back.
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            if (spectaclesDevice != null) {
                // Unknown mode strings fall back to 0, the same byte as "default"; getUIModeByte
                // applies the identical mapping.
                val uiMode: Byte = when (mode) {
                    "dashboard" -> 1
                    "concise" -> 2
                    "default" -> 0
                    else -> 0
                }
                
                // 获取该模式下所有 View 的初始坐标
                val presets = getIOSPresetPositions()
                // A mode with no preset table leaves the module list empty, so nothing is sent.
                val pagePresets = presets[mode] ?: emptyMap()
                val modules = mutableListOf<ModuleCoordinate>()
                // Only views present in getModuleIdMap produce a module. For example, default's
                // turn signal preset (141.5, 3.5, false) arrives doubled as (283.0, 7.0) and
                // becomes module 9 at x=283, y=7, visible.
                pagePresets.forEach { (viewId, triple) ->
                    val moduleId = getModuleIdMap()[viewId]
                    if (moduleId != null) {
                        val x = triple.first.toInt()
                        val y = triple.second.toInt()
                        // Presets store isHidden while the command takes visibility, hence the
                        // negation.
                        val isVisible = !triple.third
                        
                        modules.add(ModuleCoordinate(moduleId.toByte(), isVisible, x, y))
                    }
                }
                
                if (modules.isNotEmpty()) {
                    // 批量发送所有模块坐标
                    val command = SpectaclesCommand.setModuleCoordinate(uiMode, modules.toTypedArray())
                    // All modules travel in one command for this UI mode rather than one send per
                    // module.
                    spectaclesDevice.sendData(command)
                    
                    // 记录发送的模块坐标信息
                    modules.forEach { module ->
                        Log.d(TAG, "设置模块坐标: 模块ID=${module.moduleId.toInt()}, X=${module.x}, Y=${module.y}, 可见=${module.isVisible}")
                    }
                    
                    Log.d(TAG, "批量设置模块坐标: UI模式=${uiMode.toInt()}, 模块数量=${modules.size}")
                }
            } else {
                Log.w("LayoutCustomize", "设备未连接，无法发送坐标")
            }
        } catch (e: Exception) {
            Log.e("LayoutCustomize", "发送坐标失败: ${e.message}")
        }
    }

    /**
     * 按页同步本地配置到眼镜，未保存的模块使用预设坐标
     */
    fun syncSavedCoordinatesToGlassesForPage(mode: String, pageIndex: Int) {
        // Exceptions are caught and logged with their stack trace, and the method returns nothing
        // in either case.
        try {
            val spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            if (spectaclesDevice != null) {
                // The timestamp selects which saved layout keys are read; page 0 or lower, or a
                // page with no matching file, yields "default_item".
                val timestamp = getTimestampForPage(HammerheadApp.appContext, mode, pageIndex)
                val presets = getIOSPresetPositions()
                val pagePresets = presets[mode] ?: emptyMap()
                val modules = mutableListOf<ModuleCoordinate>()
                // Saved keys look like pos_default_123_3_x for mode default, timestamp 123 and
                // module 3; an empty timestamp drops the middle part along with its underscore.
                val tsPart = if (timestamp.isEmpty()) "" else "${timestamp}_"
                // Iterates every view-to-module pair, so two views sharing a module id, such as
                // image_data_mileage and image_data_four (both 1), read the same saved keys and
                // can each add an entry.
                for ((viewId, moduleId) in getModuleIdMap()) {
                    val keyX = "pos_${mode}_${tsPart}${moduleId}_x"
                    val keyY = "pos_${mode}_${tsPart}${moduleId}_y"
                    val keyVis = "pos_${mode}_${tsPart}${moduleId}_visible"
                    var x = 0
                    var y = 0
                    var isVisible = false
                    var hasSaved = false
                    // Saved values are used only when both x and y exist; a missing visibility key
                    // reads as false, which means hidden.
                    if (SharedPreUtil.contains(keyX) && SharedPreUtil.contains(keyY)) {
                        x = SharedPreUtil.getInt(keyX, 0)
                        y = SharedPreUtil.getInt(keyY, 0)
                        isVisible = SharedPreUtil.getBoolean(keyVis, false)
                        hasSaved = true
                    } else {
                        // Without saved values the doubled preset for this view is used, and views
                        // with neither are left out of the command.
                        val preset = pagePresets[viewId]
                        if (preset != null) {
                            x = preset.first.toInt()
                            y = preset.second.toInt()
                            isVisible = !preset.third
                            hasSaved = true
                        }
                    }
                    if (hasSaved) {
                        modules.add(ModuleCoordinate(moduleId.toByte(), isVisible, x, y))
                    }
                }
                // Nothing is sent when no module has saved or preset coordinates, for example an
                // unknown mode with no saved keys.
                if (modules.isEmpty()) {
                    Log.d(TAG, "没有可发送的页面布局坐标: mode=$mode page=$pageIndex timestamp=$timestamp")
                    return
                }
                val uiMode = getUIModeByte(mode)
                val command = SpectaclesCommand.setModuleCoordinate(uiMode, modules.toTypedArray())
                spectaclesDevice.sendData(command)
                Log.d(TAG, "syncSavedCoordinatesToGlassesForPage: mode=$mode page=$pageIndex timestamp=$timestamp modules=${modules.size}")
            } else {
                Log.w(TAG, "设备未连接，无法发送页面布局坐标: mode=$mode page=$pageIndex")
            }
        } catch (e: Exception) {
            Log.e(TAG, "syncSavedCoordinatesToGlassesForPage failed: mode=$mode page=$pageIndex", e)
        }
    }

    /**
     * Same mapping as the inline when in syncInitialCoordinatesToGlasses: dashboard 1, concise 2,
     * everything else 0.
     */
    private fun getUIModeByte(mode: String): Byte {
        val uiMode = when (mode) {
            "dashboard" -> 1
            "concise" -> 2
            "default" -> 0
            else -> 0
        }
        return uiMode.toByte()
    }

    /**
     * Turns a page index into the timestamp suffix of the matching canvas PNG, using
     * "default_item" as the result on every fallback path.
     */
    private fun getTimestampForPage(context: Context, mode: String, pageIndex: Int): String {
        // Page 0 is the default page and never maps to a file, so custom pages start at index 1.
        if (pageIndex <= 0) return "default_item"
        return try {
            val parentPath = context.getExternalFilesDir(null)?.path ?: return "default_item"
            val prefix = when (mode) {
                "dashboard" -> "canvas_dashboard_"
                "concise" -> "canvas_concise_"
                else -> "canvas_default_"
            }
            val dir = File(parentPath)
            if (!dir.exists() || !dir.isDirectory) return "default_item"
            // Only PNGs with the mode's prefix count, and any name containing default_item is
            // excluded; getLayoutPageCount uses the same filter.
            val files = dir.listFiles { _, name ->
                name.startsWith(prefix) && name.endsWith(".png") && !name.contains("default_item")
            } ?: return "default_item"
            // 按文件名中的时间戳排序，无法解析时使用修改时间
            if (files.size > 1) {
                // Sorts oldest first by the number after the last underscore, so
                // canvas_concise_123.png and canvas_concise_45.png order as 45 then 123. When that
                // suffix is not a number, the file's modification time is used instead.
                files.sortWith(Comparator { a, b ->
                    val ta = a.name.substringBeforeLast(".").substringAfterLast("_").toLongOrNull() ?: a.lastModified()
                    val tb = b.name.substringBeforeLast(".").substringAfterLast("_").toLongOrNull() ?: b.lastModified()
                    compareValues(ta, tb)
                })
            }
            // Page 1 takes the first sorted file, so an index beyond the file count falls back.
            if (pageIndex - 1 >= files.size) return "default_item"
            val name = files[pageIndex - 1].name
            val parts = name.substringBeforeLast(".").split("_")
            // canvas_concise_123.png splits into canvas, concise and 123 and returns 123; a name
            // with fewer than three parts falls back.
            if (parts.size >= 3) parts.last() else "default_item"
        } catch (e: Exception) {
            Log.w(TAG, "getTimestampForPage failed: mode=$mode page=$pageIndex", e)
            "default_item"
        }
    }

    /**
     * Counts the default page plus up to seven custom canvas PNGs for the mode: 0 files gives 1, 3
     * gives 4 and 10 gives 8. A missing directory, a failed listing or any exception also gives 1.
     */
    fun getLayoutPageCount(mode: String, context: Context = HammerheadApp.appContext): Int {
        return try {
            val parentPath = context.getExternalFilesDir(null)?.path ?: return 1
            val prefix = when (mode) {
                "dashboard" -> "canvas_dashboard_"
                "concise" -> "canvas_concise_"
                else -> "canvas_default_"
            }
            val dir = File(parentPath)
            if (!dir.exists() || !dir.isDirectory) return 1
            val files = dir.listFiles { _, name ->
                name.startsWith(prefix) && name.endsWith(".png") && !name.contains("default_item")
            } ?: return 1
            // 默认页加上最多 7 个自定义页
            maxOf(minOf(files.size, 7) + 1, 1)
        } catch (e: Exception) {
            Log.w(TAG, "getLayoutPageCount failed: mode=$mode", e)
            1
        }
    }
    
    // ========== 视图 Resource ID -> 眼镜模块 ID 映射 ==========
    
    /**
     * View 资源 ID 到眼镜模块 ID 的映射
     */
    fun getModuleIdMap(): Map<Int, Int> = mapOf(
        R.id.image_data_four to 1,
        R.id.image_data_one to 2,
        R.id.image_data_three to 3,
        R.id.image_data_two to 4,
        R.id.image_data_mileage to 1,
        R.id.image_data_speed to 2,
        R.id.image_dashboard_one to 16,
        R.id.image_dashboard_two to 17,
        R.id.image_time_battery_level to 5,
        R.id.image_turn_signal to 9,
        R.id.image_radar_two to 10,
        R.id.image_dashboard_three to 14,
        R.id.image_navigation_reminder to 15,
        R.id.image_dashboard_two_g to 15,
        R.id.image_dashboard_three to 18,
    )
    
    // ========== iOS 预设位置 ==========
    
    /**
     * 获取 iOS 预设位置
     * 
     * 【存储格式】
     * - Triple<Float, Float, Boolean> = (x, y, isHidden)
     * - isHidden：是否隐藏（true=隐藏，false=显示）
     * - 返回前所有坐标乘以二
     * 
     * @return Map<String, Map<Int, Triple<Float, Float, Boolean>>>
     *         第一层 key：模式（"default"、"dashboard" 或 "concise"）
     *         第二层 key：View 资源 ID
     *         Triple：(x, y, isHidden)
     */
    fun getIOSPresetPositions(): Map<String, Map<Int, Triple<Float, Float, Boolean>>> {
        // Within each mode image_dashboard_three is listed twice with identical values, so each
        // inner map holds one entry for it. In concise, image_data_mileage and image_data_speed
        // sit at the same spots as the hidden image_data_three and image_data_four.
        val originalPresets = mapOf(
            // ========== default 页面 ==========
            "default" to mapOf(
                R.id.image_turn_signal to Triple<Float, Float, Boolean>(141.5f, 3.5f, false),
                R.id.image_dashboard_one to Triple<Float, Float, Boolean>(9f, 25f, true),
                R.id.image_dashboard_two to Triple<Float, Float, Boolean>(236f, 25f, true),
                R.id.image_navigation_reminder to Triple<Float, Float, Boolean>(9f, 23.5f, false),
                R.id.image_dashboard_three to Triple<Float, Float, Boolean>(246f, 18.5f, false),
                R.id.image_radar_two to Triple<Float, Float, Boolean>(4f, 80.5f, false),
                R.id.image_time_battery_level to Triple<Float, Float, Boolean>(9f, 210f, false),
                R.id.image_dashboard_three to Triple<Float, Float, Boolean>(246f, 18.5f, false),
                
                // 4个数据模块 - 1行4列布局
                R.id.image_data_four to Triple<Float, Float, Boolean>(71f, 210f, false),
                R.id.image_data_one to Triple<Float, Float, Boolean>(132f, 210f, false),
                R.id.image_data_three to Triple<Float, Float, Boolean>(193f, 210f, false),
                R.id.image_data_two to Triple<Float, Float, Boolean>(254f, 210f, false),
            ),
            
            // ========== dashboard 页面 ==========
            "dashboard" to mapOf(
                R.id.image_turn_signal to Triple<Float, Float, Boolean>(142.5f, 3.5f, false),
                R.id.image_dashboard_one to Triple<Float, Float, Boolean>(9f, 25f, false),
                R.id.image_dashboard_two to Triple<Float, Float, Boolean>(236f, 25f, false),
                R.id.image_navigation_reminder to Triple<Float, Float, Boolean>(93.5f, 25f, false),
                R.id.image_dashboard_three to Triple<Float, Float, Boolean>(246f, 18.5f, true),
                R.id.image_radar_two to Triple<Float, Float, Boolean>(4f, 80.5f, false),
                R.id.image_time_battery_level to Triple<Float, Float, Boolean>(9f, 210f, false),
                R.id.image_dashboard_three to Triple<Float, Float, Boolean>(246f, 18.5f, true),
                
                // 4个数据模块 - 1行4列布局
                R.id.image_data_four to Triple<Float, Float, Boolean>(71f, 210f, false),
                R.id.image_data_one to Triple<Float, Float, Boolean>(132f, 210f, false),
                R.id.image_data_three to Triple<Float, Float, Boolean>(193f, 210f, false),
                R.id.image_data_two to Triple<Float, Float, Boolean>(254f, 210f, false),
            ),
            
            // ========== concise 页面 ==========
            "concise" to mapOf(
                R.id.image_turn_signal to Triple<Float, Float, Boolean>(142.5f, 3.5f, false),
                R.id.image_dashboard_one to Triple<Float, Float, Boolean>(9f, 25f, true),
                R.id.image_dashboard_two to Triple<Float, Float, Boolean>(236f, 25f, true),
                R.id.image_navigation_reminder to Triple<Float, Float, Boolean>(9f, 23.5f, false),
                R.id.image_dashboard_three to Triple<Float, Float, Boolean>(246f, 18.5f, false),
                R.id.image_radar_two to Triple<Float, Float, Boolean>(4f, 80.5f, false),
                R.id.image_time_battery_level to Triple<Float, Float, Boolean>(9f, 210f, false),
                R.id.image_dashboard_three to Triple<Float, Float, Boolean>(246f, 18.5f, false),
                
                R.id.image_data_three to Triple<Float, Float, Boolean>(193f, 210f, true),
                R.id.image_data_four to Triple<Float, Float, Boolean>(254f, 210f, true),
                
                R.id.image_data_mileage to Triple<Float, Float, Boolean>(193f, 210f, false),
                R.id.image_data_speed to Triple<Float, Float, Boolean>(254f, 210f, false),
            ),
            
        )
        
        // 自动将所有坐标乘以二
        return originalPresets.mapValues { (_, presets) ->
            presets.mapValues { (_, position) ->
                val (x, y, isHidden) = position

                // Doubling turns half-unit presets such as 141.5 into whole values like 283.0, so
                // the later toInt calls lose nothing.
                Triple(x * 2, y * 2, isHidden)
            }
        }
    }
}
