/*
 * Wraps one app-wide SharedPreferences file in static typed put and get methods. The file is
 * opened lazily from the application context. Every method fetches it through
 * getSharedPreferences; when none can be had, a put does nothing and a get returns its default, or
 * false for contains. Objects are stored as Gson JSON strings through putString and getString.
 * Arrays of byte arrays are stored as a list of Base64 strings through putObject and getObject.
 * Most writes use apply, which does not wait for disk; putFloatSync uses commit.
 */
package com.example.hammerhead.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.example.hammerhead.HammerheadApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences utility class
 * Provides simplified wrapper for SharedPreferences operations
 */
public class SharedPreUtil {

    private static final String TAG = "TimerReceiver";
    private static final String DEFAULT_PREF_NAME = "CyclingAiPrefs";

    /**
     * volatile so a thread that skips the lock in getSharedPreferences sees a fully published
     * instance.
     */
    private static volatile SharedPreferences sPrefs;

    private SharedPreUtil() {
        // Prevent instantiation
    }

    /**
     * 获取SharedPreferences实例
     */
    private static SharedPreferences getSharedPreferences() {
        // Double-checked locking opens the file once; if the app context is null, sPrefs stays
        // null and the next call tries again.
        if (sPrefs == null) {
            synchronized (SharedPreUtil.class) {
                if (sPrefs == null) {
                    Context context = HammerheadApp.Companion.getAppContext();
                    if (context != null) {
                        sPrefs = context.getSharedPreferences(DEFAULT_PREF_NAME, Context.MODE_PRIVATE);
                    } else {
                        Log.e(TAG, "SharedPreUtil: Unable to get valid context for SharedPreferences");
                    }
                }
            }
        }
        return sPrefs;
    }

    // ==================== String Operations ====================

