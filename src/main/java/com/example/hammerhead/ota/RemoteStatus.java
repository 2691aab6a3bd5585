/*
 * Mutable record of a remote device's hardware and software versions, board name, battery
 * threshold and feature support, with numeric defaults of 30, 0 and 0.
 */
package com.example.hammerhead.ota;

public class RemoteStatus {
    public String hardwareRev; //hardware version
    public String versionName; //SW version
    public String boardName;
    public int batteryThreshold = 30;
    public int versionCode = 0;
    public int featureSupport = 0;
}
