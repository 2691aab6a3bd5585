package com.pb.device.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.pb.device.device.BaseDevice;

import java.util.List;
import java.util.UUID;

/**
 * 连接状态监听抽象类
 */
public abstract class OnConnectionListener {


    /**
     * 连接成功
     * @param bluetoothDevice 蓝牙设备
     */
    public void onConnected(BaseDevice sdk,BluetoothDevice bluetoothDevice) {}

    /**
     * 通知订阅成功
     * @param bluetoothDevice 蓝牙设备
     */
    public void onNotification(BaseDevice sdk,BluetoothDevice bluetoothDevice) {}
    
    /**
     * 通知订阅失败
     * @param bluetoothDevice 蓝牙设备
     */
    public void onNotificationFailed(BaseDevice sdk,BluetoothDevice bluetoothDevice) {}
    
    /**
     * 连接断开
     * @param bluetoothDevice 蓝牙设备
     */
    public void onDisconnected(BaseDevice sdk,BluetoothDevice bluetoothDevice) {}
    
    /**
     * 连接失败
     * @param bluetoothDevice 蓝牙设备
     */
    public void onConnectFailure(BaseDevice sdk,BluetoothDevice bluetoothDevice) {}

    /**
     * Receives both read results and notification data. The UUID is the only way to tell the two
     * sources apart.
     */
    public void onCallbackData(BaseDevice sdk,BluetoothDevice bluetoothDevice,byte[] datas, UUID uuid) {
    }

    /**
     * The default returns null, so a callback built without a BaseDevice gets no device unless
     * this is overridden. onConnected is then called with null.
     */
    public BaseDevice createDevice(List<BluetoothGattService> serviceList, BluetoothGatt gatt) {
        return null;
    }

    /**
     * 清理连接资源
     * @param deviceAddress 设备地址
     */
    public void onCleanupConnection(String deviceAddress) {}
    
    /**
     * 连接超时
     * @param bluetoothDevice 蓝牙设备
     */
    public void onConnectTimeout(BaseDevice sdk, BluetoothDevice bluetoothDevice, long timeoutDuration) {}
}
