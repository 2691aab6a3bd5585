/*
 * Immutable Serializable record of five string fields and an is_admin flag.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class Item0ListBean(
    val avatar_url: String,
    val email: String,
    val is_admin: Boolean,
    val name: String,
    val nickname: String,
    val uid: String
):Serializable {
    /**
     * Puts every string field in single quotes; the Boolean prints unquoted.
     */
    override fun toString(): String {
        return "Item0ListBean(avatar_url='$avatar_url', email='$email', is_admin=$is_admin, name='$name', nickname='$nickname', uid='$uid')"
    }
}
