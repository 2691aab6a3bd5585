/*
 * Reassembles notifications from the glasses into whole packets before parsing. Notifications on
 * the OTA notify characteristic go straight to transportBaseParser. Other data that starts with
 * 0xE9 0x87 opens a packet: its 8-byte header gives the body length at bytes 6-7 and a CRC at
 * bytes 4-5. Later fragments are appended to packetBuffer until it is full; the packet is then
 * CRC-checked and forwarded whole. packetBuffer, expectedLength and receivedLength persist between
 * calls, so the fragments of one packet must reach the same object in order.
 */
package com.pb.device.device;

import com.pb.device.command.SpectaclesCommand;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.util.Arrays;
import java.util.UUID;

/**
 * 眼镜设备实现类。
 */

public class SpectaclesDevice extends BaseDevice {
    private String Tag = SpectaclesDevice.class.getName();
    public static final String glasses_bt_service = "8FE4E987-0824-8B2C-2E59-22C7287395C3";
    public static final String glasses_bt_chara_host = "8FE4E988-0824-8B2C-2E59-22C7287395C3";
    /**
     * Notify characteristic of the main service, returned first by getNotifyUUID; unlike its
     * neighbours it is neither public nor static.
     */
    String glasses_bt_chara_gs = "8FE4E989-0824-8B2C-2E59-22C7287395C3";

    // 眼镜OTA相关UUID
    public static final String glasses_bt_ota = "e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1";
    public static final String glasses_bt_ota_chara_host = "e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1";
    public static final String glasses_bt_ota_chara_gs = "e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1";

    // 眼镜扫描相关UUID
    public static final String glasses_bt_scan_service = "0000E48F-0000-1000-8000-00805f9b34fb";

    // 分包重组相关变量
    private byte[] packetBuffer;
    /**
     * Zero, together with a null packetBuffer, means no packet is being assembled.
     */
    private int expectedLength = 0;
    private int receivedLength = 0;

    @Override
    public UUID[] getServiceUUID() {
        // Index 0 is the main service and index 1 the OTA service; getNotifyUUID and getWriteUUID
        // keep the same order.
        UUID[] uuids = new UUID[2];
        uuids[0] = UUID.fromString(glasses_bt_service);  // 原有服务
        uuids[1] = UUID.fromString(glasses_bt_ota);      // OTA服务
        return uuids;
    }

    @Override
    public UUID[] getNotifyUUID() {
        UUID[] uuids = new UUID[2];
        uuids[0] = UUID.fromString(glasses_bt_chara_gs);     // 原有特征
        uuids[1] = UUID.fromString(glasses_bt_ota_chara_gs); // OTA特征
        return uuids;
    }

    @Override
    public UUID[] getWriteUUID() {
        UUID[] uuids = new UUID[2];
        uuids[0] = UUID.fromString(glasses_bt_chara_host);     // 原有特征
        uuids[1] = UUID.fromString(glasses_bt_ota_chara_host); // OTA特征
        return uuids;
    }

    @Override
    public UUID[] getReadUUID() {
        // The glasses expose no characteristic to read, so an empty array is returned.
        return new UUID[0];
    }

    @Override
    public void putTogether(byte[] datas, UUID uuid) {
        // equalsIgnoreCase lets the match succeed whatever letter case the UUID text uses; OTA
        // data bypasses reassembly and leaves the buffer state untouched.
        if(glasses_bt_ota_chara_gs.equalsIgnoreCase(uuid.toString())){
            //OTA数据通道设置数据
            transportBaseParser(datas,uuid);
            return;
        }

        // 记录接收到的数据
        LogUtil.d(Tag, "接收眼镜数据：---" + HexString.toHexString(datas, 0, datas.length));

        // 检查是否为新数据包的开始（以0xE9 0x87开头）
        if (datas.length >= 2 && datas[0] == (byte)0xE9 && datas[1] == (byte)0x87) {
            // 新数据包开始，解析包头信息
            if (datas.length >= 8) {
                // 获取数据体长度（索引6-7字节）
                expectedLength = ((datas[6] & 0xFF) << 8) | (datas[7] & 0xFF);
                // The buffer also holds the header because the opening fragment is copied from
                // index 0. For example, bytes 6-7 of 0x00 0x0C give expectedLength 12 and a
                // 20-byte buffer.
                packetBuffer = new byte[expectedLength + 8]; // 包头(8字节) + 数据体
                // A new start marker discards any packet still half received.
                receivedLength = 0;
                
                // If the header declares length 0, the accumulation branch below is skipped and
                // this fragment is handed on unchecked.
                LogUtil.d(Tag, "开始接收新数据包，预期长度: " + expectedLength);
            } else {
                LogUtil.e(Tag, "数据包头不完整，长度: " + datas.length);
                // The short fragment is dropped, and any packet already in progress keeps its
                // state.
                return;
            }
        }

        // 如果正在接收数据包，累积数据
        if (packetBuffer != null && expectedLength > 0) {
            // 确保不会越界
            int remainingSpace = packetBuffer.length - receivedLength;
            // Bytes past the end of the packet are discarded: with a 20-byte buffer, 16 bytes
            // received and a 10-byte fragment, only 4 are copied.
            int copyLength = Math.min(remainingSpace, datas.length);
            
            System.arraycopy(datas, 0, packetBuffer, receivedLength, copyLength);
            receivedLength += copyLength;
            
            LogUtil.d(Tag, "接收数据片段，当前进度: " + receivedLength + "/" + packetBuffer.length);

            // 检查是否接收完整个数据包
            if (receivedLength >= packetBuffer.length) {
                // 数据包接收完成，进行CRC校验
                if (packetBuffer.length >= 8) {
                    // The CRC is big-endian at bytes 4-5 and covers only the body after the 8-byte
                    // header.
                    int expectedCRC = ((packetBuffer[4] & 0xFF) << 8) | (packetBuffer[5] & 0xFF);
                    byte[] dataBody = Arrays.copyOfRange(packetBuffer, 8, packetBuffer.length);
                    int calculatedCRC = SpectaclesCommand.calculateCRC16IBM(dataBody);
                    
                    // On a mismatch the packet is dropped and no parser is called.
                    if (expectedCRC == calculatedCRC) {
                        LogUtil.d(Tag, "CRC校验成功，处理完整数据包");
                        // 调用基类方法处理组合后的完整数据包
                        transportBaseParser(packetBuffer, uuid);
                    } else {
                        LogUtil.e(Tag, "CRC校验失败，期望: " + expectedCRC + ", 实际: " + calculatedCRC);
                    }
                } else {
                    LogUtil.e(Tag, "数据包太短，无法验证CRC");
                }
                
                // 重置缓冲区
                packetBuffer = null;
                // The state resets whether the CRC passed or not, so a later fragment without the
                // marker goes straight to the parser.
                expectedLength = 0;
                receivedLength = 0;
            }
        } else {
            // 不是分包数据，直接处理
            transportBaseParser(datas, uuid);
        }
    }
}
