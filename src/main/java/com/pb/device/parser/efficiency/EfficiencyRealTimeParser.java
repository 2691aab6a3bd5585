/*
 * Turns raw power-meter packets into instantaneous, maximum and average power and cadence, keeping
 * running statistics in fields between calls. parsePowerData is the entry point: it rejects short
 * packets, resets statistics on a session's first packet, stores power from bytes 2-3, then
 * derives cadence, so the cadence checks read the power just stored. Cadence comes from the change
 * in a cumulative crank count and a 1/1024-second event time across packets, gated by power and by
 * whether packet bytes changed recently. startNewRideSession clears all state so the next packet
 * takes the first-packet path again.
 */
package com.pb.device.parser.efficiency;

import android.util.Log;

import com.pb.device.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功率计数据实时解析器
 * 负责解析功率计设备返回的功率和踏频数据
 * 包括实时功率、平均功率、最大功率、实时踏频等数据的处理
 */

public class EfficiencyRealTimeParser {
    /** 日志标签，使用类名作为标签 */
    private String Tag = EfficiencyRealTimeParser.class.getName();
    
    // 功率相关数据
    /** 当前瞬时功率值，单位：瓦特 */
    private int currentPower = 0;
    /** 历史最大功率值，单位：瓦特 */
    private int maxPower = 0;
    /** 累计总功率值，用于计算平均功率 */
    private int totalPower = 0;
    /** 功率数据采样次数，用于计算平均功率 */
    private int powerCount = 0;
    /** 平均功率值，单位：瓦特 */
    private int averagePower = 0;
    
    // 踏频相关数据
    /** 当前踏频值，单位：转/分钟 */
    private int currentCadence = 0;
    /** 历史最大踏频值，单位：转/分钟 */
    private int maxCadence = 0;
    /** 累计总踏频值，用于计算平均踏频 */
    private int totalCadence = 0;
    /** 踏频数据采样次数，用于计算平均踏频 */
    private int cadenceCount = 0;
    /** 平均踏频值，单位：转/分钟 */
    private int averageCadence = 0;
    /** 上次记录的曲柄转数，用于计算踏频 */
    private int lastCrankRevolutions = -1;
    /** 上次记录的曲柄事件时间，用于计算踏频 */
    private int lastCrankEventTime = -1;
    
    // 用于判断是否真正在骑行
    /** 上一次接收到的原始数据 */
    private byte[] lastData = null;
    /** 上一次接收到数据的时间戳 */
    private long lastDataTime = 0;
    /** 数据超时阈值（毫秒） */
    private static final long DATA_TIMEOUT = 3000;
    
    // 标志位，用于标记是否是首次数据
    /** 是否为首次接收数据 */
    private boolean isFirstData = true;
    
    // 历史数据记录列表
    /** 功率历史数据列表 */
    private List<Integer> powerHistory = new ArrayList<>();
    /** 踏频历史数据列表 */
    private List<Integer> cadenceHistory = new ArrayList<>();
    
    /**
     * 解析功率数据
     * 处理设备返回的原始数据，提取功率和踏频信息
     * 
     * @param data 设备返回的原始数据字节数组
     *             数据格式：字节0-1为标志位，字节2-3为功率数据（有符号16位），字节4+为其他可选数据
     */
    public void parsePowerData(byte[] data) {
        // 检查数据有效性
        if (data == null || data.length < 4) {
            // A packet shorter than 4 bytes has no complete power field, so it is dropped before
            // any statistic, the stored previous packet or lastDataTime is touched.
            LogUtil.e(Tag, "接收到的数据为空或长度不足");
            return;
        }
        
        // 如果是首次接收数据，重置所有统计数据
        if (isFirstData) {
            // isFirstData starts true and is set again only by startNewRideSession, so this reset
            // runs once per session; it also sets the crank baseline to -1, so the first crank
            // reading is taken as a baseline.
            resetPowerStats();
            resetCadenceStats();
            isFirstData = false;
            LogUtil.d(Tag, "首次接收数据，重置功率和踏频统计");
        }
        
        // 记录接收到的数据长度和内容
        LogUtil.d(Tag, "接收到的数据长度: " + data.length);
        // Builds a space-separated uppercase hex dump for the log, e.g. bytes 0x20 0x00 0xFA 0x00
        // are logged as "20 00 FA 00 ".
        StringBuilder hexData = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            hexData.append(String.format("%02X ", data[i] & 0xFF));
        }
        LogUtil.d(Tag, "原始数据: " + hexData.toString());
        
        // 检查数据是否有变化
        checkDataVariation(data);
        
