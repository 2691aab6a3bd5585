/*
 * Manages Bluetooth LE connections through one app-wide instance. Callers queue MAC addresses, and
 * the queue connects them one at a time: a single-thread executor orders the queue work, and each
 * GATT connect runs on the main looper. A shared OnConnectionListener receives events from every
 * MyBluetoothGattCallback created here. It updates the in-flight set (connectionQueue) and the
 * connected map (baseDeviceMap, filled once notifications succeed), frees the queue through
 * onConnectionCompleted, and forwards events to an optional OnBluetoothStatusListener through
 * mHandler. Bond progress recorded in pairingDevices pauses queue advancement, and a registered
 * receiver turns bond, adapter-off and ACL-disconnect broadcasts into state updates, re-checking
 * an ACL disconnect after a delay before tearing a device down.
 */
package com.pb.device.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.pb.device.callback.MyBluetoothGattCallback;
import com.pb.device.callback.OnBluetoothStatusListener;
import com.pb.device.callback.OnConnectionListener;
import com.pb.device.device.BaseDevice;
import com.pb.device.scan.ScanBle;
import com.pb.device.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every method that reads mBluetoothManager, mBluetoothAdapter, mContext or mHandler needs init to
 * have run first, because they stay null until then.
 */
public class BleManage {

    /**
     * Maps a MAC to the GATT opened for it. Only the class-taking connectDevice stores entries
     * here. isDeviceActuallyConnected, connectDevice's forced cleanup and clearConnectionTasks
     * read it. The synchronized wrapper makes each single get, put or remove atomic.
     */
    private Map<String, BluetoothGatt> bluetoothGattMap = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    public final String TAG = BleManage.class.getName();
    private BluetoothManager mBluetoothManager;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean isWearableApiAvailable = false;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile BleManage bleManage;

    // 待连接设备队列
    private Queue<DeviceConnectionInfo> pendingConnectionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Taken from ScanBle in init. All listener notifications and all delayed retries (queue
     * advance, ACL re-check, bond follow-up) are posted here, so it is null until init.
     */
    private Handler mHandler;
    /**
     * True from the moment processNextConnection polls an entry until onConnectionCompleted or
     * clearPendingConnectionQueue resets it. While true, no other queued device is polled, which
     * keeps connects one at a time.
     */
    private volatile boolean isConnecting = false;

    // 连接队列（保持MAC地址用于管理）
    private volatile Map<String, BaseDevice> baseDeviceMap = Collections.synchronizedMap(new HashMap<String, BaseDevice>());
    /**
     * Holds the MACs whose GATT connect is in flight. Both connectDevice overloads add the MAC
     * before connectGatt. It is removed on connect, failure, timeout, disconnect or failed GATT
     * creation. This is separate from pendingConnectionQueue, which holds devices still waiting
     * their turn.
     */
    private Queue<String> connectionQueue = new ConcurrentLinkedQueue<>();

    // 配对保护期跟踪
    private Map<String, Long> pairingDevices = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * 30000 ms = 30 s after a bond starts during which the device is treated as pairing, unless
     * the bond completes or fails sooner.
     */
    private static final long PAIRING_GRACE_PERIOD = 30000; // 30秒配对保护期
    /**
     * How long handleAclDisconnected waits before verifyAndHandleDisconnection re-checks. A device
     * whose GATT reports connected again within 2000 ms is left alone.
     */
    private static final long ACL_DISCONNECT_DELAY = 2000; // 2秒延迟处理ACL断开

    // 连接队列单线程执行器
    private final ExecutorService connectionExecutor = Executors.newSingleThreadExecutor();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private BleManage() {

    }

