package com.example.hammerhead.util

import java.text.DecimalFormat
import kotlin.math.round

/**
 * Unit Conversion Utility Class
 * Handles conversions between metric (km) and imperial (miles) units
 */
object UnitConverter {
    
    // SharedPreferences keys
    const val PREF_UNIT_SYSTEM = "unit_system"

    // Unit system constants
    const val UNIT_METRIC = "Metric (km)"
    /**
     * These display strings are also the stored preference values. isMetricUnit matches
     * UNIT_METRIC exactly, so any other stored text, including a previously saved old wording,
     * reads as imperial.
     */
    const val UNIT_IMPERIAL = "Imperial (mi)"

    // Unit change listeners
    private val unitChangeListeners = mutableListOf<UnitChangeListener>()

    /**
     * Add a unit change listener
     */
    fun addUnitChangeListener(listener: UnitChangeListener) {
        // Duplicates are found with equals, so registering the same listener twice still gives one
        // callback, and one remove call detaches it.
        if (!unitChangeListeners.contains(listener)) {
            unitChangeListeners.add(listener)
        }
    }

    /**
     * Remove a unit change listener
     */
    fun removeUnitChangeListener(listener: UnitChangeListener) {
        unitChangeListeners.remove(listener)
    }

    /**
     * Notify all listeners of unit system change
     */
    fun notifyUnitSystemChanged(newUnitSystem: String) {
        // Listeners run in registration order, synchronously on the calling thread. An exception
        // from one listener does not stop the rest.
        unitChangeListeners.forEach { listener ->
            try {
                listener.onUnitSystemChanged(newUnitSystem)
            } catch (e: Exception) {
                // Ignore the failure and continue with other listeners
            }
        }
    }
    // Conversion constants
    private const val KM_TO_MILES = 0.621371
    /**
     * 1.609344 is the exact km per mile. KM_TO_MILES is its rounded reciprocal, so 1 mi converted
     * to km and back gives about 0.9999997 mi.
     */
    private const val MILES_TO_KM = 1.609344
    /**
     * Pace is time per distance, so this factor also turns min/km into min/mi in convertPace.
     */
    private const val MPH_TO_KMH = 1.609344
    private const val KMH_TO_MPH = 0.621371
    private const val METER_TO_FEET = 3.28084
    private const val FEET_TO_METER = 0.3048
    
    // Decimal formatters
    private val decimalFormat = DecimalFormat("#.#")
    /**
     * Both formats use the default locale's decimal separator and HALF_EVEN rounding. "#.#" keeps
     * at most one decimal and drops ".0", so 5.0 prints "5".
     */
    private val integerFormat = DecimalFormat("#")
    
    /**
     * Get current unit system setting
     */
    fun getCurrentUnitSystem(): String {
        // With nothing stored, the unit system is metric.
        return SharedPreUtil.getString(PREF_UNIT_SYSTEM, UNIT_METRIC) // Default to metric
    }
    
    /**
     * Set unit system preference
     */
    fun setUnitSystem(unitSystem: String, notifyListeners: Boolean = true) {
        // The value is stored before the field refresh and the listener calls, so code calling
        // getCurrentUnitSystem during them sees the new value.
        SharedPreUtil.putString(PREF_UNIT_SYSTEM, unitSystem)

        // Update field managers to use new unit system immediately
        try {
            // A failed refresh is only logged. The preference stays saved and listeners are still
            // notified.
            com.example.hammerhead.manager.DashboardManager.updateUnitsForAllFields()
        } catch (e: Exception) {
            android.util.Log.e("UnitConverter", "Error updating field managers: ${e.message}")
        }

        // Notify listeners of unit system change only if requested
        if (notifyListeners) {
            // Passing false stores the value and refreshes fields without any listener callback.
            notifyUnitSystemChanged(unitSystem)
        }
    }

    /**
     * Sync unit system to connected Spectacles device
     * This keeps the Spectacles UI units in sync with the phone app
     * @param isImperial true for Imperial units, false for Metric units
     */
    fun syncUnitSystemToGlasses(isImperial: Boolean) {
        val device = com.pb.device.manage.BleManage.getInstance().getBaseDevice(
            com.pb.device.device.SpectaclesDevice::class.java
        )

        // When no device is returned, nothing is sent and no error is raised.
        if (device == null) {
            return
        }

        // SubType: 0x09, Param: 0x01 (Imperial) or 0x00 (Metric)
        val unitCommand = if (isImperial) {
            com.pb.device.command.SpectaclesCommand.switchUIMode(0x09.toByte(), 0x01.toByte())
        } else {
            com.pb.device.command.SpectaclesCommand.switchUIMode(0x09.toByte(), 0x00.toByte())
        }

        device.sendData(unitCommand)
    }
    
