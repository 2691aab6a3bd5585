package com.pb.device.util;

/**
 * Pairs a packet header string with the number of bytes to read.
 */
public class HexFormatData {

    private String header;
    private int length;
    /**
     * @param header 包头部分，如 A5 A6
     * @param length 要读取数据的长度
     */
    public HexFormatData(String header, int length) {
        this.header = header;
        this.length = length;

    }

}
