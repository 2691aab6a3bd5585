/*
 * Holds a table of data-type ids, each with a short display label and a metric unit, and turns raw
 * values for those ids into labels, display strings and gauge numbers. Each converting method
 * first looks up the id's metric unit in DATA_TYPE_INFO and uses that unit string to pick a
 * branch. It then asks UnitConverter.isMetricUnit() whether to convert to imperial, so the value
 * and the unit shown by getLocalizedLabel follow the same setting. Ids missing from the table fall
 * through to a default branch that leaves the value unscaled. A separate when-table gives each
 * gauge-capable id a byte code, and every other id gets GAUGE_FIELD_TYPE_UNSUPPORTED, which
 * isGaugeFieldTypeSupported tests against.
 */
package com.example.hammerhead

import com.example.hammerhead.util.UnitConverter

/**
 * データタイプの表示名と単位の定義
 *
 * 単位はメートル法で保持する。
 * 画面表示時のみ UnitConverter 経由でimperial変換する。
 */
object DataTypeConfig {
    /**
     * Sentinel that getGaugeFieldType returns for any id without a mapping.
     * isGaugeFieldTypeSupported compares against it, so no mapped id may reuse this value.
     */
    const val GAUGE_FIELD_TYPE_UNSUPPORTED: Byte = 1

