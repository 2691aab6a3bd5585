/*
 * Holds one lap's cycling statistics: distance, heart rate, calorie, time, power, cadence, speed,
 * altitude, start and end times and locations, and total climb and descent. Every property is a
 * mutable var with a zero or empty default, so a lap can be created empty and filled in field by
 * field.
 */
package com.alvator.cyclingai.bean

data class LapData(
    var mileage: Float = 0f,
    var maxHeartRate: Int = 0,
    var avgHeartRate: Int = 0,
    var calorie: Int = 0,
    var activityTime: Long = 0,
    var totalTime: Long = 0,
    var maxPower: Int = 0,
    var avgPower: Int = 0,
    var maxCadence: Int = 0,
    var avgCadence: Int = 0,
    var maxSpeed: Float = 0f,
    var avgSpeed: Float = 0f,
    var maxAltitude: Float = 0f,
    var minAltitude: Float = 0f,
    var avgAltitude: Float = 0f,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var startLocation: String = "",
    var endLocation: String = "",
    var totalClimb: Float = 0f,  // 累计爬升
    var totalDecline: Float = 0f  // 累计下降
) {
    /**
     * Replaces the string that a data class generates. The only difference is the single quotes
     * around the two location strings, which keep blank locations visible in logs. Any new
     * constructor property must be added here by hand.
     */
    override fun toString(): String {
        // The pieces joined with + produce one single-line string.
        return "LapData(mileage=$mileage, maxHeartRate=$maxHeartRate, avgHeartRate=$avgHeartRate, " +
                "calorie=$calorie, activityTime=$activityTime, totalTime=$totalTime, maxPower=$maxPower, " +
                "avgPower=$avgPower, maxCadence=$maxCadence, avgCadence=$avgCadence, maxSpeed=$maxSpeed, " +
                "avgSpeed=$avgSpeed, maxAltitude=$maxAltitude, minAltitude=$minAltitude, " +
                "avgAltitude=$avgAltitude, startTime=$startTime, endTime=$endTime, " +
                "startLocation='$startLocation', endLocation='$endLocation', totalClimb=$totalClimb, " +
                "totalDecline=$totalDecline)"
    }
}
