package com.alvator.cyclingai.bean

// 每个模式的布局配置类
data class DisplayModeLayout(
    val mode: String,
    val modules: List<ModulePosition>
)
