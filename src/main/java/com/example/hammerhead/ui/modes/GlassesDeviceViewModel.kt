package com.example.hammerhead.ui.modes

import android.app.Application
import com.example.hammerhead.base.BaseViewModel

/**
 * View model of the glasses device screen; the screen reads its state from BleData.
 */
class GlassesDeviceViewModel(application: Application) : BaseViewModel(application)
