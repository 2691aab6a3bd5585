/*
 * Decodes heart-rate and battery notifications from heart-rate devices and keeps whole-session,
 * current-lap and previous-lap heart-rate records. setData routes by characteristic UUID: the
 * battery characteristic goes to parseBatteryData, which stores the level and notifies an optional
 * listener, and any other characteristic is read as a heart-rate packet whose 8- or 16-bit value
 * updates the current value, the maximum and the lists. Averages, zone, percentage and lactate
 * threshold are computed on request from those records and from the user maximum set by
 * setUserInfo; before that call the maximum is 0, so percentage and threshold return 0 and the
 * zone returns 1.
 */
package com.pb.device.parser.heart;

import com.pb.device.device.BaseDevice;
import com.pb.device.device.HeartRateDevice;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 心率数据实时解析器
 * 负责解析和处理实时心率数据
 * 
 * 主要功能：
 * 1. 解析原始心率数据
 * 2. 计算心率统计信息
 * 3. 计算心率区间
 * 4. 计算乳酸阈值心率
 * 5. 管理用户心率相关信息
 */
public class HeartRealTimParser implements BaseParser {
    /** 日志标签 */
    private String TAG = HeartRealTimParser.class.getName();
    
    /** 当前心率值 */
    private volatile int currentHeartRate = 0;
    /** 最大心率值 */
    private volatile int maxHeartRate = 0;
    /** 心率历史记录 */
    private List<Integer> heartRateHistory = new ArrayList<>();
    /** 当前圈心率记录 */
    private List<Integer> lapHeartRates = new ArrayList<>();
    /** 上一圈心率记录 */
    private List<Integer> lastLapHeartRates = new ArrayList<>();
    
    /** 用户年龄 */
    private int userAge = 30;
    /** 用户静息心率 */
    private int userRestingHeartRate = 60;
    /** 用户最大心率 */
    private int userMaxHeartRate = 0;
    
    // 心率区间阈值（百分比）
    private static final int[] ZONE_THRESHOLDS = {50, 60, 70, 80, 90};
    
    /** 电量监听器接口 */
    public interface OnBatteryLevelListener {
        /**
         * 电量变化回调
         * @param batteryLevel 电量百分比
         * @param deviceMac 设备MAC地址
         */
        void onBatteryLevelChanged(int batteryLevel, String deviceMac);
    }
    
    /** 电量监听器 */
    private OnBatteryLevelListener onBatteryLevelListener;
    /** 当前电量 */
    private int batteryLevel = 0;
    
    /**
     * 设置电量监听器
     * @param listener 电量监听器
     */
    public void setOnBatteryLevelListener(OnBatteryLevelListener listener) {
        // Only one listener is kept; a later call replaces it, and null stops the callback.
        this.onBatteryLevelListener = listener;
    }
    
    /**
     * Packets from devices that are not a HeartRateDevice are ignored; the UUID is compared as
     * text without case, and every characteristic other than the battery one is parsed as
     * heart-rate data.
     */
    @Override
    public void setData(byte[] data, BaseDevice device, UUID characteristicUuid) throws IOException {
        if(device instanceof HeartRateDevice){
            // 根据UUID判断数据类型（心率数据或电量数据）
            if (characteristicUuid.toString().equalsIgnoreCase("00002A19-0000-1000-8000-00805f9b34fb")){
                parseBatteryData(data, device.mac);
            }else {
                parseHeartRateData(data);
            }
        }
    }
    
    /**
     * 解析电量数据
     * 根据蓝牙标准格式，电量为1字节，范围0-100%
     * 
     * @param data 电量数据字节数组
     * @param deviceMac 设备MAC地址
     */
    private void parseBatteryData(byte[] data, String deviceMac) {
        if (data == null || data.length <= 0) {
            return;
        }
        
        // The level is read as an unsigned byte, so 0x64 gives 100; extra bytes are ignored, and
        // the value is stored even with no listener so getBatteryLevel can return it.
        batteryLevel = data[0] & 0xFF;
        
        // 打印电量数据日志
        LogUtil.d(TAG, "====== 收到电量数据 ======");
        LogUtil.d(TAG, "设备: " + deviceMac + ", 电量: " + batteryLevel + "%");
        LogUtil.d(TAG, "==========================");
        
        // 通过回调传递电量更新
        if (onBatteryLevelListener != null) {
            onBatteryLevelListener.onBatteryLevelChanged(batteryLevel, deviceMac);
        }
    }
    
