/*
 * Describes a Bluetooth push button. It requests the button's FFF0 service and the battery service
 * and subscribes to the FFF2 notify characteristic and to battery level. It has no write or read
 * targets. Each notification is logged as hex and then forwarded to the base parser with its UUID.
 */
package com.pb.device.device;

import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.util.UUID;

/**
 * 蓝牙按键
 * 
 */
public class PushButtonDevice extends BaseDevice {
	private String TAG = PushButtonDevice.class.getName();
	public static final String bt_button_service = "0000fff0-0000-1000-8000-00805f9b34fb";

	public static final String bt_button_chara_notify = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static final String bt_button_chara_host = "0000fff3-0000-1000-8000-00805f9b34fb";

	//电池电量服务
	public static final String battery_service_uuid = "0000180F-0000-1000-8000-00805f9b34fb";
	//电池电量特征值
	public static final String battery_notify_uuid = "00002a19-0000-1000-8000-00805f9b34fb";


	@Override
	public UUID[] getServiceUUID() {
		return new UUID[]{UUID.fromString(PushButtonDevice.bt_button_service),UUID.fromString(PushButtonDevice.battery_service_uuid)};
	}
	@Override
	public UUID[] getNotifyUUID() {
		// The order matches getServiceUUID: button characteristic first, battery level second.
		return new UUID[]{UUID.fromString(bt_button_chara_notify),UUID.fromString(PushButtonDevice.battery_notify_uuid)};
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
		// datas.length is read for the log, so datas must not be null when this is called.
		LogUtil.d(TAG,"接收蓝牙按键设备：---"+HexString.toHexString(datas,0,datas.length));
		transportBaseParser(datas,uuid);
	}
}
