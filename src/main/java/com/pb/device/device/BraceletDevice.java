/*
 * A bracelet device type that reports no service, notify, write or read UUIDs and ignores any data
 * passed to putTogether. Its two UUID strings are exposed as public constants.
 */
package com.pb.device.device;

import java.util.UUID;

/**
 * 手环设备
 * 
 */
public class BraceletDevice extends BaseDevice {
	private String Tag = BraceletDevice.class.getName();
	public static final String bt_bracelets_service = "0000acde-0000-1000-8000-00805f9b34fb";
	public static final String bt_bracelets_chara = "0000acd7-0000-1000-8000-00805f9b34fb";


	@Override
	public UUID[] getServiceUUID() {
		return new UUID[0];
	}
	@Override
	public UUID[] getNotifyUUID() {
		return new UUID[0];
	}
	@Override
	public UUID[] getWriteUUID() {
		return new UUID[0];
	}
	@Override
	public UUID[] getReadUUID() {
		return new UUID[0];
	}
	@Override
	public void putTogether(byte[] datas, UUID uuid) {
	}

}
