/*
 * Handles a Shimano Di2 shifting system. It subscribes to the periodic-information characteristic
 * and to battery level and feeds each notification to a Di2RealTimeParser. Shift events from the
 * parser are forwarded to a connected spectacles device as a gear-display command. The parser and
 * its gear listener are created in the constructor and form the only link between this device and
 * the spectacles. Battery levels go into the same parser tagged with this device's MAC, and every
 * notification is also passed on to the base parser afterwards.
 */
package com.pb.device.device;

import android.util.Log;

import com.pb.device.command.SpectaclesCommand;
import com.pb.device.manage.BleManage;
import com.pb.device.parser.shimano.Di2RealTimeParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.util.UUID;

/**
 * Shimano Di2 电动变速设备
 * 支持实时数据监测和异步数据发送
 */
public class Di2Device extends BaseDevice{

    private String Tag = Di2Device.class.getName();

    // Shimano Di2 服务UUID
    public static final String SBI_SERVICE_UUID = "000018EF-5348-494D-414E-4F5F424C4500";
    // 指定周期信息章节特征值UUID
    public static final String PERIODIC_INFO_UUID = "00002AC1-5348-494D-414E-4F5F424C4500";

    // 标准BLE服务UUID
    public static final String BATTERY_SERVICE_UUID = "0000180F-0000-1000-8000-00805F9B34FB";
    public static final String BATTERY_LEVEL_UUID = "00002A19-0000-1000-8000-00805F9B34FB";

    // 实时数据解析器
    private Di2RealTimeParser parser;

    /**
     * The parser and its listener are created here so both exist before putTogether can be called.
     */
    public Di2Device() {
        parser = new Di2RealTimeParser();

        // 设置档位变化监听器，档位变化时自动发送到眼镜设备
        parser.setOnGearChangeListener((eventType, currentGear, totalGear) -> {
            // An eventType of 0 is labelled front derailleur; any other value is labelled rear.
            String gearType = eventType == 0 ? "前拨" : "后拨";
            // Both gear values are cast to byte, so only their low 8 bits reach the display
            // command.
            byte[] command = SpectaclesCommand.shimanoGearDisplay((byte) currentGear, (byte) totalGear);
            // 自动发送到眼镜设备
            sendToSpectacles(command);

            // 输出到日志
            Log.i(Tag, gearType + "档位变化: " + currentGear + "/" + totalGear);

        });

    }

    /**
     * 服务UUID
     *
     * @return 服务UUID
     */
    @Override
    public UUID[] getServiceUUID() {
        return new UUID[]{
                UUID.fromString(SBI_SERVICE_UUID),
                UUID.fromString(BATTERY_SERVICE_UUID)
        };
    }

    /**
     * 通知UUID
     *
     * @return 通知UUID
     */
    @Override
    public UUID[] getNotifyUUID() {
        return new UUID[]{
                UUID.fromString(PERIODIC_INFO_UUID),
                UUID.fromString(BATTERY_LEVEL_UUID)
        };
    }

    /**
     * 写UUID
     *
     * @return 写UUID
     */
    @Override
    public UUID[] getWriteUUID() {
        return new UUID[0];
    }

    /**
     * 读UUID
     *
     * @return 读UUID
     */
    @Override
    public UUID[] getReadUUID() {
        return new UUID[]{
                UUID.fromString(BATTERY_LEVEL_UUID)
        };
    }


    /**
     * putTogether
     *
     * @param datas 数据
     * @param uuid  Uuid
     */
    @Override
    public void putTogether(byte[] datas, UUID uuid) {
        LogUtil.d(Tag,"接收Di2数据：---"+HexString.toHexString(datas,0,datas.length));
        String uuidStr =uuid.toString();
        // UUID.toString() 为小写，需忽略大小写比较
        if (PERIODIC_INFO_UUID.equalsIgnoreCase(uuidStr)) {
            // 处理实时数据
            if (parser != null) {
                parser.parsePeriodicInformation(datas);
            }
        } else if (BATTERY_LEVEL_UUID.equalsIgnoreCase(uuidStr)) {
            // 处理电池电量

            if (datas != null && datas.length >= 1 && parser != null) {
                // The first byte is read as unsigned, so 0xFF gives 255 rather than -1. Empty or
                // null payloads skip this step.
                int batteryLevel = datas[0] & 0xFF;
                // mac comes from BaseDevice and tells the parser which Di2 unit the level belongs
                // to.
                parser.setBatteryLevel(batteryLevel, mac);
            }
        }
        // This runs for every UUID, including ones handled above, so the base parser always
        // receives the raw bytes as well.
        transportBaseParser(datas, uuid);
    }

    /**
     * 获取实时数据解析器
     */
    public Di2RealTimeParser getParser() {
        return parser;
    }

    /**
     * 发送数据到眼镜设备
     * 
     * @param data 要发送的数据
     */
    private void sendToSpectacles(byte[] data) {
        // 获取眼镜设备实例
        BaseDevice spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice.class);
        // The spectacles device is looked up by class. If none is connected, the gear command is
        // dropped with a warning rather than stored.
        if (spectaclesDevice != null) {
            spectaclesDevice.sendData(data);
            Log.i(Tag, "已向眼镜发送档位指令");
        } else {
            Log.w(Tag, "眼镜设备未连接，无法发送档位指令");
        }
    }
}
