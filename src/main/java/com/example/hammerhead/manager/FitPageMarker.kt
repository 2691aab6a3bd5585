package com.example.hammerhead.manager

/** FIT session-file page marker. */
data class FitPageMarker(
    val timestampSec: Long,
    val pageIndex: Int,
    val isMapPage: Boolean = false,
)
