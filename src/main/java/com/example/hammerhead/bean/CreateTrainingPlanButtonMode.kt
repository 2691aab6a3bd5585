/*
 * A plain enum of three constants with no fields or methods.
 */
package com.example.hammerhead.bean

enum class CreateTrainingPlanButtonMode{
    SAVE,
    DELETE,
    CHANGE
}
