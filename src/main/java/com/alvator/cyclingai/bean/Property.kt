/*
 * Holds a user's profile attributes, with every field nullable and defaulting to null so that a
 * partly filled profile can be built; it is Serializable, so it can be passed as a whole object.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class Property(
    val age: String? = null,
    val gender: String? = null,
    val height: String? = null,
    val weight: String? = null,
    val medical_history_id: Int? = null,
    val cycling_goal_id: Int? = null,
    val medical_history_title: String? = null,
    val cycling_goal_title: String? = null

) : Serializable {

    override fun toString(): String {
        // Null fields print as the text null inside the quotes, because string templates render
        // null that way.
        return "Property(age='$age', gender='$gender', height='$height', weight='$weight'," +
                " medical_history_id=$medical_history_id, cycling_goal_id=" +
                "$cycling_goal_id, medical_history_title='$medical_history_title'," +
                " cycling_goal_title='$cycling_goal_title'" +
                ")"
    }

}
