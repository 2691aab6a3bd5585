package com.example.hammerhead.bean

enum class CyclingStatus {
    /**
     * INACTIVE is declared first, so it has ordinal 0.
     */
    INACTIVE, //未开始
    ACTIVE,         //进行中
    PAUSED      // 已暂停
}
