/*
 * Describes a cycling cadence sensor to the BLE layer: one service and one notify characteristic
 * for cadence. The battery level characteristic is the only readable one, and there are no write
 * targets. Every notification is passed unchanged to the shared base parser.
 */
package com.pb.device.device;

import java.util.UUID;

/**
 * 踏频设备
 * 
 */
public class CadenceDevice extends BaseDevice {
    public static String Treader_uuid_service = "00001816-0000-1000-8000-00805f9b34fb";
    public static String Treader_uuid_chara = "00002a5b-0000-1000-8000-00805f9b34fb";

    ///蓝牙电池电量服务
    public static String BATTERY_SERVICE_UUID = "0000180f-0000-1000-8000-00805f9b34fb";
    //蓝牙电池电量特征值
    public static String BATTERY_CHARACTERISTIC_UUID = "00002a19-0000-1000-8000-00805f9b34fb";
    private String Tag = CadenceDevice.class.getName();


    @Override
    public UUID[] getServiceUUID() {
        return new UUID[]{UUID.fromString(Treader_uuid_service)};
    }

    @Override
    public UUID[] getNotifyUUID() {
        return new UUID[]{UUID.fromString(Treader_uuid_chara)};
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
        // All parsing is left to BaseDevice.transportBaseParser, which receives the source UUID
        // together with the bytes.
        transportBaseParser(datas, uuid);
    }


}
