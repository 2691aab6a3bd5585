/*
 * Turns notifications from a gear-shifting device into gear, mode and battery values kept in
 * fields, and reports changes to two optional listeners. setData compares the UUID without regard
 * to case and sends status packets to parsePeriodicInformation and battery bytes to
 * setBatteryLevel. The gear listener is called only when a derailleur's gear differs from the last
 * value it was told, rear first, then front. The getters return the most recently decoded values.
 */
package com.pb.device.parser.shimano;

import android.util.Log;

import com.pb.device.device.BaseDevice;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.util.UUID;

public class Di2RealTimeParser implements BaseParser {

    private String Tag = Di2RealTimeParser.class.getName();

    // 监听器
    private OnGearChangeListener gearChangeListener;
    private OnBatteryLevelListener batteryLevelChangeListener;

    // 状态变量
    private int frontGear = 0;
    private int rearGear = 0;
    private int batteryLevel = 0;
    private int shiftingMode = 0;
    /**
     * Stays false until the first status packet of type 0 is decoded, and is never reset.
     */
    private boolean isValid = false;

    // 记录上一次的档位，用于检测变化
    private int lastFrontGear = -1;
    private int lastRearGear = -1;

    // 记录前拨和后拨的总档位
    private int totalFrontGear = 0;
    private int totalRearGear = 0;

    public void setOnGearChangeListener(OnGearChangeListener listener) {
        this.gearChangeListener = listener;
    }

    public void setOnBatteryLevelListener(OnBatteryLevelListener listener) {
        this.batteryLevelChangeListener = listener;
    }

    @Override
    public void setData(byte[] data, BaseDevice device, UUID serviceUUID) throws IOException {
        // UUID.toString yields lowercase hex, so the comparisons below use equalsIgnoreCase
        // against the uppercase constants.
        String uuidStr = serviceUUID.toString();

        Log.d(Tag, "Di2RealTimeParser setData, uuid: " + uuidStr + ", data length: " + data.length + ", hex: " + HexString.toHexString(data, 0, data.length));

        // 根据 UUID 区分不同的服务
        if ("00002AC1-5348-494D-414E-4F5F424C4500".equalsIgnoreCase(uuidStr)) {
            // 周期性信息服务
            parsePeriodicInformation(data);
        } else if ("00002A19-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuidStr)) {
            // 电池电量服务
            if (data != null && data.length >= 1) {
                int batteryLevel = data[0] & 0xFF;
                // The MAC goes to the listener so a receiver can tell which device sent the level.
                setBatteryLevel(batteryLevel, device.mac);
            }
        } else {
            Log.w(Tag, "Unhandled UUID: " + uuidStr);
        }
    }

    /**
     * 解析周期性信息服务
     */
    public void parsePeriodicInformation(byte[] data) {
        // A packet needs a type byte plus five status bytes.
        if (data == null || data.length < 6) {
            LogUtil.e(Tag, "数据长度不足");
            return;
        }

        int index = 0;

        // 信息类型
        int infoType = data[index++] & 0xFF;

        if (infoType == 0) {  // 状态信息
            if (index + 5 <= data.length) {
                // 模式信息
                shiftingMode = data[index++] & 0xFF;

                // 档位信息
                    frontGear = data[index++] & 0xFF;
                    // Example: bytes 00 02 02 02 07 0B give mode 2, front gear 2 of 2, rear gear 7
                    // of 11.
                    int frontGearTotal = data[index++] & 0xFF;  // FDMax: 前拨总档位
                    rearGear = data[index++] & 0xFF;
                    int rearGearTotal = data[index++] & 0xFF;  // RDMax: 后拨总档位

                    // 更新总档位信息
                    totalFrontGear = frontGearTotal;
                    totalRearGear = rearGearTotal;


                isValid = true;
                LogUtil.d(Tag, String.format("Di2档位: 前=%d, 后=%d, 模式=%d",
                        frontGear, rearGear, shiftingMode));

                Log.i(Tag, String.format("当前档位: 前链轮 %d, 后飞轮 %d", frontGear, rearGear));
                LogUtil.d(Tag, "当前档位: " + totalFrontGear);
                LogUtil.d(Tag, "当前档位: " + totalRearGear);

                // 通知监听器
                if (gearChangeListener != null && rearGear != lastRearGear) {
                    gearChangeListener.onGearChanged(1, rearGear, rearGearTotal);
                    lastRearGear = rearGear;
                }

                if (gearChangeListener != null && frontGear != lastFrontGear) {
                    gearChangeListener.onGearChanged(0, frontGear, frontGearTotal);
                    lastFrontGear = frontGear;
                }

            }
        }
    }

    /**
     * Only this overload notifies the battery listener. The overload without a MAC only stores and
     * logs.
     */
    public void setBatteryLevel(int batteryLevel, String etMac) {
        this.batteryLevel = batteryLevel;

        if (batteryLevelChangeListener != null) {
            batteryLevelChangeListener.onBatteryLevelChanged(batteryLevel, etMac);
        }

        Log.i(Tag, "Di2电池电量: " + batteryLevel + "%");
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        Log.i(Tag, "Di2电池电量: " + batteryLevel + "%");
    }

    // Getter 方法
    public int getFrontGear() { return frontGear; }
    public int getRearGear() { return rearGear; }
    public int getBatteryLevel() { return batteryLevel; }
    public int getShiftingMode() { return shiftingMode; }
    public boolean isValid() { return isValid; }
}
