/*
 * A callback that receives raw bytes, their source device and their characteristic UUID, and may
 * throw IOException.
 */
package com.pb.device.parser;

import com.pb.device.device.BaseDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * 数据解析者规则，需要设置设备
 * 实现该接口，并传入 注册机制中。
 */

public interface BaseParser {
    void setData(byte[] dats, BaseDevice dev, UUID uuid) throws IOException;
}
