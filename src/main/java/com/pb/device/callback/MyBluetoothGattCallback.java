/*
 * Receives Android GATT events for one BLE connection and turns them into OnConnectionListener
 * calls about the BaseDevice held in mBaseDevice. After starting a connection, the caller passes
 * the gatt to startConnection to arm a main-thread timeout. A connected state cancels that timeout
 * and starts service discovery. onServicesDiscovered then sets up notify or indicate on the first
 * listed service the gatt has and hands the gatt to the device. Error statuses either post a
 * delayed reconnect through this same callback or tear the link down and report failure. Read and
 * notification data reach the listener through onCallbackData, while write results and the MTU go
 * to the device.
 */
package com.pb.device.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pb.device.device.BaseDevice;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙GATT回调类
 * 用于处理蓝牙连接、断开、服务发现等事件
 */
public class  MyBluetoothGattCallback extends BluetoothGattCallback {
    private final String  TAG = MyBluetoothGattCallback.class.getName();
    
    // 已配对设备连接超时时间（毫秒）
    private static final long BONDED_DEVICE_TIMEOUT = 16000;
    
    // 连接状态监听器
    private OnConnectionListener onConnectionListener;
    
    /**
     * Counts connection attempts made through this callback, and a reconnect happens only while it
     * is below maxConnectionNum. With both at 1, the first unhandled error status goes straight to
     * cleanup and onConnectFailure. The count is only ever incremented, so the limit covers the
     * whole life of the callback.
     */
    private int reConnectionNum = 1;
    private int maxConnectionNum = 1;
    private Context mContext;
    //当前操作的设备
    private BaseDevice mBaseDevice;
    
    // 超时处理器
    private Handler handler;
    /**
     * Holds the pending timeout task, or null when none is armed; cancelConnectionTimeout uses
     * this null to tell whether there is anything to remove.
     */
    private Runnable connectionTimeoutRunnable;
    private static final long CONNECTION_TIMEOUT = 20000; // 连接20秒
    private BluetoothGatt currentGatt;


