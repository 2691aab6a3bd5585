/*
 * Serializable value pair of a nullable url and type; only url has a default.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

data class AvatarUrl(val url: String? = null, val type: String?):Serializable {
    override fun toString(): String {
        return "AvatarUrl(url='$url', type='$type')"
    }
}
