/*
 * Parses notifications from a CadenceDevice and ignores all other device types. Battery
 * characteristic data becomes a percentage passed to an optional listener. Other data is read as a
 * Bluetooth cycling speed and cadence frame: flags byte, optional wheel data, then crank data.
 * Cumulative crank revolutions and last event time (1/1024 s) are compared with the previous frame
 * to give an instantaneous cadence. Current, maximum and average cadence persist across calls;
 * resetCadenceStats clears them and the comparison baseline.
 */
package com.pb.device.parser.cadence;

import android.util.Log;

import com.pb.device.device.BaseDevice;
import com.pb.device.device.CadenceDevice;
import com.pb.device.parser.BaseParser;

import java.io.IOException;
import java.util.UUID;

/**
 * 踏频设备数据解析类
 */
public class CadenceRealTimParser implements BaseParser {
    private String Tag = CadenceRealTimParser.class.getName();
    
    // 电量监听器
    public interface OnBatteryLevelListener {
        void onBatteryLevelChanged(int batteryLevel, String deviceId);
    }
    
    private OnBatteryLevelListener onBatteryLevelListener;
    
    public void setOnBatteryLevelListener(OnBatteryLevelListener listener) {
        this.onBatteryLevelListener = listener;
    }
    
    // 踏频计算相关变量
    private int lastCrankRevolutions = 0;
    /**
     * Zero marks "no baseline", so a real event time of 0 also causes the next frame to
     * re-baseline and report 0.
     */
    private long lastTimeStamp = 0;
    private int currentCadence = 0;
    private int maxCadence = 0;
    /**
     * Sums only nonzero readings; cadenceCount counts the same readings, so the two form the
     * average.
     */
    private int totalCadence = 0;
    private int cadenceCount = 0;
    private int averageCadence = 0;
    
    // 电量相关变量
    private int batteryLevel = 0;
    
    @Override
    public void setData(byte[] dats, BaseDevice dev, UUID characteristicUUID) throws IOException {
        if (dev instanceof CadenceDevice) {
            // The UUID text is compared ignoring case; every other characteristic is treated as
            // cadence data.
            if (characteristicUUID.toString().equalsIgnoreCase(CadenceDevice.BATTERY_CHARACTERISTIC_UUID)) {
                // 处理电量数据
                parseBatteryData(dats, dev.mac);
            } else {
                // 处理踏频数据
                parseCadenceData(dats);
            }
        }
    }
    
    /**
     * 解析电量数据
     * @param data 电量数据
     * @param deviceMac 设备MAC地址
     */
    private void parseBatteryData(byte[] data, String deviceMac) {
        // Null or empty battery data is skipped without a callback.
        if (data != null && data.length > 0) {
            // 解析电量值（0-100）
            batteryLevel = data[0] & 0xFF;
            
            // 记录接收到的数据
            Log.d(Tag, "====== 收到踏频电量数据 ======");
            Log.d(Tag, "设备: " + deviceMac + ", 电量: " + batteryLevel + "%");
            
            // 通知电量监听器
            if (onBatteryLevelListener != null) {
                onBatteryLevelListener.onBatteryLevelChanged(batteryLevel, deviceMac);
            }
        }
    }
    