    /**
     * 解析心率数据
     * 支持8位和16位两种格式的心率数据
     * 
     * @param data 原始数据字节数组
     */
    private void parseHeartRateData(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }

        // Only bit 0 of the flags byte is tested: when set the value is a little-endian 16-bit
        // field, so bytes 0x01 0x2C 0x01 give 0x012C = 300; when clear it is one unsigned byte, so
        // 0x00 0x96 gives 150.
        int flag = data[0];
        boolean is16BitValue = (flag & 0x01) == 0x01;
        // A packet too short for its declared width leaves heartRate at 0, which
        // updateHeartRateData drops, though the 0 is still logged.
        int heartRate = 0;
        int offset = 1;

        // 解析心率值
        if (is16BitValue) {
            if (data.length >= offset + 2) {
                heartRate = (data[offset + 1] & 0xFF) << 8 | (data[offset] & 0xFF);
            }
        } else {
            if (data.length >= offset + 1) {
                heartRate = data[offset] & 0xFF;
            }
        }

        // 更新心率数据
        updateHeartRateData(heartRate);

        // 打印心率数据日志
        LogUtil.d(TAG, "心率: " + heartRate + " bpm");
    }
    
    /**
     * 更新心率数据
     * 更新当前心率、心率历史、圈心率记录和最大心率
     * 
     * @param heartRate 心率值
     */
    private void updateHeartRateData(int heartRate) {
        // Readings of 0 or below never reach the lists, the maximum or currentHeartRate, which
        // keeps the last positive reading.
        if (heartRate <= 0) {
            return;
        }
        
        // 更新当前心率
        currentHeartRate = heartRate;
        
        // 添加到心率历史
        heartRateHistory.add(heartRate);
        
        // 添加到当前圈心率记录
        lapHeartRates.add(heartRate);
        
        // 更新最大心率
        if (heartRate > maxHeartRate) {
            maxHeartRate = heartRate;
        }
    }
    
    /**
     * 完成当前圈，保存圈心率数据
     * 将当前圈心率记录保存为上一圈心率记录，并清空当前圈记录
     */
    public void completeLap() {
        // 保存当前圈心率数据为上一圈数据
        lastLapHeartRates = new ArrayList<>(lapHeartRates);
        // 清空当前圈心率数据，准备记录新一圈的数据
        lapHeartRates.clear();
    }
    
    /**
     * 设置用户信息
     * 用于计算心率区间和乳酸阈值
     * 
     * @param age 用户年龄
     * @param restingHeartRate 用户静息心率
     * @param maxHeartRate 用户最大心率（可选，为0时自动计算）
     */
    public void setUserInfo(int age, int restingHeartRate, int maxHeartRate) {
        this.userAge = age;
        this.userRestingHeartRate = restingHeartRate;
        // A maxHeartRate of 0 or below falls back to 220 - age, so age 30 gives 190.
        this.userMaxHeartRate = maxHeartRate > 0 ? maxHeartRate : calculateMaxHeartRate(age);
    }
    
    /**
     * 计算最大心率（基于年龄）
     * 使用公式：最大心率 = 220 - 年龄
     * 
     * @param age 用户年龄
     * @return 最大心率值
     */
    private int calculateMaxHeartRate(int age) {
        // 简单的最大心率计算公式：220 - 年龄
        return 220 - age;
    }
    
    /**
     * 计算乳酸阈值心率
     * 使用公式：乳酸阈值心率 = 最大心率 * 0.85
     * 
     * @return 乳酸阈值心率
     */
    private int calculateLactateThresholdHeartRate() {
        // 乳酸阈值心率计算公式：最大心率 * 0.85
        return (int) (getUserMaxHeartRate() * 0.85);
    }
    
    /**
     * 计算心率区间
     * 根据心率百分比确定心率训练区间（1-5区）
     * 
     * @param heartRate 心率值
     * @return 心率区间（1-5）
     */
    private int calculateHeartRateZone(int heartRate) {
        // The integer percent of the user maximum is checked against 50/60/70/80/90 from the top
        // down: with a maximum of 190, 160 bpm is 84% and gives zone 4, 175 bpm is 92% and gives
        // zone 5, and 80 bpm (42%) is below every threshold yet still gives zone 1.
        int maxHR = getUserMaxHeartRate();
        if (maxHR <= 0) {
            return 1; // 默认为1区
        }
        int percentage = (int) ((double) heartRate / maxHR * 100);
        
        for (int i = ZONE_THRESHOLDS.length - 1; i >= 0; i--) {
            if (percentage >= ZONE_THRESHOLDS[i]) {
                return i + 1;
            }
        }
        return 1; // 默认为1区
    }
    
    /**
     * 计算平均心率
     * 对给定心率列表求平均值
     * 
     * @param heartRates 心率列表
     * @return 平均心率值
     */
    private int calculateAverageHeartRate(List<Integer> heartRates) {
        if (heartRates == null || heartRates.isEmpty()) {
            return 0;
        }
        
        // The integer sum is divided with truncation, so 150 and 151 average to 150; a null or
        // empty list, such as a lap with no readings yet, gives 0.
        int sum = 0;
        for (int hr : heartRates) {
            sum += hr;
        }
        return sum / heartRates.size();
    }
    
    /**
     * 获取当前心率
     * @return 当前心率值
     */
    public int getCurrentHeartRate() {
        // This getter and the average and maximum getters write a log line on every call.
        LogUtil.d(TAG, "实时心率: " + currentHeartRate + " bpm");
        return currentHeartRate;
    }
    
    /**
     * 获取平均心率
     * @return 平均心率值
     */
    public int getAverageHeartRate() {
        int avgHeartRate = calculateAverageHeartRate(heartRateHistory);
        LogUtil.d(TAG, "平均心率: " + avgHeartRate + " bpm");
        return avgHeartRate;
    }
    
    /**
     * 获取最大心率
     * @return 最大心率值
     */
    public int getMaxHeartRate() {
        LogUtil.d(TAG, "最大心率: " + maxHeartRate + " bpm");
        return maxHeartRate;
    }
    
    /**
     * 获取当圈平均心率
     * @return 当圈平均心率值
     */
    public int getLapAverageHeartRate() {
        return calculateAverageHeartRate(lapHeartRates);
    }
    
    /**
     * 获取上一圈平均心率
     * @return 上一圈平均心率值
     */
    public int getLastLapAverageHeartRate() {
        return calculateAverageHeartRate(lastLapHeartRates);
    }
    
    /**
     * 获取最大心率百分比
     * 计算当前心率占最大心率的百分比
     * 
     * @return 最大心率百分比
     */
    public int getMaxHeartRatePercentage() {
        // The percentage is against the user maximum from setUserInfo, not the highest recorded
        // rate, and truncates: 150 bpm against 190 gives 78.
        if (currentHeartRate <= 0 || getUserMaxHeartRate() <= 0) {
            return 0;
        }
        
        // 计算当前心率占最大心率的百分比
        return (int) ((double) currentHeartRate / getUserMaxHeartRate() * 100);
    }
    
    /**
     * 获取乳酸阈值心率
     * @return 乳酸阈值心率值
     */
    public int getLactateThresholdHeartRate() {
        // 85% of the user maximum, truncated, so 190 gives 161.
        return calculateLactateThresholdHeartRate();
    }
    
    /**
     * 获取当前心率区间
     * @return 当前心率区间（1-5）
     */
    public int getCurrentHeartRateZone() {
        return calculateHeartRateZone(currentHeartRate);
    }
    
    /**
     * 获取用户最大心率
     * 未调用 setUserInfo 时为0
     * 
     * @return 用户最大心率值
     */
    public int getUserMaxHeartRate() {
        return userMaxHeartRate;
    }
    
    /**
     * 获取当前电量
     * @return 当前电量百分比
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }
    
    /**
     * 重置心率数据
     * 清除所有心率数据，包括当前心率、历史记录等
     */
    public void resetHeartRateData() {
        // Battery level, listener and user info are kept, so zones and thresholds still work after
        // a reset.
        currentHeartRate = 0;
        maxHeartRate = 0;
        heartRateHistory.clear();
        lapHeartRates.clear();
        lastLapHeartRates.clear();
    }
}
