/*
 * Runs one Bluetooth LE scan at a time from a shared singleton and relays its events to a single
 * listener. A start is posted to the main looper under startToken. The system scan callbacks are
 * reposted to the main looper as well, and the timeout also runs there. stopScan() cancels both a
 * pending start and the timeout. init() must run before a scan can start; otherwise each start
 * reports onScanFailed.
 */
package com.pb.device.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.pb.device.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * LE scan filtered by service UUIDs. Every listener call arrives on the main thread; a scan ends
 * at its timeout or at stopScan(), and either way onScanStop() is called once.
 */
@SuppressLint("MissingPermission")
public class ScanBle {

    private static final String TAG = "ScanBle";

    /**
     * Volatile, so the double-checked locking in getInstance() hands other threads a fully built
     * instance.
     */
    private static volatile ScanBle scanBle;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BluetoothAdapter bluetoothAdapter;

    private OnScanResultListener onScanResultListener;

    private boolean scanning;

    /**
     * Kept as one instance so that removeCallbacks(timeout) cancels exactly the delay a start
     * posted.
     */
    private final Runnable timeout = this::stopScan;

    /**
     * Tags each posted start, so stopScan() can drop one that has not run yet.
     */
    private final Object startToken = new Object();

    public static ScanBle getInstance() {
        if (scanBle == null) {
            synchronized (ScanBle.class) {
                if (scanBle == null) {
                    scanBle = new ScanBle();
                }
            }
        }
        return scanBle;
    }

    public void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a manager the adapter stays null, and later starts fail with
        // SCAN_FAILED_INTERNAL_ERROR.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        onScanResultListener = listener;
    }

    /**
     * Scans for devices that advertise one of the services, for at most timeoutMs.
     */
    public void startLeUUIDFilterScan(long timeoutMs, List<UUID> serviceUuids) {
        // The start is posted at the current uptime with startToken. It therefore runs on the main
        // thread in order with the other posts, and a stopScan() made before it runs removes it.
        mainHandler.postAtTime(() -> {
            BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
            if (scanner == null || !bluetoothAdapter.isEnabled()) {
                LogUtil.e(TAG, "Bluetooth is off, no scan");
                if (onScanResultListener != null) {
                    onScanResultListener.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                }
                return;
            }
            // A start during a running scan restarts it. The old scan and its timeout are dropped
            // without an onScanStop(), and onScanStart() is reported again.
            if (scanning) {
                scanner.stopScan(scanCallback);
                mainHandler.removeCallbacks(timeout);
            }
            List<ScanFilter> filters = new ArrayList<>();
            for (UUID uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // Set before startScan, so results reposted from the callback pass the scanning check
            // in onScanResult.
            scanning = true;
            scanner.startScan(filters, settings, scanCallback);
            mainHandler.postDelayed(timeout, timeoutMs);
            if (onScanResultListener != null) {
                onScanResultListener.onScanStart();
            }
        }, startToken, SystemClock.uptimeMillis());
    }

    /**
     * Stops a running scan and reports onScanStop(); drops a pending start, and reports nothing when no scan runs.
     */
    public void stopScan() {
        mainHandler.removeCallbacksAndMessages(startToken);
        // Only an active scan is stopped and reported, so a repeated call reports onScanStop()
        // just once.
        if (!scanning) return;
        scanning = false;
        mainHandler.removeCallbacks(timeout);
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        if (onScanResultListener != null) {
            onScanResultListener.onScanStop();
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // System results are moved to the main thread. A result still queued when the scan
            // stops is dropped by the scanning check.
            mainHandler.post(() -> {
                if (scanning && onScanResultListener != null) {
                    onScanResultListener.onScanResult(result.getDevice(), result.getRssi());
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each batched result takes the same path as a single result.
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            mainHandler.post(() -> {
                // A failed scan ends without onScanStop(). The flag and the timeout are cleared,
                // and only onScanFailed() is reported.
                scanning = false;
                mainHandler.removeCallbacks(timeout);
                if (onScanResultListener != null) {
                    onScanResultListener.onScanFailed(errorCode);
                }
            });
        }
    };

    public interface OnScanResultListener {
        void onScanResult(BluetoothDevice bluetoothDevice, int rssi);

        void onScanFailed(int errorCode);

        void onScanStart();

        void onScanStop();
    }
}
