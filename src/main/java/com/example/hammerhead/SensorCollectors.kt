/*
 * Wraps startSensorCollectors in coroutineScope, so collectSensorData stays suspended while any
 * coroutine launched in that scope is still running. Each numbered function hands the same
 * KarooSystemService and HammerheadFitFileManager to one collector, either a top-level stream
 * function or a collector object.
 */
package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService
import kotlinx.coroutines.coroutineScope

/** Runs every stream collector of [startSensorCollectors] until the calling coroutine is cancelled. */
suspend fun collectSensorData(karooSystem: KarooSystemService, manager: HammerheadFitFileManager) =
    coroutineScope { startSensorCollectors(karooSystem, manager) }

// The numbered collectors that startSensorCollectors launches; 8 (distance) and 9 (ride time) are
// written there.
suspend fun sensorCollector1(k: KarooSystemService, m: HammerheadFitFileManager) = collectSpeedStream(k, m)
/**
 * Numbers 2 to 7 build a new collector object on every call and then run its collect, so no
 * collector instance is shared between launches. Numbers 1 and 10 to 13 call stream functions
 * directly.
 */
suspend fun sensorCollector2(k: KarooSystemService, m: HammerheadFitFileManager) = AverageSpeedCollector(k, m).collect()
suspend fun sensorCollector3(k: KarooSystemService, m: HammerheadFitFileManager) = MaxSpeedCollector(k, m).collect()
suspend fun sensorCollector4(k: KarooSystemService, m: HammerheadFitFileManager) = CadenceCollector(k, m).collect()
suspend fun sensorCollector5(k: KarooSystemService, m: HammerheadFitFileManager) = HeartRateCollector(k, m).collect()
suspend fun sensorCollector6(k: KarooSystemService, m: HammerheadFitFileManager) = PowerCollector(k, m).collect()
suspend fun sensorCollector7(k: KarooSystemService, m: HammerheadFitFileManager) = PressureElevationCollector(k, m).collect()
suspend fun sensorCollector10(k: KarooSystemService, m: HammerheadFitFileManager) = collectElapsedTimeStream(k, m)
suspend fun sensorCollector11(k: KarooSystemService, m: HammerheadFitFileManager) = collectPausedTimeStream(k, m)
suspend fun sensorCollector12(k: KarooSystemService, m: HammerheadFitFileManager) = collectElevationGainStream(k, m)
suspend fun sensorCollector13(k: KarooSystemService, m: HammerheadFitFileManager) = collectLocationStream(k, m)
