/*
 * Describes a cycling helmet that subscribes to one notify characteristic in its A1A0 service. The
 * write and read lists are both empty. Incoming notifications are accepted but not processed or
 * forwarded.
 */
package com.pb.device.device;

import java.util.UUID;

/**
 * 骑行头盔
 * 
 */
public class HelmetDevice extends BaseDevice {
    private String Tag = HelmetDevice.class.getName();
    public static final String bt_helmet_service_notify = "0000A1A0-0000-1000-8000-00805f9b34fb";// 通知
    public static final String bt_helmet_chara_notify = "0000A1A4-0000-1000-8000-00805f9b34fb";// 通知
    public static final String bt_helmet_chara_w = "0000A1A3-0000-1000-8000-00805f9b34fb";
    public static final String bt_helmet_service_w = "0000A1A0-0000-1000-8000-00805f9b34fb";// 读写

    @Override
    public UUID[] getServiceUUID() {
        // bt_helmet_service_notify and bt_helmet_service_w hold the same UUID, so listing one of
        // them covers both.
        return new UUID[]{UUID.fromString(bt_helmet_service_notify)};
    }

    @Override
    public UUID[] getNotifyUUID() {
        return new UUID[]{UUID.fromString(bt_helmet_chara_notify)};
    }

    @Override
    public UUID[] getWriteUUID() {
        return new UUID[0];
    }

    @Override
    public UUID[] getReadUUID() {
        return new UUID[0];
    }

    /**
     * Unlike the other device types, data is not even passed to transportBaseParser; each
     * notification is dropped here.
     */
    @Override
    public void putTogether(byte[] datas, UUID uuid) {

        //头盔的通知暂时不做处理
    }
}
