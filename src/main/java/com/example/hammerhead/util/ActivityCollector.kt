package com.example.hammerhead.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The created activities, held weakly. remove() matches by the activity, not by the reference.
 */
object ActivityCollector {
    private val activities = mutableListOf<WeakReference<Activity>>()

    fun add(activity: WeakReference<Activity>) {
        activities.add(activity)
    }

    fun remove(activity: WeakReference<Activity>) {
        activities.removeAll { it.get() == null || it.get() === activity.get() }
    }
}
