/*
 * Sends commands to a device and tracks each one until a matching response arrives or a
 * five-second timeout fires. Before sending, the command id and its send time go into
 * pendingCommands. A one-off BaseParser is registered through device.sendData, and a delayed check
 * is posted on the main looper. Whichever of the response or the timeout removes the id first
 * decides the callback, so one pending entry produces at most one listener call. A single listener
 * receives every outcome.
 */
package com.pb.device.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pb.device.device.BaseDevice;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 命令确认管理器
 * 用于管理发送给眼镜的命令和接收到的响应
 */
public class CommandConfirmationManager {
    private static final String TAG = "CommandConfirmation";
    /**
     * The timeout is counted from a successful send, not from when the entry was recorded.
     */
    private static final long TIMEOUT_MS = 5000; // 5秒超时
    
    // 待确认的命令映射
    private final Map<String, Long> pendingCommands = new ConcurrentHashMap<>();
    
    // 主线程Handler
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    // 命令确认回调接口
    public interface CommandConfirmationListener {
        void onCommandConfirmed(String commandId, byte[] response);
        void onCommandTimeout(String commandId);
        void onCommandFailed(String commandId, String reason);
    }
    
    /**
     * Only one listener is held and the setter replaces it; when it is null, outcomes are only
     * logged.
     */
    private CommandConfirmationListener listener;
    
    public void setConfirmationListener(CommandConfirmationListener listener) {
        this.listener = listener;
    }
    
    /**
     * 发送命令并等待确认
     * @param device 目标设备
     * @param command 命令数据
     * @param commandId 命令ID
     * @param expectedResponseType 期望的响应类型
     */
    public void sendCommandWithConfirmation(BaseDevice device, byte[] command, 
                                          String commandId, byte expectedResponseType) {
        // 记录待确认的命令
        pendingCommands.put(commandId, System.currentTimeMillis());
        
        // 创建响应监听器
        BaseParser responseParser = new BaseParser() {
            @Override
            public void setData(byte[] response, BaseDevice dev, UUID uuid) {
                // Frames that do not match leave this parser registered, waiting for a later frame
                // or the timeout.
                if (isResponseForCommand(response, commandId, expectedResponseType)) {
                    // 移除待确认命令
                    boolean wasPending = pendingCommands.remove(commandId) != null;
                    
                    // 通知监听器
                    if (wasPending && listener != null) {
                        listener.onCommandConfirmed(commandId, response);
                    }
                    
                    // 取消注册监听器
                    device.unRegistered(this);
                    
                    Log.d(TAG, "指令 " + commandId + " 已确认接收");
                }
            }
        };
        
        // 发送命令并注册监听器
        if (device.sendData(command, responseParser)) {
            Log.d(TAG, "指令 " + commandId + " 已发送: " + HexString.toHexString(command, 0, command.length));
            
            // 设置超时
            mainHandler.postDelayed(() -> {
                // Confirmation removes the entry, so this delayed check then reports nothing. It is
                // never cancelled; it then only unregisters the parser.
                if (pendingCommands.remove(commandId) != null) {
                    
                    if (listener != null) {
                        listener.onCommandTimeout(commandId);
                    }
                    
                    Log.w(TAG, "指令 " + commandId + " 响应超时");
                }
                device.unRegistered(responseParser);
            }, TIMEOUT_MS);
        } else {
            // 发送失败
            pendingCommands.remove(commandId);
            if (listener != null) {
                listener.onCommandFailed(commandId, "发送失败");
            }
            Log.e(TAG, "指令 " + commandId + " 发送失败");
        }
    }
    
    /**
     * 检查响应是否确认命令
     */
    private boolean isResponseForCommand(byte[] response, String commandId, byte expectedResponseType) {
        // At least 9 bytes are needed so that index 8 exists; a frame matches on header E9 87,
        // byte 3 equal to zero, and the type byte.
        if (response.length < 9) return false;
        
        // 检查是否是眼镜响应
        if ((response[0] & 0xFF) != 0xE9 || (response[1] & 0xFF) != 0x87) {
            return false;
        }
        
        // 索引3的字节应为0x00
        if ((response[3] & 0xFF) != 0x00) {
            return false;
        }
        
        // 检查索引8的字节是否匹配期望的响应类型
        return (response[8] & 0xFF) == (expectedResponseType & 0xFF);
    }
    
    
    /**
     * 获取待确认命令数量
     */
    public int getPendingCommandCount() {
        // Counts commands sent but not yet confirmed, timed out or cleared.
        return pendingCommands.size();
    }
    
    /**
     * 清除所有待确认命令
     */
    public void clearPendingCommands() {
        // Pending timeouts then find no entry and report nothing. Their parsers stay registered until
        // a matching response arrives or their timeout fires.
        pendingCommands.clear();
    }
}
