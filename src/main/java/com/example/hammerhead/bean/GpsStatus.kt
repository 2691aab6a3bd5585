package com.example.hammerhead.bean

/**
 * Ordinals follow declaration order; reordering changes ordinal() and compareTo results.
 */
enum class GpsStatus{
    DISABLED,  // GPS 不可用
    ENABLED    // GPS 可用
}
