/*
 * Carries five nullable profile fields and supports Java serialization.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class GoogleBean(
    val source_id:String?,
    val email:String?,
    val first_name:String?,
    val last_name:String?,
    val avatar_url:String?,
):Serializable {
    /**
     * A null field prints as 'null' in quotes, which looks the same as that literal text.
     */
    override fun toString(): String {
        return "GoogleBean(source_id='$source_id', email='$email', first_name='$first_name', last_name='$last_name', avatar_url='$avatar_url')"
    }
}
