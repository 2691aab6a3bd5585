package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * The activity_data object of an event's details.
 */
class ActivityData : Serializable
