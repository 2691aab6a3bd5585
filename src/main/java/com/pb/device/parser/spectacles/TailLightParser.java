/*
 * Routes incoming tail light data by the UUID passed with it. For the battery UUID, at least one
 * byte must be present, and the first byte goes on as the level. A null or empty array for that
 * UUID is logged as an error instead. Bytes for any other UUID are only logged as hex.
 */
package com.pb.device.parser.spectacles;

import com.pb.device.device.BaseDevice;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * 尾灯解析器: the battery level (0x2A19) goes to radarPowerConsumption; the tail light's own
 * notifications (1c922c67) are logged.
 */
public class TailLightParser implements BaseParser {

    private String Tag = TailLightParser.class.getName();

    @Override
    public void setData(byte[] data, BaseDevice device, UUID serviceUUID) throws IOException {
        if (serviceUUID.equals(UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb"))) {
            if (data != null && data.length >= 1) {
                // The mask reads the byte as unsigned, so a signed byte of -100 is passed on as
                // 156 rather than as a negative level.
                radarPowerConsumption(data[0] & 0xFF);
            } else {
                LogUtil.e(Tag, "无效的电池数据");
            }
        } else {
            LogUtil.d(Tag, "接收尾灯数据：" + HexString.BinaryToHexString(data));
        }
    }

    public void radarPowerConsumption(int batteryLevel) {

    }
}
