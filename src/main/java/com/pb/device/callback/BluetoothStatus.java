/*
 * Integer codes 0 to 3 naming connection outcomes: connected, disconnected, failure and timeout.
 */
package com.pb.device.callback;

public class BluetoothStatus {
    public static int STATUS_CONNECTED = 0;
    public static int STATUS_DISCONNECTED = 1;
    public static int STATUS_CONNECT_FAILURE = 2;
    public static int STATUS_CONNECT_TIMEOUT = 3; // 连接超时
}
