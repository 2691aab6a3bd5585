package com.example.hammerhead.ui.modes

import android.app.Application
import com.example.hammerhead.base.BaseViewModel

/**
 * View model of the guide screen; the guide only moves on to the login-code screen.
 */
class GuidanceInterfaceViewModel(application: Application) : BaseViewModel(application)
