/*
 * Describes a cycling power meter. Its only subscription is the power measurement characteristic
 * under the power service, and it has no write or read targets. Each notification is logged as hex
 * and then passed unchanged to the base parser along with its UUID.
 */
package com.pb.device.device;

import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.util.UUID;

/**
 * 功率计设备
 * 
 */
public class EfficiencyDevice extends BaseDevice {
    public static final String PowerMeter_uuid_service = "00001818-0000-1000-8000-00805f9b34fb";
    public static final String PowerMeter_uuid_measurement_chara = "00002a63-0000-1000-8000-00805f9b34fb";
    public static final String PowerMeter_uuid_sensor_location_chara = "00002a5d-0000-1000-8000-00805f9b34fb";
    public static final String PowerMeter_uuid_feature_chara = "00002a65-0000-1000-8000-00805f9b34fb";

    private String Tag = EfficiencyDevice.class.getName();

    @Override
    public UUID[] getServiceUUID() {
        return new UUID[]{UUID.fromString(PowerMeter_uuid_service)};

    }

    @Override
    public UUID[] getNotifyUUID() {
        return new UUID[]{UUID.fromString(PowerMeter_uuid_measurement_chara)};
    }

    @Override
    public UUID[] getWriteUUID() {
        return  new UUID[0];
    }
    @Override
    public UUID[] getReadUUID() {
        return new UUID[0];
    }
    @Override
    public void putTogether(byte[] datas,UUID uuid) {
        // The full payload is logged as hex before parsing. This reads datas.length, so datas must
        // be non-null.
        LogUtil.d(Tag,"接收功率计数据：---"+HexString.toHexString(datas,0,datas.length));
        transportBaseParser(datas,uuid);
    }


}
