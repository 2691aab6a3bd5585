/*
 * Parser whose setData ignores every notification, leaving the data, device and UUID unused.
 */
package com.pb.device.parser.spectacles;

import com.pb.device.device.BaseDevice;
import com.pb.device.parser.BaseParser;

import java.io.IOException;
import java.util.UUID;

public class AotUpgradeParser implements BaseParser {
    @Override
    public void setData(byte[] data, BaseDevice device, UUID serviceUUID) throws IOException {

    }
}
