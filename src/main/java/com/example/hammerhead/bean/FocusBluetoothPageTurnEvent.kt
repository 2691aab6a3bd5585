/*
 * Immutable event object carrying only the page index for a focus page turn.
 */
package com.example.hammerhead.bean

import com.example.hammerhead.util.IEvent

class FocusBluetoothPageTurnEvent(val pageIndex:Int):IEvent
