package com.example.hammerhead.dialog

import androidx.lifecycle.Observer

/**
 * 将函数包装为 LiveData 观察者
 */
private fun <T> sensorObserver(function: (T) -> Unit): Observer<T> = Observer(function)
