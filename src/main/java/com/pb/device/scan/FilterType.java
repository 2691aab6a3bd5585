/*
 * Holds name lists, one per device kind, and maps a given list back to its type label by comparing
 * contents.
 */
package com.pb.device.scan;

import java.util.Arrays;

/**
 * 设备名称白名单
 */
public class FilterType {
    /**
     * Each array lists the names accepted for one device kind. Some entries use regular-expression
     * syntax, such as a character class with a fixed count.
     */
    public static final String[] BODY_TEMP_DEVICE_NAME = {"Bluetooth BP"};

    public static final String[] BODY_FAT_DEVICE_NAME = {"PBO01BN"};
    public static final String[] BLOOD_OXYGEN_DEVICE_NAME = {"PEP_SPO","PC-60F_[A-Za-z0-9]{8,8}$"};
    public static final String[] BLOOD_PRESSURE_DEVICE_NAME = {"PEP_BP", "BP[A-Za-z0-9]{15,15}", "AL_WBP"};
    public static final String[] BLOOD_SUGAR_DEVICE_NAME = {"PEP_GLU","BLE_GLUCOWELL","BLE-Glucowell"};

    public static final String[] BLOOD_FAT_DEVICE_NAME = {"PFS-30"};
    /**
     * CHOLESTEROL_DEVICE_NAME and URICACID_DEVICE_NAME share their first entry and differ only in
     * the second, which is enough for getTypeName to tell them apart.
     */
    public static final String[] CHOLESTEROL_DEVICE_NAME = {"BeneCheck-[A-Za-z0-9]{4,4}","BeneCheck胆固醇"};
    public static final String[] URICACID_DEVICE_NAME = {"BeneCheck-[A-Za-z0-9]{4,4}","BeneCheck尿酸"};
    public static final String[] URINALYSIS_DEVICE_NAME = {"DEV_[A-Za-z0-9]{7,8}$"};
    public static final String[] ECG_CARD_DEVICE_NAME = {"WeCardio UN"};
    public static final String[] PRINTER_DEVICE_NAME = {"Qsprinter"};
    public static final String[] GATEWAY_DEVICE_NAME = {"PEP-GWT"};
    public static final String[] PC_DEVICE_NAME = {"PC_300SNT-BLE"};
    /**
     * 根据不同设备名称filters配对不同的设备类型
     */
    public static String getTypeName(String[] filters) {
        // Stays empty when no branch matches, so BLOOD_FAT_DEVICE_NAME, PC_DEVICE_NAME, null or
        // any other array all return the empty string.
        String typeName = "";
        // Arrays.equals compares length and elements in order. A separate array holding the same
        // names also matches, but the same names in another order do not.
        if (Arrays.equals(filters, BODY_FAT_DEVICE_NAME)) {
            typeName = "体脂秤";
        } else if (Arrays.equals(filters, BODY_TEMP_DEVICE_NAME)) {
            typeName = "体温计";
        } else if (Arrays.equals(filters, BLOOD_OXYGEN_DEVICE_NAME)) {
            typeName = "血氧仪";
        } else if (Arrays.equals(filters, BLOOD_PRESSURE_DEVICE_NAME)) {
            typeName = "血压计";
        }else if (Arrays.equals(filters, BLOOD_SUGAR_DEVICE_NAME)) {
            typeName = "血糖仪";
        }else if (Arrays.equals(filters, CHOLESTEROL_DEVICE_NAME)) {
            typeName = "胆固醇";
        }else if (Arrays.equals(filters, URICACID_DEVICE_NAME)) {
            typeName = "尿酸";
        }else if (Arrays.equals(filters, URINALYSIS_DEVICE_NAME)) {
            typeName = "尿常规";
        }else if (Arrays.equals(filters, ECG_CARD_DEVICE_NAME)) {
            typeName = "心电仪";
        }else if (Arrays.equals(filters, PRINTER_DEVICE_NAME)) {
            typeName = "打印机";
        }else if (Arrays.equals(filters, GATEWAY_DEVICE_NAME)) {
            typeName = "智能网关";
        }

        return typeName;
    }

}