    /**
     * Used when the device type is known only after discovery: mBaseDevice stays null and
     * onServicesDiscovered asks the listener's createDevice to build it. The main-looper handler
     * is created here.
     */
    public MyBluetoothGattCallback(Context context, OnConnectionListener listener) {
        this.onConnectionListener = listener;
        this.mContext = context;
        this.mBaseDevice = null;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Used when the BaseDevice is known before connecting. handler is left null and is created
     * only by startConnectionTimeout, so cancelConnectionTimeout does nothing until a timeout has
     * been armed.
     */
    public MyBluetoothGattCallback(Context context, BaseDevice baseDevice, OnConnectionListener listener) {
        this.mBaseDevice = baseDevice;
        this.onConnectionListener = listener;
        this.mContext = context;
    }


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The two Desc helpers only turn codes into names for this log line; codes without a case
        // print as UNKNOWN_STATUS or UNKNOWN_STATE.
        Log.i(TAG, "连接状态返回: status=" + status + ", newState=" + newState + ", device=" + gatt.getDevice().getAddress()+", statusDesc="+getGattStatusDesc(status)+", newStateDesc="+getConnectionStateDesc(newState));
        
        // newState is read only when status is success; any other status goes to the switch below
        // whatever newState says.
        if(status == BluetoothGatt.GATT_SUCCESS) {
            // 连接成功
            if(newState == BluetoothProfile.STATE_CONNECTED) {
                // 取消连接超时监控
                cancelConnectionTimeout();
                
                Log.i(TAG, "GATT连接成功: " + gatt.getDevice().getAddress());
                
                // Here onConnected fires only for a device supplied up front. With a null
                // mBaseDevice it waits until onServicesDiscovered has created one, so the listener
                // gets it on just one of the two paths.
                if (mBaseDevice != null) {
                    // 初始化蓝牙管理器
                    mBaseDevice.initBluetoothManager(mContext);
                    
                    if (onConnectionListener != null) {
                        onConnectionListener.onConnected(mBaseDevice, gatt.getDevice());
                    }
                }
                // 开始服务发现
                gatt.discoverServices();
            }
            // 断开连接
            else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 取消连接超时监控
                cancelConnectionTimeout();
                
                Log.i(TAG, "GATT正常断开: " + gatt.getDevice().getAddress());
                
                if (onConnectionListener != null) {
                    onConnectionListener.onDisconnected(mBaseDevice, gatt.getDevice());
                }
            }
        } else {
            // 连接异常，取消超时监控
            cancelConnectionTimeout();
            
            // 连接异常，根据状态码进行不同处理
            switch (status) {
                // This case and case 19 are both reported to the listener as onDisconnected, the
                // same as a normal disconnect, and not as a failure.
                case 8: // GATT_CONN_TIMEOUT
                    LogUtil.e("onConnectionStateChange","设备端已断开: " + gatt.getDevice().getAddress());
                    //通知外部断开
                    if (onConnectionListener != null) {
                        onConnectionListener.onDisconnected(mBaseDevice, gatt.getDevice());
                    }
                    break;
                case 19: // GATT_CONN_TERMINATE_PEER_USER
                    LogUtil.e("onConnectionStateChange","设备主动断开: " + gatt.getDevice().getAddress());
                    if (onConnectionListener != null) {
                        onConnectionListener.onDisconnected(mBaseDevice, gatt.getDevice());
                    }
                    break;
                case 133: // GATT_ERROR
                    LogUtil.e("onConnectionStateChange","133错误 - 连接失败: " + gatt.getDevice().getAddress());
                    // 保存设备引用，避免空指针异常
                    BaseDevice failedDevice = mBaseDevice;
                    
                    // 清理资源
                    try {
                        // disconnect and close are each tried on their own, so an exception from
                        // disconnect does not skip close; errors from both are ignored.
                        gatt.disconnect();
                    } catch (Exception e) {
                        // 忽略断开连接时的异常
                    }
                    
                    try {
                        gatt.close();
                    } catch (Exception e) {
                        // 忽略关闭连接时的异常
                    }
                    
                    // 销毁设备资源
                    if (failedDevice != null) {
                        // Device-side teardown runs only after the gatt itself has been
                        // disconnected and closed.
                        failedDevice.destroyBluetoothGatt();
                    }
                    
                    // 通知外部进行资源清理
                    if (onConnectionListener != null) {
                        // Cleanup is reported before failure, so when onConnectFailure runs the
                        // gatt is already closed and the listener has been given the address to
                        // release.
                        onConnectionListener.onCleanupConnection(gatt.getDevice().getAddress());
                    }

                    if (onConnectionListener != null) {
                        // failedDevice can be null, for example when the callback was built
                        // without a device and discovery never completed.
                        onConnectionListener.onConnectFailure(failedDevice, gatt.getDevice());
                    }
                    break;
                default:
                    LogUtil.e("onConnectionStateChange","其他连接异常: " + status + ", device: " + gatt.getDevice().getAddress());
                    // 重连机制
                    if(reConnectionNum < maxConnectionNum) {
                        reConnectionNum++;
                        // 延迟重连，避免立即重连
                        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BluetoothDevice device = gatt.getDevice();
                                    // connectGatt reuses this callback, so mBaseDevice, the
                                    // listener and the attempt count carry over. autoConnect false
                                    // requests a direct LE connection, and no new timeout is armed
                                    // for this attempt.
                                    device.connectGatt(mContext,false,MyBluetoothGattCallback.this,BluetoothDevice.TRANSPORT_LE);
                                } catch (Exception e) {
                                    LogUtil.e("onConnectionStateChange","重连异常: " + e.getMessage());
                                    if (onConnectionListener != null) {
                                        onConnectionListener.onConnectFailure(mBaseDevice, gatt.getDevice());
                                    }
                                }
                            }
                        }, 1000); // 延迟1秒重连
                    }else {
                        // 清理资源
                        cleanupConnectionResources(gatt);
                        // cleanupConnectionResources has already sent onCleanupConnection, so here
                        // too the listener hears about cleanup before failure.
                        if (onConnectionListener != null) {
                            onConnectionListener.onConnectFailure(mBaseDevice, gatt.getDevice());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 开始连接，启动超时检测
     */
    public void startConnection(BluetoothGatt gatt) {
        // Call this right after starting a connection, passing the gatt that call returned. A
        // later call replaces any timeout that is still running.
        startConnectionTimeout(gatt);
    }
    
    /**
     * 启动连接超时检测
     */
    private void startConnectionTimeout(BluetoothGatt gatt) {
        currentGatt = gatt;
        
        // 初始化Handler
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        
        // 取消之前的超时检测
        if (connectionTimeoutRunnable != null) {
            // Removing the old task keeps at most one timeout armed for each callback instance.
            handler.removeCallbacks(connectionTimeoutRunnable);
        }
        
        // 检查设备是否已配对
        long timeoutDuration;
        // Example: a bonded device times out after 16000 ms, and a device in any other bond state,
        // including one still bonding, times out after 20000 ms.
        if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
            // 已配对设备使用16秒超时
            timeoutDuration = BONDED_DEVICE_TIMEOUT;
        } else {
            // 非配对设备使用默认超时时间
            timeoutDuration = CONNECTION_TIMEOUT;
        }
        
        // 创建新的超时处理
        connectionTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper only if no connection-state event cancelled it first;
                // the timeoutDuration captured here is also passed to the listener.
                LogUtil.e(TAG, "连接超时: " + gatt.getDevice().getAddress());
                
                // 保存设备引用，避免空指针异常
                BaseDevice timeoutDevice = mBaseDevice;
                
                // 清理资源
                cleanupConnectionResources(gatt);
                
                // cleanupConnectionResources has already disconnected gatt and scheduled its
                // close. This block also closes and disconnects whatever gatt the device holds,
                // each in its own try so that one failing step does not skip the other.
                if (onConnectionListener != null) {
                    // 确保GATT连接被关闭
                    if (timeoutDevice != null && timeoutDevice.bluetoothGatt != null) {
                        try {
                            timeoutDevice.bluetoothGatt.close();
                        } catch (Exception e) {
                            // 忽略关闭连接时的异常
                        }

                        try {
                            timeoutDevice.bluetoothGatt.disconnect();
                        } catch (Exception e) {
                            // 忽略断开连接时的异常
                        }
                    }
                    
                    // 通知外部连接超时，包含超时时间信息
                    onConnectionListener.onConnectTimeout(timeoutDevice, gatt.getDevice(), timeoutDuration);
                }
            }
        };
        
        // 启动超时检测
        handler.postDelayed(connectionTimeoutRunnable, timeoutDuration);
        LogUtil.e(TAG, "开始连接超时计时: " + timeoutDuration + "ms");
    }
    
    /**
     * 取消连接超时检测
     */
    private void cancelConnectionTimeout() {
        // Clearing the field after removal turns a second call into a no-op. Each branch of
        // onConnectionStateChange calls this before it notifies the listener.
        if (connectionTimeoutRunnable != null && handler != null) {
            handler.removeCallbacks(connectionTimeoutRunnable);
            connectionTimeoutRunnable = null;
           LogUtil.e(TAG, "取消连接超时计时");
        }
    }
    
    /**
     * 清理连接资源
     */
    private void cleanupConnectionResources(BluetoothGatt gatt) {
        // All the teardown steps share one try, so an exception stops the remaining steps, such as
        // device teardown and the listener notice, and is only logged.
        try {
            // 取消超时处理
            cancelConnectionTimeout();
            
            // 检查gatt是否为null
            if (gatt != null) {
                // disconnect runs now and close runs 500 ms later on the main looper, so close
                // follows the disconnect. The device teardown and the listener notice below both
                // run before that close.
                gatt.disconnect();
                
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        gatt.close();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "关闭GATT异常: " + e.getMessage());
                    }
                }, 500);
            }
            
            // 检查mBaseDevice是否为null
            if (mBaseDevice != null) {
                mBaseDevice.destroyBluetoothGatt();
            }
            
            // 通知外部进行资源清理
            if (onConnectionListener != null && gatt != null) {
                onConnectionListener.onCleanupConnection(gatt.getDevice().getAddress());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "清理连接资源异常: " + e.getMessage());
        }
    }
    
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        Log.i(TAG, "服务发现完成: status=" + status + ", device=" + gatt.getDevice().getAddress());

        // With no device given at construction, the listener builds one from the discovered
        // services. This runs before the status check, so it also happens when discovery failed,
        // and onConnected is sent even if createDevice returned null.
        if (mBaseDevice == null && onConnectionListener != null) {
            List<BluetoothGattService> serviceList = gatt.getServices();
            mBaseDevice = onConnectionListener.createDevice(serviceList, gatt);
            if (mBaseDevice != null) {
                mBaseDevice.initBluetoothManager(mContext);
            }
            onConnectionListener.onConnected(mBaseDevice, gatt.getDevice());
        }

        if(status == BluetoothGatt.GATT_SUCCESS) {
            // 服务发现成功，设置状态标志
            if (mBaseDevice != null) {
                mBaseDevice.setServicesDiscovered(true);
                Log.d(TAG, "设备服务发现成功: " + gatt.getDevice().getAddress());
            }

            // 查找服务和特征值
            for(int i=0;mBaseDevice != null && i<mBaseDevice.getServiceUUID().length;i++) {

                BluetoothGattService service = gatt.getService(mBaseDevice.getServiceUUID()[i]);
                if(service != null) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(mBaseDevice.getNotifyUUID()[i]);
                    // 启动通知
                    boolean isENableNotification = characteristic != null && gatt.setCharacteristicNotification(characteristic, true);
                    if (isENableNotification) {

                        List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
                        // Only descriptors with the Bluetooth client characteristic configuration
                        // UUID are written. The value depends on the characteristic's properties,
                        // and notify is chosen over indicate when both are set.
                        for (BluetoothGattDescriptor descriptor : descriptorList) {
                            if (descriptor != null) {
                                UUID uuid = descriptor.getUuid();
                                if (uuid.toString().equals("00002902-0000-1000-8000-00805f9b34fb")) {
                                    if (descriptor != null) {
                                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        }
                                        // One write is issued per matching descriptor, and its
                                        // result arrives later in onDescriptorWrite, which
                                        // forwards it to the device.
                                        gatt.writeDescriptor(descriptor);
                                    }
                                }

                            }

                        }
                        // The device gets the gatt together with the index of the service that was
                        // set up.
                        mBaseDevice.setBluetoothGatt(gatt,i);

                        if (onConnectionListener != null) {
                            // onNotification is sent as soon as the descriptor write has been
                            // issued, before onDescriptorWrite confirms it.
                            onConnectionListener.onNotification(mBaseDevice, gatt.getDevice());
                        }
                        return;
                    }
                    // If enabling notification fails, this reports onNotificationFailed and
                    // returns.
                    if (onConnectionListener != null) {
                        onConnectionListener.onNotificationFailed(mBaseDevice, gatt.getDevice());
                    }
                    return;
                }


            }

            // 通知订阅失败
            if (onConnectionListener != null) {
                // Reached when mBaseDevice is null or when none of its services exist on the gatt.
                onConnectionListener.onNotificationFailed(mBaseDevice, gatt.getDevice());
                LogUtil.e(TAG, "通知订阅失败: " + status);

            }
            LogUtil.e(TAG, "通知订阅失败: " + status);

        } else {
            // When discovery fails, the listener hears nothing beyond any onConnected already sent
            // above.
            LogUtil.e(TAG,"服务发现失败: " + status + ", device: " + gatt.getDevice().getAddress());
            // 服务发现失败，不设置 servicesDiscovered 为 true
        }
    }
    
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        
        // 通知设备特征值写入结果
        if (mBaseDevice != null) {
            // The device receives every write result, failed ones included; only successful writes
            // are logged.
            mBaseDevice.onGattCharacteristicWrite(characteristic.getUuid(), status);
        }
        
        if (status == gatt.GATT_SUCCESS) {
            final byte[] msgData = characteristic.getValue();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < msgData.length; i++) {
                // Each byte is written as two hex digits and a space, so the bytes 0x0A and -1
                // become "0a ff ".
                stringBuilder.append(String.format("%02x ", msgData[i]));
            }
            LogUtil.d("写入成功onCharacteristicWrite", stringBuilder.toString());
        }
    }
    
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A read is forwarded only when it succeeds. It goes through the same onCallbackData that
        // notifications use, tagged with the characteristic's UUID.
        if (status == gatt.GATT_SUCCESS) {
            byte[] data = characteristic.getValue();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                stringBuilder.append(String.format("%02x ", data[i]));
            }

            if (onConnectionListener != null) {
                onConnectionListener.onCallbackData(mBaseDevice, gatt.getDevice(),data, characteristic.getUuid());
            }


            LogUtil.d("读取成功onCharacteristicRead", stringBuilder.toString());
        }
    }
    
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (mBaseDevice != null) {
            // Descriptor write results, including the configuration write from
            // onServicesDiscovered, go only to the device and never to the listener.
            mBaseDevice.onDescriptorWrite(descriptor.getUuid(), status);
        }


    }


    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] data = characteristic.getValue();

        LogUtil.e(TAG,mBaseDevice.mac+"的通知返回数据:\n"+ Arrays.toString(data)+"\n"+ HexString.toHexString(data,0,data.length));
        // 调用回调
        if (onConnectionListener != null) {
            // Every notification or indication is passed on whatever its characteristic, with no
            // filtering by UUID.
            onConnectionListener.onCallbackData(mBaseDevice, gatt.getDevice(),data, characteristic.getUuid());
        }



    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt,int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 确保MTU值不会过小，最小应该是23
            int actualMtu = mtu;
            // Example: a reported mtu of 20 is stored as 23, while 185 is stored unchanged.
            if (mtu < 23) {
                LogUtil.e(TAG, "MTU值异常小: " + mtu + "，使用默认值23");
                actualMtu = 23;
            }
            
            LogUtil.d(TAG, "MTU变更成功，新的MTU大小: " + actualMtu);
            if (mBaseDevice != null) {
                // 更新设备的MTU大小
                mBaseDevice.setNegotiatedMtu(actualMtu);
            }
        } else {
            LogUtil.e(TAG, "MTU变更失败，状态码: " + status);
            // A failed negotiation sets the device back to 23 instead of keeping any earlier
            // value.
            if (mBaseDevice != null) {
                // 设置默认MTU值
                mBaseDevice.setNegotiatedMtu(23);
            }
        }


    }

    private String getGattStatusDesc(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS";
            case 8: // GATT_CONN_TIMEOUT
                return "GATT_CONN_TIMEOUT";
            case 19: // GATT_CONN_TERMINATE_PEER_USER
                return "GATT_CONN_TERMINATE_PEER_USER";
            case 147: // GATT_CONNECTION_CONGESTED
                return "GATT_CONNECTION_CONGESTED_OR_ABORTED";
            case 22: // GATT_CONN_TERMINATE_LOCAL_HOST
                return "GATT_CONN_TERMINATE_LOCAL_HOST";
            case 133: // GATT_ERROR
                return "GATT_ERROR_133"; // 通常是连接失败
            default:
                return "UNKNOWN_STATUS";
        }
    }

    /**
     * Turns the BluetoothProfile state constants into names for the connection log line.
     */
    private String getConnectionStateDesc(int newState) {
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            default:
                return "UNKNOWN_STATE";
        }
    }

}
