package com.example.hammerhead.ota;

/**
 * Byte conversions of the firmware package header.
 */
public class Utils {

    /**
     * Four header bytes, least significant first, as an unsigned number.
     */
    public static long byteToLong(byte[] bytes) {
        long value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