        // 读取标志字节（2字节，小端序）
        int flags = ((data[1] & 0xFF) << 8) | (data[0] & 0xFF);
        // The flags are little-endian with data[0] as the low byte, so data starting 0x20 0x00
        // gives 0x0020; only bits 0, 2, 4 and 5 are read, by parseCadenceData.
        LogUtil.d(Tag, "标志字节: 0x" + String.format("%04X", flags));
        
        // 解析功率数据
        parsePowerFromData(data);
        
        // 解析踏频数据
        parseCadenceData(data, flags);
    }
    
    /**
     * 解析功率数据
     * 从设备返回的原始数据中提取功率值
     * 
     * @param data 设备返回的原始数据字节数组
     *             数据格式：字节2-3为功率数据，小端序，有符号16位
     */
    private void parsePowerFromData(byte[] data) {
        // 检查数据长度是否足够包含功率数据
        if (data.length < 4) {
            // parsePowerData already rejects packets this short, so from that caller this branch
            // is never reached.
            LogUtil.e(Tag, "数据长度不足，无法解析瞬时功率");
            return;
        }
        
        // 读取瞬时功率数据（2字节，小端序，有符号）
        int power = (short) ((data[3] & 0xFF) << 8 | (data[2] & 0xFF));
        
        // 更新功率数据，确保非负值
        power = Math.max(0, power);
        // The cast to short sign-extends bytes 2-3, so 0xFA 0x00 gives 250 W while 0xFF 0xFF gives
        // -1, which Math.max turns into 0 before updatePowerData sees it.
        updatePowerData(power);
    }
    
    /**
     * 解析踏频数据
     * 从设备返回的原始数据中提取踏频值
     * 
     * @param data 设备返回的原始数据字节数组
     * @param flags 标志字节，用于判断可选数据字段
     */
    private void parseCadenceData(byte[] data, int flags) {
        try {
            // 检查是否静止状态
            if (currentPower == 0 && System.currentTimeMillis() - lastDataTime > 2000) {  // 2秒无功率输出
                currentCadence = 0;
                updateCadenceStats();
                outputCadenceLog();
                return;
            }
            
            // 检查是否真正在骑行
            boolean isRiding = checkIfRiding(data);
            // checkIfRiding runs checkDataVariation again on the packet parsePowerData just
            // stored, so it compares the packet with itself and returns true only while power is
            // at least 10 W and lastDataTime is under 1 second old; otherwise cadence drops to 0
            // and the crank baseline stays as it was.
            if (!isRiding) {
                currentCadence = 0;
                updateCadenceStats();
                outputCadenceLog();
                return;
            }
            
            long currentTime = System.currentTimeMillis();
            // Each set flag bit pushes the crank fields further back: for flags 0x25 (bits 0, 2
            // and 5) the offset is 4 + 1 + 2 = 7, so at least 11 bytes are needed to read the
            // crank count and event time.
            int cadenceDataOffset = 4; // 可选数据从第4个字节开始
            if ((flags & 0x01) == 0x01) {
                cadenceDataOffset += 1;
            }
            if ((flags & 0x04) == 0x04) {
                cadenceDataOffset += 2;
            }
            
            // 标志位 Bit 4 置位时，跳过其后的6字节数据
            if ((flags & 0x10) == 0x10) {
                // Bit 4 marks a 6-byte block ahead of the crank fields, and that block is skipped.
                // Bits 0 and 2 move the offset by 1 and 2 bytes above.
                cadenceDataOffset += 6;
            }
            
            // 标志位 Bit 5 未置位或数据长度不足时，不解析曲柄数据
            if ((flags & 0x20) != 0x20 || data.length < cadenceDataOffset + 4) {
                // Without bit 5 or enough bytes, currentCadence keeps its previous value instead
                // of being zeroed.
                outputCadenceLog();
                return;
            }
            
            // 读取累积转数（2字节，小端序）
            int cumulativeCrankRevolutions = ((data[cadenceDataOffset+1] & 0xFF) << 8)  | (data[cadenceDataOffset] & 0xFF);
            
            // 读取上次事件时间（2字节，小端序）
            int crankEventTime = ((data[cadenceDataOffset + 3] & 0xFF) << 8) | (data[cadenceDataOffset + 2] & 0xFF);
            
            // After a reset the first crank reading only becomes the baseline; a rate needs two
            // readings, so cadence is produced from the second qualifying packet onward.
            if (lastCrankRevolutions == -1 || lastCrankEventTime == -1) {
                lastCrankRevolutions = cumulativeCrankRevolutions;
                lastCrankEventTime = crankEventTime;
                outputCadenceLog();
                return;
            }
            
            int revolutionsDiff = cumulativeCrankRevolutions - lastCrankRevolutions;
            int timeDiff = crankEventTime - lastCrankEventTime;
            
            // 处理16位计数器溢出
            if (revolutionsDiff < 0) {
                // Both counters are 16-bit and wrap, so a negative difference is corrected by
                // 65536: a count going from 65534 to 1 gives -65533 + 65536 = 3 revolutions.
                revolutionsDiff += 0x10000; 
            }
            if (timeDiff < 0) {
                timeDiff += 0x10000;
            }
            
            // 计算踏频
            if (revolutionsDiff > 0 && timeDiff > 0) {
                // 计算时间差（秒），时间单位是1/1024秒
                double timeInSeconds = timeDiff / 1024.0;
                
                // 计算踏频（转/分钟）
                double calculatedCadence = (revolutionsDiff / timeInSeconds) * 60.0;
                
                // 检查计算结果是否合理（踏频范围在20-200转/分钟之间）
                if (calculatedCadence >= 20 && calculatedCadence <= 200) {
                    // Event time is in 1/1024 s, so 2 revolutions over 1024 ticks give 2 / 1.0 s *
                    // 60 = 120 rpm; a result outside 20-200, such as 1 revolution over 4096 ticks
                    // (15 rpm), leaves currentCadence and the statistics unchanged.
                    currentCadence = (int) Math.round(calculatedCadence);
                    updateCadenceStats();
                }
            }
            
            // 更新上一次的值
            lastCrankRevolutions = cumulativeCrankRevolutions;
            // The baseline moves even when the result was rejected, so the next rate is measured
            // from this packet; lastDataTime moves only on a crank advance, which holds off the
            // 2-second zero-power check while the crank keeps turning.
            lastCrankEventTime = crankEventTime;
            if (revolutionsDiff > 0) {
                lastDataTime = currentTime;
            }
            
            outputCadenceLog();
        } catch (Exception e) {
            // Any exception zeroes the current cadence but leaves the maximum, the average and the
            // crank baseline as they were.
            Log.e(Tag, "解析踏频数据时出错: " + e.getMessage());
            currentCadence = 0;
            outputCadenceLog();
        }
    }
    
    /**
     * 使用指定时间单位计算踏频
     * @param revolutionsDiff 转数差
     * @param timeDiff 时间差
     * @param timeUnit 每秒包含的时间单位数
     * @return 计算出的踏频值
     */
    private double calculateCadenceWithTimeUnit(int revolutionsDiff, int timeDiff, double timeUnit) {
        double timeInSeconds = timeDiff / timeUnit;
        if (timeInSeconds > 0) {
            return (revolutionsDiff / timeInSeconds) * 60.0;
        }
        return 0;
    }
    
    /**
     * 判断是否真正在骑行
     * 统一的骑行状态判断方法，用于功率和踏频数据的处理
     * 
     * @param data 当前接收到的数据
     * @return true如果正在骑行，false如果未骑行
     */
    private boolean checkIfRiding(byte[] data) {
        // 当前功率低于10时认为未在骑行
        if (currentPower < 10) {
            // Below 10 W the rider is treated as stopped whatever the packet bytes do.
            return false;
        }

        // 检查数据是否有变化，如果没有变化，可能已经停止骑行
        boolean dataChanged = checkDataVariation(data);
        if (!dataChanged) {
            return false;
        }
        return true;
    }
    
    /**
     * 更新踏频统计数据
     * 更新最大踏频和平均踏频
     */
    private void updateCadenceStats() {
        // 更新最大踏频
        if (currentCadence > maxCadence) {
            maxCadence = currentCadence;
        }
        // 添加到历史记录并更新平均踏频
        if (currentCadence > 0) {
            // Zero readings cannot raise the maximum and are kept out of the sum and count, so the
            // average covers nonzero readings only: 90, 0, 100 gives (90 + 100) / 2 = 95, with
            // integer division.
            cadenceHistory.add(currentCadence);
            totalCadence += currentCadence;
            cadenceCount++;
            averageCadence = totalCadence / cadenceCount;
        }
    }
    
    /**
     * 输出踏频相关日志
     */
    private void outputCadenceLog() {
        LogUtil.d(Tag,"累积转数: " + lastCrankRevolutions);
        LogUtil.d(Tag,"上次事件时间: " + lastCrankEventTime);
        Log.i(Tag, "实时踏频: " + currentCadence + " 转/分钟");
        Log.i(Tag, "最大踏频: " + maxCadence + " 转/分钟");
        Log.i(Tag, "平均踏频: " + averageCadence + " 转/分钟");
    }
    
    /**
     * 更新功率数据
     * 处理功率数据的更新和统计计算
     * 
     * @param power 当前功率值，单位：瓦特
     */
    private void updatePowerData(int power) {
        if (power < 0) return;
        
        // A 0 W reading still becomes currentPower but is left out of the maximum, the total and
        // the count, so the average covers nonzero samples only, truncated: 250 and 251 W average
        // to 250.
        currentPower = power;
        // 只有当功率大于0时才更新统计数据
        if (power > 0) {
            powerHistory.add(power);
            
            // 更新最大功率
            if (power > maxPower) {
                maxPower = power;
            }
            
            totalPower += power;
            powerCount++;
            // 平均功率 = 累计功率 / 采样次数
            if (powerCount > 0) {
                averagePower = totalPower / powerCount;
            }
        }
    }
    
    /**
     * 获取当前功率值
     * @return 当前瞬时功率值，单位：瓦特
     */
    public int getCurrentPower() {
        return currentPower;
    }
    
    /**
     * 获取最大功率值
     * @return 历史最大功率值，单位：瓦特
     */
    public int getMaxPower() {
        return maxPower;
    }
    
    /**
     * 获取平均功率值
     * @return 平均功率值，单位：瓦特
     */
    public int getAveragePower() {
        return averagePower;
    }
    
    /**
     * 获取当前踏频值
     * @return 当前踏频值，单位：转/分钟
     */
    public int getCurrentCadence() {
        return currentCadence;
    }
    
    /**
     * 获取最大踏频值
     * @return 历史最大踏频值，单位：转/分钟
     */
    public int getMaxCadence() {
        return maxCadence;
    }
    
    /**
     * 获取平均踏频值
     * @return 平均踏频值，单位：转/分钟
     */
    public int getAverageCadence() {
        return averageCadence;
    }
    
    /**
     * 重置功率统计数据
     * 清除所有功率相关的历史数据和统计数据
     */
    public void resetPowerStats() {
        currentPower = 0;
        maxPower = 0;
        totalPower = 0;
        powerCount = 0;
        averagePower = 0;
        powerHistory.clear();
    }
    
    /**
     * 重置踏频统计数据
     * 清除所有踏频相关的历史数据和统计数据
     */
    public void resetCadenceStats() {
        currentCadence = 0;
        maxCadence = 0;
        totalCadence = 0;
        cadenceCount = 0;
        averageCadence = 0;
        cadenceHistory.clear();
        // -1 in both crank fields marks that there is no baseline, which parseCadenceData checks
        // before computing any rate.
        lastCrankRevolutions = -1;
        lastCrankEventTime = -1;
    }
    
    /**
     * 检查数据是否有变化
     * 通过比较相邻数据包来判断数据是否源自实际变化
     * 
     * @param currentData 当前接收到的数据
     * @return true如果数据有变化（可能在骑行），false如果数据无变化（可能静止）
     */
    private boolean checkDataVariation(byte[] currentData) {
        long currentTime = System.currentTimeMillis();
        
        // 第一次数据，直接保存并认为是静止状态
        if (lastData == null) {
            // The first packet is stored as a clone, so later changes to the caller's array cannot
            // alter the comparison, and it counts as no variation.
            lastData = currentData.clone();
            lastDataTime = currentTime;
            LogUtil.d(Tag, "首次数据，认为是静止状态");
            return false;
        }
        
        // 比较数据是否相同
        boolean dataIsSame = true;
        // Packets differ if their lengths differ or any byte differs; a differing packet replaces
        // lastData and refreshes lastDataTime.
        if (currentData.length == lastData.length) {
            for (int i = 0; i < currentData.length; i++) {
                if (currentData[i] != lastData[i]) {
                    dataIsSame = false;
                    break;
                }
            }
        } else {
            dataIsSame = false;
        }
        
        // 如果数据不同，更新最后的数据和时间
        if (!dataIsSame) {
            lastData = currentData.clone();
            lastDataTime = currentTime;
            LogUtil.d(Tag, "检测到数据变化，认为在运动");
            return true;
        }
        
        // 如果在超时时间内，即使数据相同，也认为可能在运动
        boolean stillActive = (currentTime - lastDataTime) < 1000; // 超过1秒无变化视为停止
        if (!stillActive) {
            LogUtil.d(Tag, "数据超过1秒无变化，认为停止运动");
        }
        
        return stillActive;
    }
    
    /**
     * 开始新的骑行会话
     * 重置所有数据并初始化状态
     */
    public void startNewRideSession() {
        resetPowerStats();
        resetCadenceStats();
        // Clearing lastData and setting isFirstData sends the next packet down the first-packet
        // path in both parsePowerData and checkDataVariation.
        lastData = null;
        lastDataTime = 0;
        isFirstData = true;
        LogUtil.d(Tag, "开始新的骑行会话，重置所有数据");
    }
}
