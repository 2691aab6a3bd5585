/*
 * Immutable, Serializable holder of a question, its suggestion and a creation time; every field is
 * a non-null String.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * ai教练展示问题
 */
class AiCoachBean(
    val question: String, val suggest: String, val createTime: String
):Serializable {
    override fun toString(): String {
        return "AiCoachBean(question='$question', suggest='$suggest', createTime='$createTime')"
    }
}