    // データタイプ名と単位のマッピング
    val DATA_TYPE_INFO: Map<String, Pair<String, String>> = mapOf(
        // 速度
        "TYPE_SPEED_ID" to ("Speed" to "km/h"),
        "TYPE_AVERAGE_SPEED_ID" to ("Avg Speed" to "km/h"),
        "TYPE_MAX_SPEED_ID" to ("Max Speed" to "km/h"),
        "TYPE_3S_AVERAGE_SPEED_ID" to ("3s Avg Spd" to "km/h"),
        "TYPE_5S_AVERAGE_SPEED_ID" to ("5s Avg Spd" to "km/h"),
        "TYPE_10S_AVERAGE_SPEED_ID" to ("10s Avg Spd" to "km/h"),
        "TYPE_DISTANCE_ID" to ("Distance" to "km"),

        // 心拍数
        "TYPE_HEART_RATE_ID" to ("Heart Rate" to "bpm"),
        "TYPE_HR_ZONE_ID" to ("HR Zone" to ""),
        "TYPE_AVERAGE_HR_ID" to ("Avg HR" to "bpm"),
        "TYPE_MAX_HR_ID" to ("Max HR" to "bpm"),
        "TYPE_PERCENT_MAX_HR_ID" to ("% Max HR" to "%"),
        "TYPE_PERCENT_HRR_ID" to ("% HRR" to "%"),
        "TYPE_AVERAGE_PERCENT_HRR_ID" to ("Avg % HRR" to "%"),

        // ケイデンス
        "TYPE_CADENCE_ID" to ("Cadence" to "rpm"),
        "TYPE_AVERAGE_CADENCE_ID" to ("Avg Cadence" to "rpm"),
        "TYPE_MAX_CADENCE_ID" to ("Max Cadence" to "rpm"),
        "TYPE_3S_AVERAGE_CADENCE_ID" to ("3s Avg Cad" to "rpm"),
        "TYPE_5S_AVERAGE_CADENCE_ID" to ("5s Avg Cad" to "rpm"),
        "TYPE_10S_AVERAGE_CADENCE_ID" to ("10s Avg Cad" to "rpm"),

        // パワー
        "TYPE_POWER_ID" to ("Power" to "W"),
        "TYPE_POWER_ZONE_ID" to ("Pwr Zone" to ""),
        "TYPE_AVERAGE_POWER_ID" to ("Avg Power" to "W"),
        "TYPE_MAX_POWER_ID" to ("Max Power" to "W"),
        "TYPE_3S_AVERAGE_POWER_ID" to ("3s Avg Pwr" to "W"),
        "TYPE_5S_AVERAGE_POWER_ID" to ("5s Avg Pwr" to "W"),
        "TYPE_10S_AVERAGE_POWER_ID" to ("10s Avg Pwr" to "W"),
        "TYPE_30S_AVERAGE_POWER_ID" to ("30s Avg Pwr" to "W"),
        "TYPE_NORMALIZED_POWER_ID" to ("NP" to "W"),
        "TYPE_PERCENT_MAX_FTP_ID" to ("% FTP" to "%"),
        "TYPE_INTENSITY_FACTOR_ID" to ("IF" to ""),
        "TYPE_TRAINING_STRESS_SCORE_ID" to ("TSS" to ""),
        "TYPE_20M_AVERAGE_POWER_ID" to ("20m Avg Pwr" to "W"),
        "TYPE_1HR_AVERAGE_POWER_ID" to ("1h Avg Pwr" to "W"),

        // ペダリング
        "TYPE_PEDAL_POWER_BALANCE_ID" to ("Balance" to "%"),
        "TYPE_AVERAGE_PEDAL_POWER_BALANCE_ID" to ("Avg Bal" to "%"),
        "TYPE_3S_AVERAGE_PEDAL_POWER_BALANCE_ID" to ("3s Avg Bal" to "%"),
        "TYPE_5S_AVERAGE_PEDAL_POWER_BALANCE_ID" to ("5s Avg Bal" to "%"),
        "TYPE_10S_AVERAGE_PEDAL_POWER_BALANCE_ID" to ("10s Avg Bal" to "%"),
        "TYPE_30S_AVERAGE_PEDAL_POWER_BALANCE_ID" to ("30s Avg Bal" to "%"),
        "TYPE_PEDAL_SMOOTHNESS_ID" to ("Smoothness" to "%"),
        "TYPE_TORQUE_EFFECTIVENESS_ID" to ("Torque Eff" to "%"),

        // パワー加工値
        "TYPE_POWER_TO_WEIGHT" to ("Pwr/Wgt" to "W/kg"),
        "TYPE_ENERGY_OUTPUT_ID" to ("Energy" to "kJ"),
        "TYPE_CALORIES_ID" to ("Calories" to "kcal"),
        "TYPE_CALORIES_PER_HOUR_ID" to ("Cal/Hr" to "kcal/h"),
        "TYPE_VARIABILITY_INDEX_ID" to ("VI" to ""),

        // トルク
        "TYPE_TORQUE_ID" to ("Torque" to "N·m"),
        "TYPE_3S_AVERAGE_TORQUE_ID" to ("3s Avg Trq" to "N·m"),
        "TYPE_AVERAGE_TORQUE_ID" to ("Avg Torque" to "N·m"),
        "TYPE_MAX_TORQUE_ID" to ("Max Torque" to "N·m"),

        // ラップ
        "TYPE_LAP_NUMBER_ID" to ("Lap Num" to ""),
        "TYPE_ELAPSED_TIME_LAP_ID" to ("Lap Time" to "s"),
        "TYPE_DISTANCE_LAP_ID" to ("Lap Dist" to "km"),
        "TYPE_AVERAGE_SPEED_LAP_ID" to ("Lap Avg Spd" to "km/h"),
        "TYPE_MAX_SPEED_LAP_ID" to ("Lap Max Spd" to "km/h"),
        "TYPE_AVERAGE_LAP_HR_ID" to ("Lap Avg HR" to "bpm"),
        "TYPE_MAX_HR_LAP_ID" to ("Lap Max HR" to "bpm"),
        "TYPE_CADENCE_LAP_ID" to ("Lap Cad" to "rpm"),
        "TYPE_MAX_CADENCE_LAP_ID" to ("Lap Max Cad" to "rpm"),
        "TYPE_POWER_LAP_ID" to ("Lap Pwr" to "W"),
        "TYPE_NORMALIZED_POWER_LAP_ID" to ("Lap NP" to "W"),
        "TYPE_AVERAGE_PEDAL_POWER_BALANCE_LAP_ID" to ("Lap Bal" to "%"),
        "TYPE_MAX_POWER_LAP_ID" to ("Lap Max Pwr" to "W"),
        "TYPE_TORQUE_LAP_ID" to ("Lap Trq" to "N·m"),
        "TYPE_MAX_TORQUE_LAP_ID" to ("Lap Max Trq" to "N·m"),
        "TYPE_AVERAGE_VERTICAL_SPEED_LAP_ID" to ("Lap VAM" to "m/h"),
        "TYPE_ELEVATION_GAIN_LAP_ID" to ("Lap Asc" to "m"),
        "TYPE_ELEVATION_LOSS_LAP_ID" to ("Lap Dsc" to "m"),
        "TYPE_MIN_ELEVATION_LAP_ID" to ("Lap Min Ele" to "m"),
        "TYPE_MAX_ELEVATION_LAP_ID" to ("Lap Max Ele" to "m"),
        "TYPE_AVERAGE_ELEVATION_LAP_ID" to ("Lap Avg Ele" to "m"),
        "TYPE_AVERAGE_CORE_TEMP_LAP_ID" to ("Lap Core T" to "°C"),
        "TYPE_MAX_CORE_TEMP_LAP_ID" to ("Lap Max Core" to "°C"),
        "TYPE_AVERAGE_SKIN_TEMP_LAP_ID" to ("Lap Skin T" to "°C"),
        "TYPE_MAX_SKIN_TEMP_LAP_ID" to ("Lap Max Skin" to "°C"),

        // 最終ラップ
        "TYPE_ELAPSED_TIME_LAST_LAP_ID" to ("L-Lap Time" to "s"),
        "TYPE_DISTANCE_LAP_LAST_LAP_ID" to ("L-Lap Dist" to "km"),
        "TYPE_AVERAGE_SPEED_LAST_LAP_ID" to ("L-Lap Spd" to "km/h"),
        "TYPE_AVERAGE_HR_LAST_LAP_ID" to ("L-Lap HR" to "bpm"),
        "TYPE_AVERAGE_CADENCE_LAST_LAP_ID" to ("L-Lap Cad" to "rpm"),
        "TYPE_AVERAGE_POWER_LAST_LAP_ID" to ("L-Lap Pwr" to "W"),
        "TYPE_NORMALIZED_POWER_LAST_LAP_ID" to ("L-Lap NP" to "W"),
        "TYPE_AVERAGE_PEDAL_POWER_BALANCE_LAST_LAP_ID" to ("L-Lap Bal" to "%"),
        "TYPE_ELEVATION_GAIN_LAST_LAP_ID" to ("L-Lap Asc" to "m"),
        "TYPE_ELEVATION_LOSS_LAST_LAP_ID" to ("L-Lap Dsc" to "m"),

        // 標高
        "TYPE_PRESSURE_ELEVATION_CORRECTION_ID" to ("Elevation" to "m"),
        "TYPE_ELEVATION_GAIN_ID" to ("Ascent" to "m"),
        "TYPE_ELEVATION_LOSS_ID" to ("Descent" to "m"),
        "TYPE_ELEVATION_GRADE_ID" to ("Grade" to "%"),
        "TYPE_VERTICAL_SPEED_ID" to ("VAM" to "m/h"),
        "TYPE_AVERAGE_VERTICAL_SPEED_ID" to ("Avg VAM" to "m/h"),
        "TYPE_AVERAGE_VERTICAL_SPEED_30S_ID" to ("30s VAM" to "m/h"),
        "TYPE_MIN_ELEVATION_ID" to ("Min Ele" to "m"),
        "TYPE_MAX_ELEVATION_ID" to ("Max Ele" to "m"),
        "TYPE_AVERAGE_ELEVATION_ID" to ("Avg Ele" to "m"),
        "TYPE_DISTANCE_TO_TOP_ID" to ("Dist to Top" to "km"),
        "TYPE_ELEVATION_TO_TOP_ID" to ("Ele to Top" to "m"),
        "TYPE_DISTANCE_FROM_BOTTOM_ID" to ("Dist fr Bot" to "km"),
        "TYPE_ELEVATION_FROM_BOTTOM_ID" to ("Ele fr Bot" to "m"),

        // 時間
        "TYPE_RIDE_TIME_ID" to ("Ride Time" to "s"),
        "TYPE_CLOCK_TIME_ID" to ("Clock" to ""),
        "TYPE_ELAPSED_TIME_ID" to ("Time" to "s"),
        "TYPE_PAUSED_TIME_ID" to ("Paused Time" to "s"),

        // 天文
        "TYPE_SUNRISE_ID" to ("Sunrise" to ""),
        "TYPE_SUNSET_ID" to ("Sunset" to ""),
        "TYPE_CIVIL_DAWN_ID" to ("Civil Dawn" to ""),
        "TYPE_CIVIL_DUSK_ID" to ("Civil Dusk" to ""),
        "TYPE_TIME_TO_SUNRISE_ID" to ("To Sunrise" to "s"),
        "TYPE_TIME_TO_SUNSET_ID" to ("To Sunset" to "s"),
        "TYPE_TIME_TO_CIVIL_DAWN_ID" to ("To Dawn" to "s"),
        "TYPE_TIME_TO_CIVIL_DUSK_ID" to ("To Dusk" to "s"),

        // 変速
        "TYPE_SHIFTING_GEARS_ID" to ("Gears" to ""),
        "TYPE_SHIFTING_FRONT_GEAR_ID" to ("F-Gear" to ""),
        "TYPE_SHIFTING_REAR_GEAR_ID" to ("R-Gear" to ""),
        "TYPE_SHIFTING_BATTERY_ID" to ("Shift Bat" to "%"),
        "TYPE_SHIFTING_COUNT_ID" to ("Shifts" to ""),
        "TYPE_SHIFTING_COUNT_FRONT_ID" to ("F-Shifts" to ""),
        "TYPE_SHIFTING_COUNT_REAR_ID" to ("R-Shifts" to ""),

        // バッテリー
        "TYPE_BATTERY_PERCENT_ID" to ("Battery" to "%"),

        // タイヤ
        "TYPE_TIRE_PRESSURE_FRONT_ID" to ("F-Tire P" to "bar"),
        "TYPE_TIRE_PRESSURE_REAR_ID" to ("R-Tire P" to "bar"),

        // 環境
        "TYPE_TEMPERATURE_ID" to ("Temp" to "°C"),

        // 位置
        "TYPE_LOCATION_ID" to ("Location" to ""),

        // レーダー
        "TYPE_RADAR_ID" to ("Radar" to ""),

        // 目的地
        "TYPE_DISTANCE_TO_DESTINATION_ID" to ("Dist Dest" to "km"),
        "TYPE_DISTANCE_TO_NEXT_TURN_ID" to ("Dist Turn" to "m"),
        "TYPE_ELEVATION_REMAINING_ID" to ("Ele Rem" to "m"),
        "TYPE_TIME_TO_DESTINATION_ID" to ("Time Dest" to "s"),
        "TYPE_TIME_OF_ARRIVAL_ID" to ("ETA" to ""),

        // ナビゲーション
        "TYPE_HEADING_ID" to ("Heading" to ""),

        // eBike/LEV
        "TYPE_LEV_BATTERY_STATUS_ID" to ("eBike Bat" to "%"),
        "TYPE_LEV_ESTIMATED_RANGE_ID" to ("Range" to "km"),
        "TYPE_LEV_ASSIST_MODE_ID" to ("Assist" to ""),
        "TYPE_LEV_ENERGY_CONSUMPTION_ID" to ("Consump" to "Wh/km"),
        "TYPE_LEV_20M_ENERGY_CONSUMPTION_ID" to ("20m Cons" to "Wh/km"),
        "TYPE_LEV_MOTOR_POWER_ID" to ("Mtr Pwr" to "W"),
        "TYPE_LEV_COMBINED_POWER_ID" to ("Comb Pwr" to "W"),

        // 体温
        "TYPE_CORE_TEMP_ID" to ("Core Temp" to "°C"),
        "TYPE_AVERAGE_CORE_TEMP_ID" to ("Avg Core" to "°C"),
        "TYPE_MAX_CORE_TEMP_ID" to ("Max Core" to "°C"),
        "TYPE_SKIN_TEMP_ID" to ("Skin Temp" to "°C"),
        "TYPE_AVERAGE_SKIN_TEMP_ID" to ("Avg Skin" to "°C"),
        "TYPE_MAX_SKIN_TEMP_ID" to ("Max Skin" to "°C")
    )

