/*
 * Describes a tail light device that receives notifications on its own characteristic and on the
 * standard battery level characteristic, and declares no write or read characteristics. Each
 * notification is handed unchanged to transportBaseParser.
 */
package com.pb.device.device;

import java.util.UUID;

/**
 * 尾灯设备实现类
 */
public class TailLightDevice extends BaseDevice {

    private String Tag = TailLightDevice.class.getName();

    /**
     * 尾灯UUID
     */
    public static final String bt_Taillight_UUID = "00000001-50d8-a2dc-4723-16028b388895";
    public static final String bt_Taillight_service = "1c922c62-cfa9-4b31-83c2-d2f91812e86f";
    public static final String bt_Taillight_chara = "1c922c67-cfa9-4b31-83c2-d2f91812e86f";
    
    // 标准电量服务UUID
    public static final String BATTERY_SERVICE_UUID = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY_CHARACTERISTIC_UUID = "00002A19-0000-1000-8000-00805f9b34fb";

    @Override
    public UUID[] getServiceUUID() {
        // This array and the one from getNotifyUUID are index-aligned: index 0 is the tail light
        // and index 1 is battery level.
        UUID[] uuids = new UUID[2];
        uuids[0] = UUID.fromString(bt_Taillight_service);
        uuids[1] = UUID.fromString(BATTERY_SERVICE_UUID);
        return uuids;
    }

    @Override
    public UUID[] getNotifyUUID() {
        UUID[] uuids = new UUID[2];
        uuids[0] = UUID.fromString(bt_Taillight_chara);
        uuids[1] = UUID.fromString(BATTERY_CHARACTERISTIC_UUID);
        return uuids;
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
        // No buffering: each notification is forwarded as it arrives.
        transportBaseParser(datas, uuid);
    }
}
