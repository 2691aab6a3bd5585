/*
 * Immutable event object carrying only the page index for a dashboard page turn.
 */
package com.example.hammerhead.bean

import com.example.hammerhead.util.IEvent

class DashboardBluetoothPageTurnEvent(val pageIndex: Int):IEvent