    /**
     * データタイプIDから表示名と単位を取得（単位は設定に応じて変換）
     */
    fun getLocalizedLabel(dataTypeId: String): Pair<String, String> {
        // An unknown id is not an error: the id string itself becomes the label and the unit is
        // empty, so "FOO" gives ("FOO", "").
        val (baseName, rawUnit) = DATA_TYPE_INFO[dataTypeId] ?: return dataTypeId to ""
        // Only metric unit strings that have an imperial counterpart are swapped, reading the
        // current setting through UnitConverter at call time. All other units, including "m/h",
        // "%" and "s", pass through unchanged. For example, "TYPE_TEMPERATURE_ID" gives ("Temp",
        // "°F") when the setting is not metric.
        val unit = when (rawUnit) {
            "km" -> UnitConverter.getDistanceUnit()
            "km/h" -> UnitConverter.getSpeedUnit()
            "m" -> UnitConverter.getHeightUnit()
            "°C" -> if (UnitConverter.isMetricUnit()) "°C" else "°F"
            "m/h" -> "m/h"  // Verticalspeed (VAM) は生値表示なので単位はそのまま
            else -> rawUnit
        }
        // Only the unit changes with the setting; the label text is returned as stored in the
        // table.
        return baseName to unit
    }

    /**
     * Karoo raw値 → ユーザー向け表示文字列
     *
     * raw値の単位をDATA_TYPE_INFOから自動判定してunit変換を適用する。
     */
    fun formatKarooDisplayValue(dataTypeId: String?, rawValue: Double): String {
        // A NaN raw value short-circuits to the "--" placeholder before any unit lookup or
        // conversion.
        if (rawValue.isNaN()) return "--"
        // A null or unknown id yields an empty unit, which lands in the else branch below and
        // prints the raw number unscaled.
        val canonicalUnit = dataTypeId?.let { DATA_TYPE_INFO[it]?.second }.orEmpty()
        // Read once per call and shared by every branch below.
        val metric = UnitConverter.isMetricUnit()
        // The branch is chosen by the stored metric unit, not by the id, so all ids that share a
        // unit share one conversion. A new unit string added to the table needs a branch here, or
        // its values are printed as plain numbers.
        return when (canonicalUnit) {
            "s" -> {
                // rawValue はミリ秒 → formatKarooTimeFromSeconds 側で秒に変換（/1000）
                formatKarooTimeFromSeconds(rawValue)
            }
            "km" -> {
                // Raw distance is divided by metres per kilometre or metres per mile. For example,
                // 12340 prints "12.34" when metric, and 16093.44 prints "10.00" when imperial.
                val km = if (metric) rawValue / 1000.0 else rawValue / 1609.344
                // Values below 100 get two decimals and values from 100 up get one, so a metric
                // 150000 prints "150.0". The format uses the default locale, so the decimal
                // separator may be a comma.
                if (km < 100) "%.2f".format(km) else "%.1f".format(km)
            }
            "km/h" -> {
                // The factors 3.6 and 2.23694 turn metres per second into km/h or mph. A raw 10.0
                // therefore prints "36.0" when metric or "22.4" when imperial.
                val speed = if (metric) rawValue * 3.6 else rawValue * 2.23694
                "%.1f".format(speed)
            }
            "m/h" -> {
                // VAM: 単位変換なしなのでintはintのまま出す（Int判定を保持）
                if (rawValue % 1.0 == 0.0) rawValue.toInt().toString() else "%.1f".format(rawValue)
            }
            "m" -> {
                // Heights become feet when the setting is not metric; 100 m gives 328.084, which
                // prints "328.1".
                val meters = if (metric) rawValue else rawValue * 3.28084
                // The whole-number test runs on the converted value. A metric 100.0 prints "100"
                // with no decimal part, while most imperial results keep one decimal.
                if (meters % 1.0 == 0.0) meters.toInt().toString() else "%.1f".format(meters)
            }
            "°C" -> {
                // Celsius becomes Fahrenheit by ×9/5+32, so 20.0 prints "68.0" when not metric;
                // the metric path keeps the raw value.
                val temp = if (metric) rawValue else rawValue * 9.0 / 5.0 + 32.0
                "%.1f".format(temp)
            }
            else -> {
                // % + 無次元単位: 整数はそのまま整数、小数点付きは %.1f
                if (rawValue % 1.0 == 0.0) rawValue.toInt().toString() else "%.1f".format(rawValue)
            }
        }
    }

