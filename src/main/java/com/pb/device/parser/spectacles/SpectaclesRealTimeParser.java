/*
 * Parses reply frames from the glasses. It checks the E9 87 start and the big-endian length in
 * bytes 6 and 7, copies the body that begins at byte 8, and dispatches on the type byte at offset
 * 3. Device info, accessory and phone-log items go to an empty public onChange hook, which a
 * subclass can override; most of them then also go to the confirmation callback when one is set.
 * Map, route book and other log replies reach only the callback. Numbers are read big-endian, and
 * text is UTF-8 with trailing zeros cut.
 */
package com.pb.device.parser.spectacles;

import com.pb.device.device.BaseDevice;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * 眼镜应答解析器
 * 应答帧与命令帧同构：E9 87 04 类型 CRC(2) 长度(2) + Data。SpectaclesDevice 已按长度拼包并校验 CRC。
 * <p>
 * 类型 0x00（设备信息）：Data = 信息项(1) + 值。信息项：01 版本(文本) 02 电量 03 亮度 04 音量
 * 05 SN(文本) 06 显示状态 07 UI模式 08 休眠时间(2字节大端，秒) 09 激活状态 0A 配件绑定(类型1 + 配件ID 4字节大端)
 * 0B 公英制；单字节值无符号。
 * 类型 0x04（配件）：Data = 03 + 配件类型(1) + 配件ID(4字节大端)，ID 为 0 表示未绑定。
 * 类型 0x0D（地图文件）：Data = 应答类型(0x80..0x84) + 状态(1) + 偏移(4字节大端)；
 * 0x85 地图信息 = 有无地图(1) + 纬度(4字节，1e-6度) + 经度(4字节，1e-6度) + 半径(2字节)。
 * 类型 0x0E（路书）：0x80 ACK = 状态(1，0成功/1重传) + 偏移(4字节大端)；0x82 结果(1，0成功)；
 * 0x84 状态 = 已加载(1) + 点数(4字节大端)。
 * 类型 0x11（日志）：Data = 00 + 手机日志文本(UTF-8)；其余 = 状态(1) + 长度(2字节大端) + 文本。
 */
public class SpectaclesRealTimeParser implements BaseParser {

    private String Tag = SpectaclesRealTimeParser.class.getName();

    /**
     * 应答确认回调
     */
    public interface CommandConfirmationCallback {
        void onVolumeConfirmed(int volume);

        void onBrightnessConfirmed(int brightness);

        void onVersionConfirmed(String version);

        void onElectricityConfirmed(int electricity);

        void onSnNumberConfirmed(String snNumber);

        void onUIModelConfirmed(int uiMode);

        void onSleepTimeConfirmed(int sleepTime);

        void onActivationStatusConfirmed(boolean isActivated);

        /**
         * groupId carries the accessory ID read as an unsigned 32-bit number.
         */
        void onAccessoryBindingConfirmed(int accessoryType, long groupId);

        void onUnitSwitchConfirmed(int unitType);

        void onLogDataConfirmed(int logStatus, int logLength, String logContent);

        void onPhoneLogDataConfirmed(String content);

        void onMapDownloadAck(int ackType, int status, int offset);

        void onMapInfoConfirmed(boolean hasMapResult, double lat, double lon, int radius);

        void onRouteBookAck(int ackType, int status, int offset);

        void onRouteBookResult(int result);

        void onRouteBookStatus(boolean loaded, int pointCount);
    }

    /**
     * When this is null, replies still reach the onChange hooks, but confirmations are dropped.
     */
    private CommandConfirmationCallback confirmationCallback;

    public void setConfirmationCallback(CommandConfirmationCallback callback) {
        this.confirmationCallback = callback;
    }

