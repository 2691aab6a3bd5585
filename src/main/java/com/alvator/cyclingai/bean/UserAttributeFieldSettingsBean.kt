/*
 * Carries optional user profile fields, all nullable and defaulting to null except country and
 * timezone, which default to the device's values; age, weight, gender and the goal and history ids
 * are var so they can be filled in after construction.
 */
package com.alvator.cyclingai.bean

import android.icu.util.TimeZone

import java.io.Serializable
import java.util.Locale

/**
 * Default arguments are evaluated on each construction, so country and timezone reflect the device
 * locale and android.icu time zone at the moment the object is built.
 */
class UserAttributeFieldSettingsBean(val nickname: String? = null,
                                     val avatar_url: String? = null,
                                     val first_name: String? = null,
                                     val last_name: String? = null,
                                     val city: String? = null,
                                     var gender: Int? = null,
                                     var age: String? = null,
                                     var height: String? = null,
                                     var weight: String? = null,
                                     val country: String? = Locale.getDefault().getCountry(),
                                     val timezone: String? = TimeZone.getDefault().getID(),
                                     var medical_history_id: Int? = null,
                                     var cycling_goal_id: Int? = null) : Serializable {
    override fun toString(): String {
        return "UserAttributeFieldSettingsBean(nickname=$nickname, avatar_url=$avatar_url, first_name=$first_name, last_name=$last_name, city=$city, gender=$gender, age=$age, height=$height, weight=$weight, country=$country, timezone=$timezone, medical_history_id=$medical_history_id, cycling_goal_id=$cycling_goal_id)"
    }
}