    /**
     * Karoo raw値 → ゲージ用の Float
     */
    fun convertKarooRawToDisplayNumber(dataTypeId: String, rawValue: Double): Float {
        // Unlike the string formatter, there is no placeholder here: NaN is handed back as
        // Float.NaN for the caller to test.
        if (rawValue.isNaN()) return Float.NaN
        // Uses the same unit lookup as formatKarooDisplayValue, but with a non-null id. An unknown
        // id gives an empty unit and an unscaled value.
        val canonicalUnit = DATA_TYPE_INFO[dataTypeId]?.second.orEmpty()
        val metric = UnitConverter.isMetricUnit()
        // The scale factors match formatKarooDisplayValue branch for branch, so a gauge and a text
        // field for the same id hold the same number before rounding. There is no "s" branch, so
        // time values come back in their raw millisecond units, and "m/h" stays unconverted.
        val converted = when (canonicalUnit) {
            "km" -> if (metric) rawValue / 1000.0 else rawValue / 1609.344
            "km/h" -> if (metric) rawValue * 3.6 else rawValue * 2.23694
            "°C" -> if (metric) rawValue else rawValue * 9.0 / 5.0 + 32.0
            "m" -> if (metric) rawValue else rawValue * 3.28084
            else -> rawValue
        }
        // Narrowing to Float keeps about seven significant digits of the scaled value.
        return converted.toFloat()
    }

