/*
 * Lazily creates an empty SensorData list, private to this file.
 */
package com.example.hammerhead.dialog

import com.example.hammerhead.bean.SensorData

private val notAddedSensorList: MutableList<SensorData> by lazy {
    ArrayList()
}