    /**
     * 解析踏频数据
     * @param data 踏频数据
     */
    private void parseCadenceData(byte[] data) {
        // 确保数据不为空
        if (data == null) {
            Log.e(Tag, "接收到的数据为空");
            return;
        }
        
        // 记录接收到的数据长度
        Log.d(Tag, "接收到的数据长度: " + data.length);
        
        // 确保数据长度足够
        if (data.length < 1) {
            Log.e(Tag, "接收到的数据长度不足");
            return;
        }
        
        // 解析标志字节
        int flags = data[0];
        Log.d(Tag, "标志字节: " + flags);
        
        // 检查是否有轮速数据和踏频数据
        boolean hasWheelRevResData = (flags & 0x01) == 0x01;
        boolean hasCrankRevResData = (flags & 0x02) == 0x02;
        
        Log.d(Tag, "踏频数据存在标志: " + hasCrankRevResData);
        
        int index = 1;
        
        // 如果有轮速数据，跳过
        if (hasWheelRevResData) {
            // For example, flags 0x03 put crank data at index 7, so the frame needs at least 11
            // bytes.
            index += 6; // 4字节轮子转数 + 2字节轮子事件时间
        }
        
        // 解析踏频数据（cadence）
        if (hasCrankRevResData) {
            // 确保数据长度足够
            if (data.length >= index + 4) {
                // 解析cadence数据（4字节：2字节转数 + 2字节时间）
                int crankRevolutions = ((data[index + 1] & 0xFF) << 8) | (data[index] & 0xFF);
                // Both fields are little-endian: bytes 0x34 0x12 give 0x1234, which is 4660.
                index += 2;
                int lastCrankEventTime = ((data[index + 1] & 0xFF) << 8) | (data[index] & 0xFF);
                
                // 计算实时踏频（转/分钟）
                int cadence = calculateCadence(crankRevolutions, lastCrankEventTime);
                // The first frame after construction or reset only sets the baseline and yields 0.
                currentCadence = cadence;
                
                // 计算踏频统计数据
                if (cadence > maxCadence) {
                    maxCadence = cadence;
                }
                
                // Zero readings, such as the first frame or no new revolution, set currentCadence
                // but change neither the maximum nor the average.
                if (cadence > 0) {
                    totalCadence += cadence;
                    cadenceCount++;
                    
                    if (cadenceCount > 0) {
                        // Integer division truncates: a total of 175 over 2 readings gives 87.
                        averageCadence = totalCadence / cadenceCount;
                    }
                }
                
                // 记录计算结果
                Log.i(Tag, "累积转数: " + crankRevolutions);
                Log.i(Tag, "上次事件时间: " + lastCrankEventTime);
                Log.i(Tag, "实时踏频: " + currentCadence + " 转/分钟");
                Log.i(Tag, "最大踏频: " + maxCadence + " 转/分钟");
                Log.i(Tag, "平均踏频: " + averageCadence + " 转/分钟");
            } else {
                Log.e(Tag, "踏频数据长度不足，实际数据长度: " + data.length + ", 需要长度: " + (index + 4));
            }
        }
    }
    
    /**
     * 计算实时踏频
     * @param currentRevolutions 当前转数
     * @param currentTimeStamp 当前时间戳
     * @return 踏频 (转/分钟)
     */
    private int calculateCadence(int currentRevolutions, int currentTimeStamp) {
        // 第一次计算，需要初始值
        if (lastTimeStamp == 0) {
            lastCrankRevolutions = currentRevolutions;
            lastTimeStamp = currentTimeStamp;
            return 0;
        }
        
        // 处理转数溢出
        int revolutionsDiff;
        // This handles 16-bit wraparound: last 65530 and current 4 give 4 + 65536 - 65530 = 10
        // revolutions.
        if (currentRevolutions >= lastCrankRevolutions) {
            revolutionsDiff = currentRevolutions - lastCrankRevolutions;
        } else {
            // 转数溢出，处理 16 位无符号整数溢出情况
            revolutionsDiff = currentRevolutions + 65536 - lastCrankRevolutions;
        }
        
        // 处理时间戳溢出
        int timeDiff;
        // The same wrap applies to time: last 65000 and current 500 give 1036 ticks, about 1.01 s.
        if (currentTimeStamp >= lastTimeStamp) {
            timeDiff = (int) (currentTimeStamp - lastTimeStamp);
        } else {
            // 时间戳溢出，处理 16 位无符号整数溢出情况
            timeDiff = (int) (currentTimeStamp + 65536 - lastTimeStamp);
        }
        
        // 计算踏频（转/分钟）
        // 注意：时间戳单位是 1/1024 秒
        int cadence = 0;
        if (timeDiff > 0 && revolutionsDiff > 0) {
            // 转速 = (转数差 * 1024 * 60) / 时间差
            cadence = (revolutionsDiff * 1024 * 60) / timeDiff;
        }
        
        // 更新上次数据
        lastCrankRevolutions = currentRevolutions;
        // The baseline moves even when cadence is 0, so a repeated frame with an unchanged time
        // reports 0.
        lastTimeStamp = currentTimeStamp;
        
        return cadence;
    }
    
    /**
     * 获取实时踏频
     * @return 当前踏频 (转/分钟)
     */
    public int getCadence() {
        return currentCadence;
    }
    
    /**
     * 获取最大踏频
     * @return 最大踏频 (转/分钟)
     */
    public int getMaxCadence() {
        return maxCadence;
    }
    
    /**
     * 获取平均踏频
     * @return 平均踏频 (转/分钟)
     */
    public int getAverageCadence() {
        return averageCadence;
    }
    
    /**
     * 重置踏频统计数据
     */
    public void resetCadenceStats() {
        // The baseline is cleared as well, so the next frame re-baselines and reports 0.
        currentCadence = 0;
        maxCadence = 0;
        totalCadence = 0;
        cadenceCount = 0;
        averageCadence = 0;
        lastCrankRevolutions = 0;
        lastTimeStamp = 0;
    }
}
