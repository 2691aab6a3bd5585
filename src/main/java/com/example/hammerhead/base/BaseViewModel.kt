package com.example.hammerhead.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel

/**
 * Description: 基类ViewModel，所有的ViewModel都继承它
 */
open class BaseViewModel(context: Application) : AndroidViewModel(context)
