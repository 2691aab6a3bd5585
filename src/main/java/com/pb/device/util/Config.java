/*
 * Returns three fixed UUIDs named for a service and its notify and write channels, building a new
 * UUID from a constant string on each call.
 */
package com.pb.device.util;

import java.util.UUID;

public class Config {

    /**
     * 服务的唯一识
     */
    public static UUID getServiceUUID() {
        return UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    }

    /**
     * 通知的UUID
     */
    public static UUID getNotifyUUID() {
        return UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    }

    /**
     * 写的UUID
     */
    public static UUID getWriteUUID() {
        return UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    }

}
