package com.example.hammerhead.bean

import com.example.hammerhead.util.IEvent

/**
 * Posted when a Bluetooth page turn moves the standard page; carries the new page index.
 */
class StandardBluetoothPageTurnEvent(val pageIndex: Int) : IEvent
