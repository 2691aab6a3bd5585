/*
 * Holds a user's basic profile entries as nullable mutable strings plus an integer id, and is
 * Serializable so the whole object can go through Java serialization.
 */
package com.alvator.cyclingai.bean

import java.io.Serializable

/**
 * AI教练本地对话框
 */
class AIBasicInformationBean(
    var id: Int = 0,
    //性别
    var userGender: String? = null,
    //年龄
    var userAge: String? = null,
    //身高
    var userHeight: String? = null,
    //体重
    var userWeight: String? = null,

    var userGenderTwo: String? = null,
    //骑行目标
    var userCyclingGoal: String? = null
) : Serializable {
    /**
     * Lists every property in declaration order; null entries print as the word null.
     */
    override fun toString(): String {
        return "AIBasicInformationBean(id=$id, userGender=$userGender, userAge=$userAge, userHeight=$userHeight, userWeight=$userWeight, userGenderTwo=$userGenderTwo, userCyclingGoal=$userCyclingGoal)"
    }
}
