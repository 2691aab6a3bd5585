/*
 * Callback taking a battery level and the reporting device's MAC.
 */
package com.pb.device.parser.shimano;

public interface OnBatteryLevelListener {
    void onBatteryLevelChanged(int batteryLevel, String macAddress);
}