    /**
     * ミリ秒を時間文字列に変換
     */
    private fun formatKarooTimeFromSeconds(totalSeconds: Double): String {
        // NaN, infinite and negative inputs all render as "00:00" rather than reaching the
        // arithmetic below.
        if (totalSeconds.isNaN() || totalSeconds.isInfinite() || totalSeconds < 0) return "00:00"
        // The input is treated as milliseconds. Dividing by 1000 and truncating with toLong drops
        // the sub-second part, so 1999.0 becomes 1 second.
        val totalSecs = (totalSeconds / 1000.0).toLong()
        // Worked example: 3725000 ms is 3725 s, which gives 1 hour, (3725 % 3600) / 60 = 2 minutes
        // and 3725 % 60 = 5 seconds.
        val hours = totalSecs / 3600
        val minutes = (totalSecs % 3600) / 60
        val seconds = totalSecs % 60
        // Hours appear only when non-zero, so the example above gives "01:02:05" but 125000 ms
        // gives "02:05". Hours are not wrapped at 24, and %02d grows past two digits once hours
        // reach 100.
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * デバイスに渡せる生データフィールドか。
     */
    fun isGaugeFieldTypeSupported(dataTypeId: String): Boolean =
        getGaugeFieldType(dataTypeId) != GAUGE_FIELD_TYPE_UNSUPPORTED

    /**
     * ゲージへ渡す値を、データタイプ別の変換方針に従って変換します。
     */
    fun convertKarooValueForGauge(dataTypeId: String, karooRawValue: Double): Float =
        convertKarooRawToDisplayNumber(dataTypeId, karooRawValue)

    /**
     * 本体側の標準 gauge_field_type マッピング。
     * 未対応は 1 のまま返し、呼び出し側で判定できるようにする。
     */
    fun getGaugeFieldType(dataTypeId: String): Byte {
        // Each gauge-capable id maps to a byte code, and several ids share one code. Ids that
        // DATA_TYPE_INFO lists but this when omits, such as distance, lap and time types, fall to
        // GAUGE_FIELD_TYPE_UNSUPPORTED. A new code must differ from that sentinel, or its id reads
        // as unsupported.
        return when (dataTypeId) {
            "TYPE_SPEED_ID" -> 3
            "TYPE_AVERAGE_SPEED_ID" -> 3
            "TYPE_MAX_SPEED_ID" -> 3
            "TYPE_3S_AVERAGE_SPEED_ID" -> 3
            "TYPE_5S_AVERAGE_SPEED_ID" -> 3
            "TYPE_10S_AVERAGE_SPEED_ID" -> 3
            "TYPE_HEART_RATE_ID" -> 5
            "TYPE_AVERAGE_HR_ID" -> 5
            "TYPE_MAX_HR_ID" -> 5
            "TYPE_PERCENT_MAX_HR_ID" -> 5
            "TYPE_PERCENT_HRR_ID" -> 5
            "TYPE_AVERAGE_PERCENT_HRR_ID" -> 5
            "TYPE_CADENCE_ID" -> 4
            "TYPE_AVERAGE_CADENCE_ID" -> 4
            "TYPE_MAX_CADENCE_ID" -> 4
            "TYPE_3S_AVERAGE_CADENCE_ID" -> 4
            "TYPE_5S_AVERAGE_CADENCE_ID" -> 4
            "TYPE_10S_AVERAGE_CADENCE_ID" -> 4
            "TYPE_POWER_ID" -> 6
            "TYPE_AVERAGE_POWER_ID" -> 6
            "TYPE_MAX_POWER_ID" -> 6
            "TYPE_3S_AVERAGE_POWER_ID" -> 6
            "TYPE_5S_AVERAGE_POWER_ID" -> 6
            "TYPE_10S_AVERAGE_POWER_ID" -> 6
            "TYPE_30S_AVERAGE_POWER_ID" -> 6
            "TYPE_NORMALIZED_POWER_ID" -> 6
            "TYPE_POWER_TO_WEIGHT" -> 6
            "TYPE_ENERGY_OUTPUT_ID" -> 8
            "TYPE_CALORIES_ID" -> 8
            "TYPE_CALORIES_PER_HOUR_ID" -> 8
            "TYPE_VERTICAL_SPEED_ID" -> 7
            "TYPE_AVERAGE_VERTICAL_SPEED_ID" -> 7
            "TYPE_AVERAGE_VERTICAL_SPEED_30S_ID" -> 7
            "TYPE_ELEVATION_GRADE_ID" -> 9
            "TYPE_ELEVATION_GAIN_ID" -> 7
            "TYPE_ELEVATION_LOSS_ID" -> 7
            "TYPE_PRESSURE_ELEVATION_CORRECTION_ID" -> 7
            "TYPE_AVERAGE_ELEVATION_ID" -> 7
            "TYPE_MIN_ELEVATION_ID" -> 7
            "TYPE_MAX_ELEVATION_ID" -> 7
            "TYPE_HEADING_ID" -> 12
            else -> GAUGE_FIELD_TYPE_UNSUPPORTED
        }
    }
}
