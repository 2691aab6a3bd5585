/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.example.hammerhead.ui.modes

import android.app.Application

import com.example.hammerhead.base.BaseViewModel

class SplashHelloViewModel(application: Application) : BaseViewModel(application)
