package com.pb.device.parser.efficiency;

import com.pb.device.device.BaseDevice;
import com.pb.device.device.EfficiencyDevice;
import com.pb.device.parser.BaseParser;

import java.io.IOException;
import java.util.UUID;

/**
 * 功率计解析器
 * 负责解析功率计设备返回的数据
 * 
 * 主要功能：
 * 1. 接收功率计设备的数据
 * 2. 解析功率和踏频数据
 * 3. 转发数据给上层
 * 
 */
public class EfficiencyParser implements BaseParser {
    // 日志标签
    private String Tag = EfficiencyParser.class.getName();
    
    // 功率计实时数据解析器
    private EfficiencyRealTimeParser efficiencyRealTimeParser;
    
    /**
     * 构造函数
     * 初始化功率计实时数据解析器
     */
    public EfficiencyParser() {
        // All getters and resets go to this one instance, so statistics build up across every
        // packet passed to setData. Packets from devices that are not EfficiencyDevice have no
        // effect, and the UUID is not consulted.
        efficiencyRealTimeParser = new EfficiencyRealTimeParser();
    }
    
    /**
     * 接收并处理设备数据
     * @param data 设备返回的原始数据
     * @param baseDevice 设备对象
     * @param uuid 蓝牙特征UUID
     * @throws IOException IO异常
     */
    @Override
    public void setData(byte[] data, BaseDevice baseDevice, UUID uuid) throws IOException {
        // 判断是否为功率计设备
        if (baseDevice instanceof EfficiencyDevice) {
            // 直接将原始数据传给 EfficiencyRealTimeParser 进行解析
            efficiencyRealTimeParser.parsePowerData(data);
        }
    }
    
    /**
     * 获取实时功率
     * @return 当前功率值
     */
    public int getCurrentPower() {
        return efficiencyRealTimeParser.getCurrentPower();
    }
    
    /**
     * 获取平均功率
     * @return 平均功率值
     */
    public int getAveragePower() {
        return efficiencyRealTimeParser.getAveragePower();
    }
    
    /**
     * 获取最大功率
     * @return 最大功率值
     */
    public int getMaxPower() {
        return efficiencyRealTimeParser.getMaxPower();
    }
    
    /**
     * 重置功率统计数据
     */
    public void resetPowerStats() {
        // Clears power figures only; cadence statistics and the crank baseline are kept.
        efficiencyRealTimeParser.resetPowerStats();
    }

    /**
     * 获取当前踏频
     * @return 当前踏频值
     */
    public int getCurrentCadence() {
        return efficiencyRealTimeParser.getCurrentCadence();
    }

    /**
     * 获取平均踏频
     * @return 平均踏频值
     */
    public int getAverageCadence() {
        return efficiencyRealTimeParser.getAverageCadence();
}

    /**
     * 获取最大踏频
     * @return 最大踏频值
     */
    public int getMaxCadence() {
        return efficiencyRealTimeParser.getMaxCadence();
}

    /**
     * 重置踏频统计数据
     */
    public void resetCadenceStats() {
        efficiencyRealTimeParser.resetCadenceStats();
    }
    
    /**
     * 开始新的骑行会话
     * 在新骑行开始时调用，确保数据正确初始化
     */
    public void startNewRideSession() {
        // Unlike the two reset methods, this also clears the stored previous packet and re-arms
        // first-packet handling, so the next packet starts from a fresh baseline.
        efficiencyRealTimeParser.startNewRideSession();
    }
}