    @Override
    public void setData(byte[] data, BaseDevice device, UUID uuid) throws IOException {
        // Frames under 9 bytes, or without the E9 87 start, are ignored without a log; 9 is the 8
        // header bytes plus one data byte.
        if (data == null || data.length < 9 || (data[0] & 0xFF) != 0xE9 || (data[1] & 0xFF) != 0x87) {
            return;
        }
        // The length is big-endian: bytes 00 05 give 5, so the frame must then hold at least 13
        // bytes.
        int length = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
        // A zero length is refused as well, so body[0] always exists below.
        if (length == 0 || data.length < 8 + length) {
            LogUtil.e(Tag, "应答长度不符：" + HexString.BinaryToHexString(data));
            return;
        }
        // Bytes past 8 + length are dropped.
        byte[] body = Arrays.copyOfRange(data, 8, 8 + length);
        switch (data[3]) {
            case 0x00:
                parseDeviceInfo(body);
                break;
            case 0x04:
                // The body is 03, then the type, then a 4-byte ID. The ID is widened to unsigned,
                // so FF FF FF FF gives 4294967295 instead of -1.
                if (body[0] == 0x03 && body.length >= 6) {
                    accessoryBinding(body[1] & 0xFF, readInt(body, 2) & 0xFFFFFFFFL);
                }
                break;
            case 0x0D:
                parseMapReply(body);
                break;
            case 0x0E:
                parseRouteBookReply(body);
                break;
            case 0x11:
                parseLogReply(body);
                break;
            default:
                LogUtil.d(Tag, "未处理的应答：" + HexString.BinaryToHexString(data));
        }
    }

    private void parseDeviceInfo(byte[] body) {
        // Each info item needs its item byte and at least one value byte.
        if (body.length < 2) return;
        // Single-byte values are unsigned: 0xC8 reads as 200.
        int value = body[1] & 0xFF;
        switch (body[0]) {
            case 0x01: {
                // The text starts right after the item byte.
                String version = text(body, 1);
                onChangeDeviceVersion(version);
                if (confirmationCallback != null) confirmationCallback.onVersionConfirmed(version);
                break;
            }
            case 0x02:
                onChangeDeviceElectricity(String.valueOf(value));
                if (confirmationCallback != null) confirmationCallback.onElectricityConfirmed(value);
                break;
            case 0x03:
                onChangeDeviceBrightness(String.valueOf(value));
                if (confirmationCallback != null) confirmationCallback.onBrightnessConfirmed(value);
                break;
            case 0x04:
                onChangeDeviceVolume(value);
                if (confirmationCallback != null) confirmationCallback.onVolumeConfirmed(value);
                break;
            case 0x05: {
                String sn = text(body, 1);
                onChangeDeviceSnNumber(sn);
                if (confirmationCallback != null) confirmationCallback.onSnNumberConfirmed(sn);
                break;
            }
            case 0x06:
                onChangeDeviceShowStatus(String.valueOf(value));
                break;
            case 0x07:
                onChangeDeviceUIMode(String.valueOf(value));
                if (confirmationCallback != null) confirmationCallback.onUIModelConfirmed(value);
                break;
            case 0x08: {
                // Two bytes are big-endian seconds, so 01 2C gives 300; a lone byte is taken as
                // the seconds itself.
                int seconds = body.length >= 3 ? (value << 8) | (body[2] & 0xFF) : value;
                onChangeSleepTime(seconds);
                if (confirmationCallback != null) confirmationCallback.onSleepTimeConfirmed(seconds);
                break;
            }
            case 0x09:
                // Only the value 1 counts as activated; any other byte gives false.
                onChangeActivationStatus(value == 1);
                if (confirmationCallback != null) confirmationCallback.onActivationStatusConfirmed(value == 1);
                break;
            case 0x0A:
                // Same layout as the body of a 0x04 reply: type at index 1, ID at indexes 2 to 5.
                if (body.length >= 6) {
                    accessoryBinding(value, readInt(body, 2) & 0xFFFFFFFFL);
                }
                break;
            case 0x0B:
                onChangeUnitSwitch(value);
                if (confirmationCallback != null) confirmationCallback.onUnitSwitchConfirmed(value);
                break;
            default:
                LogUtil.d(Tag, "未知信息项：" + HexString.BinaryToHexString(body));
        }
    }

