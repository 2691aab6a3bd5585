/*
 * Builds command frames for the blood-oxygen device. Each frame is header 0x55, a command byte, a
 * payload length byte, the payload, and then a check byte. DataCheckUtil computes that check byte
 * from all the bytes before it.
 */
package com.pb.device.command;

import com.pb.device.util.DataCheckUtil;
import com.pb.device.util.HexString;

/**
 * 血氧指令
 * 
 */
public class BloodCommand {

	/**
	 * 获取校准时间戳命令
	 * 
	 * @return 55 80 04 + 4字节时间戳 + 校验位
	 */
	public static byte[] getCalibrationTimeCommand() {
		byte[] time = HexString.FourByteArray((int) (System.currentTimeMillis() / 1000));
		byte[] tempBuffer = { 0x55, (byte) 0x80, 0x04, time[0], time[1], time[2], time[3] };
		byte checkData = DataCheckUtil.getCheckData(tempBuffer);
		return new byte[] { 0X55, (byte) 0x80, 0x04, time[0], time[1],time[2],time[3],checkData};
	}

	/**
	 * 读取历史数据命令
	 * 
	 * @param cmdType
	 *            历史数据类型
	 * @param flag
	 *            历史数据序号
	 * @return
	 */
	public static byte[] getReadHistoryCommand(byte cmdType, int flag) {
		// (byte) flag keeps only the low 8 bits, so a flag of 257 is sent as 0x01.
		byte[] tempBuffer = { 0x55, cmdType, 0x01, (byte) flag };
		byte checkData = DataCheckUtil.getCheckData(tempBuffer);
		return new byte[] { 0X55, cmdType, 0x01, (byte) flag,checkData};
	}
}