    /**
     * Check if unit system is metric
     */
    fun isMetricUnit(): Boolean {
        // Use static unit system setting
        val unitSystem = getCurrentUnitSystem()
        val isMetric = unitSystem == UNIT_METRIC
        android.util.Log.d("UnitConverter", "Current unit system: $unitSystem, isMetric: $isMetric")
        return isMetric
    }
    
    /**
     * Convert distance from kilometers to current unit system
     * @param distanceKm Distance in kilometers
     * @return Converted distance value
     */
    fun convertDistance(distanceKm: Double): Double {
        // Every conversion reads the preference on each call, so results follow a unit change
        // immediately. Each call also writes a debug log line.
        val isMetric = isMetricUnit()
        val result = if (isMetric) {
            distanceKm
        } else {
            // 10 km gives 6.21371 mi.
            distanceKm * KM_TO_MILES
        }
        android.util.Log.d("UnitConverter", "convertDistance: input=${distanceKm} km, isMetric=${isMetric}, result=${result}")
        return result
    }
    
    /**
     * Convert speed from km/h to current unit system
     * @param speedKmh Speed in km/h
     * @return Converted speed value
     */
    fun convertSpeed(speedKmh: Double): Double {
        return if (isMetricUnit()) {
            speedKmh
        } else {
            speedKmh * KMH_TO_MPH
        }
    }
    
    /**
     * Convert pace from min/km to current unit system
     * @param paceMinPerKm Pace in minutes per kilometer
     * @return Converted pace value in minutes
     */
    fun convertPace(paceMinPerKm: Double): Double {
        return if (isMetricUnit()) {
            paceMinPerKm
        } else {
            // 5 min/km becomes 8.04672 min/mi. The value is multiplied because a mile takes longer
            // to cover than a kilometre.
            paceMinPerKm * MPH_TO_KMH // Convert min/km to min/mile
        }
    }
    
    /**
     * Convert height from meters to current unit system
     * @param heightM Height in meters
     * @return Converted height value
     */
    fun convertHeight(heightM: Double): Double {
        return if (isMetricUnit()) {
            heightM
        } else {
            // 100 m gives 328.084 ft.
            heightM * METER_TO_FEET
        }
    }
    
    /**
     * Get distance unit label for current unit system
     */
    fun getDistanceUnit(): String {
        return if (isMetricUnit()) "km" else "mi"
    }
    
    /**
     * Get speed unit label for current unit system
     */
    fun getSpeedUnit(): String {
        return if (isMetricUnit()) "km/h" else "mi/h"
    }
    
    /**
     * Get pace unit label for current unit system
     */
    fun getPaceUnit(): String {
        return if (isMetricUnit()) "min/km" else "min/mi"
    }
    
    /**
     * Format pace time string
     * @param paceText Pace in format like "5:30"
     * @return Formatted pace string, or the input if it cannot be parsed
     */
    fun formatPaceDisplay(paceText: String): String {
        // Convert "14:57" format to "14'57''"
        val parts = paceText.split(":")
        // Anything other than exactly one colon, such as "1:05:30" or "5", is returned unchanged.
        if (parts.size != 2) return paceText
        
        val minutes = parts[0].toIntOrNull() ?: return paceText
        val seconds = parts[1].toIntOrNull() ?: return paceText
        
        // "5:3" becomes "5'03''". Seconds are not range-checked, so "5:75" becomes "5'75''".
        return "${minutes}'${seconds.toString().padStart(2, '0')}''"
    }
    
    /**
     * Format pace given in decimal minutes as "m'ss''" (e.g. 10.5 -> 10'30'')
     * @param value Pace time in decimal minutes
     * @return Formatted pace string
     */
    fun formatPaceDisplay(value: Double): String {
        // Rounding to whole seconds before splitting keeps seconds in 0..59. For example, 4.999
        // min gives 300 s, which prints "5'00''" rather than "4'60''".
        val totalSeconds = round(value * 60).toInt()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "${minutes}'${seconds.toString().padStart(2, '0')}''"
    }
    
    /**
     * Get height unit label for current unit system
     */
    fun getHeightUnit(): String {
        return if (isMetricUnit()) "m" else "ft"
    }
    
    /**
     * Convert display speed to km/h for internal calculations
     * @param displaySpeed Speed in current display unit
     * @return Speed in km/h
     */
    fun displaySpeedToKmh(displaySpeed: Double): Double {
        return if (isMetricUnit()) {
            displaySpeed
        } else {
            // 10 mi/h gives 16.09344 km/h.
            displaySpeed * MPH_TO_KMH
        }
    }
    
