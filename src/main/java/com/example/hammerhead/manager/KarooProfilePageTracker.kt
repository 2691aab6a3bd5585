package com.example.hammerhead.manager

/** The Karoo data page the rider is on (0-based), as KarooGlassesPageManager tracks it. */
object KarooProfilePageTracker {
    fun getCurrentPageIndex(): Int = KarooGlassesPageManager.currentPage
}
