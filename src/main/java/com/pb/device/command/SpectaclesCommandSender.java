/*
 * Sends commands to the spectacles device identified by one MAC address. Each public method looks
 * the device up in BleManage, builds the frame with SpectaclesCommand and passes it to this
 * instance's CommandConfirmationManager with a string id and a type byte. The manager reports
 * results through the listener installed in the constructor, and that listener routes
 * confirmations by the id's prefix. Button simulation skips the manager and writes straight to the
 * device.
 */
package com.pb.device.command;

import android.util.Log;

import com.pb.device.device.BaseDevice;
import com.pb.device.manage.BleManage;
import com.pb.device.manager.CommandConfirmationManager;

/**
 * 眼镜设备指令发送管理器
 * 集成指令确认机制，确保重要指令的可靠发送和响应
 */
public class SpectaclesCommandSender {
    private static final String TAG = "SpectaclesCommandSender";
    
    private String deviceMac;
    private CommandConfirmationManager confirmationManager;
    
    /**
     * The listener is registered at construction, so results for every command sent later are
     * delivered. Each sender creates its own manager, so pending counts are per instance.
     */
    public SpectaclesCommandSender(String deviceMac) {
        this.deviceMac = deviceMac;
        this.confirmationManager = new CommandConfirmationManager();
        setupConfirmationListener();
    }
    
    /**
     * 设置指令确认监听器
     */
    private void setupConfirmationListener() {
        confirmationManager.setConfirmationListener(new CommandConfirmationManager.CommandConfirmationListener() {
            @Override
            public void onCommandConfirmed(String commandId, byte[] response) {
                Log.d(TAG, "指令确认成功: " + commandId);
                handleCommandConfirmation(commandId, response);
            }
            
            @Override
            public void onCommandFailed(String commandId, String reason) {
                Log.e(TAG, "指令发送失败: " + commandId + ", 原因: " + reason);
                handleCommandFailure(commandId, reason);
            }
            
            @Override
            public void onCommandTimeout(String commandId) {
                Log.w(TAG, "指令响应超时: " + commandId);
                handleCommandTimeout(commandId);
            }
        });
    }
    
    /**
     * 设备亮度设置 - 带确认机制
     */
    public void setBrightness(int brightness) {
        BaseDevice device = getDevice();
        if (device == null) return;
        
        byte[] command = SpectaclesCommand.setDeviceBrightness(brightness, (byte)1);
        // The id embeds the requested value; for example, brightness 80 gives "setBrightness_80".
        // handleCommandConfirmation matches on the "setBrightness_" prefix.
        String commandId = "setBrightness_" + brightness;
        
        // 0x03 is passed as this command's type byte. setVolume passes 0x04 and switchUIMode
        // passes 0x07.
        confirmationManager.sendCommandWithConfirmation(
            device, command, commandId, (byte)0x03);
    }
    
    /**
     * 设备音量设置 - 带确认机制  
     */
    public void setVolume(int volume) {
        BaseDevice device = getDevice();
        if (device == null) return;
        
        // Volume is built with the same builder as brightness, with selector 0 instead of 1.
        byte[] command = SpectaclesCommand.setDeviceBrightness(volume, (byte)0);
        String commandId = "setVolume_" + volume;
        
        confirmationManager.sendCommandWithConfirmation(
            device, command, commandId, (byte)0x04);
    }
    
    /**
     * 获取设备信息 - 带确认机制
     */
    public void getDeviceInfo(byte infoType) {
        BaseDevice device = getDevice();
        if (device == null) return;
        
        byte[] command = SpectaclesCommand.getDeviceInfoCMD(infoType);
        // %02X writes the info type as two uppercase hex digits; for example, 0x0A gives
        // "getDeviceInfo_0A". The info type itself is also passed as the type byte.
        String commandId = "getDeviceInfo_" + String.format("%02X", infoType);
        
        confirmationManager.sendCommandWithConfirmation(
            device, command, commandId, infoType);
    }
    
    /**
     * 切换UI模式 - 带确认机制
     */
    public void switchUIMode(byte manualAuto, byte uiMode) {
        BaseDevice device = getDevice();
        if (device == null) return;
        
        byte[] command = SpectaclesCommand.switchUIMode(manualAuto,uiMode);
        // (int)uiMode is signed, so a mode byte of 0x80 yields "switchUIMode_-128".
        String commandId = "switchUIMode_" + (int)uiMode;
        
        confirmationManager.sendCommandWithConfirmation(
            device, command, commandId, (byte)0x07);
    }
    
    /**
     * 模拟按键 - 不需要确认机制  
     */
    public void simulateButton(byte buttonType) {
        BaseDevice device = getDevice();
        if (device == null) return;
        
        byte[] command = SpectaclesCommand.simulateAppButton(buttonType);
        // No id and no confirmation are involved. The only outcome is the boolean from sendData,
        // which is logged.
        boolean result = device.sendData(command);
        
        // 记录发送结果
        Log.d(TAG, "按键指令发送: " + (result ? "成功" : "失败"));
    }
    
    /**
     * 获取设备实例
     */
    private BaseDevice getDevice() {
        // The device is looked up on every call, so each send uses whatever device BleManage
        // currently holds for this MAC. A null result makes the caller return without sending.
        BaseDevice device = BleManage.getInstance().getBaseDevice(deviceMac);
        if (device == null) {
            Log.e(TAG, "设备未连接: " + deviceMac);
        }
        return device;
    }
    
    /**
     * 处理指令确认成功
     */
    private void handleCommandConfirmation(String commandId, byte[] response) {
        // 根据不同的指令类型处理相应的响应
        if (commandId.startsWith("setBrightness_")) {
            // 亮度设置确认处理
            int confirmedBrightness = response[9] & 0xFF;
            // The logged value is the reply's byte at index 9, read as unsigned, so the reply must
            // be at least 10 bytes long.
            Log.d(TAG, "亮度设置确认: " + confirmedBrightness);
        } else if (commandId.startsWith("setVolume_")) {
            // 音量设置确认处理
            int confirmedVolume = response[9] & 0xFF;
            Log.d(TAG, "音量设置确认: " + confirmedVolume);
        } else if (commandId.startsWith("getDeviceInfo_")) {
            // 设备信息获取确认处理
            Log.d(TAG, "设备信息获取确认");
        }
    }
    
    /**
     * 处理指令发送失败
     */
    private void handleCommandFailure(String commandId, String reason) {
        // Failures are only logged here; nothing is resent.
        Log.e(TAG, "指令失败，考虑重试: " + commandId);
    }
    
    /**
     * 处理指令超时
     */
    private void handleCommandTimeout(String commandId) {
        // Timeouts are only logged; no reconnect is started here.
        Log.w(TAG, "指令超时，可能需要重新连接设备: " + commandId);
    }
    
    /**
     * 获取待确认指令数量
     */
    public int getPendingCommandCount() {
        // Counts only commands sent through this sender's manager; simulateButton sends are never
        // included.
        return confirmationManager.getPendingCommandCount();
    }
}