    /**
     * 保存字符串值
     */
    public static void putString(String key, String value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // apply updates the in-memory values at once and writes to disk in the background,
            // with no result returned.
            prefs.edit().putString(key, value).apply();
            Log.d("SharedPreUtil: Saved string - key: %s, value: %s", key + value);
        } else {
            Log.e("TimerReceiverSharedPreUtil: Failed to save string - key: %s, value: %s", key + value);
        }
    }

    /**
     * 获取字符串值
     */
    public static String getString(String key, String defValue) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            String value = prefs.getString(key, defValue);
            return value;
        }
        return defValue;
    }

    // ==================== Integer Operations ====================

    /**
     * 保存整数值
     */
    public static void putInt(String key, int value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * 获取整数值
     */
    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // As with the other typed getters, SharedPreferences throws ClassCastException if the
            // key holds a value of another type.
            int value = prefs.getInt(key, defValue);
            return value;
        }
        return defValue;
    }

    // ==================== Boolean Operations ====================

    /**
     * 保存布尔值
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 获取布尔值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            boolean value = prefs.getBoolean(key, defValue);
            return value;
        }
        Log.e("SharedPreUtil: Failed to get boolean - key: %s", key);
        return defValue;
    }

    // ==================== Float Operations ====================

    /**
     * 保存浮点值
     */
    public static void putFloat(String key, float value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            prefs.edit().putFloat(key, value).apply();
            Log.d("SharedPreUtil: Saved float - key: %s, value: %f", key + value);
        } else {
            Log.e("SharedPreUtil: Failed to save float - key: %s, value: %f", key + value);
        }
    }

    /**
     * 保存浮点值（同步方法，确保立即写入）
     */
    public static void putFloatSync(String key, float value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // commit blocks the calling thread until the write finishes and reports whether it
            // succeeded.
            boolean success = prefs.edit().putFloat(key, value).commit();
            Log.d("SharedPreUtil", "putFloatSync key: " + key + ", value: " + value + ", success: " + success);
        } else {
            Log.e("SharedPreUtil", "putFloatSync failed for key: " + key);
        }
    }

    /**
     * 获取浮点值
     */
    public static float getFloat(String key, float defValue) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            float value = prefs.getFloat(key, defValue);
            Log.d("SharedPreUtil: Get float - key: %s, value: %f", key + value);
            return value;
        }
        Log.e("SharedPreUtil: Failed to get float - key: %s", key);
        return defValue;
    }

    // ==================== Long Operations ====================

    /**
     * 保存长整型值
     */
    public static void putLong(String key, long value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
            Log.d("SharedPreUtil: Saved long - key: %s, value: %d", key + value);
        } else {
            Log.e("SharedPreUtil: Failed to save long - key: %s, value: %d", key + value);
        }
    }

    /**
     * 获取长整型值
     */
    public static long getLong(String key, long defValue) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            long value = prefs.getLong(key, defValue);
            Log.d("SharedPreUtil: Get long - key: %s, value: %d", key + value);
            return value;
        }
        Log.e("SharedPreUtil: Failed to get long - key: %s", key);
        return defValue;
    }

    // ==================== Utility Operations ====================

    /**
     * 删除指定键值
     */
    public static void removeKey(String key) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // Removing a key that does not exist leaves the file unchanged.
            prefs.edit().remove(key).apply();
            Log.d("SharedPreUtil: Removed key - key: %s", key);
        } else {
            Log.e("SharedPreUtil: Failed to remove key - key: %s", key);
        }
    }

    /**
     * 清空所有数据
     */
    public static void clearAll() {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // Clears every key in this file, including keys written by putObject and
            // putByteArrays.
            prefs.edit().clear().apply();
            Log.d(TAG, "SharedPreUtil: Cleared all data");
        } else {
            Log.e(TAG, "SharedPreUtil: Failed to clear all data");
        }
    }

    /**
     * 检查是否包含指定键
     */
    public static boolean contains(String key) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // True for a key of any stored type, so it says nothing about which getter will work.
            boolean containsKey = prefs.contains(key);
            Log.d("SharedPreUtil: Contains key check - key: %s, result: %b", key + containsKey);
            return containsKey;
        }
        Log.e("SharedPreUtil: Failed to check if contains key - key: %s", key);
        return false;
    }

    // ==================== 对象存储操作 ====================

    /**
     * 保存对象（使用Gson序列化）
     */
    public static <T> void putObject(String key, T object) {
        // A null object is not written, so any value already under the key stays.
        if (object == null) {
            Log.e(TAG, "SharedPreUtil: Cannot save null object");
            return;
        }
        
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // The JSON text is stored as a plain string, so getString on the same key returns the raw
        // JSON.
        putString(key, json);
    }

    /**
     * 获取对象（使用Gson反序列化）
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        // Null here means either a missing key or no SharedPreferences, and both give null to the
        // caller.
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        
        try {
            Gson gson = new Gson();
            T object = gson.fromJson(json, clazz);
            return object;
        } catch (Exception e) {
            // Any JSON that cannot be parsed into clazz is reported as null, the same as a missing
            // key.
            return null;
        }
    }

    // ==================== 多个byte数组存储操作 ====================

    /**
     * 保存多个byte数组
     * @param key 存储键名
     * @param byteArrays 要存储的byte数组列表
     */
    public static void putByteArrays(String key, byte[][] byteArrays) {
        if (byteArrays == null) {
            Log.e(TAG, "SharedPreUtil: Cannot save null byte arrays");
            return;
        }
        
        // 将byte数组转换为Base64字符串列表
        List<String> base64List = new ArrayList<>();
        for (byte[] byteArray : byteArrays) {
            if (byteArray != null) {
                String base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
                base64List.add(base64String);
            } else {
                // Null entries become empty strings so the list keeps its length and positions;
                // {a, null, b} is stored as three strings, the middle one empty.
                base64List.add(""); // 空字符串表示null
            }
        }
        
        // 使用通用对象存储方法
        putObject(key, base64List);
    }

    /**
     * 获取多个byte数组
     * @param key 存储键名
     * @return 存储的byte数组数组，如果不存在或出错则返回null
     */
    public static byte[][] getByteArrays(String key) {
        try {
            // 使用通用对象获取方法
            @SuppressWarnings("unchecked")
            List<String> base64List = getObject(key, List.class);
            
            if (base64List == null || base64List.isEmpty()) {
                // An empty stored list reads back as null, so saving a zero-length outer array
                // cannot be told apart from a missing key.
                return null;
            }
            
            // 将Base64字符串列表转换回byte数组
            byte[][] byteArrays = new byte[base64List.size()][];
            for (int i = 0; i < base64List.size(); i++) {
                String base64String = base64List.get(i);
                // A zero-length non-null array also encodes to an empty string, so it comes back
                // as null, like a stored null.
                if (base64String != null && !base64String.isEmpty()) {
                    // Base64.DEFAULT adds line breaks when encoding, and decoding with the same
                    // flag accepts them.
                    byteArrays[i] = Base64.decode(base64String, Base64.DEFAULT);
                } else {
                    byteArrays[i] = null;
                }
            }
            
            return byteArrays;
        } catch (Exception e) {
            // Catches bad Base64 or list elements of another type and returns null instead of a
            // partly filled result.
            Log.e(TAG, "SharedPreUtil: Failed to get byte arrays - key: " + key, e);
            return null;
        }
    }

}
