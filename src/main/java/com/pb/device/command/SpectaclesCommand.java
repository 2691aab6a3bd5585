/*
 * Builds the byte frames sent to the glasses, one static method per command, with no instance
 * state. Each frame builder writes an 8-byte header: E9 87, the fixed byte 0x04, a command type, a
 * big-endian CRC-16 of the data, and the data length. It then fills a data section whose first
 * byte mostly picks a sub-function, and returns header plus data as a new array. calculateCRC16IBM
 * serves every builder, and buildMapPacket frames the map-transfer sub-commands.
 * sendCompleteImageData splits an image and hands the chunks to sendMultipleImageDataPackets,
 * which puts the parameter frame before the numbered data frames.
 */
package com.pb.device.command;

import android.util.Log;

import com.pb.device.manage.ModuleCoordinate;
import com.pb.device.util.HexString;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能眼镜命令构建类
 * 协议结构：
 * - Header (8字节): E9 87 04 命令类型 CRC16IBM(2字节) Length(2字节)
 * - Data: 有效数据
 */
public class SpectaclesCommand {
    
    // 数据包头定义
    private static final byte HEAD_FLAG_A = (byte) 0xE9;
    /**
     * The two sync bytes HEAD_FLAG_A and HEAD_FLAG_B occupy indices 0 and 1 of every frame this
     * class builds, so each returned array starts E9 87. sendAIReminder writes the same two values
     * as the signed literals -23 and -121.
     */
    private static final byte HEAD_FLAG_B = (byte) 0x87;
    private static final byte CRC = (byte) 0x00;
    
    // 命令类型定义
    private static final byte DEVICE_HELMET = (byte) 0x01;  // 助手眼镜
    private static final byte CYCLING_DATA = (byte) 0x02;   // 骑行数据
    private static final byte AI_DATA = (byte) 0x03;        // AI数据
    /**
     * Although it sits among the command types, this value is written at header index 2 by every
     * builder in the class, including buildMapPacket and the literal header in sendAIReminder. The
     * byte that varies per command is header index 3, so changing this constant changes every
     * frame at once.
     */
    private static final byte Accessory_Status = (byte) 0x04;        // 配件状态信息
    private static final byte Notification_DATA = (byte) 0x05;        // 通知数据下发
    private static final byte Virtual_Buttons = (byte) 0x06;        // APP虚拟按键推送
    private static final byte Address_Book_query = (byte) 0x07;        // 通讯录查询申请
    private static final byte navigation_data = (byte) 0x08;        // 导航数据包
    /**
     * Header index 3 for the V2 navigation builders. Their data byte 0 runs from 0x00 to 0x05 and
     * picks the sub-function, separately from the builders that use navigation_data (0x08).
     */
    private static final byte NAVIGATION_DATA_V2 = (byte) 0x0B;  // 导航数据包V2
    private static final byte EMERGENCY_INTERACTION = (byte) 0x0C;  // 紧急交互命令包
    /**
     * Header index 3 for every training reminder. The first data byte then tells them apart: 0x00
     * heart rate, 0x01 power, 0x02 speed, 0x03 cadence, 0x04 rest, 0x05 warm-up, 0x06 pace.
     */
    private static final byte TRAINING_PLAN = (byte) 0x0F;  // 训练计划命令包
    
    // 功能类型定义（Helmet）
    private static final byte GET_DEVICE_INFO = (byte) 0x00;
    /**
     * Header index 3 shared by several device-setting builders, with the setting chosen by data
     * byte 0. For example, 0x02 is time sync, 0x03 factory reset, 0x04 display mask, 0x07 sleep
     * time and 0x08 activation; setDeviceBrightness and switchUIMode take that byte from the
     * caller.
     */
    private static final byte SET_DEVICE_INFO = (byte) 0x01;
    /**
     * Written as data byte 0 of the pairing frame, not as a header type; the pairing frame's
     * header index 3 is a literal 0x04.
     */
    private static final byte ACCESSORY_PAIRING = (byte) 0x03;
    private static final byte VERSION = (byte) 0x04;
    private static final byte ROUTE_BOOK = (byte) 0x0E;
    private static final byte VECTOR_MAP = (byte) 0x0D;  // 矢量地图命令包
    // 配件配对操作标记
    private static final byte OP_BIND = (byte) 0x01;
    private static final byte OP_UNBIND = (byte) 0x00;
    // 日志传输（Phone Log Transfer）
    private static final byte PHONE_LOG_TRANSFER = (byte) 0x11;  // 日志传输命令包
    // 地图文件下载（File Transfer）
    private static final byte MAP_DOWNLOAD = (byte) 0x0D;
    // 子命令类型（用于地图下载命令包）
    public static final byte MAP_DL_CMD_START = (byte) 0x00;  // 起始请求
    /**
     * Each value is written as data byte 0 by the matching sendMap* builder. buildMapPacket then
     * wraps that data under header type MAP_DOWNLOAD (0x0D), so the sub-command is the only thing
     * that tells map frames apart.
     */
    public static final byte MAP_DL_CMD_DATA = (byte) 0x01;   // 数据包
    public static final byte MAP_DL_CMD_END = (byte) 0x02;    // 结束
    public static final byte MAP_DL_CMD_QUERY = (byte) 0x03;  // 进度询问
    public static final byte MAP_DL_CMD_ABORT = (byte) 0x04;  // 中断

