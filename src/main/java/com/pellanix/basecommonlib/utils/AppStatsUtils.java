/*
 * Wraps one private SharedPreferences file. Jump links are stored with the package name as key,
 * through saveJumpUrl and its four aliases, and read back with getString. getValue and putValue
 * choose the typed preference call from the runtime type of the default or stored value. Jump
 * links and switches share one file and one key space, so a switch key equal to a package name
 * replaces that package's link.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellanix.basecommonlib.BaseAppConfig;

/**
 * 下载统计与小开关，保存在 SharedPreferences。
 * 点击下载时按包名记下应用的跳转链接，下载管理页再按包名取出。
 */
public final class AppStatsUtils {

    /**
     * Every read and write uses this one file; renaming it leaves previously stored values behind
     * in the old file.
     */
    private static final String FILE_NAME = "app_stats";

    private AppStatsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // getSharedPreferences returns the same cached instance for the same name within a
        // process, so calling it on every operation is cheap.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 按包名保存跳转链接 */
    public static void saveJumpUrl(String packageName, String jumpUrl) {
        // Does nothing before the application is set or when packageName is null; a null jumpUrl
        // goes to putString, which removes the key.
        if (BaseAppConfig.application != null && packageName != null) {
            // apply writes to disk in the background, so a later read in the same process already
            // sees the value even if the disk write has not finished.
            prefs(BaseAppConfig.application).edit().putString(packageName, jumpUrl).apply();
        }
    }

    /**
     * recordJumpUrl, recordDownload, recordDownloadClick and reportDownloadClick all store exactly
     * what saveJumpUrl stores; none of them keeps a count.
     */
    public static void recordJumpUrl(String packageName, String jumpUrl) {
        saveJumpUrl(packageName, jumpUrl);
    }

    public static void recordDownload(String packageName, String jumpUrl) {
        saveJumpUrl(packageName, jumpUrl);
    }

    public static void recordDownloadClick(String packageName, String jumpUrl) {
        saveJumpUrl(packageName, jumpUrl);
    }

    public static void reportDownloadClick(String packageName, String jumpUrl) {
        saveJumpUrl(packageName, jumpUrl);
    }

    public static String getString(String key, String defValue) {
        // Returns the default instead of failing when the application is not available yet.
        if (BaseAppConfig.application == null) {
            return defValue;
        }
        return prefs(BaseAppConfig.application).getString(key, defValue);
    }

    /** 读取开关值，类型由默认值决定（String、Boolean、Integer、Long、Float） */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        // The default's class decides which getter runs; if the stored value has another type,
        // SharedPreferences throws ClassCastException, for example when an int key is read with a
        // Boolean default.
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any other default type is read as a string through toString, so getValue(ctx, k, 1.5)
        // returns the String "1.5" when the key is absent.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static Object getSpValue(Context context, String key, Object defValue) {
        return getValue(context, key, defValue);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Unsupported types are stored as their toString text; a null value goes to putString,
            // which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply is asynchronous and reports no disk-write failure to the caller.
        editor.apply();
    }

    public static void putSpValue(Context context, String key, Object value) {
        putValue(context, key, value);
    }
}
