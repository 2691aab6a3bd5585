/*
 * Callback contract for the outcome of a connection attempt: connected, disconnected, failed, or
 * timed out after a given duration. It also has a factory method that builds a BaseDevice from
 * discovered services.
 */
package com.pb.device.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.pb.device.device.BaseDevice;

import java.util.List;

public interface OnBluetoothStatusListener {

    public void onConnected(BaseDevice sdk, BluetoothDevice bluetoothDevice);//连接状态回调

    public void onDisconnected(BaseDevice sdk, BluetoothDevice bluetoothDevice);//断开连接

    public void onConnectFailure(BaseDevice sdk, BluetoothDevice bluetoothDevice);//连接失败
    
    public void onConnectTimeout(BaseDevice sdk, BluetoothDevice bluetoothDevice, long timeoutDuration);//连接超时

    /**
     * Receives the discovered services and gatt and returns the device built from them.
     */
    BaseDevice onCreateDevice(List<BluetoothGattService> serviceList, BluetoothGatt gatt);

}
