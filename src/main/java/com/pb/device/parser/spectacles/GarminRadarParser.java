/*
 * Decodes radar notifications into three eight-slot arrays and forwards them to the connected
 * spectacles device 300 ms later on the main thread. The arrays hold each target's id (stored in
 * angle), its distance and its speed, with 0xFF marking an empty slot. Battery data goes to
 * radarGarminPowerConsumption instead. The arrays persist between packets and every packet
 * rewrites all eight slots. Each delayed send reads them when it runs, so a packet arriving within
 * 300 ms changes what an earlier pending send transmits.
 */
package com.pb.device.parser.spectacles;

import android.os.Handler;
import android.os.Looper;

import com.pb.device.command.SpectaclesCommand;
import com.pb.device.device.BaseDevice;
import com.pb.device.device.SpectaclesDevice;
import com.pb.device.manage.BleManage;
import com.pb.device.parser.BaseParser;
import com.pb.device.util.HexString;
import com.pb.device.util.LogUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * 描述:雷达物体
 */
public class GarminRadarParser implements BaseParser {

    private String Tag = GarminRadarParser.class.getName();

    /**
     * These are boxed Byte arrays, so their elements start as null until the constructor fills
     * them with 0xFF.
     */
    private Byte[] distance = new Byte[8];
    private Byte[] angle = new Byte[8];
    private Byte[] speed = new Byte[8];

    private int position = 0;

    /**
     * Bound to the main looper, so every send runs on the main thread whatever thread calls
     * setData.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public GarminRadarParser() {
        for (int i = 0; i < 8; i++) {
            distance[i] = (byte) 0xFF;
            angle[i] = (byte) 0xFF;
            speed[i] = (byte) 0xFF;
        }
    }

    @Override
    public void setData(byte[] data, BaseDevice device, UUID serviceUUID) throws IOException {

        if (serviceUUID.equals(UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb"))) {
            if (data != null && data.length >= 1) {
                int batteryLevel = data[0] & 0xFF;

                radarGarminPowerConsumption(batteryLevel);
            } else {
                LogUtil.e(Tag, "无效的电池数据");
            }
        } else if (serviceUUID.equals(UUID.fromString("6A4E3203-667B-11E3-949A-0800200C9A66"))) {
            LogUtil.d(Tag, "接收Garmin雷达数据：" + HexString.toHexString(data, 0, data.length));
            parseRadarData(data);
        } else {
            LogUtil.d(Tag, "接收未知服务数据");
        }
    }

    /**
     * 描述: 解析雷达数据
     */
    private void parseRadarData(byte[] data) {
        if (data == null || data.length < 1) {
            LogUtil.e(Tag, "雷达数据包太短");
            return;
        }
        // 1. Packet Identifier:4bit
        byte identifier = (byte) ((data[0] & 0xF0) >> 4);
        // Each target takes 3 bytes after the header. A 10-byte packet gives 3 targets at bytes
        // 1–3, 4–6 and 7–9. A leftover 1 or 2 bytes is dropped, and targets beyond 8 are ignored.
        // A packet with the header alone has no targets: the road is clear.
        int threatCount = (data.length - 1) / 3;
        LogUtil.d(Tag, "雷达数据包标识符: " + identifier + ", 威胁数量: " + threatCount);
        for (int i = 0; i < 8; i++) {
            int baseIndex = 1 + i * 3;
            if (i < threatCount && baseIndex + 2 < data.length) {
                byte targetId = data[baseIndex];
                byte dist = data[baseIndex + 1];
                byte speedVal = data[baseIndex + 2];
                // A zero distance or speed is stored as 0xFF, the same marker as an empty slot.
                distance[i] = dist == 0 ? (byte) 0xFF : dist;
                // The first byte of each target triple is stored in the angle array unchanged.
                angle[i] = targetId;
                speed[i] = speedVal == 0 ? (byte) 0xFF : speedVal;
                LogUtil.d(Tag, "威胁 #" + i + ": ID=" + (targetId & 0xFF) + ", 距离=" + (dist & 0xFF) + "m" + ", 速度=" + (speedVal & 0xFF) + "km/h");
            } else {
                // Slots past this packet's targets are emptied.
                distance[i] = angle[i] = speed[i] = (byte) 0xFF;
            }
        }
        // A send is scheduled after every packet, including a header-only one, so the glasses also
        // receive the cleared state.
        sendDataToGlasses();
    }

    // 发送数据给眼镜
    private void sendDataToGlasses() {
        handler.postDelayed(() -> {
            // The device is looked up when the delayed task runs. If no spectacles device is
            // connected, the update is dropped and only logged.
            BaseDevice spectaclesDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice.class);
            if (spectaclesDevice != null && distance != null && angle != null && speed != null) {
                spectaclesDevice.sendData(SpectaclesCommand.serRadarData(distance, angle, speed));
            } else {
                LogUtil.e(Tag, "眼镜未连接，无法发送解包数据。");
            }
        }, 300);  // 300ms后执行
    }


    public void radarGarminPowerConsumption(int electricity) {

    }

}
