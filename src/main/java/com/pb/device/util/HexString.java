package com.pb.device.util;

/**
 * Byte and hex conversions. Hex text is upper case with no separators, e.g. "00003A00".
 */
public class HexString {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Hex text of len bytes of data from off.
     */
    public static String toHexString(byte[] data, int off, int len) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = off; i < off + len && i < data.length; i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String BinaryToHexString(byte[] data) {
        return data == null ? "" : toHexString(data, 0, data.length);
    }

    /**
     * The first four bytes (fewer if shorter) read as a big-endian int.
     */
    public static int byteArrayToInt(byte[] data) {
        int value = 0;
        if (data == null) return value;
        for (int i = 0; i < data.length && i < 4; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * An int as four big-endian bytes.
     */
    public static byte[] FourByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
