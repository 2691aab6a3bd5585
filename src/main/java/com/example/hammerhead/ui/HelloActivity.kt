package com.example.hammerhead.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The main screen. Display modes: 0 default (standard pages), 1 dashboard, 2 concise (focus
 * pages).
 */
class HelloActivity : AppCompatActivity() {
    companion object {
        /** A stored mode outside 0..2 counts as the default. */
        fun normalizeDisplayMode(mode: Int): Int = if (mode in 0..2) mode else 0

        fun displayModeString(mode: Int): String = when (normalizeDisplayMode(mode)) {
            1 -> "dashboard"
            2 -> "concise"
            else -> "default"
        }

        /** The glasses' UI mode (set-info 0x06) that shows this display mode. */
        fun uiCommandForDisplayMode(mode: Int): Int = normalizeDisplayMode(mode)
    }
}
