/*
 * Holds the string keys for stored user profile fields and tokens; other code reads and writes
 * values under these names, so renaming one breaks access to data already saved.
 */
package com.example.hammerhead.util

/**
 * @Description: Constants related to users
 */
object UserConstant {

    const val USER_NAME = "userName"
    const val USER_ID = "userId"

    const val USER_AVATAR = "userAvatar"

    const val STRAVA_CODE = "stravaCode"

    const val STRAVA_TOKEN = "strava_token"

    const val USER_EMAIL = "email"

    const val USER_GENDER = "gender"

    const val USER_AGE = "age"
    const val USER_HEIGHT = "height"
    const val USER_WEIGHT = "weight" 

    const val USER_FIRST_NAME = "first_name"

    const val USER_LAST_NAME = "last_name"
}
