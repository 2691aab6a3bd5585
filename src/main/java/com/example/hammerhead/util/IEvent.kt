package com.example.hammerhead.util

/**
 * Marker of the events posted on EventBus.
 */
interface IEvent