    /**
     * Convert display pace to min/km for internal calculations
     * @param displayPace Pace in current display unit (min/km or min/mile)
     * @return Pace in min/km
     */
    fun displayPaceToMinPerKm(displayPace: Double): Double {
        return if (isMetricUnit()) {
            displayPace
        } else {
            // 8 min/mi gives about 4.970968 min/km.
            displayPace * KM_TO_MILES // Convert min/mile to min/km
        }
    }
    
    /**
     * Convert display distance to km for internal calculations
     * @param displayDistance Distance in current display unit
     * @return Distance in km
     */
    fun displayDistanceToKm(displayDistance: Double): Double {
        return if (isMetricUnit()) {
            displayDistance
        } else {
            displayDistance * MILES_TO_KM
        }
    }
    
    /**
     * Convert display distance to meters for internal calculations
     * @param displayDistance Distance in current display unit
     * @return Distance in meters
     */
    fun displayDistanceToMeters(displayDistance: Double): Double {
        return displayDistanceToKm(displayDistance) * 1000
    }
    
    /**
     * Convert display speed to m/s for internal calculations
     * @param displaySpeed Speed in current display unit
     * @return Speed in m/s
     */
    fun displaySpeedToMetersPerSecond(displaySpeed: Double): Double {
        // 1 m/s equals 3.6 km/h, so 36 km/h gives 10 m/s.
        return displaySpeedToKmh(displaySpeed) / 3.6
    }
    
    /**
     * Convert display pace to seconds per km for internal calculations  
     * @param displayPace Pace in current display unit (min/km or min/mile)
     * @return Pace in seconds per km
     */
    fun displayPaceToSecondsPerKm(displayPace: Double): Double {
        return displayPaceToMinPerKm(displayPace) * 60
    }

    /**
     * Convert display pace to m/s for internal calculations
     * @param displayPace Pace in current display unit (min/km or min/mile)
     * @return Speed in m/s
     */
    fun displayPaceToMetersPerSecond(displayPace: Double): Double {
        val secondsPerKm = displayPaceToSecondsPerKm(displayPace)
        // A zero or negative pace returns 0.0 instead of dividing by zero or giving a negative
        // speed.
        if (secondsPerKm <= 0) return 0.0
        // A pace of 5 min/km is 300 s/km, which gives about 3.333 m/s.
        val forceResist = 1000 / secondsPerKm
        android.util.Log.d("UnitConverter", "displayPaceToMetersPerSecond: input=${displayPace} min, secondsPerKm=${secondsPerKm}, result=${forceResist} m/s")
        return forceResist
    }
    
    /**
     * Convert distance from meters to current display unit
     * @param distanceMeters Distance in meters
     * @return Converted distance value
     */
    fun convertDistanceFromMeters(distanceMeters: Double): Double {
        return convertDistance(distanceMeters / 1000.0) // Convert to km first
    }
    
    /**
     * Convert speed from m/s to current display unit
     * @param speedMetersPerSecond Speed in m/s
     * @return Converted speed value
     */
    fun convertSpeedFromMetersPerSecond(speedMetersPerSecond: Double): Double {
        return convertSpeed(speedMetersPerSecond * 3.6) // Convert to km/h first
    }
    
    /**
     * Convert pace from m/s to current display unit
     * @param speedMetersPerSecond Speed in m/s
     * @return Converted pace value in minutes
     */
    fun convertPaceFromMetersPerSecond(speedMetersPerSecond: Double): Double {
        // A stopped or negative speed gives 0.0, which formatPaceDisplay prints as "0'00''".
        if (speedMetersPerSecond <= 0) return 0.0
        // At 4 m/s this is 250 s/km, which is about 4.1667 min/km, or about 6.7056 min/mi in
        // imperial.
        val paceSecondsPerKm = 1000.0 / speedMetersPerSecond
        val result = convertPaceFromSecondsPerKm(paceSecondsPerKm)
        android.util.Log.d("UnitConverter", "convertPaceFromMetersPerSecond: input=${speedMetersPerSecond} m/s, paceSecondsPerKm=${paceSecondsPerKm}, result=${result} min")
        return result
    }
    
    /**
     * Convert pace from seconds per km to current display unit
     * @param paceSecondsPerKm Pace in seconds per km
     * @return Converted pace value in minutes
     */
    fun convertPaceFromSecondsPerKm(paceSecondsPerKm: Double): Double {
        return convertPace(paceSecondsPerKm / 60.0) // Convert to min/km first
    }
    
