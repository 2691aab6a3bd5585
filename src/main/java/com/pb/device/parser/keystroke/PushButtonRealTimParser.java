/*
 * Handles notifications from a push-button BLE device. Battery characteristic data goes to
 * buttonPowerConsumption as a level from 0 to 255. Data from the 0xfff2 characteristic is turned
 * into a hex string and compared with three fixed command strings, which call buttonScreenOn,
 * buttonPage or buttonAI. A command that repeats the last accepted one within 500 ms is dropped,
 * using two fields that keep their values between calls. The four handler methods are public and
 * non-final with empty bodies, so a subclass can override them.
 */
package com.pb.device.parser.keystroke;

import com.pb.device.device.BaseDevice;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.util.UUID;

public class PushButtonRealTimParser implements BaseParser {

    private String Tag = PushButtonRealTimParser.class.getName();

    private static final long DEBOUNCE_TIME_MS = 500;

    /**
     * Set each time a command gets past the repeat check, and read by the next call to spot
     * repeats.
     */
    private String lastProcessedCommand = "";
    private long lastProcessedTime = 0;

    @Override
    public void setData(byte[] data, BaseDevice device, UUID serviceUUID) throws IOException {
        if (serviceUUID.equals(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"))) {
            if (data != null && data.length >= 1) {
                // Masking reads the byte as unsigned, so 0x64 gives 100 and 0xFF gives 255 rather
                // than -1.
                int batteryLevel = data[0] & 0xFF;

                LogUtil.d(Tag, "蓝牙按钮电池电量: " + batteryLevel + "%");

                buttonPowerConsumption(batteryLevel);
            } else {
                LogUtil.e(Tag, "蓝牙按钮无效的电池数据");
            }
        } else if (serviceUUID.equals(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"))) {

            String str = HexString.toHexString(data, 0, data.length);

            LogUtil.d(Tag, "接收蓝牙按钮设备数据：---" + str);

            long currentTime = System.currentTimeMillis();
            // Example: the same command arrives at t=1000 and again at t=1400. The gap of 400 is
            // under 500, so the second is skipped. A skipped repeat leaves lastProcessedTime
            // alone, so the window counts from the last accepted press.
            if (str.equals(lastProcessedCommand)) {
                long timeDiff = currentTime - lastProcessedTime;
                if (timeDiff < DEBOUNCE_TIME_MS) {
                    LogUtil.d(Tag, "检测到重复指令，已跳过处理：" + str);
                    return;
                }
            }

            // This is recorded even for strings that match no command below, so an unknown command
            // also starts a new window.
            lastProcessedCommand = str;
            lastProcessedTime = currentTime;


            if (str.equals("00003A0000000000")) {
                LogUtil.d(Tag, "检测到匹配的按钮数据，准备执行模拟按钮操作");
                // Only the screen-on call is wrapped. An exception from buttonPage or buttonAI
                // reaches the caller of setData.
                try {
                    buttonScreenOn(str);
                    LogUtil.d(Tag, "模拟按钮操作执行完成");
                } catch (Exception e) {
                    LogUtil.e(Tag, "模拟按钮操作执行失败: " + e.getMessage());
                    e.printStackTrace();
                }
            } else if (str.equals("00003B0000000000")) {
                buttonPage(str);
            } else if (str.equals("00003C0000000000")) {
                buttonAI(str);
            }
        } else {
            LogUtil.d(Tag, "接收未知服务数据");
        }
    }

    public void buttonPage(String str) {

    }

    public void buttonAI(String str) {

    }

    public void buttonScreenOn(String str) {

    }

    public void buttonPowerConsumption(int electricity) {

    }
}
