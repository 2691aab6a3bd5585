package com.pb.device.command;

/**
 * 蓝牙热敏打印机基础指令集。
 */
public class PrinterCommand {

    // ESC @ —— 初始化打印机，清除缓存与格式设置
    public static final byte[] RESET = {0x1B, 0x40};

    // ESC a 0 —— 左对齐
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    // ESC a 1 —— 居中对齐
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    // ESC a 2 —— 右对齐
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};

    // ESC E 1 —— 粗体开启
    public static final byte[] BOLD = {0x1B, 0x45, 0x01};
    // ESC E 0 —— 粗体取消
    public static final byte[] BOLD_CANCEL = {0x1B, 0x45, 0x00};

    // GS ! 17 —— 字体放大 2 倍（宽高）
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1D, 0x21, 0x11};
    // GS ! 16 —— 字体放大 2 倍（宽）
    public static final byte[] DOUBLE_WIDTH = {0x1D, 0x21, 0x10};
    // GS ! 01 —— 字体放大 2 倍（高）
    public static final byte[] DOUBLE_HEIGHT = {0x1D, 0x21, 0x01};
    // GS ! 00 —— 字体正常大小
    public static final byte[] NORMAL = {0x1D, 0x21, 0x00};

    // ESC 2 —— 恢复默认行间距
    public static final byte[] LINE_SPACING_DEFAULT = {0x1B, 0x32};

}
