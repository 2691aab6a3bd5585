/*
 * Describes a Garmin rear radar. It requests the radar's own service and the standard battery
 * service, and subscribes to the radar characteristic and battery level. Nothing is written or
 * read directly; every notification goes to the base parser with its UUID.
 */
package com.pb.device.device;

import java.util.UUID;

/**
 * GARMIN Radar
 * 
 */
public class GarminRadarDevice extends BaseDevice {
    public static final String bt_garmin_radar_service = "6A4E3200-667B-11E3-949A-0800200C9A66";
    public static final String bt_garmin_rada_chara = "6A4E3203-667B-11E3-949A-0800200C9A66";

    //蓝牙电池电量服务
    public static final String garmin_radar_UUID = "0000180f-0000-1000-8000-00805f9b34fb";
    //蓝牙电池电量特征值
    public static final String garmin_radar_UUID_CHARACTERISTIC_UUID = "00002A19-0000-1000-8000-00805f9b34fb";

    private String Tag = GarminRadarDevice.class.getName();


    @Override
    public UUID[] getServiceUUID() {
        return new UUID[]{UUID.fromString(bt_garmin_radar_service),UUID.fromString(garmin_radar_UUID)};
    }

    @Override
    public UUID[] getNotifyUUID() {
        // Listed in the same order as the services from getServiceUUID: radar first, battery
        // second.
        return new UUID[]{UUID.fromString(bt_garmin_rada_chara),UUID.fromString(garmin_radar_UUID_CHARACTERISTIC_UUID)};
    }

    @Override
    public UUID[] getWriteUUID() {
        return new UUID[0];
    }

    @Override
    public UUID[] getReadUUID() {
        return new UUID[0];
    }

    @Override
    public void putTogether(byte[] datas, UUID uuid) {
            transportBaseParser(datas,uuid);
    }

}
