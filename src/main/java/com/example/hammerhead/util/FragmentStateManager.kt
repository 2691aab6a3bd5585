package com.example.hammerhead.util

import androidx.lifecycle.MutableLiveData

/**
 * Which riding page shows, and whether the app is in the background.
 */
object FragmentStateManager {
    enum class FragmentType { STANDARD, FOCUS, DASHBOARD, NONE }

    val activeFragmentType = MutableLiveData(FragmentType.NONE)

    val isAppInBackground = MutableLiveData(true)

    fun setAppBackgroundState(background: Boolean) {
        isAppInBackground.postValue(background)
    }
}