    // 检查设备GATT是否真正连接
    private boolean isDeviceActuallyConnected(String mac) {
        // Two sources decide the result. First, the BaseDevice's own connected flag. Failing that,
        // BluetoothManager's GATT-profile state for the GATT stored in bluetoothGattMap. Devices
        // connected through connectDevice(mac) have no stored GATT, so only the first check
        // applies to them. Any exception yields false, which callers treat as disconnected.
        try {
            // 检查GATT连接状态
            BaseDevice baseDevice = baseDeviceMap.get(mac);
            if (baseDevice != null && baseDevice.isDeviceConnected()) {
                return true;
            }

            // 额外检查GATT连接
            BluetoothGatt gatt = bluetoothGattMap.get(mac);
            if (gatt != null) {
                BluetoothDevice device = gatt.getDevice();
                int connectionState = mBluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
                return connectionState == BluetoothProfile.STATE_CONNECTED;
            }

            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "检查设备连接状态异常: " + e.getMessage());
            return false;
        }
    }

    // 检查设备是否在配对过程中
    private boolean isDeviceInPairingProcess(String mac) {
        // The live bond state is checked first; after that, a recorded start time counts while it
        // lies inside the grace window. Example: a bond recorded at t=0 and checked at 12 000 ms
        // gives 12000 < 30000, so true; at 31 000 ms it gives false. An invalid MAC makes
        // getRemoteDevice throw, which is caught and returns false.
        try {
            // 检查设备实际绑定状态
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
            if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                return true;
            }

            // 检查本地配对记录
            Long pairingStartTime = pairingDevices.get(mac);
            if (pairingStartTime != null) {
                long elapsed = System.currentTimeMillis() - pairingStartTime;
                return elapsed < PAIRING_GRACE_PERIOD;
            }

            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "检查配对状态异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * Double-checked locking: the unlocked null test skips the monitor after the first creation,
     * and the second test inside the lock stops two threads both constructing.
     */
    public static BleManage getInstance() {
        if (bleManage == null) {
            synchronized (BleManage.class) {
                if (bleManage == null) {
                    bleManage = new BleManage();
                }
            }
        }
        return bleManage;
    }

    /**
     * Calling this again replaces the context, manager, adapter and handler for the whole
     * instance. The handler is read from ScanBle only after ScanBle.init has been called with the
     * same context.
     */
    public void init(Context context) {

        mContext = context;

        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        mBluetoothAdapter = mBluetoothManager.getAdapter();

        ScanBle.getInstance().init(context);

        mHandler = ScanBle.getInstance().getMainHandler();
    }

    /**
     * May be null at any time. Every notification path checks it before calling, and some check it
     * only inside the posted runnable.
     */
    private OnBluetoothStatusListener onBluetoothStatusListener;

    public void setOnBluetoothStatusListener(OnBluetoothStatusListener onBluetoothStatusListener) {
        this.onBluetoothStatusListener = onBluetoothStatusListener;
    }


    /**
     * One listener shared by every GATT callback created here. It turns connection events into
     * updates of connectionQueue and baseDeviceMap, frees the serial queue through
     * onConnectionCompleted, and forwards each event to onBluetoothStatusListener through
     * mHandler.
     */
    private OnConnectionListener mOnConnectionListener = new OnConnectionListener() {

        @Override
        public void onConnected(BaseDevice baseDevice, BluetoothDevice device) {
            super.onConnected(baseDevice, device);
            // Only drops the MAC from the in-flight set. The device is not counted as connected,
            // and the queue slot is not freed, until onNotification arrives.
            LogUtil.e(TAG, "已连接");

            // 从连接队列中移除
            connectionQueue.remove(device.getAddress());
        }

        @Override
        public void onNotification(BaseDevice baseDevice, BluetoothDevice device) {
            super.onNotification(baseDevice, device);
            // This is the point where a device enters baseDeviceMap. From here on, isConnected,
            // getBaseDevice and the duplicate checks in the queue see it. The queue slot is then
            // freed with success.
            LogUtil.e(TAG, "通知成功" + device.getAddress());
            // 添加到连接映射
            if (baseDevice != null) {
                baseDeviceMap.put(device.getAddress(), baseDevice);
            }

            // 调用连接完成回调
            onConnectionCompleted(device.getAddress(), true);

            if (onBluetoothStatusListener != null) {
                // Posted so the listener runs on mHandler's thread. The runnable captures this
                // event's baseDevice and device.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBluetoothStatusListener.onConnected(baseDevice, device);
                    }
                });
            }
        }

        @Override
        public void onNotificationFailed(BaseDevice baseDevice, BluetoothDevice device) {
            super.onNotificationFailed(baseDevice, device);
            LogUtil.e(TAG, "通知失败--1:" + device.getAddress());
            // The GATT is destroyed and the failure is reported through the listener's
            // onConnectFailure. Callers therefore see a notification failure as a connect failure.
            LogUtil.e(TAG, "通知失败--2:" + baseDevice);

            // 清理GATT
            if (baseDevice != null) {
                baseDevice.destroyBluetoothGatt();
            }

            if (onBluetoothStatusListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBluetoothStatusListener.onConnectFailure(baseDevice, device);

                    }
                });
            }
        }

        @Override
        public void onDisconnected(BaseDevice baseDevice, BluetoothDevice device) {
            super.onDisconnected(baseDevice, device);
            // Removes the device from the in-flight set and the connected map before notifying.
            // The listener null check sits inside the runnable, so a listener set between post and
            // run still gets the event.
            LogUtil.e(TAG, "连接断开" + device.getAddress());

            // 从队列中移除
            connectionQueue.remove(device.getAddress());

            if (baseDevice != null) {
                baseDevice.destroyBluetoothGatt();
            }
            baseDeviceMap.remove(device.getAddress());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onBluetoothStatusListener != null) {
                        onBluetoothStatusListener.onDisconnected(baseDevice, device);
                    }
                }
            });
        }

        @Override
        public void onConnectFailure(BaseDevice baseDevice, BluetoothDevice device) {
            super.onConnectFailure(baseDevice, device);
            // Clearing connectionQueue and baseDeviceMap before freeing the slot means a later
            // addDeviceToConnectionQueue for the same MAC is not skipped as already connected.
            LogUtil.e(TAG, "连接失败");

            // 连接失败时清除状态
            String mac = device.getAddress();
            connectionQueue.remove(mac);
            baseDeviceMap.remove(mac);

            if (baseDevice != null) {
                baseDevice.destroyBluetoothGatt();
            }

            // 标记本次连接结束（失败）
            onConnectionCompleted(device.getAddress(), false);

            mHandler.post(() -> {
                if (onBluetoothStatusListener != null) {
                    onBluetoothStatusListener.onConnectFailure(baseDevice, device);
                }
            });
        }

        @Override
        public void onCleanupConnection(String mac) {
            super.onCleanupConnection(mac);
        }


        @Override
        public void onCallbackData(BaseDevice baseDevice, BluetoothDevice device, byte[] datas, UUID uuid) {
            // baseDevice is used without a null check. Incoming bytes go to that device's
            // receiveData, tagged with the characteristic UUID they came from.
            super.onCallbackData(baseDevice, device, datas, uuid);

            baseDevice.receiveData(datas, uuid);

        }

        @Override
        public BaseDevice createDevice(List<BluetoothGattService> serviceList, BluetoothGatt gatt) {
            // When a listener is set, its onCreateDevice picks the BaseDevice from the discovered
            // services. This is how queue entries added without a class get a device after
            // discovery.
            if (onBluetoothStatusListener != null) {
                return onBluetoothStatusListener.onCreateDevice(serviceList, gatt);
            }
            return super.createDevice(serviceList, gatt);
        }

        @Override
        public void onConnectTimeout(BaseDevice baseDevice, BluetoothDevice device, long timeoutDuration) {
            super.onConnectTimeout(baseDevice, device, timeoutDuration);
            // Handled like a failure for queue purposes: the MAC leaves both sets and the slot is
            // freed with false. The listener then receives the timeout with the duration the
            // callback reported.
            LogUtil.e(TAG, "连接超时: " + device.getAddress() + ", 超时时长: " + timeoutDuration + "ms");

            // 清理超时设备的连接状态
            String mac = device.getAddress();
            connectionQueue.remove(mac);
            baseDeviceMap.remove(mac);

            // 标记本次连接结束（失败）
            onConnectionCompleted(device.getAddress(), false);

            // 通知监听器连接超时
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onBluetoothStatusListener != null) {
                        onBluetoothStatusListener.onConnectTimeout(baseDevice, device, timeoutDuration);
                    }
                }
            });
        }
    };

    /**
     * Returns at once. The duplicate checks and the enqueue run on the single-thread executor, so
     * requests are handled in the order they were submitted. Exceptions are logged, never thrown
     * to the caller.
     */
    public synchronized void addDeviceToConnectionQueue(String mac, Class baseDeviceClass) {
        // 使用单线程执行器确保串行执行
        connectionExecutor.execute(() -> {
            try {
                addDeviceToConnectionQueueInternal(mac, baseDeviceClass);
            } catch (Exception e) {
                LogUtil.e(TAG, "添加设备到连接队列异常: " + e.getMessage());
            }
        });
    }


    /**
     * Skips a MAC already waiting in pendingConnectionQueue or already in baseDeviceMap. Example:
     * adding A twice before it is polled queues it once. The entry currently connecting has
     * already been polled, so it is not found in the pending queue; processNextConnection's own
     * check skips it once it has reached baseDeviceMap.
     */
    private void addDeviceToConnectionQueueInternal(String mac, Class baseDeviceClass) {
        // 已在待连接队列中或已连接则跳过
        if (isDeviceInQueue(mac) || baseDeviceMap.containsKey(mac)) {
            return;
        }

        // If a connect is already running, this entry waits; onConnectionCompleted schedules the
        // next poll when that connect ends.
        LogUtil.e(TAG, "添加设备到连接队列: " + mac);

        // 创建设备连接信息对象
        DeviceConnectionInfo deviceInfo = new DeviceConnectionInfo(mac, baseDeviceClass);

        // 添加到待连接队列
        pendingConnectionQueue.offer(deviceInfo);

        // 如果当前没有在连接，则开始处理队列
        if (!isConnecting) {
            processNextConnection();
        }
    }

    // 检查是否有任何设备正在Bonding状态
    private boolean isAnyDeviceBonding() {
        // Only devices recorded in pairingDevices are checked. They are recorded by pairDevice or
        // by the BOND_BONDING broadcast. A bond started without either is not seen. An exception
        // counts as not bonding, so the queue proceeds.
        if (mBluetoothAdapter == null) return false;

        try {
            // 检查配对记录中各设备的绑定状态
            for (String mac : pairingDevices.keySet()) {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
                if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    return true; // 有设备正在配对
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "检查Bonding状态异常: " + e.getMessage());
        }
        return false;
    }


    /**
     * synchronized because the executor thread, mHandler's thread and the broadcast receiver all
     * call this. Polling and flipping isConnecting must not interleave. It returns at once when
     * busy or when nothing is waiting.
     */
    private synchronized void processNextConnection() {
        if (isConnecting || pendingConnectionQueue.isEmpty()) {
            return;
        }

        // 检查当前是否有设备正在进行Bonding操作
        if (isAnyDeviceBonding()) {
            // Nothing is polled while a recorded device is bonding. This re-runs every 3000 ms
            // until none is. Example: a bond that ends at 4 s is still seen at the 3 s retry and
            // cleared by the 6 s retry, unless the BONDED or NONE broadcast has already re-run
            // this directly.
            LogUtil.e(TAG, "当前有设备正在配对中，暂停连接下一个设备");
            isConnecting = false; // 标记为不连接，等待配对完成
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processNextConnection(); // 重试
                }
            }, 3000); // 3秒后重试
            return;
        }

        // 获取下一个设备
        DeviceConnectionInfo nextDevice = pendingConnectionQueue.poll();

        if (nextDevice != null) {
            // Set before the duplicate checks, so a concurrent caller entering after this point
            // returns early.
            isConnecting = true;
            LogUtil.e(TAG, "开始连接下一个设备: " + nextDevice.mac);

            // 检查设备状态，避免重复连接
            if (isDeviceInPairingProcess(nextDevice.mac) || baseDeviceMap.containsKey(nextDevice.mac)) {
                // The recursion polls one entry per level, so its depth is bounded by the number
                // of entries waiting.
                LogUtil.e(TAG, "设备正在配对或已连接，跳过此设备连接: " + nextDevice.mac);
                isConnecting = false;
                // 继续处理下一个设备
                processNextConnection();
                return;
            }

            // With no class given, the callback builds the device after service discovery through
            // createDevice on the listener.
            // The connect runs as a separate executor task, so this monitor is not held while
            // connectDevice waits for the main thread.
            connectionExecutor.execute(() -> {
                try {
                    BluetoothGatt gatt;
                    if (nextDevice.baseDeviceClass != null) {
                        gatt = connectDeviceInternal(nextDevice.mac, nextDevice.baseDeviceClass);
                    } else {
                        gatt = connectDeviceInternal(nextDevice.mac);
                    }
                    // No callback follows a null result, so the slot is released here.
                    if (gatt == null) {
                        onConnectionCompleted(nextDevice.mac, false);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "连接设备异常: " + e.getMessage());
                }
            });
        }
    }

    /**
     * isConnecting stays true after this returns. A connect, failure or timeout callback
     * releases the queue through onConnectionCompleted, as does processNextConnection on a null
     * result.
     */
    private BluetoothGatt connectDeviceInternal(String mac, Class baseDeviceClass) {
        BluetoothGatt result = connectDevice(mac, baseDeviceClass);

        // 注意：这里不立即调用onConnectionCompleted，而是等待真实的连接结果
        return result;
    }

    /**
     * Same contract as the class-taking variant above. Here the BaseDevice is chosen later through
     * createDevice in the listener.
     */
    private BluetoothGatt connectDeviceInternal(String mac) {
        BluetoothGatt result = connectDevice(mac);

        // 注意：这里不立即调用onConnectionCompleted，而是等待真实的连接结果
        return result;
    }

    /**
     * The success flag is only logged; both outcomes free the queue the same way. The next poll
     * comes 1000 ms later, and only if something is waiting. With an empty queue, the next add
     * starts immediately because isConnecting is now false.
     */
    private synchronized void onConnectionCompleted(String mac, boolean success) {
        LogUtil.e(TAG, "设备连接完成: " + mac + ", 成功: " + success);

        isConnecting = false;

        // 使用Handler延迟触发下一个连接
        if (!pendingConnectionQueue.isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processNextConnection();
                }
            }, 1000); // 延迟1秒开始下一个连接
        }
    }

    // 清空待连接队列
    public synchronized void clearPendingConnectionQueue() {
        // Drops every waiting entry and marks the queue idle. A connect already in flight keeps
        // running. Its later callback reaches onConnectionCompleted, which finds the queue empty
        // and schedules nothing.
        pendingConnectionQueue.clear();
        isConnecting = false;
        LogUtil.e(TAG, "已清空待连接队列");
    }

    public synchronized void addDeviceToConnectionQueue(String mac) {
        // A null class routes this entry through connectDevice(mac), whose callback builds the
        // device after service discovery.
        addDeviceToConnectionQueue(mac, null);
    }

    private boolean isDeviceInQueue(String mac) {
        // Linear scan with exact String equality, so the MAC's letter case must match the queued
        // form for a duplicate to be caught.
        for (DeviceConnectionInfo item : pendingConnectionQueue) {
            if (item.mac.equals(mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public, so it can be called without the queue. Off the main thread it blocks until the
     * posted connectGatt returns. baseDeviceClass must be non-null with a no-arg constructor.
     * Otherwise createDevice returns null and setMac throws NullPointerException.
     */
    public BluetoothGatt connectDevice(String mac, Class baseDeviceClass) {
        LogUtil.e(TAG, "连接：" + mac);

        // 强制清理任何残留状态
        if (connectionQueue.contains(mac)) {
            // Unlike the one-argument overload, an in-flight MAC is not rejected. Its stored GATT
            // is disconnected and closed, its device destroyed, and the connect starts fresh.
            LogUtil.e(TAG, "设备正在连接中，强制清理残留状态");
            connectionQueue.remove(mac);
            destructionQueue(bluetoothGattMap.remove(mac));

            BaseDevice existingDevice = baseDeviceMap.get(mac);
            if (existingDevice != null) {
                existingDevice.destroyBluetoothGatt();
                baseDeviceMap.remove(mac);
            }
        }

        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);
        if (bluetoothDevice == null) {
            LogUtil.e("", "bluetoothDevice == null");
            return null;
        }
        // The device instance exists before the GATT callback, so the callback can deliver events
        // to it from the first state change.
        BaseDevice baseDevice = createDevice(baseDeviceClass);

        // getName can return null for a device whose name is not known yet, so the stored name may
        // be null.
        baseDevice.setMac(bluetoothDevice.getAddress());
        baseDevice.setName(bluetoothDevice.getName());


        // Added before connectGatt, so a concurrent connectDevice(mac) for the same MAC returns
        // null while this attempt runs.
        connectionQueue.add(mac);
        MyBluetoothGattCallback myBluetoothGattCallback = new MyBluetoothGattCallback(mContext, baseDevice, mOnConnectionListener);

        // 确保在主线程中创建GATT连接
        BluetoothGatt bluetoothGatt = null;
        // Non-autoConnect GATT over the LE transport. On the main thread it is called directly,
        // because posting and waiting on the latch from the main thread would block the very
        // looper that has to run the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bluetoothGatt = bluetoothDevice.connectGatt(mContext, false, myBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            // 如果不在主线程，使用Handler切换到主线程
            final BluetoothGatt[] gattArray = new BluetoothGatt[1];
            // The latch lets this thread wait for the posted connectGatt. Counting down in finally
            // releases the waiter even if connectGatt throws on the main thread, in which case
            // gattArray[0] stays null.
            final CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    gattArray[0] = bluetoothDevice.connectGatt(mContext, false, myBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
                } finally {
                    latch.countDown();
                }
            });
            try {
                // If interrupted, the wait ends early and gattArray may still be null. The code
                // below then takes the failure branch, even if the posted connect runs later.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bluetoothGatt = gattArray[0];
        }

        // Only this overload stores the GATT in bluetoothGattMap, which clearConnectionTasks and
        // isDeviceActuallyConnected later rely on.
        if (bluetoothGatt != null) {
            bluetoothGattMap.put(mac, bluetoothGatt);
            myBluetoothGattCallback.startConnection(bluetoothGatt);
        } else {
            // GATT连接创建失败，从队列中移除
            connectionQueue.remove(mac);
            LogUtil.e(TAG, "创建GATT连接失败: " + mac);
        }

        return bluetoothGatt;
    }

    /**
     * Calls createBond reflectively and synchronously on the caller's thread. No start time is
     * recorded, so the grace period for this bond depends on the BOND_BONDING broadcast. Bond
     * states outside the three cases fall through without any log.
     */
    public void pairDeviceTwo(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            LogUtil.e(TAG, "传入的设备为空，无法进行配对操作");
            return;
        }

        // 获取设备的绑定状态
        int bondState = bluetoothDevice.getBondState();

        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                // 设备未配对，开始配对
                try {
                    Method createBondMethod = bluetoothDevice.getClass().getMethod("createBond");
                    boolean result = (boolean) createBondMethod.invoke(bluetoothDevice);
                    LogUtil.e(TAG, "开始配对设备: " + bluetoothDevice.getAddress() + "，配对结果: " + result);
                } catch (Exception e) {
                    LogUtil.e(TAG, "配对失败: " + e.getMessage());
                }
                break;
            case BluetoothDevice.BOND_BONDING:
                // 设备正在配对中
                LogUtil.e(TAG, "设备正在配对中，请等待: " + bluetoothDevice.getAddress());
                break;
            case BluetoothDevice.BOND_BONDED:
                // 设备已配对
                LogUtil.e(TAG, "设备已配对，无需再次配对: " + bluetoothDevice.getAddress());
                break;
        }
    }

    /**
     * Looks the device up again by address, so the bond state comes from the adapter and not from
     * a possibly stale caller object.
     */
    public void pairDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            LogUtil.e(TAG, "传入的设备为空，无法进行配对操作");
            return;
        }

        // 获取最新的设备状态
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(bluetoothDevice.getAddress());
        if (remoteDevice == null) {
            remoteDevice = bluetoothDevice; // 使用原设备对象
        }

        // 获取设备的绑定状态
        int bondState = remoteDevice.getBondState();
        LogUtil.e(TAG, "准备配对设备: " + remoteDevice.getAddress() + ", 当前状态: " + bondState);

        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                // 设备未配对，开始配对
                try {
                    // 再次检查是否在配对保护期
                    if (isDeviceInPairingProcess(remoteDevice.getAddress())) {
                        // A recorded start time under 30 s old blocks a new createBond even though
                        // the live state reads BOND_NONE. A BOND_NONE broadcast removes that
                        // record and lifts the block.
                        LogUtil.e(TAG, "设备处于配对保护期，跳过: " + remoteDevice.getAddress());
                        return;
                    }

                    final BluetoothDevice finalRemoteDevice = remoteDevice; // 需要声明为final
                    // createBond runs on a new thread, so the caller returns before the bond
                    // request is made. Exceptions there are only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Method createBondMethod = finalRemoteDevice.getClass().getMethod("createBond");
                                boolean result = (boolean) createBondMethod.invoke(finalRemoteDevice);
                                // 标记配对开始时间
                                if (result) {
                                    // The start time is recorded only when createBond returned
                                    // true, which opens the grace window that
                                    // isDeviceInPairingProcess checks.
                                    pairingDevices.put(finalRemoteDevice.getAddress(), System.currentTimeMillis());
                                }
                                LogUtil.e(TAG, "开始配对设备: " + finalRemoteDevice.getAddress() + "，配对结果: " + result);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "配对失败: " + e.getMessage());
                            }
                        }
                    }).start();

                } catch (Exception e) {
                    LogUtil.e(TAG, "配对失败: " + e.getMessage());
                }
                break;
            case BluetoothDevice.BOND_BONDING:
                // 设备正在配对中
                LogUtil.e(TAG, "设备正在配对中，请等待: " + remoteDevice.getAddress());
                break;
            case BluetoothDevice.BOND_BONDED:
                // 设备已配对
                LogUtil.e(TAG, "设备已配对，无需再次配对: " + remoteDevice.getAddress());
                break;
        }
    }

    /**
     * Walks the stored GATTs. Each entry is removed from the map, and then disconnectDeviceAssign
     * closes that device's GATT and reports it to the listener. Devices connected through
     * connectDevice(mac) have no stored GATT, so they leave baseDeviceMap through the final clear
     * without a disconnect callback.
     */
    public void clearConnectionTasks() {
        Iterator<Map.Entry<String, BluetoothGatt>> iterator = bluetoothGattMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = iterator.next();
            String mac = entry.getKey();
            BluetoothGatt connectTask = entry.getValue();
            if (connectTask != null) {
                try {
                    // isGattValid already disconnects and closes as its probe, so a true result
                    // means both calls succeeded once before being made again here.
                    if (isGattValid(connectTask)) {
                        connectTask.disconnect();
                        connectTask.close();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "BluetoothGatt 服务已死亡: " + e.getMessage());
                }
                iterator.remove();
                disconnectDeviceAssign(mac);
            }
        }
        connectionQueue.clear();
        baseDeviceMap.clear();
        LogUtil.e(TAG, "所有连接任务已清空");
    }

    /**
     * The probe is a real disconnect and close. Any exception from either call returns false.
     */
    private boolean isGattValid(BluetoothGatt gatt) {
        try {
            // 尝试一个简单的操作来检查 BluetoothGatt 的有效性
            gatt.disconnect();
            gatt.close();
            return true;
        } catch (Exception e) {
            return false; // 如果操作失败，返回 false
        }
    }

    /**
     * Returns null when the MAC is in flight or already connected. processNextConnection treats
     * that null as a finished, failed attempt and frees the slot.
     */
    public BluetoothGatt connectDevice(String mac) {
        LogUtil.e(TAG, "连接：" + mac);

        // 检查设备是否已在连接队列中或已连接
        if (connectionQueue.contains(mac)) {
            LogUtil.e(TAG, "设备已在连接队列中: " + mac);
            return null;
        }

        if (baseDeviceMap.containsKey(mac)) {
            LogUtil.e(TAG, "设备已连接: " + mac);
            return null;
        }

        // 确保没有残留的连接状态
        cleanupDeviceState(mac);

        // An invalid address makes getRemoteDevice throw. Inside the queue,
        // processNextConnection's executor task catches and logs that.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);
        if (bluetoothDevice == null) {
            LogUtil.e("", "bluetoothDevice == null");
            return null;
        }

        // 将设备添加到连接队列
        connectionQueue.add(mac);
        // Built without a BaseDevice. The listener's createDevice supplies one from the discovered
        // services.
        MyBluetoothGattCallback myBluetoothGattCallback = new MyBluetoothGattCallback(mContext, mOnConnectionListener);

        // 确保在主线程中创建GATT连接
        BluetoothGatt bluetoothGatt = null;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bluetoothGatt = bluetoothDevice.connectGatt(mContext, false, myBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            // 如果不在主线程，使用Handler切换到主线程
            final BluetoothGatt[] gattArray = new BluetoothGatt[1];
            final CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    gattArray[0] = bluetoothDevice.connectGatt(mContext, false, myBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
                } finally {
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bluetoothGatt = gattArray[0];
        }

        // The GATT is not stored in bluetoothGattMap here, so clearConnectionTasks and the second
        // check in isDeviceActuallyConnected do not see it.
        if (bluetoothGatt != null) {
            myBluetoothGattCallback.startConnection(bluetoothGatt);
            // 这里不立即调用onConnectionCompleted，而是等待真实的连接回调
        } else {
            // GATT连接创建失败，从队列中移除
            connectionQueue.remove(mac);
        }

        return bluetoothGatt;
    }

    // 清理设备状态
    private void cleanupDeviceState(String mac) {
        // 从连接队列中移除
        connectionQueue.remove(mac);

        // 从设备映射中移除
        BaseDevice existingDevice = baseDeviceMap.get(mac);
        // Reached from connectDevice(mac) after it has returned for MACs in connectionQueue or
        // baseDeviceMap, so in that path only a bluetoothGattMap entry can remain. That entry is
        // removed from the map without disconnecting or closing the GATT object.
        if (existingDevice != null) {
            existingDevice.destroyBluetoothGatt();
            baseDeviceMap.remove(mac);
        }

        // 清理GATT映射
        BluetoothGatt existingGatt = bluetoothGattMap.get(mac);
        if (existingGatt != null) {
            bluetoothGattMap.remove(mac);
        }
    }

    /**
     * Public. Drops the GATT's MAC from the in-flight set, then disconnects and closes it.
     * baseDeviceMap and bluetoothGattMap are left as they are, and any exception is swallowed.
     */
    public void destructionQueue(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt != null) {
            try {
                // 从队列中移除
                connectionQueue.remove(bluetoothGatt.getDevice().getAddress());
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reflective construction needs an accessible no-arg constructor. Any failure, including a
     * null class, is printed and yields null.
     */
    private BaseDevice createDevice(Class<BaseDevice> baseDeviceClass) {
        BaseDevice baseDevice = null;
        try {
            baseDevice = baseDeviceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseDevice;
    }

    /**
     * Returns a new list, so later map changes do not affect it. A map entry removed during the
     * walk would add a null element.
     */
    public List<BaseDevice> getConnectedBaseDevices() {
        Iterator<String> it = baseDeviceMap.keySet().iterator();
        List<BaseDevice> baseDevices = new ArrayList<>();
        while (it.hasNext()) {
            BaseDevice bleBaseDevice = baseDeviceMap.get(it.next());
            baseDevices.add(bleBaseDevice);
        }
        return baseDevices;
    }


    /**
     * Returns whichever entry the HashMap iterates first. That order is unspecified, so with
     * several devices connected, which one comes back is not defined.
     */
    public BaseDevice getBaseDevice() {
        Iterator<Map.Entry<String, BaseDevice>> iterator = baseDeviceMap.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice baseDevice = entry.getValue();
            return baseDevice;
        }
        return null;
    }


    public BaseDevice getBaseDevice(Class baseDeviceClass) {
        for (Iterator<Map.Entry<String, BaseDevice>> iterator = baseDeviceMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice baseDevice = entry.getValue();
            // Exact class identity: a subclass of baseDeviceClass does not match.
            if (baseDeviceClass == baseDevice.getClass()) {
                return baseDevice;
            }
        }
        return null;
    }

    public BaseDevice getBaseDevice(String mac) {
        return baseDeviceMap.get(mac);
    }


    /**
     * Iterates a copy of the values, so listener calls and destroyBluetoothGatt do not disturb the
     * walk. The listener is called synchronously on the caller's thread, with a null device when
     * no GATT exists. An exception ends the loop silently and skips the final clear.
     */
    public void disconnectDevice() {
        try {
            Iterator<BaseDevice> iterator = new ArrayList<>(baseDeviceMap.values()).iterator();

            while (iterator.hasNext()) {
                BaseDevice bleBaseDevice = iterator.next();
                if (onBluetoothStatusListener != null) {
                    onBluetoothStatusListener.onDisconnected(bleBaseDevice, bleBaseDevice.bluetoothGatt != null ? bleBaseDevice.bluetoothGatt.getDevice() : null);
                }
                bleBaseDevice.destroyBluetoothGatt();
            }
            baseDeviceMap.clear();

        } catch (Exception e) {
        }


    }

    /**
     * Closes the GATT without a disconnect call first, and needs bluetoothGatt to be non-null. The
     * listener is called synchronously after the map removal.
     */
    public void disconnectDeviceAssign(String mac) {
        BaseDevice bleBaseDevice = getBaseDevice(mac);
        if (bleBaseDevice != null) {
            bleBaseDevice.bluetoothGatt.close();
            baseDeviceMap.remove(mac);
            if (onBluetoothStatusListener != null) {
                onBluetoothStatusListener.onDisconnected(bleBaseDevice, bleBaseDevice.bluetoothGatt.getDevice());
            }
        }
    }

    /**
     * 取消配对设备
     */
    public void destroyBluetoothGatt(String mac) {
        // Acts only on BOND_BONDED. A bond still in progress, or an absent bond, is left alone. An
        // invalid MAC or a reflection failure is logged.
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
            if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // 使用反射调用removeBond()方法
                Method removeBondMethod = device.getClass().getMethod("removeBond");
                removeBondMethod.invoke(device);
                LogUtil.e(TAG, "已取消配对设备: " + mac);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "取消配对失败: " + e.getMessage());
        }
    }

    /**
     * Answers only from baseDeviceMap membership, which starts at onNotification. The radio is not
     * queried.
     */
    public boolean isConnected(String mac) {
        if (mac == null) {
            return false;
        }
        BaseDevice loseEfficacyDevice = baseDeviceMap.get(mac);
        if (loseEfficacyDevice != null) {
            return true;
        } else {
            return false;
        }
    }

    // 添加标志位防止重复注册
    private boolean isReceiverRegistered = false;

    /**
     * The flag is set only after registration succeeds, so a failed attempt can be retried. The
     * flag belongs to this instance, not to the context passed in.
     */
    public void registerReceiverBle(Context context) {
        // 避免重复注册
        if (!isReceiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                context.registerReceiver(mBroadcastReceiver, intentFilter);
                isReceiverRegistered = true;
                LogUtil.d(TAG, "蓝牙广播接收器注册成功");
            } catch (Exception e) {
                LogUtil.e(TAG, "注册蓝牙广播接收器失败: " + e.getMessage());
            }
        }
    }

    // ACL断开处理
    private void handleAclDisconnected(String mac) {
        // 如果设备正在配对过程中，忽略ACL断开
        if (isDeviceInPairingProcess(mac)) {
            // Pairing often drops and re-establishes the ACL link, so a drop while the bond is in
            // progress or inside the grace window is ignored outright.
            LogUtil.d(TAG, "设备正在配对过程中，忽略ACL断开: " + mac);
            return;
        }

        // 检查GATT连接状态
        if (isDeviceActuallyConnected(mac)) {
            LogUtil.d(TAG, "设备GATT连接正常，忽略ACL断开: " + mac);
            return;
        }

        // 延迟检查，给可能的重新连接留出时间
        mHandler.postDelayed(new Runnable() {
            // Only drops that pass both immediate checks reach this delayed re-check. Example: an
            // ACL drop at t=0 with no pairing record is verified at t=2000 ms.
            @Override
            public void run() {
                verifyAndHandleDisconnection(mac);
            }
        }, ACL_DISCONNECT_DELAY);
    }

    // 延迟验证并处理断开连接
    private void verifyAndHandleDisconnection(String mac) {
        // 再次检查连接状态
        if (isDeviceActuallyConnected(mac)) {
            // Both checks run again after the delay. Teardown happens only when the device is
            // still in baseDeviceMap; otherwise there is nothing left to clean.
            LogUtil.d(TAG, "延迟验证：设备仍然连接，忽略断开: " + mac);
            return;
        }

        // 再次检查配对状态
        if (isDeviceInPairingProcess(mac)) {
            LogUtil.d(TAG, "延迟验证：设备仍在配对，忽略断开: " + mac);
            return;
        }

        // 确认设备真实断开连接
        LogUtil.e(TAG, "确认设备真实断开: " + mac);

        BaseDevice baseDevice = baseDeviceMap.get(mac);
        if (baseDevice != null) {
            // 从队列中移除
            connectionQueue.remove(mac);

            baseDevice.destroyBluetoothGatt();

            baseDeviceMap.remove(mac);
            // The pairing record is cleared too, so a later ACL drop for this MAC is not held back
            // by an old grace window.
            pairingDevices.remove(mac);

            // 通知监听器
            if (onBluetoothStatusListener != null) {
                // Called directly on whatever thread runs this method, which is mHandler's thread
                // for the delayed calls above.
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
                onBluetoothStatusListener.onDisconnected(baseDevice, device);
            }
        }
    }

    /**
     * The flag is reset in every outcome, so a later registerReceiverBle registers again even
     * after a failed unregister.
     */
    public void unRegisterReceiverBle(Context context) {
        if (isReceiverRegistered) {
            try {
                context.unregisterReceiver(mBroadcastReceiver);
                isReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                // 接收器未注册时的异常处理
                LogUtil.e(TAG, "接收器未注册: " + e.getMessage());
                isReceiverRegistered = false;
            } catch (Exception e) {
                LogUtil.e(TAG, "注销广播接收器失败: " + e.getMessage());
                isReceiverRegistered = false;
            }
        }
    }

    /**
     * Public hook for reporting a disconnect from outside. When no listener is set, nothing
     * happens, not even the map removal.
     */
    public void notifyDeviceDisconnected(BaseDevice device, BluetoothDevice bluetoothDevice) {
        if (device != null && onBluetoothStatusListener != null) {
            if (device.mac != null) {
                baseDeviceMap.remove(device.mac);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onBluetoothStatusListener.onDisconnected(device, bluetoothDevice);
                }
            });
        }
    }

    /**
     * Handles the same broadcasts differently from mBroadcastReceiver. Bond changes are only
     * logged, adapter-off reports and disconnects all devices, and an ACL disconnect tears the
     * device down at once with no pairing or delay check.
     */
    private BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                // 处理配对完成事件
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);

                    // Only logs: pairingDevices is not updated and the queue is not resumed here.
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDED:
                            LogUtil.d(TAG, "设备已配对: " + device.getAddress());
                            break;
                        case BluetoothDevice.BOND_NONE:
                            LogUtil.d(TAG, "设备取消配对: " + device.getAddress());
                            break;
                    }
                }

                //蓝牙开关状态监听，包括开启与关闭
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int blueNewState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
                    switch (blueNewState) {
                        case BluetoothAdapter.STATE_OFF:
                            LogUtil.e(TAG, "蓝牙关闭");
                            // In-flight MACs are dropped first. Device teardown below runs only
                            // when a listener is set, and it needs the first device's
                            // bluetoothGatt to be non-null.
                            connectionQueue.clear();
                            if (onBluetoothStatusListener != null) {

                                BaseDevice baseDevice = getBaseDevice();
                                if (getBaseDevice() != null) {
                                    onBluetoothStatusListener.onDisconnected(getBaseDevice(), baseDevice.bluetoothGatt.getDevice());
                                }
                                disconnectDevice();
                            }

                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogUtil.e(TAG, "蓝牙关闭");
                            break;
                        default:
                            break;

                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    final BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        LogUtil.e(TAG, "收到设备断开连接广播: " + device.getAddress());

                        // Only devices in baseDeviceMap are torn down. The listener call is posted
                        // to mHandler.
                        BaseDevice bleBaseDevice = getBaseDevice(device.getAddress());
                        if (bleBaseDevice != null) {
                            // 从队列中移除
                            connectionQueue.remove(device.getAddress());

                            bleBaseDevice.destroyBluetoothGatt();
                            baseDeviceMap.remove(device.getAddress());

                            if (onBluetoothStatusListener != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onBluetoothStatusListener.onDisconnected(bleBaseDevice, device);
                                    }
                                });
                            }
                        }
                    }
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "广播接收器异常: " + e.getMessage());
            }

        }


    };

    // 添加一个方法用于外部调用，强制清理设备状态
    public void forceCleanDeviceConnection(String mac) {
        // Removes the MAC from the in-flight set, destroys its device and removes the bond.
        // pendingConnectionQueue, bluetoothGattMap and pairingDevices are left unchanged.
        try {
            // 从队列中移除
            connectionQueue.remove(mac);

            // 从设备映射中移除
            BaseDevice baseDevice = baseDeviceMap.get(mac);
            if (baseDevice != null) {
                baseDevice.destroyBluetoothGatt();
                baseDeviceMap.remove(mac);
            }

            // 清理蓝牙配对状态
            destroyBluetoothGatt(mac);

            LogUtil.e(TAG, "强制清理设备连接状态: " + mac);
        } catch (Exception e) {
            LogUtil.e(TAG, "强制清理设备连接状态失败: " + e.getMessage());
        }
    }

    // 提供检查连接队列状态的方法
    public boolean isInConnectionQueue(String mac) {
        // Reports only in-flight connects, not devices still waiting in pendingConnectionQueue.
        try {
            return connectionQueue.contains(mac);
        } catch (Exception e) {
            LogUtil.e(TAG, "检查连接队列状态异常: " + e.getMessage());
            return false;
        }
    }

    // 提供获取连接队列大小的方法
    public int getConnectionQueueSize() {
        // Counts in-flight connects only. ConcurrentLinkedQueue.size walks the whole queue each
        // time.
        try {
            return connectionQueue.size();
        } catch (Exception e) {
            LogUtil.e(TAG, "获取连接队列大小异常: " + e.getMessage());
            return 0;
        }
    }

    /**
     * The receiver registerReceiverBle registers. It feeds bond transitions into pairingDevices
     * and the connection queue, and routes ACL drops through the delayed verification.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    String mac = device.getAddress();
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);

                    LogUtil.d(TAG, "配对状态变化: " + mac + ", 当前状态: " + bondState + ", 之前状态: " + previousBondState);

                    // BONDING opens the grace window. BONDED and NONE close it, resume the queue
                    // at once (processNextConnection returns early if busy or empty), and re-check
                    // the device 500 ms later, so an ACL drop ignored during pairing is evaluated
                    // again.
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDING:
                            // 开始配对 - 记录配对开始时间
                            pairingDevices.put(mac, System.currentTimeMillis());
                            LogUtil.d(TAG, "开始配对设备: " + mac);
                            break;

                        case BluetoothDevice.BOND_BONDED:
                            // 配对完成
                            LogUtil.d(TAG, "设备已配对: " + mac);
                            pairingDevices.remove(mac);
                            // 配对完成后继续处理下一个设备连接
                            processNextConnection();
                            // 延迟验证连接状态
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verifyAndHandleDisconnection(mac);
                                }
                            }, 500);
                            break;

                        case BluetoothDevice.BOND_NONE:
                            // 取消配对或配对失败
                            pairingDevices.remove(mac);
                            LogUtil.d(TAG, "配对失败或取消: " + mac);
                            // 配对失败后继续处理下一个设备连接
                            processNextConnection();
                            // 延迟检查连接状态
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verifyAndHandleDisconnection(mac);
                                }
                            }, 500);
                            break;
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Clears the in-flight set and all pairing records before reporting and removing
                // the connected devices.
                if (state == BluetoothAdapter.STATE_OFF) {
                    LogUtil.d(TAG, "蓝牙已关闭，清理所有连接");
                    connectionQueue.clear();
                    pairingDevices.clear();

                    // 通知所有设备断开
                    for (Map.Entry<String, BaseDevice> entry : baseDeviceMap.entrySet()) {
                        // Each listener call is synchronous, with a null BluetoothDevice, and
                        // happens before any removal, so the listener can still look devices up.
                        BaseDevice device = entry.getValue();
                        if (onBluetoothStatusListener != null) {
                            onBluetoothStatusListener.onDisconnected(device, null); // 传递null设备参数
                        }
                    }

                    // 遍历副本逐个移除并销毁设备，避免并发修改异常；监听器已在上面通知
                    for (String key : new ArrayList<>(baseDeviceMap.keySet())) {
                        // Removes keys taken from a copy, so each removal leaves the walk
                        // undisturbed; a null result means something else already removed that
                        // key.
                        BaseDevice removed = baseDeviceMap.remove(key);
                        if (removed != null) {
                            removed.destroyBluetoothGatt();
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // ACL连接断开 - 配对检查和状态验证
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    String mac = device.getAddress();
                    LogUtil.d(TAG, "收到ACL断开广播: " + mac);
                    // Passes every ACL drop through the pairing and GATT-state guards before any
                    // teardown.
                    handleAclDisconnected(mac);
                }
            }
        }
    };

}
