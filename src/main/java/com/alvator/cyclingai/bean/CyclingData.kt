/*
 * Immutable value holder for one record of profile, environment and ride figures, almost all
 * carried as optional text. Callers build it with named arguments, read its properties directly,
 * and get a single-line text dump from the custom toString. The class keeps no other state and has
 * no call-order rules.
 */
package com.alvator.cyclingai.bean

/**
 * Every property except Maximum_Heart_Rate and unit defaults to null, so the smallest valid call
 * is CyclingData(Maximum_Heart_Rate = "180", unit = 0), with all other fields left null. Numbers
 * are stored as unparsed Strings, so any arithmetic or validation must happen wherever they are
 * read. Being a data class, equals, hashCode, copy and the componentN functions all come from
 * these constructor properties in declaration order. Because so many of the parameters share a
 * type, passing them by position is easy to get wrong. The backticks around ThreeS_Average_Power
 * and Total_Consumption change nothing, since both names are already legal identifiers.
 */
data class CyclingData(
    val Region_Variable: String? = null,
    val Gender_Variable: String? = null,
    val Age_Variable: String? = null,
    val Height_Variable: String? = null,
    val Weight_Variable: String? = null,
    val Nutrition_Status_Variable: String? = null,
    val Disease_History_Variable: String? = null,
    val Goal_Variable: String? = null,
    val Cycling_Level_Variable: String? = null,
    val Climate_Variable: String? = null,
    val Road_Condition_Variable: String? = null,
    val Real_time_Temperature_Variable:String? =null,
    val Real_time_Gradient: String? =null,
    val Real_time_Cadence: String? =null,
    val Real_time_Gear: String? =null,
    val Real_time_Acceleration_State: String? =null,
    val Real_time_Acceleration: String? =null,
    val Real_time_Speed: String? =null,
    val Real_time_Climbing_Height: String? =null,
    val Accumulated_Time: String? =null,
    val Accumulated_Distance: String? =null,
    val Average_Altitude: String? =null,
    val Gear_Ratio_G: String? =null,
    val `ThreeS_Average_Power`: String? =null,
    val Accumulated_Output_Power: String? =null,
    val Maximum_Power: String? =null,
    val Per_Second_Average_Power: String? =null,
    val Per_Second_Real_time_Consumption: String? =null,
    val Average_Consumption: String? =null,
    val `Total_Consumption`: String? =null,
    val Real_time_Heart_Rate:String? =null,
    val Average_Acceleration: String? =null,
    val Maximum_Acceleration: String? =null,
    val Average_Speed: String? =null,
    val Maximum_Speed: String? =null,
    val Average_Cadence: String? =null,
    val Maximum_Cadence: String? =null,
    val Average_Climbing_Height: String? =null,
    val Accumulated_Climbing_Height: String? =null,
    val Average_Heart_Rate: String? =null,
    val Maximum_Heart_Rate:String ,
    val unit:Int
) {
    // Replaces the generated toString so each value appears wrapped in single quotes. Its name
    // list is hand-maintained, so adding or renaming a property means editing this string too.
    override fun toString(): String {
        // Each piece ends with a field and the next begins with ", ". A null field renders as the
        // text null, so Region_Variable = null prints Region_Variable='null', which is identical
        // to the output for the string "null". Gender_Variable = "M" prints Gender_Variable='M'.
        return "CyclingData(Region_Variable='$Region_Variable', Gender_Variable='$Gender_Variable'" +
                ", Age_Variable='$Age_Variable', Height_Variable='$Height_Variable'" +
                ", Weight_Variable='$Weight_Variable', Nutrition_Status_Variable='$Nutrition_Status_Variable'" +
                ", Disease_History_Variable='$Disease_History_Variable', Goal_Variable='$Goal_Variable'" +
                ", Cycling_Level_Variable='$Cycling_Level_Variable', Climate_Variable='$Climate_Variable'" +
                ", Road_Condition_Variable='$Road_Condition_Variable'" +
                ", Real_time_Temperature_Variable='$Real_time_Temperature_Variable'" +
                ", Real_time_Gradient='$Real_time_Gradient', Real_time_Cadence='$Real_time_Cadence'" +
                ", Real_time_Gear='$Real_time_Gear', Real_time_Acceleration_State='$Real_time_Acceleration_State'" +
                ", Real_time_Acceleration='$Real_time_Acceleration', Real_time_Speed='$Real_time_Speed'" +
                ", Real_time_Climbing_Height='$Real_time_Climbing_Height', Accumulated_Time='$Accumulated_Time'" +
                ", Accumulated_Distance='$Accumulated_Distance', Average_Altitude='$Average_Altitude'" +
                ", Gear_Ratio_G='$Gear_Ratio_G', ThreeS_Average_Power='$ThreeS_Average_Power'" +
                ", Accumulated_Output_Power='$Accumulated_Output_Power', Maximum_Power='$Maximum_Power'" +
                ", Per_Second_Average_Power='$Per_Second_Average_Power'" +
                ", Per_Second_Real_time_Consumption='$Per_Second_Real_time_Consumption'" +
                ", Average_Consumption='$Average_Consumption', Total_Consumption='$Total_Consumption'" +
                ", Real_time_Heart_Rate='$Real_time_Heart_Rate', Average_Acceleration='$Average_Acceleration'" +
                ", Maximum_Acceleration='$Maximum_Acceleration', Average_Speed='$Average_Speed'" +
                ", Maximum_Speed='$Maximum_Speed', Average_Cadence='$Average_Cadence'" +
                ", Maximum_Cadence='$Maximum_Cadence', Average_Climbing_Height='$Average_Climbing_Height'" +
                ", Accumulated_Climbing_Height='$Accumulated_Climbing_Height'" +
                ", Average_Heart_Rate='$Average_Heart_Rate'" +
                ", Maximum_Heart_Rate='$Maximum_Heart_Rate,unit=$unit')"
    }
}
