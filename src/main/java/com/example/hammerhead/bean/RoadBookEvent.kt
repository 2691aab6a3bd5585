/*
 * Carries road book data as an IEvent. Every field is mutable, nullable and defaults to null, so a
 * sender may fill in only some of them.
 */
package com.example.hammerhead.bean

import com.example.hammerhead.util.IEvent
import java.io.File

class RoadBookEvent (var file: File? = null,
                     var name: String? = null,
                     var elevationData: List<Double>? = null,
                     var distance: String? = null,
                     var height: String? = null,
                     var altitude: String? = null,
                     var link: String? = null) : IEvent {
}
