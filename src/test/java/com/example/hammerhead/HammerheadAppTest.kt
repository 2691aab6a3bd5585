/*
 * Checks what starting the application sets up under Robolectric: the application class, the
 * AutoSize design size of 750 by 1624, and a receiver for Bluetooth bond state changes.
 */
package com.example.hammerhead

import android.bluetooth.BluetoothDevice
import me.jessyan.autosize.AutoSizeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HammerheadAppTest {
    @Test
    fun startSetsTheDesignSizeAndBringsUpBluetooth() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HammerheadApp)
        assertEquals(750, AutoSizeConfig.getInstance().designWidthInDp)
        assertEquals(1624, AutoSizeConfig.getInstance().designHeightInDp)
        // Matches any registered receiver whose filter carries the bond action, whatever other
        // actions it also listens for.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.intentFilter.hasAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        })
    }
}
