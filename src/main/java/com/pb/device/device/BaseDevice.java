/*
 * Wraps one Bluetooth LE device. It holds the GATT connection and a write characteristic chosen
 * through the subclass's UUID arrays, and it sends commands as single writes, as fixed 20-byte
 * chunks, as MTU-sized chunks with retries, or as packets to any characteristic. Incoming bytes go
 * from receiveData to the subclass's putTogether, which can pass them on to registered parsers
 * through transportBaseParser. For OTA, a static flag blocks ordinary sends, and two monitors let
 * OTA code wait for work done in GATT callbacks. waitOtaTransportReady waits on setNegotiatedMtu
 * and onDescriptorWrite, and writeOtaData waits on onGattCharacteristicWrite, so these waits
 * succeed only if outside callback code calls those methods.
 */
package com.pb.device.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 所有蓝牙设备的基类，处理蓝牙连接和通信的基本功能。
 * 功能：负责蓝牙设备的连接管理、数据发送和接收、协议解析等核心功能。
 * 使用：不能直接实例化，需要先创建子类，然后再使用。
 */
public abstract class BaseDevice {

    /**
     * Not final and protected, so a subclass can replace it; until then every instance logs under
     * BaseDevice's class name rather than the subclass's.
     */
    protected String Tag = BaseDevice.class.getName(); // 日志标签
    // OTA标志，防止OTA升级上包和普通发送指令冲突
    private static volatile boolean otaBusy = false;

    /**
     * 设置OTA升级中标志，OTA升级时禁止发送普通指令。
     * @param busy true-OTA升级中，false-空闲
     */
    public static void setOtaBusy(boolean busy) {
        // The flag is static, so one OTA session blocks ordinary sends on every BaseDevice
        // instance at once. It is volatile, so sender threads see the change without taking a
        // lock.
        otaBusy = busy;
        LogUtil.d(BaseDevice.class.getName(), "setOtaBusy:" + busy);
    }

    /**
     * 查询当前OTA升级中标志。
     * @return true-OTA升级中，false-空闲
     */
    public static boolean isOtaBusy() {
        return otaBusy;
    }
    /**
     * A concurrent queue lets transportBaseParser iterate while other threads register or remove
     * parsers. Duplicates are kept out only by the contains checks in registered and sendData.
     */
    private final ConcurrentLinkedQueue<BaseParser> baseParserList = new ConcurrentLinkedQueue<>(); // 数据解析器列表

    /**
     * Public and reassignable; many methods re-check it for null because destroyBluetoothGatt sets
     * it to null while other threads may still be sending.
     */
    public BluetoothGatt bluetoothGatt; // 蓝牙GATT连接对象
    /**
     * The write target for sendData, sendUnpackData and sendMapPackage. It stays null until
     * setBluetoothGatt finds it, and while it is null those sends return false.
     */
    private BluetoothGattCharacteristic bluetoothGattCharacteristic; // 蓝牙特征值对象
    private BluetoothManager bluetoothManager; // 蓝牙管理器

    public String mac; // 设备MAC地址
    public String name; // 设备名称
    /**
     * Only one periodic task is tracked; starting a new one cancels the previous one first.
     */
    private ScheduledFuture<?> sendingTask; // 定时发送数据的任务
    /**
     * Guards the handshake between writeOtaData and onGattCharacteristicWrite. The waiting flag
     * marks a write in flight, and the success flag holds the callback's verdict.
     */
    private final Object otaWriteLock = new Object();
    private volatile boolean otaWriteWaiting = false;
    private volatile boolean otaWriteSuccess = false;
    /**
     * Waiters in waitOtaTransportReady sleep here and are woken by onDescriptorWrite and
     * setNegotiatedMtu, which set the two flags below.
     */
    private final Object otaReadyLock = new Object();
    private volatile boolean otaNotifyReady = false;
    private volatile boolean mtuReady = false;
    private BluetoothSocket mBluetoothSocket = null;
    /**
     * Set from outside by setServicesDiscovered. destroyBluetoothGatt does not clear it, but
     * isServicesDiscovered still reports false once the GATT reference is null.
     */
    private boolean servicesDiscovered = false; // 服务发现状态，由GATT回调设置

    /**
     * 获取服务发现状态
     * @return 服务是否已发现且GATT连接存在
     */
    public boolean isServicesDiscovered() {
        // 同时检查GATT连接状态和服务发现状态
        return servicesDiscovered && bluetoothGatt != null;
    }

    /**
     * 设置服务发现状态
     * @param discovered 服务是否已发现
     */
    public void setServicesDiscovered(boolean discovered) {
        this.servicesDiscovered = discovered;
        Log.d(Tag, "Services discovered status: " + discovered);
    }

