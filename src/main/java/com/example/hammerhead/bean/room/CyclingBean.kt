/*
 * Holds one snapshot of cycling ride metrics as a plain mutable object: totals, speed, cadence,
 * heart rate, power, gradient, altitude, climbing, calories, heading and position. Every property
 * is a public var with a zero or empty default, so a new instance reads as all zeros until a
 * caller assigns values. Nothing here derives one field from another. Its only method renders most
 * of the fields into a single string.
 */
package com.example.hammerhead.bean.room

class CyclingBean
{
    //总和
    var duration:String = ""
    var lapTime = ""
    var prevLapTime = ""
    var fastestLapTime = ""
    // Distances are Float and start at 0f. Current-lap, previous-lap and total values are separate
    // fields that callers must update themselves.
    var cumulativeDistance = 0f
    var lapDistance = 0f
    var prevLapDistance = 0f

    //速度
    var realTimeSpeed = 0f
    var averageSpeed = 0f
    var maxSpeed = 0f
    var lapAverageSpeed = 0f
    var prevLapAverageSpeed = 0f
    var prevLapMaxSpeed = 0f
    var fastestLapAverage = 0f
    var lapMaxSpeed = 0f

    //踏频
    var realTimeCadence = 0
    var averageCadence = 0
    var lapAverageCadence = 0
    var lapMaxCadence = 0
    var prevLapAverageCadence = 0
    var prevLapMaxCadence = 0

    //心率
    var realTimeHeartRate = 0
    var averageHeartRate = 0
    var maxHeartRate = 0
    var lapAverageHeartRate = 0
    var lapMaxHeartRate = 0
    var prevLapAverageHeartRate = 0

    //功率
    var realTimePower = 0
    var maxPower = 0
    var averagePower = 0
    // Rolling averages and peaks over 3, 5, 10 and 15 second windows are stored as given, and no
    // windowing is computed in this class.
    var power3sAverage = 0
    var power5sAverage = 0
    var power10sAverage = 0
    var power15sAverage = 0
    var power3sMax = 0
    var power5sMax = 0
    var power10sMax = 0
    var power15sMax = 0
    // Power-to-weight figures are Float even though power itself is Int.
    var powerToWeightRatio = 0f
    var powerToWeightRatioAverage = 0f
    var powerToWeightRatioMax = 0f
    var lapPowerToWeightRatio = 0f
    var prevLapPowerToWeightRatio = 0f

    //坡度
    var realTimeGradient = 0f
    var averageGradient = 0f
    var lapAverageGradient = 0f
    var lapMaxGradient = 0f

    //高度
    var realTimeAltitude = 0f
    var averageAltitude = 0f
    var lapAverageAltitude = 0f
    var lapMaxAltitude = 0f
    var cumulativeAscent = 0f

    //vam
    var realTimeVam = 0f
    var averageVam = 0f

    //爬升
    var lapCumulativeAscent = 0f
    var lapCumulativeDescent = 0f
    var prevLapCumulativeAscent = 0f
    var prevLapCumulativeDescent = 0f

    //热量
    var caloriesBurned = 0
    var lapCaloriesBurned = 0

    //方向
    var currentHeading = 0f

    //位置
    var longitude = 0.0
    var latitude = 0.0

    // Builds one line from every field except longitude and latitude, so position does not appear
    // in this output.
    override fun toString(): String {
        return "CyclingBean(duration='$duration', lapTime='$lapTime', prevLapTime='$prevLapTime', fastestLapTime='$fastestLapTime', cumulativeDistance=$cumulativeDistance, lapDistance=$lapDistance, prevLapDistance=$prevLapDistance, realTimeSpeed=$realTimeSpeed," +
                " averageSpeed=$averageSpeed, maxSpeed=$maxSpeed, lapAverageSpeed=$lapAverageSpeed, prevLapAverageSpeed=$prevLapAverageSpeed, prevLapMaxSpeed=$prevLapMaxSpeed, fastestLapAverage=$fastestLapAverage, lapMaxSpeed=$lapMaxSpeed, realTimeCadence=$realTimeCadence," +
                " averageCadence=$averageCadence, lapAverageCadence=$lapAverageCadence, lapMaxCadence=$lapMaxCadence, prevLapAverageCadence=$prevLapAverageCadence, prevLapMaxCadence=$prevLapMaxCadence, realTimeHeartRate=$realTimeHeartRate, averageHeartRate=$averageHeartRate," +
                " maxHeartRate=$maxHeartRate, lapAverageHeartRate=$lapAverageHeartRate, lapMaxHeartRate=$lapMaxHeartRate, prevLapAverageHeartRate=$prevLapAverageHeartRate, realTimePower=$realTimePower, maxPower=$maxPower, averagePower=$averagePower," +
                " power3sAverage=$power3sAverage, power5sAverage=$power5sAverage, power10sAverage=$power10sAverage, power15sAverage=$power15sAverage, power3sMax=$power3sMax, power5sMax=$power5sMax, power10sMax=$power10sMax, power15sMax=$power15sMax," +
                " powerToWeightRatio=$powerToWeightRatio, powerToWeightRatioAverage=$powerToWeightRatioAverage, powerToWeightRatioMax=$powerToWeightRatioMax, lapPowerToWeightRatio=$lapPowerToWeightRatio, prevLapPowerToWeightRatio=$prevLapPowerToWeightRatio, realTimeGradient=$realTimeGradient," +
                " averageGradient=$averageGradient, lapAverageGradient=$lapAverageGradient, lapMaxGradient=$lapMaxGradient, realTimeAltitude=$realTimeAltitude, averageAltitude=$averageAltitude, lapAverageAltitude=$lapAverageAltitude, lapMaxAltitude=$lapMaxAltitude, cumulativeAscent=$cumulativeAscent," +
                " realTimeVam=$realTimeVam, averageVam=$averageVam, lapCumulativeAscent=$lapCumulativeAscent, lapCumulativeDescent=$lapCumulativeDescent, prevLapCumulativeAscent=$prevLapCumulativeAscent, prevLapCumulativeDescent=$prevLapCumulativeDescent, caloriesBurned=$caloriesBurned," +
                " lapCaloriesBurned=$lapCaloriesBurned, currentHeading=$currentHeading)"
    }


}