    private void accessoryBinding(int type, long accessoryId) {
        onChangeAccessoryBinding(type, accessoryId);
        if (confirmationCallback != null) confirmationCallback.onAccessoryBindingConfirmed(type, accessoryId);
    }

    private void parseMapReply(byte[] body) {
        // Map replies reach only the callback, so without one they are skipped.
        if (confirmationCallback == null) return;
        int type = body[0] & 0xFF;
        if (type == 0x85 && body.length >= 12) {
            // Coordinates are signed millionths of a degree: 01 C9 C3 80 gives 30.0. The map flag
            // is true only for 1, and the radius is an unsigned 2-byte number.
            confirmationCallback.onMapInfoConfirmed(body[1] == 1, readInt(body, 2) / 1e6,
                    readInt(body, 6) / 1e6, ((body[10] & 0xFF) << 8) | (body[11] & 0xFF));
        } else if (type >= 0x80 && body.length >= 6) {
            // Download acks carry a status byte and a signed 4-byte offset; reply types below 0x80
            // are ignored.
            confirmationCallback.onMapDownloadAck(type, body[1] & 0xFF, readInt(body, 2));
        }
    }

    private void parseRouteBookReply(byte[] body) {
        // Bodies under two bytes are ignored, which covers the 0x82 result that reads only
        // body[1].
        if (confirmationCallback == null || body.length < 2) return;
        int type = body[0] & 0xFF;
        if (type == 0x80 && body.length >= 6) {
            confirmationCallback.onRouteBookAck(type, body[1] & 0xFF, readInt(body, 2));
        } else if (type == 0x82) {
            confirmationCallback.onRouteBookResult(body[1] & 0xFF);
        } else if (type == 0x84 && body.length >= 6) {
            // Loaded is true only when the flag byte is 1; the point count is read as a signed
            // int.
            confirmationCallback.onRouteBookStatus(body[1] == 1, readInt(body, 2));
        }
    }

    private void parseLogReply(byte[] body) {
        // A body starting with 00 carries phone log text; it is the only log reply that reaches an
        // onChange hook.
        if (body[0] == 0x00) {
            String content = text(body, 1);
            onChangePhoneLogDataConfirmed(content);
            if (confirmationCallback != null) confirmationCallback.onPhoneLogDataConfirmed(content);
        } else if (body.length >= 3 && confirmationCallback != null) {
            int logLength = ((body[1] & 0xFF) << 8) | (body[2] & 0xFF);
            confirmationCallback.onLogDataConfirmed(body[0] & 0xFF, logLength, text(body, 3));
        }
    }

    /**
     * UTF-8 text from offset, without the zero padding at its end.
     */
    private static String text(byte[] body, int offset) {
        // Trailing zero bytes are cut, but never past offset: 01 41 00 00 read from offset 1 keeps
        // one byte, and an all-zero tail gives an empty string.
        int end = body.length;
        while (end > offset && body[end - 1] == 0) end--;
        return new String(body, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static int readInt(byte[] b, int offset) {
        // Big-endian signed 32 bits; callers widen the result with & 0xFFFFFFFFL when an unsigned
        // ID is needed.
        return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16)
                | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
    }

    /**
     * Empty hooks that run before the callback. Electricity, brightness, display status and UI
     * mode arrive as decimal strings of the unsigned byte.
     */
    public void onChangeDeviceVersion(String version) {
    }

    public void onChangeDeviceElectricity(String electricity) {
    }

    public void onChangeDeviceBrightness(String brightness) {
    }

    public void onChangeDeviceVolume(int volume) {
    }

    public void onChangeDeviceSnNumber(String sn) {
    }

    public void onChangeDeviceShowStatus(String status) {
    }

    public void onChangeDeviceUIMode(String mode) {
    }

    public void onChangeSleepTime(int seconds) {
    }

    public void onChangeActivationStatus(boolean status) {
    }

    public void onChangeAccessoryBinding(int bindingType, long accessoryId) {
    }

    public void onChangeUnitSwitch(int unitType) {
    }

    public void onChangePhoneLogDataConfirmed(String content) {
    }
}