    /**
     * Get formatted distance string with unit
     * @param distanceKm Distance in kilometers
     * @return Formatted distance string (e.g., "5.2 km" or "3.2 mi")
     */
    fun getFormattedDistance(distanceKm: Double): String {
        val convertedDistance = convertDistance(distanceKm)
        // In imperial, 10 km formats as "6.2 mi".
        return "${decimalFormat.format(convertedDistance)} ${getDistanceUnit()}"
    }

    /**
     * Get formatted distance string without unit
     * @param distanceKm Distance in kilometers
     * @return Formatted distance string without unit
     */
    fun getNoUnitFormattedDistance(distanceKm: Double): String {
        val convertedDistance = convertDistance(distanceKm)
        return decimalFormat.format(convertedDistance).toString()
    }

    /**
     * Get formatted speed string with unit
     * @param speedKmh Speed in km/h
     * @return Formatted speed string (e.g., "25.5 km/h" or "15.8 mi/h")
     */
    fun getFormattedSpeed(speedKmh: Double): String {
        val convertedSpeed = convertSpeed(speedKmh)
        return "${decimalFormat.format(convertedSpeed)} ${getSpeedUnit()}"
    }

    /**
     * Get formatted speed string without unit
     * @param speedKmh Speed in km/h
     * @return 25.5
     */
    fun getNoUnitFormattedSpeed(speedKmh: Double): String {
        val convertedSpeed = convertSpeed(speedKmh)
        return decimalFormat.format(convertedSpeed).toString()
    }
    
    /**
     * Get formatted pace string with unit and proper formatting
     * @param paceMinPerKm Pace in minutes per kilometer
     * @return Formatted pace string (e.g., "5'30'' min/km" or "8'53'' min/mi")
     */
    fun getFormattedPace(paceMinPerKm: Double): String {
        val convertedPace = convertPace(paceMinPerKm)
        // In imperial, 5 min/km becomes 8.04672 min, which rounds to 483 s and prints "8'03''
        // min/mi".
        val formattedPace = formatPaceDisplay(convertedPace)
        return "$formattedPace ${getPaceUnit()}"
    }
    
    /**
     * Get formatted height string with unit
     * @param heightM Height in meters
     * @return Formatted height string (e.g., "123 m" or "403 ft")
     */
    fun getFormattedHeight(heightM: Double): String {
        val convertedHeight = convertHeight(heightM)
        // "#" rounds to a whole number, so 100 m prints "100 m" or "328 ft".
        return "${integerFormat.format(convertedHeight)} ${getHeightUnit()}"
    }
    
    /**
     * Get formatted ascent string with unit
     * @param ascentM Ascent in meters  
     * @return Formatted ascent string (e.g., "87 m" or "285 ft")
     */
    fun getFormattedAscent(ascentM: Double): String {
        val convertedAscent = convertHeight(ascentM)
        return "${integerFormat.format(convertedAscent)} ${getHeightUnit()}"
    }

    /**
     * Get VAM unit for current unit system
     */
    fun getVamUnit(): String {
        return if (isMetricUnit()) "m/min" else "ft/min"
    }

    /**
     * Convert VAM from m/min to display unit
     * @param vamMPerMin VAM in meters per minute
     * @return VAM in display unit
     */
    fun convertVam(vamMPerMin: Double): Double {
        return if (isMetricUnit()) {
            vamMPerMin
        } else {
            // 10 m/min gives about 32.8 ft/min, which prints as "33 ft/min".
            vamMPerMin * METER_TO_FEET // Convert m/min to ft/min
        }
    }

    /**
     * Get formatted VAM string with unit
     * Note: Display only, internal calculations remain in m/min
     */
    fun getFormattedVam(vamMPerMin: Double): String {
        val convertedVam = convertVam(vamMPerMin)
        return "${integerFormat.format(convertedVam)} ${getVamUnit()}"
    }

    /**
     * Get formatted temperature string with unit
     */
    fun getFormattedTemperature(tempCelsius: Double): String {
        return if (isMetricUnit()) {
            "${decimalFormat.format(tempCelsius)}°C"
        } else {
            // tempCelsius * 9 is already a Double before the division, so no integer division
            // occurs. 20 °C gives 68.0, shown as "68°F".
            val fahrenheit = (tempCelsius * 9/5) + 32
            "${decimalFormat.format(fahrenheit)}°F"
        }
    }

    /**
     * Get formatted wind speed string with unit
     */
    fun getFormattedWindSpeed(windSpeedMs: Double): String {
        return if (isMetricUnit()) {
            "${decimalFormat.format(windSpeedMs)} m/s"
        } else {
            // 2.237 mph per m/s means 10 m/s shows "22.4 mi/h". Metric wind speed stays in m/s,
            // not km/h.
            val mph = windSpeedMs * 2.237
            "${decimalFormat.format(mph)} mi/h"
        }
    }
}
