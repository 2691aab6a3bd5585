package com.pb.device.util;

import android.util.Log;

/**
 * Log output of the Bluetooth layer; a null message is logged as "null".
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
