package com.example.hammerhead.manager

/**
 * Ride stats from the FIT SESSION message.
 *
 * All duration fields are in seconds.
 */
data class FitSessionStats(
    val sessionStartUnix: Long,
    val sessionEndUnix: Long,
    val rideElapsedSec: Long,
    val movingTimerSec: Long,
    val pausedSec: Long,
    val elevationGainM: Float,
    val avgSpeedKmh: Float = 0f,
    val maxSpeedKmh: Float = 0f,
) {
    /** Copies the positive SESSION totals into [summary]; the average speed fallback needs [CyclingDocumentsManager.SummaryData.mileage] set first. */
    fun applyTo(summary: CyclingDocumentsManager.SummaryData) {
        // Zero or negative SESSION values leave the existing summary value unchanged.
        if (movingTimerSec > 0L) {
            summary.activityTime = movingTimerSec
        }
        if (rideElapsedSec > 0L) {
            summary.totalTime = rideElapsedSec
        }
        if (elevationGainM > 0f) {
            summary.totalClimb = elevationGainM
        }

        when {
            avgSpeedKmh > 0f -> summary.avgSpeed = avgSpeedKmh
            // Fallback takes mileage as metres: 30000 m over 5400 s moving gives 30 km / 1.5 h =
            // 20 km/h. Without a moving time, avgSpeed keeps its previous value.
            summary.mileage > 0f && movingTimerSec > 0L -> {
                val km = summary.mileage / 1000f
                val hours = movingTimerSec / 3600f
                summary.avgSpeed = km / hours
            }
        }

        if (maxSpeedKmh > 0f) {
            summary.maxSpeed = maxSpeedKmh
        }
    }
}