    /**
     * 检查特定服务UUID是否可用
     * @param serviceUUID 服务UUID
     * @return 服务是否可用
     */
    public boolean isServiceAvailable(UUID serviceUUID) {
        if (bluetoothGatt == null || !servicesDiscovered) {
            return false;
        }
        return bluetoothGatt.getService(serviceUUID) != null;
    }
    /**
     * One worker thread that exits after one idle second, so no thread stays alive while no
     * periodic task is scheduled.
     */
    private final ScheduledExecutorService scheduler = newIdleScheduler(); // 定时任务执行器

    private static ScheduledExecutorService newIdleScheduler() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Pairs a command header with its expected length; a length of NOT_FIXED_VALUE (-2) marks a
     * command whose length varies.
     */
    public static class Instruction {
        public static int NOT_FIXED_VALUE = -2; // 指令长度不固定的标识

        public String header; // 指令头
        public int length; // 指令长度

        public Instruction(String header, int length) {
            this.header = header;
            this.length = length;
        }
    }


    /**
     * 20 bytes is the payload of the default 23-byte MTU minus the 3-byte ATT header.
     * sendUnpackData always uses this size, whatever MTU was negotiated.
     */
    private final int TRANSFER_PACKAGE_SIZE = 20;

    /**
     * Sizes are derived from the default 23 until setNegotiatedMtu runs. For example,
     * sendMapPackage cuts 20-byte packets before any negotiation.
     */
    private int MTU = 23;

    /**
     * 解析蓝牙数据的抽象方法，由子类实现。
     * @param datas 接收到的数据
     * @param characteristicUUID 数据来源的特征值UUID
     */
    public abstract void putTogether(byte[] datas, UUID characteristicUUID);

    /**
     * 获取服务UUID的抽象方法，由子类实现。
     * @return 服务UUID数组
     */
    public abstract UUID[] getServiceUUID();

    /**
     * 获取写入UUID的抽象方法，由子类实现。
     * @return 写入特征值UUID数组
     */
    public abstract UUID[] getWriteUUID();

    /**
     * 获取读取UUID的抽象方法，由子类实现。
     * @return 读取特征值UUID数组
     */
    public abstract UUID[] getReadUUID();

    /**
     * 获取通知UUID的抽象方法，由子类实现。
     * @return 通知特征值UUID数组
     */
    public abstract UUID[] getNotifyUUID();

    /**
     * 初始化蓝牙管理器。
     * @param context 应用上下文
     */
    public void initBluetoothManager(Context context) {
        // Only the first call fetches the manager, and later contexts are ignored.
        // isDeviceConnected and readData report false until this has run.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
    }

