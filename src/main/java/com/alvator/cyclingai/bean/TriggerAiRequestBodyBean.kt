/*
 * Groups a CyclingData value, an activity id and a model string as a plain class with no generated
 * equals or copy.
 */
package com.alvator.cyclingai.bean

class TriggerAiRequestBodyBean (
          val data:CyclingData,
          val activity_id:Int,
          val model:String)
