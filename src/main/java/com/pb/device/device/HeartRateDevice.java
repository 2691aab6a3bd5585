/*
 * Describes a heart-rate strap: the standard heart-rate service and the battery service, with
 * notifications on heart-rate measurement and battery level. Battery level is also the single
 * readable characteristic, so it appears in both the notify and read lists. Data passes unchanged
 * to the base parser.
 */
package com.pb.device.device;

import java.util.UUID;

/**
 * 心率设备
 * 
 */
public class HeartRateDevice extends BaseDevice {
    private static final String TAG = HeartRateDevice.class.getName();

    public static String HeartRateSensorUUID_service = "0000180d-0000-1000-8000-00805f9b34fb";
    public static String HeartRateSensorUUID_chara = "00002a37-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY_SERVICE_UUID = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY_CHARACTERISTIC_UUID = "00002A19-0000-1000-8000-00805f9b34fb";

    @Override
    public UUID[] getServiceUUID() {
        return new UUID[]{UUID.fromString(HeartRateSensorUUID_service), UUID.fromString(BATTERY_SERVICE_UUID)};
    }

    @Override
    public UUID[] getNotifyUUID() {
        return new UUID[]{UUID.fromString(HeartRateSensorUUID_chara), UUID.fromString(BATTERY_CHARACTERISTIC_UUID)};
    }

    @Override
    public UUID[] getWriteUUID() {
        return new UUID[0];
    }

    @Override
    public UUID[] getReadUUID() {
        return new UUID[]{UUID.fromString(BATTERY_CHARACTERISTIC_UUID)};
    }

    @Override
    public void putTogether(byte[] datas, UUID uuid) {
        // There is no per-UUID handling here; the base parser receives both heart-rate and battery
        // payloads.
        transportBaseParser(datas,uuid);
    }
}
