package com.example.hammerhead.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.example.hammerhead.HammerheadFitFileManager
import com.example.hammerhead.bean.ble_data.BleData
import io.hammerhead.karooext.KarooSystemService
import io.hammerhead.karooext.models.RideState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The app's Karoo extension, which the Karoo starts (manifest: the KAROO_EXTENSION action and
 * @xml/extension_info). It connects to the Karoo system service and records each ride through
 * HammerheadFitFileManager: a ride starts a session, its streams and its recording loop; a pause
 * stops the loop and a resume restarts it; the ride's end uploads the FIT file. Meanwhile the
 * glasses show the riding pages (GlassesPages), and the route or destination the Karoo navigates
 * (GlassesNavigation).
 */
class KarooExtensionService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var karooSystem: KarooSystemService
    private lateinit var fitFileManager: HammerheadFitFileManager
    private lateinit var glassesPages: GlassesPages
    private lateinit var navigation: GlassesNavigation
    private var rideState = RideState.IDLE

    override fun onCreate() {
        super.onCreate()
        karooSystem = KarooSystemService(this)
        fitFileManager = HammerheadFitFileManager(this)
        glassesPages = GlassesPages(this, karooSystem)
        navigation = GlassesNavigation(karooSystem, fitFileManager, scope)
        karooSystem.connect { connected ->
            if (connected) {
                karooSystem.addRideStateConsumer(::onRideState)
                karooSystem.addNavigationStateConsumer(navigation::onNavigationState)
            }
        }
    }

    private fun onRideState(state: RideState) {
        val previous = rideState
        rideState = state
        when {
            state == RideState.RECORDING && previous == RideState.IDLE -> {
                fitFileManager.beginRideSession()
                fitFileManager.startSensorDataCollection(karooSystem, scope)
                fitFileManager.startManualRecordingLoop(scope)
                glassesPages.start(scope)
            }
            state == RideState.RECORDING && previous == RideState.PAUSED -> {
                fitFileManager.resumeRecordingAfterPause(scope)
                glassesPages.resume()
            }
            state == RideState.PAUSED -> {
                fitFileManager.stopManualRecordingLoop()
                glassesPages.pause()
            }
            state == RideState.IDLE && previous != RideState.IDLE -> {
                glassesPages.stop()
                fitFileManager.stopManualRecordingLoop()
                fitFileManager.stopSensorDataCollection()
                scope.launch(Dispatchers.IO) { fitFileManager.finishAndUpload(BleData.spectaclesData.sn.value) }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        fitFileManager.cleanup()
        karooSystem.disconnect()
        scope.cancel()
        super.onDestroy()
    }
}