    /**
     * 判断设备是否已连接。
     * 检查GATT连接状态和服务发现状态，确保设备连接稳定
     * @return true-已连接，false-未连接
     */
    public boolean isDeviceConnected() {
        if (bluetoothGatt == null || bluetoothManager == null) {
            return false;
        }

        // Any exception from the connection-state query, such as a missing Bluetooth permission,
        // is reported as not connected instead of being thrown.
        try {
            // 检查GATT连接状态
            boolean gattConnected = bluetoothManager.getConnectionState(bluetoothGatt.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
            boolean servicesReady = isServicesDiscovered();

            Log.d(Tag, "连接状态检查 - GATT连接: " + gattConnected + ", 服务发现: " + servicesReady);
            // Both conditions are needed: a link that is up but whose services are not yet
            // discovered counts as not connected.
            return gattConnected && servicesReady;
        } catch (Exception e) {
            Log.e(Tag, "检查连接状态异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查设备连接是否稳定
     * @return true-连接稳定，false-连接不稳定
     */
    public boolean isConnectionStable() {
        if (!isDeviceConnected()) {
            return false;
        }

        // Beyond isDeviceConnected, this only confirms that the GATT object still returns a
        // device.
        try {
            // 检查蓝牙设备是否仍然存在
            if (bluetoothGatt != null) {
                BluetoothDevice device = bluetoothGatt.getDevice();
                return device != null;
            }
            return false;
        } catch (Exception e) {
            Log.e(Tag, "检查连接稳定性异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 设置蓝牙GATT连接对象，并获取需要的特征值。
     * @param bluetoothGatt 蓝牙GATT连接对象
     * @param indexUUID UUID索引
     */
    public void setBluetoothGatt(BluetoothGatt bluetoothGatt, int indexUUID) {
        // The field is assigned before the null check, so passing null also drops the stored
        // connection without closing it.
        this.bluetoothGatt = bluetoothGatt;
        if (bluetoothGatt == null) {
            new Exception("bluetoothGatt不能为空");
            return;
        } else {
            try {
                // The MAC is taken from the connected device and overwrites any value given
                // earlier to setMac.
                mac = bluetoothGatt.getDevice().getAddress();
                // indexUUID selects the same position in both getServiceUUID and getWriteUUID, so
                // subclasses must keep the two arrays aligned (index 1 pairs service[1] with
                // write[1]). Services must already be discovered, or getService finds nothing.
                BluetoothGattService blutoothGattService = bluetoothGatt.getService(getServiceUUID()[indexUUID]);
                this.bluetoothGattCharacteristic = blutoothGattService.getCharacteristic(getWriteUUID()[indexUUID]);
                // 强制重新协商MTU
                forceRenegotiateMtu();
            } catch (Exception e) {
                // A missing service, a missing characteristic or an index out of range lands here.
                // The previous write characteristic is then kept, and the MTU request is skipped.
                Log.e(Tag, "setBluetoothGatt: " + e.getMessage());
            }
        }
    }

    /**
     * 设置设备MAC地址。
     * @param mac MAC地址
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 设置设备名称。
     * @param name 设备名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 销毁蓝牙GATT连接，释放资源。
     */
    public void destroyBluetoothGatt() {
        if (bluetoothGatt != null) {
            // The cache is refreshed while the GATT object is still open, because after close() it
            // can no longer be used; the order is refresh, disconnect, close, then drop the
            // reference.
            refreshDeviceCache(bluetoothGatt); // 刷新设备缓存
            bluetoothGatt.disconnect(); // 断开连接
            bluetoothGatt.close(); // 关闭连接
            this.bluetoothGatt = null;
        }
    }

    /**
     * refresh is a hidden BluetoothGatt method, so it is reached by reflection. Any reflection
     * failure, or a null argument, gives false.
     */
    private boolean refreshDeviceCache(BluetoothGatt bluetoothGatt) {
        // refresh 是 hide 的方法，用反射
        if (bluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = bluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");

                if (localMethod != null) {
                    boolean paramBoolean = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
                    return paramBoolean;
                }
            } catch (Exception localException) {
                return false;
            }
        }
        return false;
    }

    /**
     * 接收蓝牙数据，并对数据进行处理。
     * @param datas 接收到的数据
     * @param receiveUUID 数据来源的特征值UUID
     */
    public void receiveData(byte[] datas, UUID receiveUUID) {
        // Only the subclass's putTogether sees the data directly; parsers receive it only if the
        // subclass forwards it through transportBaseParser.
        LogUtil.d(Tag,"接收：---"+HexString.toHexString(datas, 0, datas.length));
        putTogether(datas, receiveUUID); // 将接收到的数据交给子类处理
    }

    /**
     * Every registered parser gets the same array and this device. An IOException from one parser
     * is printed, and the loop continues with the next parser.
     */
    public void transportBaseParser(byte[] datas, UUID receiveUUID) {
         for (BaseParser parserTool : baseParserList) {
             try {
                 parserTool.setData(datas, this, receiveUUID); // 将数据分发给解析器解析
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
    }

    /**
     * 发送数据到蓝牙设备。
     * @param datas 要发送的数据
     * @return 发送是否成功
     */
    public boolean sendData(byte[] datas) {
        return sendData(datas, null);
    }

    /**
     * 定时发送数据。
     * @param datas 要发送的数据
     * @param periodSeconds 发送周期（秒）
     */
    public void startPeriodicSending(byte[] datas, long periodSeconds) {
        // The first send runs immediately (delay 0) and then every periodSeconds.
        // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException. Runs
        // during OTA only return false from sendData.
        stopPeriodicSending();
        sendingTask = scheduler.scheduleAtFixedRate(() -> {
            sendData(datas); // 定时发送数据
        }, 0, periodSeconds, TimeUnit.SECONDS); // 每隔 periodSeconds 秒发送一次数据
    }

    /**
     * 停止定时发送数据任务。
     */
    public void stopPeriodicSending() {
        if (sendingTask != null && !sendingTask.isCancelled()) {
            // cancel(true) may interrupt a send in progress. The future is kept, and a later start
            // cancels it again without harm.
            sendingTask.cancel(true); // 取消任务
        }
    }

    /**
     * 发送数据到蓝牙设备，发送成功后注册解析器。
     * @param datas 要发送的数据
     * @param baseParser 解析器（可选）
     * @return 发送是否成功
     */
    public boolean sendData(byte[] datas, BaseParser baseParser) {
        // Checked first, so during OTA nothing is written and no parser is registered.
        if (otaBusy) {
            LogUtil.d(Tag, "OTA忙碌，跳过普通指令发送");
            return false;
        }
        if (bluetoothGattCharacteristic != null) {
            LogUtil.d(Tag,"发送指令：---"+HexString.toHexString(datas, 0, datas.length));
            // The shared characteristic keeps whatever write type was last set on it. After
            // sendUnpackData or sendMapPackage it stays write-without-response for later single
            // sends.
            bluetoothGattCharacteristic.setValue(datas); // 设置要发送的数据
            boolean added = false;
            if(bluetoothGatt != null){
                // true only means the stack accepted the write request. It returns false when, for
                // example, another GATT operation is still pending.
                if(added=bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic)){
                    LogUtil.d(Tag, "指令发送成功");
                    // A parser is attached only after an accepted write, so a failed command
                    // leaves no parser waiting for a reply; one already in the queue is not added
                    // twice.
                    if (baseParser != null && !baseParserList.contains(baseParser)) {
                        baseParserList.add(baseParser); // 将解析器添加到列表中（如果不存在）
                    }
                } else {
                    LogUtil.e(Tag, "指令发送失败");
                }
            }
            // Stays false if the GATT reference is null, even though a characteristic exists.
            return added;
        }
        return false;
    }

    /**
     * 开启通知订阅，用于接收蓝牙设备的数据通知。
     * @param serviceUUID 服务UUID
     * @param notifyUUID 通知特征值UUID
     * @return 操作是否成功
     */
    public boolean notification(UUID serviceUUID, UUID notifyUUID) {
        if (bluetoothGatt == null) {
            return false;
        }
        // Cleared before subscribing, so waitOtaTransportReady waits for this subscription's
        // descriptor write, not an earlier one.
        otaNotifyReady = false;
        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService != null) {
            BluetoothGattCharacteristic notificationCharacteristic = bluetoothGattService.getCharacteristic(notifyUUID);
            if (notificationCharacteristic == null) {
                return false;
            }
            // This only enables local delivery; the remote side starts sending after the
            // descriptor write below.
            boolean characteristicNotificationSuccess = bluetoothGatt.setCharacteristicNotification(notificationCharacteristic, true);
            if (characteristicNotificationSuccess) {
                List<BluetoothGattDescriptor> descriptors = notificationCharacteristic.getDescriptors();
                // Every descriptor of the characteristic is written. Notify takes priority over
                // indicate when both properties are set, and if neither is set the descriptor is
                // written with the value it already holds.
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    if (descriptor != null) {
                        if ((notificationCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); // 启用通知
                        } else if ((notificationCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        }
                        // Each write result is only logged and does not affect the return value;
                        // completion arrives later through onDescriptorWrite.
                        boolean write = bluetoothGatt.writeDescriptor(descriptor); // 写入描述符
                        LogUtil.d(Tag, "OTA通知descriptor写入请求:" + write + ", uuid=" + descriptor.getUuid());

                    }
                }
                LogUtil.d(Tag, notificationCharacteristic.getUuid() + "订阅成功");
                // 请求更大的MTU
                boolean resultMtu = bluetoothGatt.requestMtu(512);
                // The MTU result arrives asynchronously and reaches this object only through
                // setNegotiatedMtu. Returning true means the subscription was requested, not
                // confirmed.
                LogUtil.d(Tag, "resultMtu:" + resultMtu);
                return true;
            }
        }
        return false;
    }

    /**
     * 读取蓝牙设备的数据。
     * @param serviceUUID 服务UUID
     * @param readUUID 读取特征值UUID
     * @return 操作是否成功
     */
    public boolean readData(UUID serviceUUID, UUID readUUID) {
        if (bluetoothGatt == null) {
            Log.e(Tag, "BluetoothGatt is null, cannot read data");
            return false;
        }

        // Also fails when initBluetoothManager was never called, because isDeviceConnected needs
        // the manager.
        if (!isDeviceConnected()) {
            Log.e(Tag, "Device is not connected, cannot read data");
            return false;
        }

        // 检查服务发现状态
        if (!isServicesDiscovered()) {
            Log.e(Tag, "Services not discovered yet, cannot read data");
            return false;
        }

        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            Log.e(Tag, "Service not found: " + serviceUUID + ". Services may not be discovered yet.");
            return false;
        }
        BluetoothGattCharacteristic readCharacteristic = bluetoothGattService.getCharacteristic(readUUID);
        if (readCharacteristic == null) {
            Log.e(Tag, "Characteristic not found: " + readUUID);
            return false;
        }

        // A true result only starts the read; the value is delivered later through a GATT
        // callback, not returned here.
        boolean result = bluetoothGatt.readCharacteristic(readCharacteristic);
        if (!result) {
            Log.e(Tag, "Failed to initiate characteristic read");
        }
        return result;
    }

    /**
     * 按20字节分包发送数据。
     * @param datas 要发送的数据
     * @return 发送是否成功
     */
    public boolean sendUnpackData(byte[] datas) {
        if (otaBusy) {
            LogUtil.d(Tag, "OTA忙碌，跳过普通分包指令发送");
            return false;
        }
        if(bluetoothGattCharacteristic!=null){
            // Set once on the shared characteristic and left in place after this method returns.
            bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        int curPackage = 0;
        boolean booleans = false;
        // The condition is strictly greater than, so a remainder of exactly 20 bytes goes to the
        // tail step. Example: 45 bytes are sent as 20 (0–19), 20 (20–39), then a tail of 5
        // (40–44); 40 bytes are sent as 20 plus a tail of 20.
        while ((datas.length - curPackage) > TRANSFER_PACKAGE_SIZE) {
            try {
                byte[] data = new byte[TRANSFER_PACKAGE_SIZE];
                System.arraycopy(datas, curPackage, data, 0, TRANSFER_PACKAGE_SIZE);
                // Each packet's result overwrites the last, and failed packets are not resent, so
                // the method returns only the final packet's result.
                booleans = sendData(data); // 发送单包数据
                curPackage = curPackage + TRANSFER_PACKAGE_SIZE;
                LogUtil.e(BaseDevice.class.getName(), "结果" + booleans + ",发送" + HexString.toHexString(data, 0, data.length));
                // The 20 ms pause paces the writes without response. If it is interrupted, the
                // offset has already advanced, so that chunk is not sent again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Empty input skips both the loop and the tail and returns false.
        if ((datas.length - curPackage) > 0) {
            byte[] data = new byte[datas.length - curPackage];
            System.arraycopy(datas, curPackage, data, 0, datas.length - curPackage);
            booleans = sendData(data); // 发送剩余数据
            LogUtil.e(BaseDevice.class.getName(), "结果" + booleans + ",发送" + HexString.toHexString(data, 0, data.length));
        }
        return booleans;
    }

    /**
     * 发送地图数据包，按照MTU大小进行分包发送。
     * @param datas 地图数据
     * @return 发送是否成功
     */
    public boolean sendMapPackage(byte[] datas) {
        if (otaBusy) {
            LogUtil.d(Tag, "OTA忙碌，跳过地图数据发送");
            return false;
        }
        if(bluetoothGattCharacteristic!=null){
            bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        int curPackage = 0;
        boolean booleans = false;
        // 按照MTU大小分包发送，留3字节给ATT头
        int packageSize = getNegotiatedMtu() - 3;
        // Payload is the MTU minus the 3-byte ATT header, with a floor of 20. Example: an MTU of
        // 247 gives 244; 1000 bytes go out as four 244-byte packets (976), then a 24-byte tail.
        if (packageSize < 20) packageSize = 20; // 最小包大小
        // Each packet gets up to 50 attempts 10 ms apart, about half a second of waiting, before
        // the method moves on without it.
        final int MAX_RETRIES = 50;
        while ((datas.length - curPackage) > packageSize) {
            try {
                byte[] data = new byte[packageSize];
                System.arraycopy(datas, curPackage, data, 0, packageSize);
                // 添加重试机制
                boolean success = false;
                int retries = 0;
                while (!success && retries < MAX_RETRIES) {
                    success = sendData(data);
                    if (!success) {
                        Thread.sleep(10); // 短暂等待后重试
                        retries++;
                    }
                }
                // Later packets are still sent after one runs out of retries; only the last
                // packet's outcome is returned.
                booleans = success;
                curPackage = curPackage + packageSize;
                LogUtil.e(BaseDevice.class.getName(), "结果" + booleans + ",发送" + HexString.toHexString(data, 0, data.length));
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The tail uses the same retry budget, but an interrupt during its pauses is swallowed and
        // counted as a retry.
        if ((datas.length - curPackage) > 0) {
            byte[] data = new byte[datas.length - curPackage];
            System.arraycopy(datas, curPackage, data, 0, datas.length - curPackage);
            // 对最后一包也添加重试机制
            boolean success = false;
            int retries = 0;
            while (!success && retries < MAX_RETRIES) {
                success = sendData(data);
                if (!success) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                    retries++;
                }
            }
            booleans = success;
            LogUtil.e(BaseDevice.class.getName(), "结果" + booleans + ",发送" + HexString.toHexString(data, 0, data.length));
        }
        return booleans;
    }

    /**
     * 注册数据解析器。
     * @param baseParser 数据解析器
     */
    public void registered(BaseParser baseParser) {
        // Both branches reduce to adding the parser only when absent; the empty check just skips
        // the contains scan.
        if (!baseParserList.isEmpty()) {
            if (!baseParserList.contains(baseParser)) {
                baseParserList.add(baseParser); // 将解析器添加到列表中
            }
        } else {
            baseParserList.add(baseParser);
        }
    }

    /**
     * 反注册数据解析器。
     * @param baseParser 数据解析器
     */
    public void unRegistered(BaseParser baseParser) {
        // Removes one equal instance; a parser not present is ignored.
        baseParserList.remove(baseParser); // 将解析器从列表中移除
    }

    /**
     * 设置协商后的MTU大小。
     * @param mtu MTU大小
     */
    public void setNegotiatedMtu(int mtu) {
        // Values below 23, such as 0 or a negative number, are clamped to 23. mtuReady is set even
        // then, so waiters are not held.
        MTU = Math.max(mtu, 23); // 确保MTU至少为23
        mtuReady = true;
        LogUtil.d(Tag, "设置协商MTU: 原值=" + mtu + ", 实际值=" + MTU);
        // Waiters in waitOtaTransportReady are woken so they re-check both flags immediately
        // rather than after their 100 ms slice.
        synchronized (otaReadyLock) {
            otaReadyLock.notifyAll();
        }
    }
    /**
     * Called from setBluetoothGatt. If the request is refused, setNegotiatedMtu(23) runs at once
     * so readiness waiters are not stuck; otherwise the answer must come back through
     * setNegotiatedMtu.
     */
    public void forceRenegotiateMtu() {
        if (bluetoothGatt != null) {
            LogUtil.d(Tag, "强制重新协商MTU");
            boolean success = bluetoothGatt.requestMtu(512);
            if (!success) {
                LogUtil.d(Tag, "MTU协商请求失败，使用默认值");
                setNegotiatedMtu(23); // 使用默认最小值
            }
        }
    }

    /**
     * 获取当前协商的MTU大小。
     * @return MTU大小
     */
    public int getNegotiatedMtu() {
        return MTU;
    }

    /**
     * Waking the lock with otaWriteWaiting false and otaWriteSuccess false makes a pending
     * writeOtaData return failure. The MTU counts as ready only if it is above 23, that is, after
     * a larger MTU was negotiated.
     */
    public void resetOtaTransportState() {
        synchronized (otaWriteLock) {
            otaWriteWaiting = false;
            otaWriteSuccess = false;
            otaWriteLock.notifyAll();
        }
        otaNotifyReady = false;
        mtuReady = MTU > 23;
    }

    /**
     * Any successful descriptor write marks notification as ready, whatever its UUID. A failure
     * leaves the flag as it was, so waiters run to their timeout unless another write succeeds.
     */
    public void onDescriptorWrite(UUID uuid, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            otaNotifyReady = true;
            LogUtil.d(Tag, "OTA通知descriptor写入完成 uuid=" + uuid);
            synchronized (otaReadyLock) {
                otaReadyLock.notifyAll();
            }
        } else {
            LogUtil.e(Tag, "OTA通知descriptor写入失败 uuid=" + uuid + ", status=" + status);
        }
    }

    public boolean waitOtaTransportReady(long timeoutMs) {
        // A timeout of zero or less skips the wait loop, and only the current flags are judged.
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (otaReadyLock) {
            while (!(otaNotifyReady && mtuReady) && System.currentTimeMillis() < deadline) {
                try {
                    // Waits in 100 ms slices, so the deadline is re-checked even when no notify
                    // arrives.
                    otaReadyLock.wait(100);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller, and readiness is reported as
                    // false.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        LogUtil.d(Tag, "OTA通道状态: notifyReady=" + otaNotifyReady
                + ", mtuReady=" + mtuReady + ", mtu=" + MTU);
        // MTU is always at least 23, so after the wait, notification readiness alone
        // decides the result.
        if (otaNotifyReady && !mtuReady && MTU >= 23) {
            // With notification ready, OTA continues at whatever MTU is current; at 23,
            // writeOtaData then accepts frames of up to 20 bytes.
            mtuReady = true;
            LogUtil.d(Tag, "OTA使用当前MTU继续: mtu=" + MTU);
        }
        return otaNotifyReady && mtuReady;
    }

    public boolean writeData(UUID serviceUUID, UUID writeUUID, byte[] datas) {
        // Unlike sendData, this looks up the target characteristic on every call, so any
        // characteristic can be written; it is still blocked during OTA.
        if (otaBusy) {
            LogUtil.d(Tag, "OTA忙碌，跳过普通writeData发送");
            return false;
        }
        if (bluetoothGatt == null) {
            LogUtil.e(Tag, "BluetoothGatt 为 null，无法写入");
            return false;
        }

        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            LogUtil.e(Tag, "未找到目标服务: " + serviceUUID);
            return false;
        }

        BluetoothGattCharacteristic bluetoothGattCharacteristic_w = bluetoothGattService.getCharacteristic(writeUUID);
        if (bluetoothGattCharacteristic_w == null) {
            LogUtil.e(Tag, "未找到目标特征: " + writeUUID);
            return false;
        }
        if (bluetoothGattCharacteristic_w == null) {
            return false;
        } else if (datas == null || datas.length == 0) {
            LogUtil.e(Tag, "无效的空数据");
            return false;
        } else {
            // 检查数据长度是否超过MTU限制
            int mtu = Math.max(23, Math.min(MTU, 512));
            // The MTU is clamped to 23–512 before the header is subtracted. Example: an MTU of 185
            // gives 182, so 400 bytes go to sendDataInPackets as 182, 182, then 36.
            int maxDataLength = Math.max(10, mtu - 3); // 留3字节给ATT头，且至少保留10字节

            boolean added;
            if (datas.length > maxDataLength) {
                LogUtil.d(Tag,"数据长度(" + datas.length + ")超过MTU限制(" + maxDataLength + ")，开始分包发送");
                // 分包发送
                return sendDataInPackets(bluetoothGattCharacteristic_w, datas, maxDataLength);
            } else {
                // A short write is sent without response, and the result only says whether the
                // stack accepted it.
                bluetoothGattCharacteristic_w.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                bluetoothGattCharacteristic_w.setValue(datas);
                added = bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic_w);
                LogUtil.d(Tag, "writeData发送指令：" + added + "---" + HexString.toHexString(datas, 0, datas.length));
                return added;
            }
        }
    }

    /**
     * No otaBusy check here, so OTA frames still pass while ordinary sends are blocked.
     */
    public boolean writeOtaData(UUID serviceUUID, UUID writeUUID, byte[] datas) {
        if (bluetoothGatt == null) {
            LogUtil.e(Tag, "BluetoothGatt 为 null，无法写入OTA数据");
            return false;
        }

        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            LogUtil.e(Tag, "未找到OTA服务: " + serviceUUID);
            return false;
        }

        BluetoothGattCharacteristic otaC = bluetoothGattService.getCharacteristic(writeUUID);
        if (otaC == null) {
            LogUtil.e(Tag, "未找到OTA特征: " + writeUUID);
            return false;
        } else if (datas == null || datas.length == 0) {
            LogUtil.e(Tag, "无效的OTA空数据");
            return false;
        } else {
            // OTA一帧必须能在一次ATT写入内完整传输，留3字节给ATT头
            int maxDataLength = Math.max(20, Math.min(MTU, 512) - 3);
            // A frame is never split. Example: at an MTU of 23 the limit is 20, so a 240-byte
            // frame is refused and an MTU of 512 is requested, so a later retry may fit once
            // setNegotiatedMtu raises the MTU (247 gives 244).
            if (datas.length > maxDataLength) {
                LogUtil.e(Tag, "OTA数据长度(" + datas.length + ")超过MTU payload限制(" + maxDataLength
                        + "), negotiatedMtu=" + MTU);
                boolean requestMtu = bluetoothGatt.requestMtu(512);
                LogUtil.d(Tag, "OTA数据超长，重新请求MTU: " + requestMtu);
                return false;
            }
            // 使用写请求，等待onCharacteristicWrite确认
            otaC.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // Write with response, so the stack reports completion through onCharacteristicWrite,
            // which should reach onGattCharacteristicWrite.
            otaC.setValue(datas);
            synchronized (otaWriteLock) {
                // The flags are armed before the write is issued, so a callback arriving quickly
                // is not discarded by onGattCharacteristicWrite's waiting check.
                otaWriteWaiting = true;
                otaWriteSuccess = false;
            }
            boolean success = bluetoothGatt.writeCharacteristic(otaC);
            LogUtil.d(Tag, "writeOtaData发送OTA数据：" + success + "---len=" + datas.length
                    + "---mtu=" + MTU + "---writeType=DEFAULT");
            if (!success) {
                synchronized (otaWriteLock) {
                    // Disarmed so a stray later callback is not counted for this failed write.
                    otaWriteWaiting = false;
                    otaWriteLock.notifyAll();
                }
                LogUtil.e(Tag, "writeOtaData writeCharacteristic返回false，GATT可能忙碌或OTA通道已不可写");
                return false;
            }
            synchronized (otaWriteLock) {
                // Waits up to 5000 ms in 500 ms slices; the lock is released while waiting so the
                // callback can enter.
                long deadline = System.currentTimeMillis() + 5000;
                while (otaWriteWaiting && System.currentTimeMillis() < deadline) {
                    try {
                        otaWriteLock.wait(500);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        otaWriteWaiting = false;
                        LogUtil.e(Tag, "writeOtaData等待写确认被中断");
                        return false;
                    }
                }
                if (otaWriteWaiting) {
                    // Cleared on timeout so a late callback for this write is ignored.
                    otaWriteWaiting = false;
                    LogUtil.e(Tag, "writeOtaData等待onCharacteristicWrite超时");
                    return false;
                }
                // Reached when the callback reported a non-success status, or when
                // resetOtaTransportState woke this wait with success false.
                if (!otaWriteSuccess) {
                    LogUtil.e(Tag, "writeOtaData收到onCharacteristicWrite失败");
                    return false;
                }
                return true;
            }
        }
    }

    public void onGattCharacteristicWrite(UUID characteristicUUID, int status) {
        synchronized (otaWriteLock) {
            // Callbacks arriving with no OTA write pending are ignored. The UUID is not checked,
            // so any write callback during the wait completes it.
            if (!otaWriteWaiting) {
                return;
            }
            otaWriteSuccess = (status == BluetoothGatt.GATT_SUCCESS);
            otaWriteWaiting = false;
            otaWriteLock.notifyAll();
            LogUtil.d(Tag, "onGattCharacteristicWrite uuid=" + characteristicUUID
                    + ", status=" + status + ", success=" + otaWriteSuccess);
        }
    }

    private boolean sendDataInPackets(BluetoothGattCharacteristic characteristic, byte[] data, int maxLength) {
        if (bluetoothGatt == null) {
            LogUtil.e(Tag, "BluetoothGatt 为 null，分包发送失败");
            return false;
        }

        // Every packet is sent without response, and the write type stays set on this
        // characteristic afterwards.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        // 确保maxLength合理，避免过小导致过多分片
        final int MIN_MAX_LENGTH_FOR_PACKETS = 20;
        // maxLength is raised to at least 20, so at most 20-byte fallbacks limit how small chunks
        // get.
        maxLength = Math.max(MIN_MAX_LENGTH_FOR_PACKETS, maxLength);

        int offset = 0;
        boolean allSuccess = true;
        int seq = 0;

        while (offset < data.length) {
            // Re-checked on every chunk because destroyBluetoothGatt can drop the connection from
            // another thread mid-transfer.
            if (bluetoothGatt == null) {
                LogUtil.e(Tag, "BluetoothGatt 在发送过程中变为 null");
                return false;
            }

            int chunkSize = Math.min(maxLength, data.length - offset);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, offset, chunk, 0, chunkSize);

            characteristic.setValue(chunk);
            boolean success = bluetoothGatt.writeCharacteristic(characteristic);
            seq++;
            LogUtil.d(Tag, "分包发送[" + seq + "]: " + success + "---" +
                    HexString.toHexString(chunk, 0, chunk.length));

            // 如果单个chunk发送失败，尝试进一步减小chunk大小
            if (!success && chunkSize > 20) {
                // On a refused write, only the first 20 bytes at the same offset are retried, and
                // the offset advances by that amount. Example: with maxLength 182, a failed chunk
                // at 0 retried as 20 bytes makes the next chunk start at 20 with full size.
                byte[] fallbackChunk = new byte[Math.min(20, data.length - offset)];
                System.arraycopy(data, offset, fallbackChunk, 0, fallbackChunk.length);
                characteristic.setValue(fallbackChunk);
                success = bluetoothGatt.writeCharacteristic(characteristic);
                LogUtil.d(Tag, "分包发送降级20字节: " + success + "---" +
                        HexString.toHexString(fallbackChunk, 0, fallbackChunk.length));
                chunkSize = fallbackChunk.length;
            }

            // A chunk that failed even after fallback is still skipped past; the failure shows
            // only in the returned flag.
            if (!success) {
                allSuccess = false;
            }

            offset += chunkSize;

            // 短暂延迟后发送下一包
            try {
                // If interrupted, the flag is restored and the loop stops, returning the success
                // flag for the chunks already written.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        return allSuccess;
    }

    /**
     * 关闭蓝牙通知订阅，停止接收蓝牙设备的数据通知。
     * @param serviceUUID 服务UUID
     * @param notifyUUID 通知特征值UUID
     * @return 操作是否成功
     */
    public boolean disableNotification(UUID serviceUUID, UUID notifyUUID) {
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService != null) {
            BluetoothGattCharacteristic notificationCharacteristic = bluetoothGattService.getCharacteristic(notifyUUID);
            if(notificationCharacteristic == null){
                return false;
            }
            // The returned value reflects only this local call; the descriptor write results below
            // are ignored.
            boolean characteristicNotificationSuccess = bluetoothGatt.setCharacteristicNotification(notificationCharacteristic, false);
            List<BluetoothGattDescriptor> descriptors = notificationCharacteristic.getDescriptors();
            // Like notification, this writes every descriptor of the characteristic, not only the
            // subscription one.
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (descriptor != null) {
                    if ((notificationCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    } else if ((notificationCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    bluetoothGatt.writeDescriptor(descriptor);
                }
            }
            LogUtil.d(Tag, notificationCharacteristic.getUuid() + "取消订阅完成:" + characteristicNotificationSuccess);
            return characteristicNotificationSuccess;
        }
        return false;
    }

    /**
     * 清空所有解析器
     */
    public void clearParsers() {
        // Also removes parsers added by sendData after successful writes.
        baseParserList.clear();
    }
}