    public static final byte MAP_DL_CMD_MAP_QUERY = (byte) 0x05;  // 地图存储信息查询
    public static final byte MAP_DL_CMD_DELETE = (byte) 0x06;  // 删除地图文件


    
    /**
     * 计算CRC16-IBM校验和
     */
    public static int calculateCRC16IBM(byte[] bytes) {
        // Because the starting value is 0, an all-zero data section leaves the CRC at 0. For the
        // single byte 0x00 every shift keeps crc at 0, so requestPhoneLogData carries CRC bytes 00
        // 00.
        int crc = 0x0000;  // 初始值
        // 0xA001 is the bit-reversed form of the CRC-16 polynomial 0x8005. That is why the loop
        // shifts right and tests the low bit instead of shifting left and testing the high bit.
        int polynomial = 0xA001;  // CRC16-IBM 多项式
        
        // Bytes are folded in array order and the result depends on that order. Every builder
        // therefore calls this only after the last data byte is written, and passes exactly the
        // bytes that will follow the header.
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension. Without it a byte such as 0xE9 would become
            // the int 0xFFFFFFE9 and set bits above 16 in crc.
            crc ^= (b & 0xFF);  // 转换为无符号字节
            
            // One step per bit, least significant first: if the bit about to be shifted out is 1
            // the polynomial is XORed in, otherwise crc is only shifted.
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x01) != 0) {
                    // The unsigned shift keeps the top bits clear. Since crc starts at 0 and
                    // 0xA001 fits in 16 bits, crc never exceeds 0xFFFF, so callers split it into
                    // two bytes with no loss.
                    crc = (crc >>> 1) ^ polynomial;  // 使用无符号右移
                } else {
                    crc = (crc >>> 1);  // 使用无符号右移
                }
            }
        }
        
        // Worked example: data {0x01} starts crc at 0x0001, then eight odd steps give 0xA001,
        // 0xF001, 0xD801, 0xCC01, 0xC601, 0xC301, 0xC181 and 0xC0C1. So sendAIEnd(false) carries
        // C0 C1 at header indices 4 and 5. An empty array returns 0.
        return crc;
    }


    /**
     * 构建地图下载起始请求
     * Data: 子命令(0x00) + 文件大小(4字节) + CRC32(4字节)
     *
     * @param totalFileSize 文件总大小
     * @param crc32 文件CRC32
     */
    public static byte[] sendMapStart(int totalFileSize, int crc32) {
        // Nine data bytes: the sub-command, then two 32-bit big-endian fields. Example:
        // totalFileSize 0x00012345 becomes 00 01 23 45 at data indices 1 to 4. A negative int is
        // sent as its two's-complement bytes.
        byte[] data = new byte[9];
        data[0] = MAP_DL_CMD_START;
        // totalFileSize (4 bytes)
        data[1] = (byte) ((totalFileSize >> 24) & 0xFF);
        data[2] = (byte) ((totalFileSize >> 16) & 0xFF);
        data[3] = (byte) ((totalFileSize >> 8) & 0xFF);
        data[4] = (byte) (totalFileSize & 0xFF);
        // crc32 (4 bytes)
        data[5] = (byte) ((crc32 >> 24) & 0xFF);
        data[6] = (byte) ((crc32 >> 16) & 0xFF);
        data[7] = (byte) ((crc32 >> 8) & 0xFF);
        data[8] = (byte) (crc32 & 0xFF);
        // Framing is delegated to buildMapPacket, so the header type, CRC placement and length
        // layout are the same for every map sub-command.
        return buildMapPacket(data);
    }

    /**
     * Frames one chunk of a map file: data byte 0 is MAP_DL_CMD_DATA, bytes 1 to 4 are the chunk's
     * big-endian offset, and the chunk follows. Example: offset 4096 with a 200-byte chunk gives
     * 00 00 10 00 after the sub-command, a data length of 205, and header indices 6 and 7 of 00
     * CD. A null chunkData throws NullPointerException when its length is read.
     */
    public static byte[] sendMapData(int offset, byte[] chunkData) {
        byte[] data = new byte[5 + chunkData.length];
        data[0] = MAP_DL_CMD_DATA;
        // offset (4 bytes)
        data[1] = (byte) ((offset >> 24) & 0xFF);
        data[2] = (byte) ((offset >> 16) & 0xFF);
        data[3] = (byte) ((offset >> 8) & 0xFF);
        data[4] = (byte) (offset & 0xFF);
        // chunk data
        System.arraycopy(chunkData, 0, data, 5, chunkData.length);
        return buildMapPacket(data);
    }

    /**
     * The end, abort, info-query and delete frames carry only their sub-command byte. Each
     * therefore has data length 00 01 and a CRC that depends only on that one byte.
     */
    public static byte[] sendMapEnd() {
        byte[] data = new byte[1];
        data[0] = MAP_DL_CMD_END;
        return buildMapPacket(data);
    }

    public static byte[] sendMapAbort() {
        byte[] data = new byte[1];
        data[0] = MAP_DL_CMD_ABORT;
        return buildMapPacket(data);
    }
    public static byte[] sendMapInfoQuery() {
        byte[] data = new byte[1];
        data[0] = MAP_DL_CMD_MAP_QUERY;
        return buildMapPacket(data);
    }
    public static byte[] sendMapDelete() {
        byte[] data = new byte[1];
        data[0] = MAP_DL_CMD_DELETE;
        return buildMapPacket(data);
    }
    /**
     * Shared framer for the map-transfer builders. The header type is always MAP_DOWNLOAD, the CRC
     * covers data only, and the length is data.length split into high and low bytes. Example:
     * sendMapEnd passes {0x02}, giving E9 87 04 0D, two CRC bytes, 00 01, then 02.
     */
    private static byte[] buildMapPacket(byte[] data) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = MAP_DOWNLOAD;
        // The CRC is taken from the caller's data array before the copy. Because the copy is
        // byte-for-byte, the checksum matches the bytes that follow the header in the packet.
        int crc = calculateCRC16IBM(data);
        header[4] = (byte) ((crc >> 8) & 0xFF);
        header[5] = (byte) (crc & 0xFF);
        int length = data.length;
        header[6] = (byte) ((length >> 8) & 0xFF);
        header[7] = (byte) (length & 0xFF);
        // The packet is header.length plus data.length with the header first. System.arraycopy
        // copies the data, so later changes to the caller's array do not reach the returned
        // packet.
        byte[] packet = new byte[header.length + length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(data, 0, packet, header.length, length);
        return packet;
    }
    /**
     * 构建获取设备信息命令
     * @param type 功能类型
     */
    public static byte[] getDeviceInfoCMD(byte type) {
        // 数据包结构：Header(8字节) + Data(1字节)
        // Header: E9 87 04 00 CRC16IBM(2字节) Length(2字节)
        // Data: 1字节功能类型
        byte[] header = new byte[8];
        // The data section is one fixed byte holding the caller's function type, so the length is
        // hard-coded as 00 01 rather than computed. Example: type 0x01 gives CRC C0 C1 and the
        // frame E9 87 04 00 C0 C1 00 01 01.
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = GET_DEVICE_INFO;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x01;  // 长度低字节 (1字节)
        
        byte[] data = new byte[1];
        data[0] = type;
        
        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 将CRC16IBM写入Header的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC 高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC 低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        // The frame is logged in hex through HexString.BinaryToHexString. The type is appended as
        // a signed decimal, so values 0x80 and above show as negative numbers.
        Log.d("SpectaclesCommand", "获取全部信息: " + HexString.BinaryToHexString(command) + ", type: " + type);
        return command;
    }
    
    /**
     * 构建设置设备亮度命令
     * @param rate 亮度百分比 (0-100)
     * @param type 功能类型
     */
    public static byte[] setDeviceBrightness(int rate, byte type) {
        // 数据包结构：Header(8字节) + Data(2字节)
        byte[] header = new byte[8];
        // Two data bytes: the caller's type first, then the rate. The header length is hard-coded
        // as 00 02 to match that fixed size.
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = SET_DEVICE_INFO;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x02;  // 长度低字节 (2字节)
        
        byte[] data = new byte[2];
        data[0] = type;
        // Only the low 8 bits of rate are kept. 100 is sent as 0x64, while 256 would be sent as
        // 0x00, because the 0–100 range in the javadoc is not checked here.
        data[1] = (byte) (rate & 0xFF);
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        
        // 写入Header的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "设置设备亮度: " + rate + "------------"+HexString.BinaryToHexString(command) + ", type: " + type);
        return command;
    }

    /**
     * Two-byte setting frame under SET_DEVICE_INFO whose data is exactly the two arguments, mode
     * then uimode. The length is computed from data.length and comes out as 00 02.
     */
    public static byte[] switchUIMode(byte mode, byte uimode) {
        // 数据包结构：Header(8字节) + Data(2字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = SET_DEVICE_INFO;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        byte[] data = new byte[2];
        data[0] = mode;
        data[1] = uimode;

        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC 高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC 低字节

        // The length bytes are written after the CRC. The order does not matter, because the CRC
        // covers only the data, never any header byte.
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "切换UI模式：" + HexString.BinaryToHexString(command));
        return command;
    }


    /**
     * 设置显示状态
     * @param music 是否显示音乐
     * @param incomingCall 是否显示来电
     * @param appPush 是否显示消息推送
     * @param leftGauge 是否显示左仪表
     * @param rightGauge 是否显示右仪表
     */
    public static byte[] setDisplayStatus(boolean music, boolean incomingCall, boolean appPush, boolean leftGauge, boolean rightGauge) {
        // 数据包结构：Header(8字节) + Data(2字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = SET_DEVICE_INFO;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节

        // 构建显示状态位掩码
        byte displayMask = 0;
        // Each flag sets its own bit, from bit 0 for music up to bit 4 for the right gauge, and
        // bits 5 to 7 stay 0. Example: music and appPush true with the rest false give 0x01 | 0x04
        // = 0x05.
        if (music) displayMask |= 0x01;
        if (incomingCall) displayMask |= 0x02;
        if (appPush) displayMask |= 0x04;
        if (leftGauge) displayMask |= 0x08;
        if (rightGauge) displayMask |= 0x10;

        byte[] data = new byte[2];
        // Sub-command 0x04 under SET_DEVICE_INFO marks the display-mask frame. The full frame is
        // E9 87 04 01, the CRC, 00 02, 04, then the mask.
        data[0] = 0x04;  // 设置显示状态的命令字
        data[1] = displayMask;


        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        
        // 写入Header的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        // 长度字段
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);


        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "设置显示状态：" + "音乐=" + music + ", 来电=" + incomingCall + 
              ", 消息=" + appPush + ", 左仪表=" + leftGauge + ", 右仪表=" + rightGauge);
        return command;
    }


    /**
     * 设置系统休眠时间
     * 命令字0x07: 设置系统休眠时间
     * @param sleepTimeSeconds 休眠时间（秒），0x0000-0xFFFF
     */
    public static byte[] setSleepTime(int sleepTimeSeconds) {
        // 数据包结构：Header(8字节) + Data(3字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = SET_DEVICE_INFO;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位

        // 数据部分：命令字 + 2字节休眠时间（大端序）
        byte[] data = new byte[3];
        data[0] = 0x07;  // 设置系统休眠时间的命令字
        // The seconds value goes into two big-endian bytes after sub-command 0x07. Example: 300
        // (0x012C) becomes 01 2C. 70000 (0x11170) keeps only its low 16 bits and is sent as 11 70,
        // and a negative value likewise keeps only its low 16 bits.
        data[1] = (byte) ((sleepTimeSeconds >> 8) & 0xFF);
        data[2] = (byte) (sleepTimeSeconds & 0xFF);

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        
        // 写入Header的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        // 长度字段
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);

        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "设置休眠时间：" + HexString.BinaryToHexString(command));
        return command;
    }



    /**
     * 同步设备时间
     * 命令字：0x02
     * @param time_byte 时间字节数组
     */
    public static byte[] setDeviceTime(byte[] time_byte) {
        // Header(8字节) + 命令字(1字节) + 时间数据
        byte[] headerAndCmd = new byte[9];
        // This header array has nine bytes because index 8 holds the command byte 0x02. The time
        // bytes are appended after it, so the returned frame is the header, 02, then time_byte.
        headerAndCmd[0] = HEAD_FLAG_A;
        headerAndCmd[1] = HEAD_FLAG_B;
        headerAndCmd[2] = Accessory_Status;
        headerAndCmd[3] = SET_DEVICE_INFO;
        headerAndCmd[4] = 0x00;  // CRC 占位
        headerAndCmd[5] = 0x00;  // CRC 占位
        headerAndCmd[6] = 0x00;  // 长度高字节
        // The length counts the command byte plus the time bytes, in the low byte only, while
        // index 6 stays 0. Example: a 7-byte time gives length 0x08 and a 16-byte frame.
        headerAndCmd[7] = (byte) ((time_byte.length + 1) & 0xFF);  // 长度低字节 (时间长度 + 1个命令字)
        headerAndCmd[8] = 0x02;  // 同步设备时间的命令字

        // 数据部分：命令字 + 时间数据
        byte[] data = new byte[1 + time_byte.length];
        // The CRC must cover the same bytes that follow the header. So data repeats the command
        // byte from index 8 ahead of the time bytes before calculateCRC16IBM runs.
        data[0] = headerAndCmd[8];
        System.arraycopy(time_byte, 0, data, 1, time_byte.length);

        // 计算CRC16-IBM校验和（只对Data部分计算CRC）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 写入CRC到Header
        headerAndCmd[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        headerAndCmd[5] = (byte) (crc16IBM & 0xFF);


        // 合并Header(含命令字)和时间数据
        byte[] command = new byte[headerAndCmd.length + time_byte.length];
        // The copy takes headerAndCmd whole, command byte included, then the raw time bytes. The
        // data array is used only for the CRC.
        System.arraycopy(headerAndCmd, 0, command, 0, headerAndCmd.length);
        System.arraycopy(time_byte, 0, command, headerAndCmd.length, time_byte.length);
        
        Log.d("SpectaclesCommand", "同步到设备时间：" + HexString.BinaryToHexString(command));
        return command;
    }

    
    /**
     * 构建配件配对/解绑命令
     * 格式: E9 87 04 04 [CRC高] [CRC低] [长度高] [长度低] 03 01 [操作标记]
     * 
     * @param operation 操作标记（01-绑定, 00-解绑）
     * @return 配对/解绑命令字节数组
     */
    public static byte[] buildAccessoryPairingCommand(byte operation) {
        // 数据包结构：Header(8字节) + Data(3字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;  // 0x04
        // The header type here is a literal 0x04, so this frame shares its first four bytes, E9 87
        // 04 04, with serRadarData and the gear display frame. Data byte 0 tells them apart: 03
        // here, 02 for radar, 04 for gears.
        header[3] = (byte) 0x04;  // 0x04
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        
        // 构建数据部分：03 + 01 + 操作标记
        byte[] data = new byte[3];
        data[0] = ACCESSORY_PAIRING;  // 命令字：配件配对
        // The accessory type is fixed at 0x01 and only the operation byte varies. The operation is
        // sent exactly as passed; the log labels OP_BIND (0x01) as bind and any other value as
        // unbind.
        data[1] = 0x01;  // 配件类型
        data[2] = operation;  // 操作标记：01-绑定, 00-解绑
        
        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 写入CRC到Header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        // 长度字段
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "配件配对/解绑命令: " + (operation == OP_BIND ? "绑定" : "解绑") + " - " + HexString.BinaryToHexString(command));
        return command;
    }
    
    /**
     * 发送骑行数据
     * @param buffer 骑行数据缓冲区
     */
    public static byte[] getCyclingData(byte[] buffer) {
        // 数据包结构：Header(8字节) + Data(可变长度)
        byte[] header = new byte[8];
        // Frames a payload the caller has already built: the header type is CYCLING_DATA, the
        // length comes from buffer.length, and the bytes are not inspected.
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = (byte) (buffer.length >> 8 & 0xFF);  // 长度高字节
        header[7] = (byte) (buffer.length  & 0xFF);  // 长度低字节

        // The buffer is copied into data and then into out, so the returned frame shares no
        // storage with the caller's array.
        byte[] data = new byte[buffer.length];
        System.arraycopy(buffer, 0, data, 0, data.length);
        byte[] out = new byte[header.length + data.length];

        System.arraycopy(header, 0, out, 0, header.length);
        System.arraycopy(data, 0, out, header.length, data.length);
        // The CRC is taken over buffer, which holds the same bytes as data. It is patched into out
        // at indices 4 and 5 after the copy, because the header was copied into out while those
        // two bytes were still zero.
        int crc = calculateCRC16IBM(buffer);

        out[4] = (byte) ((crc >> 8) & 0xFF);
        out[5] = (byte) (crc & 0xFF);

        Log.d("SpectaclesCommand", "发送骑行数据：:" + HexString.BinaryToHexString(out));
        
        return out;
    }

    /**
     * Encodes up to four short text fields as a cycling frame: a leading 00, then for each field a
     * one-byte length and its UTF-8 bytes. Example: {"12.5", "km"} gives 00 04 31 32 2E 35 02 6B
     * 6D, nine data bytes.
     */
    public static byte[] setCyclingFieldValues(String[] buffer) {
        // 数据包结构：Header(8字节) + Data(可变长度)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节占位
        header[7] = 0x00;  // 长度低字节占位

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 数据类型
        baos.write(0x00);

        // Fields past the fourth are ignored. A shorter array yields fewer entries, and an empty
        // array yields the single data byte 00.
        int fieldCount = Math.min(buffer.length, 4); // 最多只取 4 个字段

        for (int i = 0; i < fieldCount; i++) {
            String field = buffer[i];
            // 使用 UTF-8 编码正确计算字节长度
            byte[] fieldBytes = field.getBytes(StandardCharsets.UTF_8);
            // 如果长度超过10字节，截断
            int length = Math.min(fieldBytes.length, 10);
            // Each field is cut to at most 10 bytes, so every length byte is 0 to 10. The whole
            // data section is therefore at most 1 + 4 × 11 = 45 bytes.
            baos.write(length); // 写入字段长度（1字节）
            baos.write(fieldBytes, 0, length); // 写入字段内容
        }

        // The header length is filled in only now, once the variable data size is known. The CRC
        // is patched into out after the copy, following the same pattern as getCyclingData.
        byte[] data = baos.toByteArray();

        // 设置长度字段
        header[6] = (byte) ((data.length >> 8) & 0xFF); // 长度高字节
        header[7] = (byte) (data.length & 0xFF);        // 长度低字节

        byte[] out = new byte[header.length + data.length];

        System.arraycopy(header, 0, out, 0, header.length);
        System.arraycopy(data, 0, out, header.length, data.length);
        int crc = calculateCRC16IBM(data);

        out[4] = (byte) ((crc >> 8) & 0xFF);
        out[5] = (byte) (crc & 0xFF);

        Log.d("SpectaclesCommand", "发送骑行字段值：" + HexString.BinaryToHexString(out));

        return out;
    }

    /**
     * 设置骑行仪表盘数据
     * @param leftFieldType 左仪表字段类型
     * @param leftFieldValue 左仪表字段数值
     * @param rightFieldType 右仪表字段类型
     * @param rightFieldValue 右仪表字段数值
     * @return 命令数据
     */
    public static byte[] setCyclingGaugeData(byte leftFieldType, float leftFieldValue, 
                                            byte rightFieldType, float rightFieldValue) {
        // 数据包结构：Header(8字节) + Data(可变长度)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节占位
        header[7] = 0x00;  // 长度低字节占位
        
        // 构建数据部分：共11字节
        byte[] data = new byte[11];
        // Sub-command 0x02 selects the gauge frame. The rest is two type/value pairs, each value a
        // 32-bit float in big-endian order, for a fixed 11 data bytes.
        data[0] = 0x02;  // 命令字：设置仪表盘数据
        data[1] = leftFieldType;
        
        // 左仪表数值（float类型，4字节）
        int leftBits = Float.floatToIntBits(leftFieldValue);
        // Float.floatToIntBits gives the raw IEEE 754 bit pattern, so 1.0f is sent as 3F 80 00 00
        // and 25.0f as 41 C8 00 00. Every NaN input collapses to the canonical 7F C0 00 00.
        data[2] = (byte) ((leftBits >> 24) & 0xFF);
        data[3] = (byte) ((leftBits >> 16) & 0xFF);
        data[4] = (byte) ((leftBits >> 8) & 0xFF);
        data[5] = (byte) (leftBits & 0xFF);
        
        data[6] = rightFieldType;
        
        // 右仪表数值（float类型，4字节）
        int rightBits = Float.floatToIntBits(rightFieldValue);
        data[7] = (byte) ((rightBits >> 24) & 0xFF);
        data[8] = (byte) ((rightBits >> 16) & 0xFF);
        data[9] = (byte) ((rightBits >> 8) & 0xFF);
        data[10] = (byte) (rightBits & 0xFF);
        
        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 写入CRC到Header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        
        // 写入长度字段
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        return command;
    }


    /**
     * 骑行时间状态发送
     * Data: 命令字(0x05) + 状态(1字节) + 时间(4字节，大端序)
     * @param cmd 状态
     * @param time 骑行时间
     */
    public static byte[] setCyclingTimeStatus(byte cmd, int time) {
        Log.i("TAG","status="+cmd +"=time="+time);
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节占位
        byte[] data = new byte[6];
        // Sub-command 0x05 under CYCLING_DATA, followed by the caller's status byte and the time
        // as four big-endian bytes, for six data bytes in all.
        data[0] = 0x05;  // 命令字：骑行时间状态发送

        data[1] = cmd;
        // Example: time 3661 becomes 00 00 0E 4D. A negative time is sent as its two's-complement
        // bytes, so -1 becomes FF FF FF FF.
        data[2] = (byte) ((time >> 24) & 0xFF);
        data[3] = (byte) ((time >> 16) & 0xFF);
        data[4] = (byte) ((time >> 8) & 0xFF);
        data[5] = (byte) (time & 0xFF);


        int crc16IBM = calculateCRC16IBM(data);
        
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "骑行时间：" +HexString.BinaryToHexString(command));
        return command;
    }


    /**
     * 雷达数据下发
     * 数据包格式：Header(8字节) + Data(25字节)
     * 字节0: 类型 (0x02)
     * 字节1-8: 雷达距离
     * 字节9-16: 雷达角度
     * 字节17-24: 雷达速度
     *
     * @param Radar_range8 8字节数据
     * @param Radar_range_angle8 8字节数据
     * @param Radar_speed8 8字节数据
     */
    public static byte[] serRadarData(Byte[] Radar_range8,Byte[] Radar_range_angle8,Byte[] Radar_speed8) {
        // Null arrays, or arrays shorter than eight entries, produce a zero-length array rather
        // than null. Nothing is logged as a frame in that case.
        if (Radar_range8== null || Radar_range_angle8 == null || Radar_speed8== null) {
            Log.e("SpectaclesCommand", "一个或多个雷达数据阵列为空");
            return new byte[0];
        }

        // Only the first eight entries of each array are read. Longer arrays are accepted and
        // their extra entries are ignored.
        if (Radar_range8.length < 8 || Radar_range_angle8.length < 8 || Radar_speed8.length < 8) {
            Log.e("SpectaclesCommand", "雷达数据数组长度不足");
            return new byte[0];
        }

        // 构建数据包头部：E9 87 04 04 CRC16 长度(25字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        // The header type is the literal 0x04, the same value the pairing and gear frames use;
        // data byte 0x02 marks this frame as radar.
        header[3] = (byte) 0x04;
        header[4] = 0x00; // CRC16 高字节（后续计算）
        header[5] = 0x00; // CRC16 低字节（后续计算）
        header[6] = 0x00; // 长度高字节
        // The length is hard-coded to 0x19 because data is always exactly 25 bytes: one type byte
        // and three groups of eight.
        header[7] = 0x19; // 长度低字节 (25字节)

        // 构建数据负载 (Data Payload)
        byte[] data = new byte[25];

        // 字节0: 类型
        data[0] = 0x02;
        // Index i walks data positions 1 to 24: positions 1–8 take range[i-1], 9–16 take
        // angle[i-9], and 17–24 take speed[i-17]. Example: i = 12 reads Radar_range_angle8[3].
        // Null elements of the Byte arrays are sent as 0x00 instead of being unboxed, which would
        // throw.
        for (int i = 1; i < 25; i++) {
            if (i <= 8) {
                // 前8个数据为雷达距离
                data[i] = (Radar_range8[i - 1] != null) ? Radar_range8[i - 1] : 0x00;
            } else if (i <= 16) {
                // 接下来8个数据为雷达角度
                data[i] = (Radar_range_angle8[i - 9] != null) ? Radar_range_angle8[i - 9] : 0x00;
                // Logs every angle slot, which is eight log lines per call, printing "null" for
                // missing entries.
                Log.i("TAG", "cmd===" + (Radar_range_angle8[i - 9] != null ? Radar_range_angle8[i - 9] : "null") + "=a="+i);
            } else if (i < 25) {
                // 最后8个数据为雷达速度

                data[i] = (Radar_speed8[i - 17] != null) ? Radar_speed8[i - 17] : 0x00;
            }

        }
        // 计算 CRC16 并填充到头部
        int crc16 = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16 >> 8) & 0xFF); // CRC16 高字节
        header[5] = (byte) (crc16 & 0xFF);        // CRC16 低字节

        // 合并头部和数据负载
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        
        return command;
    }
    /**
     * 模拟APP实体按键操作
     * 帧结构：Header(8字节) + Data(2字节)
     * @param functionByte 按键类型
     * @return 完整的协议数据包byte[]
     */
    public static byte[] simulateAppButton(byte functionByte) {
        // 1. 构建Data部分（有效负荷：2字节）
        byte[] data = new byte[2];
        // The data is a fixed 0x00 followed by the button code, under header type Virtual_Buttons
        // (0x06). The CRC is computed before the header exists, which works because it covers the
        // data only.
        data[0] = 0x00;
        data[1] = functionByte;       // 按键类型（1字节）

        // 2. 计算Data部分的CRC16校验值
        int crc = calculateCRC16IBM(data);
        byte crcHigh = (byte) ((crc >> 8) & 0xFF); // CRC高字节
        byte crcLow = (byte) (crc & 0xFF);         // CRC低字节

        // 3. 构建Header（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;  // 头部字节1
        header[1] = HEAD_FLAG_B;  // 头部字节2
        header[2] = Accessory_Status;
        header[3] = Virtual_Buttons;   // 虚拟按键命令包
        header[4] = crcHigh;      // CRC高字节
        header[5] = crcLow;       // CRC低字节
        header[6] = (byte) ((data.length >> 8) & 0xFF); // 长度高字节
        header[7] = (byte) (data.length & 0xFF);        // 长度低字节

        // 4. 拼接Header + Data生成完整数据包
        byte[] result = new byte[header.length + data.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(data, 0, result, header.length, data.length);


        Log.d("SpectaclesCommand", "虚拟按键操作：" + HexString.BinaryToHexString(result));
        return result;
    }

    /**
     * 恢复出厂设置命令
     */
    public static byte[] restoreFactorySettings() {
        // The data is the single sub-command 0x03 under SET_DEVICE_INFO, so the frame never
        // varies: E9 87 04 01, the CRC of {0x03}, 00 01, then 03. The builder takes no arguments
        // and does not log.
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = SET_DEVICE_INFO;
        header[4] = 0x00;  // CRC 高字节
        header[5] = 0x00;  // CRC 低字节
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x01;  // 长度低字节 (1字节)

        byte[] data = new byte[1];
        data[0] = 0x03;  // 命令字：恢复出厂设置

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        return command;
    }

    /**
     * 发送AI结束标记包
     * 包结构: Header(8字节) + Data(1字节)
     * @param isFastMode 是否快速模式 (true=0x06, false=0x01)
     */
    public static byte[] sendAIEnd(boolean isFastMode) {
        // 数据包结构：Header(8字节) + Data(1字节)
        byte[] header = new byte[8];
        // The header type is AI_DATA. The length starts as 00 00 and is overwritten from
        // data.length once the data exists.
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = AI_DATA;

        header[4] = 0x00;  // CRC 高字节
        header[5] = 0x00;  // CRC 低字节
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x00;  // 长度低字节


        // 数据区：单字节（AI结束命令）
        byte[] data = new byte[1];
        // 0x01=普通模式结束, 0x06=快速模式结束
        data[0] = isFastMode ? (byte)0x06 : (byte)0x01;
        // 计算CRC16-IBM校验和（仅针对数据部分）
        int crc16IBM = calculateCRC16IBM(data);

        // 更新Header中的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        // Example: isFastMode false sends data 01, giving the frame E9 87 04 03 C0 C1 00 01 01.
        int length = data.length;
        header[6] = (byte) ((length >> 8) & 0xFF);
        header[7] = (byte) (length & 0xFF);

        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        return command;
    }
    /**
     * Builds the same one-byte AI_DATA frame as sendAIEnd, but with 0x08 for fast mode and 0x03
     * otherwise. The hard-coded length 01 is later rewritten from data.length, which yields the
     * same value.
     */
    public static byte[] sendLoadAnswer(boolean isFastMode) {
        // 数据包结构：Header(8字节) + Data(1字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = AI_DATA;
        header[4] = 0x00;  // CRC 高字节
        header[5] = 0x00;  // CRC 低字节
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x01;  // 长度低字节

        // 数据区：单字节（加载答案命令）
        byte[] data = new byte[1];
        // 0x03=普通模式, 0x08=快速模式
        data[0] = isFastMode ? (byte)0x08 : (byte)0x03;
        
        int crc16IBM = calculateCRC16IBM(data);


        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);


        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);


        Log.d("SpectaclesCommand", "发送加载答案命令：" + HexString.BinaryToHexString(command));
        return command;
    }



    /**
     * 发送AI显示图文数据
     * @param text 图文文本内容
     * 数据格式：命令字(04) + 02 + 页号(00) + 字节长度 + 内容字节
     */
    public static byte[] sendDisplayContent(String text) {
        // 将文本按默认字符集转换为字节数组
        byte[] textBytes = text.getBytes();
        
        // 构建Header（8字节）
        byte[] header = new byte[8];
        // text.getBytes() uses the platform default charset (UTF-8 on Android) rather than naming
        // one, unlike most text builders in this class. A null text throws NullPointerException
        // before the header is built.
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = AI_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x00;  // 长度低字节占位
        
        // 构建Data部分
        byte[] data = new byte[4 + textBytes.length];
        // A fixed prefix 04 02 00 comes first, then the byte count and the text. Example: "Hi"
        // gives 04 02 00 02 48 69, six data bytes.
        data[0] = 0x04;  // 固定值
        data[1] = 0x02;
        data[2] = 0x00;
        // The cast keeps only the low 8 bits of the text's byte count. The header length field
        // below carries the full data size in 16 bits.
        data[3] = (byte) (textBytes.length);
        System.arraycopy(textBytes, 0, data, 4, textBytes.length);
        
        // 更新Header中的长度字段
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        
        header[7] = (byte) (dataLength & 0xFF);
        

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC 高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC 低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        return command;
    }
    /**
     * Builds an AI reminder with two length-prefixed values. Data is 0x0B when appType is true and
     * 0x0A otherwise, then dim's byte length and UTF-8 bytes, then aim's, then tagStatus. Example:
     * appType false, dim "HR", aim empty and tagStatus 1 give 0A 02 48 52 01 30 01, seven data
     * bytes.
     */
    public static byte[] sendAIReminder(boolean appType, String dim, String aim, byte tagStatus){
        Log.d("sendAIReminder--2","fieldName="+dim+", fieldValue="+aim+", averageStatus="+tagStatus);
        // -23 and -121 are the signed byte forms of 0xE9 and 0x87, so this literal header matches
        // the HEAD_FLAG constants. Indices 4 to 7 start as zeros and are filled in below.
        byte[] header={-23, -121, Accessory_Status, AI_DATA, 0, 0, 0, 0};
        //1. 字段值为空时使用"0"
        String safeDim = dim;
        // A null or empty aim becomes "0", so the aim section always holds at least one byte. dim
        // gets no substitute, and a null dim throws NullPointerException at getBytes.
        String safeAim = (aim == null || aim.isEmpty()) ? "0" : aim;
        
        //2. 计算dim和aim的UTF-8编码长度，并进行边界校验
        byte[] dimBytes = safeDim.getBytes(StandardCharsets.UTF_8);
        byte[] aimBytes = safeAim.getBytes(StandardCharsets.UTF_8);
        
        //Dim最多25字节，Aim最多10字节
        if (dimBytes.length > 25) {
            // Both limits count UTF-8 bytes, not characters, so a 9-character dim made of 3-byte
            // characters is 27 bytes and throws. The checks run before any data is written.
            throw new IllegalArgumentException("字段名长度不能超过25字节");
        }
        if (aimBytes.length > 10) {
            throw new IllegalArgumentException("字段值长度不能超过10字节");
        }
        
        //3. 构建Data体
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        if (appType) {
            dataStream.write(0x0B);  // 11
        }else{
            dataStream.write(0x0A);
        }
        //写入dim长度 + dim字节数据
        dataStream.write(dimBytes.length);
        dataStream.write(dimBytes, 0, dimBytes.length);
        //写入aim长度 + aim字节数据
        dataStream.write(aimBytes.length);
        dataStream.write(aimBytes, 0, aimBytes.length);
        // 写入 tagStatus (1字节)
        dataStream.write(tagStatus);

        //获取Data字节数组
        byte[] data = dataStream.toByteArray();

        //4. 填充Header的Length字段（高字节+低字节）
        int dataLength = data.length;
        // With both limits, data is at most 1 + 1 + 25 + 1 + 10 + 1 = 39 bytes, so the high length
        // byte is always 0.
        header[6] = (byte) ((dataLength >> 8)&0xff);
        header[7] = (byte) (dataLength&0xff);
        
        //5. 计算CRC16IBM校验和（仅针对Data体）
        int crc16IBM =calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        //6. 合并Header和Data为最终发送数据
        byte[] finalSendData = new byte[header.length + dataLength];
        System.arraycopy(header, 0, finalSendData, 0, header.length);
        System.arraycopy(data, 0, finalSendData, header.length, dataLength);

        return finalSendData;
    }

    /**
     * 字节数组转十六进制字符串（用于日志打印，方便校验）
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : bytes) {
            // %02X 格式：不足2位补0，大写字母
            hexBuilder.append(String.format("%02X ", b));
        }
        // 去除末尾多余空格
        return hexBuilder.toString().trim();
    }


    /**
     * 更新平均状态
     * switch1-switch4: 短变量字段状态
     * switch5-switch6: 仪表盘字段状态
     */
    public static byte[] updateAverageStatus(byte switch1, byte switch2, byte switch3, byte switch4,
                                 byte switch5, byte switch6) {
        // 构建Header（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x00;  // 长度低字节占位

        byte data[] = new byte[7];
        // Sub-command 0x03 under CYCLING_DATA, followed by the six switch bytes in argument order,
        // for seven data bytes. Each switch is sent as given, with no range check.
        data[0] = 0x03;
        data[1] = switch1;
        data[2] = switch2;
        data[3] = switch3;
        data[4] = switch4;
        data[5] = switch5;
        data[6] = switch6;

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        return command;
    }

    /**
     * 骑行时设置推送路程进度数据，一般为0-100
     */
    public static byte[] sendCyclingProgress(int cyclingProgress) {
        // 构建Header（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x00;  // 长度低字节占位

        byte data[] = new byte[2];
        data[0] = 0x04;
        // Only the low 8 bits of cyclingProgress are sent: 75 becomes 0x4B and 300 becomes 0x2C,
        // since the 0–100 range is not enforced.
        data[1] = (byte) (cyclingProgress & 0xFF);

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        return command;
    }

    /**
     * 骑行数据模式中的成绩数据
     */
    public static byte[] sendAchievementData(String data) {

        // 构建Header（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = CYCLING_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节占位
        header[7] = 0x00;  // 长度低字节占位


        // 2. 处理 data，统一转换为 UTF-8 字节数组
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);

        // 3. 组装 Data 部分：[数据类型, 长度, 内容]
        byte[] resData = new byte[2 + dataBytes.length];

        // Sub-command 0x01 under CYCLING_DATA, followed by a one-byte length and the UTF-8 text.
        // Example: "5km" gives 01 03 35 6B 6D.
        resData[0] = 0x01;

        // 第二位：data的长度字段（1字节），声明data部分的字节数
        resData[1] = (byte) dataBytes.length;

        // 第三位：data实际内容（n字节），由第二位声明长度
        System.arraycopy(dataBytes, 0, resData, 2, dataBytes.length);

        // The CRC and the 16-bit header length both cover all of resData: type, length byte and
        // text. The length byte inside the data keeps only the low 8 bits of the text size.
        int crc16IBM = calculateCRC16IBM(resData);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        header[6] = (byte) ((resData.length >> 8) & 0xFF);
        header[7] = (byte) (resData.length & 0xFF);

        byte[] command = new byte[header.length + resData.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(resData, 0, command, header.length, resData.length);

        return command;
    }

    /**
     * 发送通知推送数据
     * @param packageName 应用名称
     * @param notificationText 标题内容
     */
    public static byte[] sendNotificationData(String packageName, String notificationText) {
        // 构建Header（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = Notification_DATA;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节占位
        header[7] = 0x00;  // 长度低字节占位

        // 处理包名（UTF-8编码）
        byte[] packageNameBytes = packageName.getBytes(StandardCharsets.UTF_8);
        
        // 处理通知文本（UTF-8编码）
        byte[] notificationTextBytes = notificationText.getBytes(StandardCharsets.UTF_8);

        // 组装Data部分：[包名长度(2字节)] + [包名内容] + [通知文本长度(2字节)] + [通知文本内容]
        byte[] data = new byte[2 + packageNameBytes.length + 2 + notificationTextBytes.length];
        // index advances through data as each part is written: 2 length bytes, the name, 2 length
        // bytes, then the text. Example: name "Mail" and text "Hi" give 00 04 4D 61 69 6C 00 02 48
        // 69, ten data bytes.
        int index = 0;

        // 包名长度（高字节在前，低字节在后）
        data[index++] = (byte) ((packageNameBytes.length >> 8) & 0xFF);  // 高字节
        data[index++] = (byte) (packageNameBytes.length & 0xFF);         // 低字节
        System.arraycopy(packageNameBytes, 0, data, index, packageNameBytes.length);
        index += packageNameBytes.length;

        // 通知文本长度（高字节在前，低字节在后）
        data[index++] = (byte) ((notificationTextBytes.length >> 8) & 0xFF);  // 高字节
        data[index++] = (byte) (notificationTextBytes.length & 0xFF);         // 低字节
        System.arraycopy(notificationTextBytes, 0, data, index, notificationTextBytes.length);

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);

        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("NotificationData", "应用名称: " + packageName + " (" + packageNameBytes.length + "字节)");
        Log.d("NotificationData", "标题内容: " + notificationText + " (" + notificationTextBytes.length + "字节)");
        Log.d("NotificationData", "完整数据包: " + HexString.byteArrayToInt(command));

        return command;

    }
    /**
     * Builds the same layout as sendNotificationData: a two-byte length and UTF-8 bytes for the
     * name, then the same for the title. It differs in returning a zero-length array when the
     * title encodes to no bytes; an empty name is still accepted and sent as 00 00.
     */
    public static final byte[] SetShowNotification(String packageName, String notificationText) {
        byte[] in =new byte[8];
        in[0] = HEAD_FLAG_A;
        in[1] = HEAD_FLAG_B;
        in[2] = Accessory_Status;
        in[3] = Notification_DATA;
        in[4] = 0;
        in[5] = 0;

        // 处理包名（UTF-8编码）
        byte[] packageNameBytes = packageName.getBytes(StandardCharsets.UTF_8);

        // 处理通知文本（UTF-8编码）
        byte[] notificationTextBytes = notificationText.getBytes(StandardCharsets.UTF_8);
        if (notificationTextBytes.length < 1) {
            Log.e("SpectaclesCommand", "标题不能为空");
            return new byte[0];
        }

        // 构建数据部分
        byte[] data = new byte[2 + packageNameBytes.length + 2 + notificationTextBytes.length];
        // flag marks where the title section starts. After the name it equals 2 plus the name
        // length, so the title's length bytes go at flag and flag+1 and its content starts at
        // flag+2. Example: name "Mail" gives flag 6, title length at 6–7 and the title from index
        // 8.
        int flag = 0;

        // [应用名称长度 (2字节)] + [应用名称] - 长度在前，内容在后
        data[0] = (byte) ((packageNameBytes.length >> 8) & 0xFF);  // 长度高字节
        data[1] = (byte) (packageNameBytes.length & 0xFF);         // 长度低字节
        System.arraycopy(packageNameBytes, 0, data, 2, packageNameBytes.length);
        flag += 2+packageNameBytes.length;

        // [标题长度 (2字节)] + [标题内容] - 长度在前，内容在后
        data[flag] = (byte) ((notificationTextBytes.length >> 8) & 0xFF);  // 长度高字节
        data[flag+1] = (byte) (notificationTextBytes.length & 0xFF);         // 长度低字节
        System.arraycopy(notificationTextBytes, 0, data,2+flag, notificationTextBytes.length);
        

        int crc16 = calculateCRC16IBM(data);
        in[4] = (byte) ((crc16 >> 8) & 0xFF);     // CRC16高字节
        in[5] = (byte) (crc16 & 0xFF);            // CRC16低字节
        in[6] = (byte) ((data.length >> 8) & 0xFF); // 数据长度高字节
        in[7] = (byte) (data.length & 0xFF);        // 数据长度低字节

        byte[] result = new byte[in.length + data.length];
        System.arraycopy(in, 0, result, 0, in.length);
        System.arraycopy(data, 0, result, in.length, data.length);

        Log.d("SpectaclesCommand", "完整协议结构验证:");
        Log.d("SpectaclesCommand", "Header[6-7]期望值: 0x" + String.format("%02X", in[6] & 0xFF)
                + String.format("%02X", in[7] & 0xFF) + " 实际数据长度: " + data.length);
        Log.d("SpectaclesCommand", "CRC16-IBM计算结果: 0x" + String.format("%04X", crc16));

        return result;
    }

    /**
     * 设置设备激活信息
     * @param seled 设备是否已激活（true=已激活，false=未激活）
     * @param snid 设备SN码
     * @return 设备激活命令数据包
     */
    public static byte[] setDeviceActivation(boolean seled, String snid) {
        // 构建8字节包头
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;        // E9
        header[1] = HEAD_FLAG_B;        // 87
        header[2] = Accessory_Status;   // 04
        header[3] = SET_DEVICE_INFO;    // 01
        header[4] = 0x00;               // CRC高字节占位
        header[5] = 0x00;               // CRC低字节占位

        // 数据部分：命令字(1字节) + 激活状态(1字节) + SN(14字节) = 16字节
        byte[] data = new byte[16];
        // Sub-command 0x08 under SET_DEVICE_INFO. The data is always 16 bytes: the command, the
        // activation status, then the serial number padded or cut to exactly 14 bytes.
        data[0] = 0x08;  // 设备激活命令字
        data[1] = seled ? (byte) 0x01 : (byte) 0x00;  // 已激活=01，未激活=00

        // 处理SN，固定14字节长度
        byte[] snBytes = new byte[14];
        // A null, empty or literal "null" snid leaves snBytes all zero. Otherwise its UTF-8 bytes
        // are copied up to 14, so a 10-byte serial is followed by four 0x00 bytes and a 20-byte
        // serial loses its last six.
        if (snid != null && !snid.isEmpty() && !"null".equals(snid)) {
            byte[] sourceBytes = snid.getBytes(StandardCharsets.UTF_8);
            int copyLength = Math.min(sourceBytes.length, 14);
            System.arraycopy(snid.getBytes(StandardCharsets.UTF_8), 0, snBytes, 0, 
                           Math.min(snid.getBytes(StandardCharsets.UTF_8).length, 14));
        }
        // The 14-byte block always fills data indices 2 to 15, so the length field is always 00
        // 10.
        System.arraycopy(snBytes, 0, data, 2, 14);

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);

        // 填充CRC和长度字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);
        header[6] = (byte) ((data.length >> 8) & 0xFF);
        header[7] = (byte) (data.length & 0xFF);

        // 合并包头和数据
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "设置设备激活命令：" + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * Builds a frame under header type Address_Book_query (0x07) whose data is 01, a one-byte name
     * length, and the name's bytes in the platform default charset. Example: "Home" gives 01 04 48
     * 6F 6D 65, and an empty name gives 01 00.
     */
    public static final byte[] SetShowCallName(String callname) {
        byte[] in = new byte[8];
        in[0] = HEAD_FLAG_A;
        in[1] = HEAD_FLAG_B;
        in[2] = Accessory_Status;
        in[3] = Address_Book_query;
        in[4] = 0;
        in[5] = 0;
        in[6] = 0;
        in[7] = 0;
        
        // 处理来电名称（默认字符集编码）
        byte[] callname_byte = callname.getBytes();
        
        
        
        byte[] callnamedata =new byte[2+callname_byte.length];

        callnamedata[0]=0x01;

        Log.i("TAG","ph=="+callname.isEmpty()+"=="+callname+"==="+callname_byte.length+"===sl="+callname.length());
        // For an empty name the length byte is 0 and nothing is copied, leaving a two-byte data
        // section. For a non-empty name the cast keeps the low 8 bits of the byte count.
        if(callname.isEmpty()){
            callnamedata[1] = 0x00;
        }else{
        callnamedata[1] = (byte) (callname_byte.length);
        System.arraycopy(callname_byte, 0, callnamedata, 2, callname_byte.length);
        }
        
        


        int crc16 = calculateCRC16IBM(callnamedata);
        in[4] = (byte) ((crc16 >> 8) & 0xFF);     // CRC16高字节
        in[5] = (byte) (crc16 & 0xFF);            // CRC16低字节

        // Only the low length byte is written here; index 6 keeps its initial 0.
        in[7] = (byte) (callnamedata.length);        // 数据长度低字节



        byte[] in_page = new byte[in.length + callnamedata.length];
        System.arraycopy(in, 0, in_page, 0, in.length);


        System.arraycopy(callnamedata, 0, in_page, in.length, callnamedata.length);


        


        return in_page;
    }


    /**
     * 导航开始和结束指令
     * 
     * @param navigationState 导航状态
     * 数据长度是3字节：事件类型(0x00) + 导航状态 + 0x00
     * 
     * @return 导航指令数据包
     */
    public static byte[] navigationStartEnd(byte navigationState) {

        
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B  
        header[2] = Accessory_Status;           // 0x04
        header[3] = navigation_data;   // 0x08 - 导航数据包
        header[4] = 0x00;                     // CRC高字节（后续计算）
        header[5] = 0x00;                     // CRC低字节（后续计算）
        header[6] = 0x00;                     // 数据长度高字节（后续计算）
        header[7] = 0x00;               // 数据长度低字节（后续计算）
        
        // 构建数据部分
        byte[] data = new byte[3];
        // The data is always three bytes under header type navigation_data (0x08): event type
        // 0x00, the caller's state, then a fixed 0x00. Most other navigation_data builders begin
        // their data with a byte from 0x02 to 0x07 instead.
        data[0] = 0x00;                        // 事件类型
        data[1] = navigationState;        // 导航状态
        data[2] = 0x00;
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        
        // 填充CRC校验码到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 填充数据长度到header
        header[6] = (byte) ((data.length >> 8) & 0xFF);  // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);         // 数据长度低字节
        
        // 合并header和data生成完整指令
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "导航开始结束: " + HexString.BinaryToHexString(command)
                + ", status: " + navigationState 
                + ", points: " );
        
        return command;
    }


    /**
     * 完整轨迹图
     * Data: 状态(1字节) + 点位数量(2字节) + 点位数据(每个点位2字节)
     * 
     * @param inData 点位数组，每个点位2字节，长度不为2的点位被跳过
     * @param status 状态
     * @return 完整的协议数据包byte[]
     */
    public static byte[] fullTrajectory(byte[][] inData, byte status){

        byte[] tem = new byte[8];

        // 初始化头部参数
        tem[0] = HEAD_FLAG_A;
        tem[1] = HEAD_FLAG_B;
        tem[2] = Accessory_Status;
        tem[3] = navigation_data;
        tem[4] = 0x00;
        tem[5] = 0x00;
        // The point count is inData.length, taken before the loop looks at the rows, and it is
        // sent as two big-endian bytes. Example: rows {1,2}, {3} and {4,5} with status 0 give 00
        // 00 03 01 02 04 05.
        int b = inData.length; // 点位行数（每行代表一个点位）

        // 构建Data（status + b的高低字节 + 正确的点位数据）
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps the low 8 bits, so the byte arguments here go out
        // unchanged, negative ones included.
        dataStream.write(status); // status
        dataStream.write((b >> 8) & 0xFF); // b的高字节
        dataStream.write(b & 0xFF); // b的低字节

        // 按inData的正确结构添加点位数据
        for (byte[] inDatum : inData) {
            // 确保每个点位有两个byte值
            if (inDatum.length == 2) {
                dataStream.write(inDatum[0]); // 第一个byte
                dataStream.write(inDatum[1]); // 第二个byte
            }
        }

        // The data size is 3 plus 2 for each row of length two, and the header length is written
        // in 16 bits from that size.
        byte[] resData = dataStream.toByteArray();

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(resData);
        tem[4] = (byte) ((crc16IBM >> 8) & 0xFF);   // CRC的高字节
        tem[5] = (byte) (crc16IBM & 0xFF);          // CRC的低字节

        // 更新Header的Length字段
        int Datasize = resData.length;
        tem[6] = (byte) ((Datasize >> 8) & 0xFF);  // 字节长度高位
        tem[7] = (byte) (Datasize & 0xFF);          // 字节长度低位

        // 合并Header和Data
        byte[] command = new byte[tem.length + resData.length];
        System.arraycopy(tem, 0, command, 0, tem.length);
        System.arraycopy(resData, 0, command, tem.length, resData.length);

        Log.d("SpectaclesCommand", "完整轨迹图: " + HexString.BinaryToHexString(command)
                + ", points: " + b);

        return command;

    }


    /**
     * 下发路网的数量指令
     * points: 路网数量，限制在1-255
     */
    public static byte[] sendRoadNetworkCount(int points) {

        // 参数验证
        if (points < 1) points = 1;
        // Out-of-range counts are clamped rather than rejected: 0 or any negative value becomes 1,
        // and 300 becomes 255. The data byte is therefore always 1 to 255.
        if (points > 255) points = 255;

        byte[] tem = new byte[8];
        
        // 初始化头部参数
        tem[0] = HEAD_FLAG_A;
        tem[1] = HEAD_FLAG_B;
        tem[2] = Accessory_Status;
        tem[3] = navigation_data;
        tem[4] = 0x00;  // CRC高字节（后续计算）
        tem[5] = 0x00;  // CRC低字节（后续计算）
        tem[6] = 0;     // 数据长度高字节
        
        // 构建数据部分
        byte[] data = new byte[2];
        // Sub-function 0x06 is also the first data byte of sendLatLngInfo and
        // sendLocationAndHeading under the same header type. Only the data lengths tell these
        // three frames apart: 2, 17 and 11 bytes.
        data[0] = 6;    // 数据类型（0x06）
        data[1] = (byte) (points & 0xFF);  // 路网数量
        
        int Length = data.length;
        // Only the low length byte is set here, and index 6 was set to 0 above, which fits the
        // fixed two-byte data.
        tem[7] = (byte) (Length & 0xFF);  // 长度低字节
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        tem[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        tem[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 合并Header和Data
        byte[] command = new byte[tem.length + data.length];
        System.arraycopy(tem, 0, command, 0, tem.length);
        System.arraycopy(data, 0, command, tem.length, data.length);
        
        Log.d("SpectaclesCommand", "发送路网数量：" + HexString.BinaryToHexString(command) + ", count: " + points);
        
        return command;

    }

    /**
     * 图片显示命令包管理方法
     */
    
    // 1. 清除图片命令
    /**
     * 构建清除图片命令
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (1字节): 清除图片命令字 0x02
     */
    public static byte[] clearImage() {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        // All three image builders write header type 0x0A as a literal. The clear frame sends 02
        // alone; non-first data packets also begin with 02 but always carry at least two bytes.
        header[3] = 0x0A;                  // 0x0A - 图片显示命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）
        // 数据区：清除图片命令字
        byte[] data = new byte[1];
        // The data is the single byte 02, so this frame is the same on every call.
        data[0] = 0x02;
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);     // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);            // CRC低字节
        // 填充数据长度
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 数据长度低字节
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        Log.d("SpectaclesCommand", "清除图片命令：" + HexString.BinaryToHexString(command));
        return command;
    }
    
    // 2. 发送图片数据参数命令
    /**
     * 构建发送图片数据参数命令
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (2字节): 命令字(0x00) + 图片总数据包数(1字节)
     *
     * @param totalPackets 图片总数据包数
     */
    public static byte[] sendImageDataParameter(int totalPackets) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = 0x0A;                  // 0x0A - 图片显示命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        
        // 数据区：发送图片数据参数命令字 + 图片总数据包数（1字节）
        byte[] data = new byte[2];
        data[0] = 0x00;
        // Only the low 8 bits of totalPackets are sent: 3 becomes 0x03, and 256 would become 0x00.
        data[1] = (byte) (totalPackets & 0xFF);
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);     // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);            // CRC低字节
        // 填充数据长度
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 数据长度低字节
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        Log.d("SpectaclesCommand", "发送图片数据参数：" + HexString.BinaryToHexString(command) + ", 总包数: " + totalPackets);
        return command;
    }
    
    // 3. 发送图片数据包
    /**
     * 构建发送图片数据包
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (2 + 数据长度): 命令字(1字节) + 数据包序号(1字节) + 实际数据内容
     *
     * @param packetIndex 数据包序号（0-255）
     * @param imageData 图片数据内容
     * @param isFirstPacket 是否为第一个数据包（true:0x01, false:0x02）
     */
    public static byte[] sendImageDataPacket(int packetIndex, byte[] imageData, boolean isFirstPacket) {
        // 计算总数据长度：命令字(1) + 数据包序号(1) + 实际数据长度
        int dataLength = 2 + (imageData != null ? Math.min(imageData.length, 240) : 0);

        // dataLength is computed before anything else: 2 plus the image bytes capped at 240, or
        // just 2 for null input. It sizes data and fills the header length, so a 300-byte
        // imageData yields 242 data bytes carrying only its first 240 bytes.
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = 0x0A;                  // 0x0A - 图片显示命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        
        // 构建数据区
        byte[] data = new byte[dataLength];
        // The first packet's command byte is 0x01 and every later packet's is 0x02. The index byte
        // is the low 8 bits of packetIndex.
        data[0] = (isFirstPacket) ? (byte) 0x01 : (byte) 0x02; // 发送图片数据包命令字
        data[1] = (byte) (packetIndex & 0xFF);               // 数据包序号
        
        // 复制实际数据内容
        if (imageData != null && imageData.length > 0) {
            int dataToCopy = Math.min(imageData.length, 240); // 限制每个数据包的数据长度
            System.arraycopy(imageData, 0, data, 2, dataToCopy);
        }
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);     // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);            // CRC低字节
        // 填充数据长度
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        // The content size is logged as data.length - 2, which is the number of image bytes
        // actually copied.
        Log.d("SpectaclesCommand", "发送图片数据包：" + (isFirstPacket ? "包1" : "包2") + ", 序号: " + packetIndex + ", 数据长度: " + (data.length - 2) + "字节");
        return command;
    }
    
    /**
     * 发送完整的图片数据（包含参数和多个数据包）
     * @param totalPackets 总数据包数
     * @param imageDataArray 各个数据包的数据内容
     */
    public static java.util.List<byte[]> sendMultipleImageDataPackets(int totalPackets, java.util.List<byte[]> imageDataArray) {
        // Order matters in the returned list: the parameter frame is at index 0, and the data
        // frames follow in chunk order.
        java.util.List<byte[]> commands = new java.util.ArrayList<>();
        
        // 1. 首先发送图片数据参数
        commands.add(sendImageDataParameter(totalPackets));
        
        // 2. 然后发送每个数据包
        for (int i = 0; i < totalPackets && i < imageDataArray.size(); i++) {
            // 第一个数据包使用0x01，后续使用0x02
            boolean isFirstPacket = (i == 0);
            // The loop stops at the smaller of totalPackets and the list size, so a 5-chunk list
            // with totalPackets 3 yields four frames. The loop counter i serves both as the packet
            // index and to choose the first-packet command byte.
            byte[] packetCommand = sendImageDataPacket(i, imageDataArray.get(i), isFirstPacket);
            commands.add(packetCommand);
        }
        
        Log.d("SpectaclesCommand", "成功构建" + commands.size() + "个图片数据包");
        return commands;
    }
    
    /**
     * 构建完整的图片显示序列（便捷方法）
     * @param imageData 完整的图片数据
     * @param dataPacketSize 每个数据包的大小（不大于0时使用240字节）
     */
    public static java.util.List<byte[]> sendCompleteImageData(byte[] imageData, int dataPacketSize) {
        // A null or empty image yields an empty list, with no parameter frame.
        if (imageData == null || imageData.length == 0) {
            Log.e("SpectaclesCommand", "图片数据为空");
            return new java.util.ArrayList<>();
        }
        
        // A non-positive size falls back to 240, the same cap that sendImageDataPacket applies to
        // each packet.
        if (dataPacketSize <= 0) {
            dataPacketSize = 240; // 默认值
        }
        
        // 计算总数据包数
        int totalPackets = (int) Math.ceil((double) imageData.length / dataPacketSize);
        
        // 分割数据为多个包
        java.util.List<byte[]> packetDataList = new java.util.ArrayList<>();
        // The packet count is a ceiling division. Example: 500 bytes at 240 per packet give
        // ceil(2.083) = 3 chunks of 240, 240 and 20 bytes, and the returned list holds four
        // frames.
        for (int i = 0; i < totalPackets; i++) {
            int start = i * dataPacketSize;
            // Math.min trims the last chunk to the bytes that remain, so no chunk reads past the
            // end of imageData.
            int end = Math.min(start + dataPacketSize, imageData.length);
            int chunkSize = end - start;
            
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(imageData, start, chunk, 0, chunkSize);
            packetDataList.add(chunk);
        }
        
        // 构建所有图片数据包
        return sendMultipleImageDataPackets(totalPackets, packetDataList);
    }
    
    /**
     * 构建途径轨迹命令包
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (5字节): 数据类型(0x02) + 点数(2字节) + 上一跳的坐标数据(2字节)
     * 
     * @param byteLength 已途经点数（高字节在前，低字节在后）
     * @param lastX 上一跳的坐标数据X
     * @param lastY 上一跳的坐标数据Y
     */
    public static byte[] passedTrajectory(int byteLength, byte lastX, byte lastY) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = navigation_data;   // 命令类型：导航数据（0x08）
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        
        // 构建数据部分
        byte[] data = new byte[5];
        data[0] = 0x02;                    // 数据类型：途径轨迹（0x02）
        // Five data bytes under sub-function 0x02: the point count in two big-endian bytes, then
        // the last x and y. Example: 300 points with x 5 and y 7 give 02 01 2C 05 07.
        data[1] = (byte) ((byteLength >> 8) & 0xFF);  // 点数高字节
        data[2] = (byte) (byteLength & 0xFF);         // 点数低字节
        data[3] = lastX;               // 上一跳坐标X
        data[4] = lastY;               // 上一跳坐标Y
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);    // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);           // CRC低字节
        
        // 填充数据长度到header
        header[6] = (byte) ((data.length >> 8) & 0xFF); // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);        // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "途径轨迹: " + HexString.BinaryToHexString(command) 
                + ", points: " + byteLength + ", last: (" + lastX + "," + lastY + ")");
        return command;
    }
    
    /**
     * 构建途径信息命令包
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (变长): 数据类型(0x03) + 字节长度(1字节) + 文本内容
     * 
     * @param text 文本内容
     * 
     * 数据类型 0x03，字节长度为1字节，最大长度255字节（UTF-8编码）
     */
    public static byte[] passedInformation(String text) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = navigation_data;   // 命令类型：导航数据（0x08）
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        
        // 使用UTF-8编码获取文本字节
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        
        // 构建数据部分（使用ByteArrayOutputStream处理可变长度）
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(0x03);                                                 // 数据类型：途径信息（0x03）
        // Text longer than 255 UTF-8 bytes is cut to its first 255 bytes, with a length byte of
        // 255, so data is at most 257 bytes. Example: "Park" gives 03 04 50 61 72 6B.
        dataStream.write(Math.min(textBytes.length, 255));   // 字节长度（1字节，最大255）
        dataStream.write(textBytes, 0, Math.min(textBytes.length, 255));        // 文本内容
        
        byte[] data = dataStream.toByteArray();
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);    // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);           // CRC低字节
        
        // 填充数据长度到header
        int dataSize = data.length;
        header[6] = (byte) ((dataSize >> 8) & 0xFF);  // 数据长度高字节
        header[7] = (byte) (dataSize & 0xFF);         // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "途径信息: " + HexString.BinaryToHexString(command) 
                + ", text: " + text);
        return command;

    }
    
    /**
     * 构建导航位置命令包
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (变长): 数据类型(0x04) + 字节长度(1字节) + 文本内容
     * 
     * @param locationName 导航位置名称
     * 
     * 数据类型 0x04，字节长度为1字节，最大长度255字节（UTF-8编码）
     */
    public static byte[] navigationLocation(String locationName) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;            // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;            // 0x87 - 协议头标识B
        header[2] = Accessory_Status;            // 0x04
        header[3] = navigation_data;    // 命令类型：导航数据（0x08）
        header[4] = 0x00;                   // CRC高字节（后续计算）
        header[5] = 0x00;                   // CRC低字节（后续计算）
        
        // 使用UTF-8编码获取文本字节
        byte[] locationBytes = locationName.getBytes(StandardCharsets.UTF_8);
        
        // 构建数据部分（使用ByteArrayOutputStream处理可变长度）
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // Uses the same layout and 255-byte cap as passedInformation, with sub-function 0x04. A
        // null locationName throws NullPointerException at getBytes, before this stream is
        // written.
        dataStream.write(0x04);                                                     // 数据类型：导航位置（0x04）
        dataStream.write(Math.min(locationBytes.length, 255));    // 字节长度（1字节，最大255）
        dataStream.write(locationBytes, 0, Math.min(locationBytes.length, 255));  // 文本内容
        
        byte[] data = dataStream.toByteArray();
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);    // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);           // CRC低字节
        
        // 填充数据长度到header
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);  // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);         // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "导航位置: " + HexString.BinaryToHexString(command) 
                + ", location: " + locationName);
        return command;
    }
    
    /**
     * 构建导航信息命令包
     * 数据包结构：
     * - Header (8字节): 头部信息
     * - Data (变长): 数据类型(0x05) + 图标ID(1字节) + 字节长度(1字节) + 文本内容
     * 
     * @param iconId 图标ID
     * @param text 文本内容
     * 
     * 数据类型 0x05，图标ID为1字节，字节长度为1字节，最大长度255字节（UTF-8编码）
     */
    public static byte[] navigationInformation(byte iconId, String text) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = navigation_data;   // 命令类型：导航数据（0x08）
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        
        // 使用UTF-8编码获取文本字节
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        
        // 构建数据部分（使用ByteArrayOutputStream处理可变长度）
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(0x05);                                                 // 数据类型：导航信息（0x05）
        // The icon byte sits between the sub-function and the length, so the text starts at data
        // index 3 and data is at most 3 + 255 bytes. This builder does not log.
        dataStream.write(iconId);                                               // 图标ID（1字节）
        dataStream.write(Math.min(textBytes.length, 255));   // 字节长度（1字节，最大255）
        dataStream.write(textBytes, 0, Math.min(textBytes.length, 255));        // 文本内容
        
        byte[] data = dataStream.toByteArray();
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);    // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);           // CRC低字节
        
        // 填充数据长度到header
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);  // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);         // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        return command;
    }
    
    /**
     * 全局智能化模块坐标设置（数组方式）
     * 数据类型 0x09
     * Data: 命令字(0x00) + UI模式 + 模块数量 + 模块数据(每模块6字节)
     *
     * @param uiMode UI模式
     * @param modules 模块数组
     * @return 设置模块坐标命令数据
     */
    public static byte[] setModuleCoordinate(byte uiMode, ModuleCoordinate[] modules) {
        // A null or empty array throws IllegalArgumentException before any bytes are built. A null
        // element throws NullPointerException when its fields are read in the loop.
        if (modules == null || modules.length == 0) {
            throw new IllegalArgumentException("模块数组不能为空");
        }

        // 构建数据部分
        int dataLength = 3 + modules.length * 6;  // 命令字(1) + UI模式(1) + 模块数量(1) + 模块数据(每模块6字节)
        byte[] data = new byte[dataLength];
        // index walks data: three leading bytes, then six per module (id, visible flag, x
        // high/low, y high/low). Example: two modules give 3 + 12 = 15 data bytes and a 23-byte
        // frame.
        int index = 0;

        // 命令字：0x00（全局）
        data[index++] = 0x00;

        // UI模式
        data[index++] = uiMode;

        // 模块数量
        data[index++] = (byte) modules.length;

        // 模块数据
        for (ModuleCoordinate module : modules) {
            // 模块ID
            data[index++] = module.moduleId;

            // 是否显示（01显示，00不显示）
            data[index++] = module.isVisible ? (byte) 0x01 : (byte) 0x00;

            // x坐标（2字节，大端序）
            data[index++] = (byte) ((module.x >> 8) & 0xFF);  // x高字节
            // x and y keep only their low 16 bits. 320 becomes 01 40, and a negative value is sent
            // as two's complement, so -1 becomes FF FF.
            data[index++] = (byte) (module.x & 0xFF);         // x低字节

            // y坐标（2字节，大端序）
            data[index++] = (byte) ((module.y >> 8) & 0xFF);  // y高字节
            data[index++] = (byte) (module.y & 0xFF);         // y低字节
        }

        // 构建数据包头部
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9
        header[1] = HEAD_FLAG_B;           // 0x87
        header[2] = Accessory_Status;           // 0x04
        // Header type 0x09 is a literal shared by the module-coordinate, get-coordinate and
        // reset-layout builders. Data byte 0 (0x00, 0x01 or 0x02) picks which operation the frame
        // requests.
        header[3] = (byte) 0x09;           // 数据类型：0x09

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);

        // 填充CRC到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节

        // 填充数据长度
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 数据长度低字节

        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "设置模块坐标2：" + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 全局智能化模块坐标设置（单个模块）
     * @param uiMode UI模式
     * @param moduleId 模块ID
     * @param isVisible 是否显示（true-显示，false-不显示）
     * @param x x坐标
     * @param y y坐标
     * @return 设置模块坐标命令数据
     */
    public static byte[] setModuleCoordinate(byte uiMode, byte moduleId, boolean isVisible, int x, int y) {
        // 构建数据部分（单个模块：命令字(1) + UI模式(1) + 模块数量(1) + 模块ID(1) + 显示状态(1) + x坐标(2) + y坐标(2) = 9字节）
        byte[] data = new byte[9];
        // Produces the same bytes the array overload would for a one-element array, written into a
        // fixed 9-byte array. Example: uiMode 1, module 2, visible, x 100 and y 50 give 00 01 01
        // 02 01 00 64 00 32.
        data[0] = 0x00;                     // 命令字：全局智能化模块
        data[1] = uiMode;                 // UI模式
        data[2] = (byte) 0x01;              // 模块数量：1
        data[3] = moduleId;              // 模块ID
        data[4] = isVisible ? (byte) 0x01 : (byte) 0x00;  // 是否显示
        data[5] = (byte) ((x >> 8) & 0xFF);  // x坐标高字节
        data[6] = (byte) (x & 0xFF);         // x坐标低字节
        data[7] = (byte) ((y >> 8) & 0xFF);  // y坐标高字节
        data[8] = (byte) (y & 0xFF);         // y坐标低字节

        // 构建数据包头部
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9
        header[1] = HEAD_FLAG_B;           // 0x87
        header[2] = Accessory_Status;           // 0x04
        header[3] = (byte) 0x09;           // 数据类型：0x09

        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);

        // 填充CRC到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节

        // 填充数据长度
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 数据长度低字节

        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "设置模块坐标：" + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 获取模块坐标
     * 数据类型 0x09
     * @param UImode UI模式
     * @param moduleId 模块ID
     * @return 获取模块坐标命令数据
     */
    public static byte[] getModuleCoordinate(byte UImode, byte moduleId) {
        // 构建数据部分
        byte[] data = new byte[3];
        // Three data bytes: sub-command 01, the UI mode and the module id, for an 11-byte frame.
        data[0] = 0x01;                     // 命令字：获取模块坐标
        data[1] = UImode;                 // UI模式
        data[2] = moduleId;              // 模块ID
        
        // 构建数据包头部
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9
        header[1] = HEAD_FLAG_B;           // 0x87
        header[2] = Accessory_Status;           // 0x04
        header[3] = (byte) 0x09;           // 数据类型：0x09
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        
        // 填充CRC到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 填充数据长度
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "获取模块坐标：" + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 重置布局
     * 数据类型 0x09
     * @param UImode UI模式
     * @param moduleId 模块ID
     * @return 重置布局命令数据
     */
    public static byte[] resetLayout(byte UImode, byte moduleId) {
        // 构建数据部分
        byte[] data = new byte[3];
        // Same shape as getModuleCoordinate, three data bytes and an 11-byte frame, but with
        // sub-command 0x02.
        data[0] = 0x02;                     // 命令字：重置布局
        data[1] = UImode;                 // UI模式
        data[2] = moduleId;               // 模块ID
        
        // 构建数据包头部
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9
        header[1] = HEAD_FLAG_B;           // 0x87
        header[2] = Accessory_Status;           // 0x04
        header[3] = (byte) 0x09;           // 数据类型：0x09
        
        // 计算CRC16-IBM校验和
        int crc16IBM = calculateCRC16IBM(data);
        
        // 填充CRC到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 填充数据长度
        header[6] = (byte) ((data.length >> 8) & 0xFF);        // 数据长度高字节
        header[7] = (byte) (data.length & 0xFF);               // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "重置布局：" + HexString.BinaryToHexString(command));
        return command;
    }


    /**
     * 实时定位数据推送
     * 数据类型 0x08，功能类型 0x06
     *
     * @param longitude 经度（范围±180，乘以10^7后以8字节存储）
     * @param latitude 纬度（范围±90，乘以10^7后以8字节存储）
     * @return 实时定位数据命令包
     */
    public static byte[] sendLatLngInfo(double longitude, double latitude) {
        // 经度范围 ~180，纬度范围 ~90
        if (longitude < -180.0 || longitude > 180.0) {
            // The bounds ±180 and ±90 are inclusive. A value outside them makes the method return
            // null, not a zero-length array.
            Log.e("SpectaclesCommand", "经度超出范围：" + longitude);
            return null;
        }
        if (latitude < -90.0 || latitude > 90.0) {
            Log.e("SpectaclesCommand", "纬度超出范围：" + latitude);
            return null;
        }

        // 构建数据包头部（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = navigation_data;       // 0x08 - 导航数据包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        // 构建数据部分：数据类型(1字节) + 经度(8字节) + 纬度(8字节) = 17字节
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

        // 1. 数据类型 0x06（功能类型）
        dataStream.write(0x06);

        // 2. 经度：乘以10^7转为8字节long类型，高字节在前
        long lonScaled = Math.round(longitude * 10000000);  // 转为long类型，避免溢出
        // Each coordinate is scaled by 10^7, rounded to a long and written most significant byte
        // first, for 17 data bytes in all. Example: longitude 180.0 becomes 1800000000
        // (0x6B49D200), sent as 00 00 00 00 6B 49 D2 00, and negative values fill the high bytes
        // with FF.
        for (int i = 7; i >= 0; i--) {
            dataStream.write((byte) ((lonScaled >> (i * 8)) & 0xFF));
        }

        // 3. 纬度：乘以10^7转为8字节long类型，高字节在前
        long latScaled = Math.round(latitude * 10000000);   // 转为long类型，避免溢出
        for (int i = 7; i >= 0; i--) {
            dataStream.write((byte) ((latScaled >> (i * 8)) & 0xFF));
        }

        // 获取数据部分字节数组
        byte[] data = dataStream.toByteArray();

        // 计算CRC16-IBM校验和（针对Data部分）
        int crc16IBM = calculateCRC16IBM(data);

        // 填充CRC校验和到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节

        // 填充数据长度
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节

        // 合并Header和Data生成完整数据包
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);


        Log.d("SpectaclesCommand", "发送经纬度信息：经度=" + longitude + ", 纬度=" + latitude+ ", 缩放后: 经度=" + lonScaled +", 纬度=" + latScaled+ ", 校验CRC="+ HexString.BinaryToHexString(command));

        return command;
    }

    /**
     * 发送航向角度信息 - 2字节方式
     * 角度值使用2字节存储
     * @param heading 航向角度（0-360度）
     * @return 完整的数据包字节数组
     */
    public static byte[] sendHeadingInfo2Bytes(int heading) {
        // 验证角度范围
        if (heading < 0 || heading > 360) {
            // Both 0 and 360 are accepted; any other value returns null before any bytes are
            // built.
            Log.e("SpectaclesCommand", "航向角度超出范围：" + heading);
            return null;
        }
        
        // 构建数据包头部（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = navigation_data;       // 0x08 - 导航数据包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        
        // 构建数据部分：数据类型(1字节) + 角度(2字节) = 3字节
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        
        // 1. 数据类型 0x07（航向信息2字节方式）
        dataStream.write(0x07);
        
        // 2. 角度：0-360度映射到0x0000-0xFFFF（0-65535）
        int headingValue = (65535 * heading / 360) ;
        // The mapping uses integer arithmetic: 65535 × heading fits in an int (at most
        // 23,592,600), and the division by 360 truncates. Example: 90 gives 5898150 / 360 = 16383
        // (3F FF), 360 gives 65535 (FF FF), and 0 gives 00 00.
        dataStream.write((byte) ((headingValue >> 8) & 0xFF));  // 角度高字节
        dataStream.write((byte) (headingValue & 0xFF));         // 角度低字节
        
        // 获取数据部分字节数组
        byte[] data = dataStream.toByteArray();
        
        // 计算CRC16-IBM校验和（针对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 填充CRC校验和到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 填充数据长度
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节
        
        // 合并Header和Data生成完整数据包
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "发送航向信息(2字节)：角度=" + heading + "度, 映射值=" + headingValue +  ", 校验CRC="+ HexString.BinaryToHexString(command));
        
        return command;
    }




    /**
     * 获取日志信息
     * 数据类型 0x11
     * @param type 功能类型
     */
    public static byte[] logTransmissio(byte type) {
        // 数据包结构：Header(8字节) + Data(1字节)
        byte[] header = new byte[8];
        // One-byte frame under header type PHONE_LOG_TRANSFER (0x11) carrying the caller's type.
        // With type 0x00 it produces exactly the bytes of requestPhoneLogData.
        header[0] = HEAD_FLAG_A;
        header[1] = HEAD_FLAG_B;
        header[2] = Accessory_Status;
        header[3] = PHONE_LOG_TRANSFER;
        header[4] = 0x00;  // CRC 高字节占位
        header[5] = 0x00;  // CRC 低字节占位
        header[6] = 0x00;  // 长度高字节
        header[7] = 0x01;  // 长度低字节 (1字节)
        

        
        byte[] data = new byte[1];
        data[0] = type;
        
        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 将CRC16IBM写入Header的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC 高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC 低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "获取日志信息: " + HexString.BinaryToHexString(command) + ", type: " + type);
        return command;
    }

    // 日志传输内容

    /**
     * 请求手机日志数据
     * 数据类型: 0x11 (日志传输)
     * 功能类型: 0x00 (请求日志)
     * @return 完整的数据包字节数组
     */
    public static byte[] requestPhoneLogData() {
        // 构建数据包头部 (8字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = PHONE_LOG_TRANSFER;    // 0x11 - 日志传输命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节
        header[7] = 0x01;                  // 数据长度低字节（1字节）

        // 构建数据部分 (1字节)
        byte[] data = new byte[1];
        // Data 00 has CRC 0, so this frame is constant: E9 87 04 11 00 00 00 01 00.
        data[0] = 0x00;                    // 功能类型: 0x00 = 请求日志

        // 计算CRC（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 将CRC16IBM填充到Header的CRC字段
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "请求手机日志数据：" + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 发送手机日志测试数据
     * 格式: 功能类型(1字节) + 日志条数(1字节) + 数据长度(2字节) + 日志内容
     * @param logContent 要发送的日志内容
     * @return 完整的数据包字节数组
     */
    public static byte[] sendPhoneLogTest(String logContent) {
        // 如果未提供日志内容，使用默认测试内容
        if (logContent == null || logContent.isEmpty()) {
            // Null or empty content is replaced by a text ending in the current time in
            // milliseconds, so frames built this way differ from call to call.
            logContent = "Test log from phone at " + System.currentTimeMillis();
        }
        
        // 构建数据包头部 (8字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = PHONE_LOG_TRANSFER;    // 0x11 - 日志传输命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节
        header[7] = 0x00;                  // 数据长度低字节（后续计算）
        
        // 将日志内容转换为字节数组
        byte[] logBytes = logContent.getBytes(StandardCharsets.US_ASCII);
        // US_ASCII encoding gives one byte per character and turns each non-ASCII character into
        // '?' (0x3F). The content is then capped at 65535 bytes.
        int contentLength = Math.min(logBytes.length, 0xFFFF);  // 最大65535字节
        
        // 构建数据部分
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(0x00);                              // 功能类型: 0x00
        // The entry count is fixed at 0x02 whatever the content. The data is four leading bytes
        // plus the content. Example: "abc" gives 00 02 00 03 61 62 63.
        dataStream.write(0x02);                              // 日志条数
        dataStream.write((contentLength >> 8) & 0xFF);       // 日志长度高字节
        dataStream.write(contentLength & 0xFF);              // 日志长度低字节
        dataStream.write(logBytes, 0, contentLength);              // 日志内容
        
        byte[] data = dataStream.toByteArray();
        
        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);
        
        // 填充CRC校验和到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节
        
        // 填充数据长度
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节
        
        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);
        
        Log.d("SpectaclesCommand", "发送手机测试日志，长度: " + contentLength + "字节");
        return command;
    }
    
    /**
     * 指令构建：心率目标推送 (0x0F)
     *
     * @param displaySeconds   显示时长（秒）
     * @param currentAvgHr     当前平均心率
     * @param targetAvgHr      目标平均心率
     * @param currentRoundTime 当前轮次时间（2字节）
     * @param remainingRounds  剩余轮数
     * @return 完整的协议数据包字节数组
     */
    public static byte[] heartRateTargetReminder(byte displaySeconds, byte currentAvgHr, byte targetAvgHr, int currentRoundTime, byte remainingRounds) {

        // 构建数据包头部 (8字节)
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        // 构建数据部分
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // 第1字节：00 心率目标
        dataStream.write(0x00);
        // 第2字节：显示时长
        dataStream.write(displaySeconds & 0xFF);
        // 第3字节：当前平均心率
        dataStream.write(currentAvgHr & 0xFF);
        // 第4字节：目标平均心率
        dataStream.write(targetAvgHr & 0xFF);
        // 第5-6字节：当前轮次时间
        dataStream.write((currentRoundTime >> 8) & 0xFF);  // 高字节
        dataStream.write(currentRoundTime & 0xFF);          // 低字节
        // 第7字节：剩余轮数
        dataStream.write(remainingRounds & 0xFF);

        // The data is always seven bytes: 00, display seconds, current and target heart rate, the
        // round time in two big-endian bytes, and remaining rounds. Example: a round time of 90 is
        // sent as 00 5A.
        byte[] data = dataStream.toByteArray();

        // 计算CRC16-IBM校验和（仅对Data部分）
        int crc16IBM = calculateCRC16IBM(data);

        // 填充CRC校验和到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        // 填充数据长度
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节

        // 合并Header和Data
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "心率目标提醒: " + HexString.BinaryToHexString(command));

        return command;
    }

    /**
     * 指令构建：功率目标推送 (0x0F)
     */
    public static byte[] powerTargetReminder(byte displaySeconds, int currentAvgPower, int targetAvgPower, int currentRoundTime, byte remainingRounds) {

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // Sub-function 0x01 with nine data bytes. The power values are 16-bit big-endian, so 250
        // becomes 00 FA and values above 65535 keep only their low 16 bits.
        dataStream.write(0x01);
        dataStream.write(displaySeconds & 0xFF);
        dataStream.write((currentAvgPower >> 8) & 0xFF);
        dataStream.write(currentAvgPower & 0xFF);
        dataStream.write((targetAvgPower >> 8) & 0xFF);
        dataStream.write(targetAvgPower & 0xFF);
        dataStream.write((currentRoundTime >> 8) & 0xFF);
        dataStream.write(currentRoundTime & 0xFF);
        dataStream.write(remainingRounds & 0xFF);

        byte[] data = dataStream.toByteArray();
        int crc16IBM = calculateCRC16IBM(data);

        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "功率目标提醒: " + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 指令构建：速度目标推送 (0x0F)
     */
    public static byte[] speedTargetReminder(byte displaySeconds, float currentAvgSpeed, float targetAvgSpeed, int currentRoundTime, byte remainingRounds) {

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(0x02);
        dataStream.write(displaySeconds & 0xFF);
        // Each speed travels as raw float bits, four bytes big-endian, so 25.0f becomes 41 C8 00
        // 00. The data totals 13 bytes.
        int speedValue = Float.floatToIntBits(currentAvgSpeed);
        dataStream.write((speedValue >> 24) & 0xFF);
        dataStream.write((speedValue >> 16) & 0xFF);
        dataStream.write((speedValue >> 8) & 0xFF);
        dataStream.write(speedValue & 0xFF);

        int targetValue = Float.floatToIntBits(targetAvgSpeed);
        dataStream.write((targetValue >> 24) & 0xFF);
        dataStream.write((targetValue >> 16) & 0xFF);
        dataStream.write((targetValue >> 8) & 0xFF);
        dataStream.write(targetValue & 0xFF);
        dataStream.write((currentRoundTime >> 8) & 0xFF);
        dataStream.write(currentRoundTime & 0xFF);
        dataStream.write(remainingRounds & 0xFF);

        byte[] data = dataStream.toByteArray();
        int crc16IBM = calculateCRC16IBM(data);

        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "速度目标提醒: " + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 指令构建：踏频目标推送 (0x0F)
     */
    public static byte[] cadenceTargetReminder(byte displaySeconds, byte currentCadence, byte targetCadence, int currentRoundTime, byte remainingRounds) {

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // Same seven-byte shape as heartRateTargetReminder, but with sub-function 0x03. Cadences
        // are single bytes, so a value such as 130 passed as (byte) 130 still arrives as 0x82.
        dataStream.write(0x03);
        dataStream.write(displaySeconds & 0xFF);
        dataStream.write(currentCadence & 0xFF);
        dataStream.write(targetCadence & 0xFF);
        dataStream.write((currentRoundTime >> 8) & 0xFF);
        dataStream.write(currentRoundTime & 0xFF);
        dataStream.write(remainingRounds & 0xFF);

        byte[] data = dataStream.toByteArray();
        int crc16IBM = calculateCRC16IBM(data);

        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "踏频目标提醒: " + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 指令构建：休息时长推送 (0x0F)
     */
    public static byte[] restDurationReminder(byte displaySeconds, byte restMinutes) {

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // The shortest training frame: 04, display seconds, then rest minutes, three data bytes.
        dataStream.write(0x04);
        dataStream.write(displaySeconds & 0xFF);
        dataStream.write(restMinutes & 0xFF);

        byte[] data = dataStream.toByteArray();
        int crc16IBM = calculateCRC16IBM(data);

        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "休息时长提醒: " + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 指令构建：热身时长/里程推送 (0x0F)
     */
    public static byte[] sendWarmupReminder(byte displaySeconds, byte warmupMinutes, float warmupKm) {

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(0x05);
        dataStream.write(displaySeconds & 0xFF);
        dataStream.write(warmupMinutes & 0xFF);
        // The distance goes as raw float bits after the minutes byte, for seven data bytes; 1.0f
        // becomes 3F 80 00 00.
        int distanceValue = Float.floatToIntBits(warmupKm);
        dataStream.write((distanceValue >> 24) & 0xFF);
        dataStream.write((distanceValue >> 16) & 0xFF);
        dataStream.write((distanceValue >> 8) & 0xFF);
        dataStream.write(distanceValue & 0xFF);

        byte[] data = dataStream.toByteArray();
        int crc16IBM = calculateCRC16IBM(data);

        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "热身时长/里程提醒：显示=" + displaySeconds + "s, 时长=" + warmupMinutes + "min, 里程=" + warmupKm + "km");
        return command;
    }

    /**
     * 指令构建：配速目标推送 (0x0F)
     */
    public static byte[] paceTargetReminder(byte displaySeconds, int currentPaceSeconds, int targetPaceSeconds, int currentRoundTime, byte remainingRounds) {

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = TRAINING_PLAN;    // 0x0F - 训练计划命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(0x06);
        dataStream.write(displaySeconds & 0xFF);
        // Paces are 16-bit big-endian second counts, so 330 becomes 01 4A. The data is nine bytes
        // like powerTargetReminder, but with sub-function 0x06.
        dataStream.write((currentPaceSeconds >> 8) & 0xFF);
        dataStream.write(currentPaceSeconds & 0xFF);
        dataStream.write((targetPaceSeconds >> 8) & 0xFF);
        dataStream.write(targetPaceSeconds & 0xFF);
        dataStream.write((currentRoundTime >> 8) & 0xFF);
        dataStream.write(currentRoundTime & 0xFF);
        dataStream.write(remainingRounds & 0xFF);

        byte[] data = dataStream.toByteArray();
        int crc16IBM = calculateCRC16IBM(data);

        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "配速目标提醒: 显示=" + displaySeconds + "s, 当前配速=" + currentPaceSeconds + "s, 目标配速=" + targetPaceSeconds + "s, 剩余时间=" + currentRoundTime + "min, 剩余轮数=" + remainingRounds);
        return command;
    }



    /**
     * 指令构建：经纬度及航向推送
     * 数据类型 0x08，功能类型 0x06，一共11字节数据
     *
     * @param longitude 经度（乘以10^6转换为4字节整数）
     * @param latitude 纬度（乘以10^6转换为4字节整数）
     * @param heading 航向角度（0-360度）
     * @return 完整的数据包字节数组
     */
    public static byte[] sendLocationAndHeading(double longitude, double latitude, int heading) {
        // 验证经纬度范围（经度-180到180，纬度-90到90）
        if (longitude < -180.0 || longitude > 180.0) {
            Log.e("SpectaclesCommand", "经度超出范围：" + longitude);
            return null;
        }
        if (latitude < -90.0 || latitude > 90.0) {
            Log.e("SpectaclesCommand", "纬度超出范围：" + latitude);
            return null;
        }

        // 验证角度范围（0-360度）
        if (heading < 0 || heading > 360) {
            // All three checks return null on failure, before any bytes are built. A heading of
            // 360 is accepted and sent as 01 68.
            Log.e("SpectaclesCommand", "航向超出范围：" + heading);
            return null;
        }

        // 构建数据包头部（8字节）
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;           // 0x04
        header[3] = navigation_data;       // 0x08 - 导航数据包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        // 构建数据部分：数据类型(1字节) + 经度(4字节) + 纬度(4字节) + 角度(2字节) = 11字节
        byte[] data = new byte[11];
        // index steps through the fixed 11-byte layout and ends exactly on the last byte, so data
        // needs no trimming.
        int index = 0;

        // 1. 数据类型 0x06（功能类型）
        data[index++] = 0x06;

        // 2. 经度：乘以10^6转为4字节int类型，高字节在前
        int lonInt = (int) Math.round(longitude * 1000000);
        // Unlike sendLatLngInfo, this scales by 10^6 into a 4-byte int, and ±180 × 10^6 fits
        // easily. Example: -1.0 becomes -1000000, sent as FF F0 BD C0.
        data[index++] = (byte) ((lonInt >> 24) & 0xFF);      // 经度第1字节（最高字节）
        data[index++] = (byte) ((lonInt >> 16) & 0xFF);      // 经度第2字节
        data[index++] = (byte) ((lonInt >> 8) & 0xFF);       // 经度第3字节
        data[index++] = (byte) (lonInt & 0xFF);              // 最后1字节（最低字节）

        // 3. 纬度：乘以10^6转为4字节int类型，高字节在前
        int latInt = (int) Math.round(latitude * 1000000);
        data[index++] = (byte) ((latInt >> 24) & 0xFF);      // 纬度第1字节（最高字节）
        data[index++] = (byte) ((latInt >> 16) & 0xFF);      // 纬度第2字节
        data[index++] = (byte) ((latInt >> 8) & 0xFF);       // 纬度第3字节
        data[index++] = (byte) (latInt & 0xFF);              // 最后1字节（最低字节）

        // 4. 角度：2字节（高字节在前）
        data[index++] = (byte) ((heading >> 8) & 0xFF);      // 角度高字节
        data[index] = (byte) (heading & 0xFF);               // 最后1字节（最低字节）

        // 计算CRC16-IBM校验和（针对Data部分）
        int crc16IBM = calculateCRC16IBM(data);

        // 填充CRC校验和到header
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节

        // 填充数据长度
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节

        // 合并Header和Data生成完整数据包
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "发送经纬度及航向："
                + "经度=" + longitude + " (" + lonInt + ")"
                + ", 纬度=" + latitude + " (" + latInt + ")"
                + ", 航向=" + heading + "°");

        return command;
    }

    /**
     * 导航数据包V2：经纬度及航向
     * 数据类型 0x0B，功能类型 0x00
     * Data: 功能类型(1字节) + 经度(8字节) + 纬度(8字节) + 航向(4字节) + 途经点下标(2字节) = 23字节
     *
     * @param longitude 经度（乘以10^6转换为8字节整数）
     * @param latitude 纬度（乘以10^6转换为8字节整数）
     * @param heading 航向角度（0-360度）
     * @param waypointIndex 途经点下标（0-65535）
     * @return 完整的数据包字节数组
     */
    public static byte[] sendLatLngHeadingV2(double longitude, double latitude, int heading, int waypointIndex) {
        if (longitude < -180.0 || longitude > 180.0) {
            Log.e("SpectaclesCommand", "经度超出范围：" + longitude);
            return null;
        }
        if (latitude < -90.0 || latitude > 90.0) {
            Log.e("SpectaclesCommand", "纬度超出范围：" + latitude);
            return null;
        }
        if (heading < 0 || heading > 360) {
            Log.e("SpectaclesCommand", "航向超出范围：" + heading);
            return null;
        }
        // waypointIndex must fit in two unsigned bytes, 0 to 65535. Like the other checks, a
        // failure returns null.
        if (waypointIndex < 0 || waypointIndex > 65535) {
            Log.e("SpectaclesCommand", "途经点下标超出范围：" + waypointIndex);
            return null;
        }

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = NAVIGATION_DATA_V2;    // 0x0B - 导航数据包V2
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        // The layout is a fixed 23 bytes: 00, longitude (8), latitude (8), heading (4) and
        // waypoint index (2).
        byte[] data = new byte[23];
        data[0] = 0x00;                    // 功能类型

        // 经度：8字节，高字节在前
        long lonLong = Math.round(longitude * 1000000);
        // The scale is 10^6 but the field is eight bytes wide. Example: longitude 1.0 gives
        // 1000000 (0x0F4240), sent as 00 00 00 00 00 0F 42 40.
        for (int i = 0; i < 8; i++) {
            data[1 + i] = (byte) ((lonLong >> ((7 - i) * 8)) & 0xFF);
        }

        // 纬度：8字节，高字节在前
        long latLong = Math.round(latitude * 1000000);
        for (int i = 0; i < 8; i++) {
            data[9 + i] = (byte) ((latLong >> ((7 - i) * 8)) & 0xFF);
        }

        // 航向：4字节，高字节在前
        data[17] = (byte) ((heading >> 24) & 0xFF);
        data[18] = (byte) ((heading >> 16) & 0xFF);
        data[19] = (byte) ((heading >> 8) & 0xFF);
        data[20] = (byte) (heading & 0xFF);

        // 途经点下标：2字节，高字节在前
        data[21] = (byte) ((waypointIndex >> 8) & 0xFF);
        data[22] = (byte) (waypointIndex & 0xFF);

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);  // CRC高字节
        header[5] = (byte) (crc16IBM & 0xFF);         // CRC低字节

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "经纬度信息及航向--：" + HexString.BinaryToHexString(command));
        return command;
    }

    /**
     * 设置矢量地图显示
     * 数据类型 0x0B，功能类型 0x01
     * @param showMap 是否显示地图
     * @param showInfo 是否显示信息
     */
    public static byte[] setVectorMapDisplay(boolean showMap, boolean showInfo) {
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = NAVIGATION_DATA_V2;    // 0x0B - 导航数据包V2
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        byte[] data = new byte[3];
        // Sub-function 0x01, followed by 01 or 00 for the map flag and then for the info flag,
        // three data bytes.
        data[0] = 0x01;
        data[1] = showMap ? (byte) 0x01 : (byte) 0x00;
        data[2] = showInfo ? (byte) 0x01 : (byte) 0x00;

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "设置矢量地图显示：showMap=" + showMap + ", showInfo=" + showInfo);
        return command;
    }

    /**
     * 设置矢量地图缩放级别
     * 数据类型 0x0B，功能类型 0x02
     * @param zoomLevel 缩放级别（1-5）
     */
    public static byte[] setVectorMapZoom(int zoomLevel) {
        // Only levels 1 to 5 are accepted and others return null, so the single level byte is
        // always 01 to 05.
        if (zoomLevel < 1 || zoomLevel > 5) {
            Log.e("SpectaclesCommand", "缩放级别超出范围1~5：" + zoomLevel);
            return null;
        }

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = NAVIGATION_DATA_V2;    // 0x0B - 导航数据包V2
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        byte[] data = new byte[2];
        data[0] = 0x02;
        data[1] = (byte) zoomLevel;

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "设置矢量地图缩放：level=" + zoomLevel);
        return command;
    }

    /**
     * 发送途径信息（V2）
     * 数据类型 0x0B，功能类型 0x03
     * Data: 功能类型(1字节) + 字节长度(1字节，最大255) + 文本内容
     * @param text 文本内容，null时按空文本处理
     */
    public static byte[] sendWaypointInfo(String text) {
        if (text == null) {
            text = "";
        }

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = NAVIGATION_DATA_V2;    // 0x0B - 导航数据包V2
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        // The text is cut at 255 UTF-8 bytes and the length byte equals the copied count. A null
        // text has already become "", which gives data 03 00.
        int textLength = Math.min(textBytes.length, 255);

        byte[] data = new byte[2 + textLength];
        data[0] = 0x03;
        data[1] = (byte) textLength;
        System.arraycopy(textBytes, 0, data, 2, textLength);

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "发送途径信息：" + text);
        return command;
    }

    /**
     * 发送导航位置（V2）
     * 数据类型 0x0B，功能类型 0x04
     * Data: 功能类型(1字节) + 字节长度(1字节，最大255) + 文本内容
     * @param locationName 位置名称，null时按空文本处理
     */
    public static byte[] sendNavigationLocationV2(String locationName) {
        if (locationName == null) {
            locationName = "";
        }

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = NAVIGATION_DATA_V2;    // 0x0B - 导航数据包V2
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        byte[] locationBytes = locationName.getBytes(StandardCharsets.UTF_8);
        // Same handling as sendWaypointInfo but with sub-function 0x04. A null name gives data 04
        // 00.
        int textLength = Math.min(locationBytes.length, 255);

        byte[] data = new byte[2 + textLength];
        data[0] = 0x04;
        data[1] = (byte) textLength;
        System.arraycopy(locationBytes, 0, data, 2, textLength);

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "发送导航位置V2：" + locationName);
        return command;
    }

    /**
     * 发送导航信息（V2）
     * 数据类型 0x0B，功能类型 0x05
     * Data: 功能类型(1字节) + 图标ID(1字节) + 字节长度(1字节，最大255) + 文本内容
     * @param iconId 图标ID
     * @param text 文本内容，null时按空文本处理
     */
    public static byte[] sendNavigationInfoV2(byte iconId, String text) {
        if (text == null) {
            text = "";
        }

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = NAVIGATION_DATA_V2;    // 0x0B - 导航数据包V2
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        int textLength = Math.min(textBytes.length, 255);

        // The data is 3 plus the text bytes: 05, the icon, the length, then the text. Example:
        // icon 1 with "Go" gives 05 01 02 47 6F.
        byte[] data = new byte[3 + textLength];
        data[0] = 0x05;
        data[1] = iconId;
        data[2] = (byte) textLength;
        System.arraycopy(textBytes, 0, data, 3, textLength);

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        Log.d("SpectaclesCommand", "发送导航信息V2：iconId=" + iconId + ", text=" + text);
        return command;
    }

    /**
     * 发送急转弯提示
     * 数据类型 0x0C（紧急交互命令包），功能类型 0x00
     * @param direction 方向：1=右，2=左
     */
    public static byte[] sendSharpTurnAlert(int direction) {
        // Only 1 (right) and 2 (left) pass and anything else returns null, so the data is always
        // 00 01 or 00 02.
        if (direction != 1 && direction != 2) {
            Log.e("SpectaclesCommand", "急转弯方向参数错误，应为1(右)或2(左)：" + direction);
            return null;
        }

        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // 0xE9 - 协议头标识A
        header[1] = HEAD_FLAG_B;           // 0x87 - 协议头标识B
        header[2] = Accessory_Status;      // 0x04
        header[3] = EMERGENCY_INTERACTION; // 0x0C - 紧急交互命令包
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）

        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) direction;

        int crc16IBM = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16IBM >> 8) & 0xFF);
        header[5] = (byte) (crc16IBM & 0xFF);

        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);
        header[7] = (byte) (dataLength & 0xFF);

        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);

        String directionStr = (direction == 1) ? "右急转弯" : "左急转弯";
        Log.d("SpectaclesCommand", "发送急转弯提示：" + directionStr);
        return command;
    }


    // 带参数校验的数组复制
    private static void safeArrayCopy(byte[] source, int srcPos, byte[] dest, int destPos, int length) {
        // 验证输入参数
        if (source == null || dest == null) {
            Log.e("SpectaclesCommand", "数组复制失败：源数组或目标数组为null");
            return;
        }

        if (srcPos < 0 || destPos < 0 || length < 0) {
            Log.e("SpectaclesCommand", "数组复制失败：参数不能为负数");
            return;
        }

        if (srcPos + length > source.length || destPos + length > dest.length) {
            Log.e("SpectaclesCommand", "数组复制失败：长度超出边界");
            return;
        }

        // 执行数组复制
        try {
            System.arraycopy(source, srcPos, dest, destPos, length);
        } catch (Exception e) {
            Log.e("SpectaclesCommand", "数组复制异常", e);
        }
    }

    /**
     * 西马诺档位显示指令
     * 数据包格式：Header(8字节) + Data(3字节)
     * Data内容：类型(0x04) + 当前档位(1字节) + 总档位(1字节)
     * 
     * @param currentGear 当前档位（0-255）
     * @param totalGear 总档位（0-255）
     * @return 西马诺档位显示指令数据包
     */
    public static byte[] shimanoGearDisplay(byte currentGear, byte totalGear) {
        // 构建8字节包头
        byte[] header = new byte[8];
        header[0] = HEAD_FLAG_A;           // E9
        header[1] = HEAD_FLAG_B;           // 87
        header[2] = Accessory_Status;           // 04
        // The header type is the literal 0x04, the same value the pairing and radar frames use;
        // data byte 0x04 marks this frame as the gear display.
        header[3] = (byte) 0x04;     // 04
        header[4] = 0x00;                  // CRC高字节（后续计算）
        header[5] = 0x00;                  // CRC低字节（后续计算）
        header[6] = 0x00;                  // 数据长度高字节（后续计算）
        header[7] = 0x00;                  // 数据长度低字节（后续计算）

        // 构建有效负荷 (Data Payload)
        // 结构：[类型(0x04)][当前档位][总档位]
        byte[] data = new byte[3];
        // The gear numbers are sent as raw bytes. The log prints them with & 0xFF, so a gear of
        // 200 shows as 200 rather than -56.
        data[0] = 0x04;                    // 第1字节：类型（固定0x04）
        data[1] = currentGear;             // 第2字节：当前档位
        data[2] = totalGear;               // 第3字节：总档位

        // 计算 CRC16 并填充到头部
        int crc16 = calculateCRC16IBM(data);
        header[4] = (byte) ((crc16 >> 8) & 0xFF); // CRC16 高字节
        header[5] = (byte) (crc16 & 0xFF);        // CRC16 低字节

        // 填充有效负荷长度（Length字段）
        int dataLength = data.length;
        header[6] = (byte) ((dataLength >> 8) & 0xFF);   // 数据长度高字节
        header[7] = (byte) (dataLength & 0xFF);          // 数据长度低字节

        // 合并头部和数据负载
        byte[] command = new byte[header.length + data.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(data, 0, command, header.length, data.length);


        Log.d("SpectaclesCommand", "喜玛诺档位显示: 当前=" + (currentGear & 0xFF) + ", 总档位=" + (totalGear & 0xFF));
        Log.d("SpectaclesCommand", "喜玛诺档位显示: " + HexString.BinaryToHexString(command));
        return command;
    }
}
