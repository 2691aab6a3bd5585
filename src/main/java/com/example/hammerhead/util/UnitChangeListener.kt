package com.example.hammerhead.util

/**
 * 单位变化监听器接口
 */
interface UnitChangeListener {
    /**
     * 当单位系统发生变化时调用
     * @param newUnitSystem 新的单位系统
     */
    fun onUnitSystemChanged(newUnitSystem: String)
}
