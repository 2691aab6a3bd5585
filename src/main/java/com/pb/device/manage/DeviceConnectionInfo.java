/*
 * Pairs a MAC address with a device Class; its fields and constructor are package-private.
 */
package com.pb.device.manage;

public class DeviceConnectionInfo {

    String mac;
    Class baseDeviceClass;


    DeviceConnectionInfo(String mac, Class baseDeviceClass) {
        this.mac = mac;
        this.baseDeviceClass = baseDeviceClass;
    }

}
