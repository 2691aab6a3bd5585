package com.pb.device.util;

/**
 *
 *  校验和
 *
 */

public class DataCheckUtil {

    /**
     * @param datas 最后一个字节为校验和的数据
     * @return true check pass false check not pass
     */
    public static boolean check(byte[] datas) {
        // The byte sum wraps modulo 256: 0xF0 + 0x20 gives 0x10.
        byte sum = 0;
        for (int i = 0; i < datas.length - 1; i++) {
            sum += datas[i];
        }
        // An empty array throws here because the last index is -1.
        if (sum == datas[datas.length - 1])
            return true;//check pass
        else
            return false;//check not pass

    }

    /**
     * Sums every byte with the same wrap as check; an empty array gives 0.
     */
    public static byte getCheckData(byte[] datas) {
        byte sum = 0;
        for (int i = 0; i < datas.length; i++) {
            sum += datas[i];
        }
        return sum;
    }


}
