/*
 * Wraps SharedPreferences reads and writes. Most methods go through getPreferences, which opens a
 * named file with the static context from setContext, so setContext must run first. Without it,
 * getBoolean3, getBooleanFromCommon and getStringOrDefault return false or the default, and every
 * other getPreferences user dereferences the null result. The ToFile methods instead take an
 * explicit context and file name. Writes are committed synchronously, and commitEditor turns a
 * thrown exception into false.
 */
package com.torvenix.downframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PrefsUtils {

    public static final String AD_URL_KEY = "ad_url";

    private static String rawDataPrefsName = "DATA_RAW";

    private static String errorPrefsName = "ERROR";

    private static String commonPrefsName = "BAMENCommon";

    private static Context appContext;

    public PrefsUtils() {

    }

    public static Map getAllErrors() {
        return getPreferences(errorPrefsName).getAll();
    }

    /**
     * Reads from the common file through the stored context, not the context argument; if that is
     * unset the result is false, not defaults.
     */
    public static boolean getBoolean3(Context context, String key, boolean defaults) {
        // 统一用“BAMENCommon”作为存储文件
        SharedPreferences sharedPreferences = getPreferences(commonPrefsName);
        boolean content = false;
        if (sharedPreferences != null) {
            content = sharedPreferences.getBoolean(key, defaults);
        }
        return content;
    }

    public static boolean getCommonBoolean(String key) {
        return getBooleanFromCommon(key, false);
    }

    private static boolean getBooleanFromCommon(String key, boolean defaults) {
        SharedPreferences sharedPreferences = getPreferences(commonPrefsName);
        boolean content = false;
        // SharedPreferences 也为空，包括appContext也可能为空
        if (sharedPreferences != null) {
            content = sharedPreferences.getBoolean(key, defaults);
        }
        return content;
    }

    public static boolean getBooleanFromFile(Context context, String prefsName, String key) {
        // Mode 0 is Context.MODE_PRIVATE; the caller's context is used, so this works before
        // setContext.
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        return preferences.getBoolean(key, false);
    }

    public static void putBooleanToFile(Context context, String prefsName, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing keys come back as -1, as in getCommonInt and getCommonLong, so a stored -1 cannot be
     * told apart from an absent key.
     */
    public static float getCommonFloat(String key) {
        return getFloatFromCommon(key, -1);
    }

    private static float getFloatFromCommon(String key, float defaults) {
        SharedPreferences sharedPreferences = getPreferences(commonPrefsName);
        // Throws NullPointerException if setContext has not been called, since getPreferences then
        // returns null.
        return sharedPreferences.getFloat(key, defaults);
    }

    public static int getCommonInt(String key) {
        return getIntFromCommon(key, -1);
    }

    private static int getIntFromCommon(String key, int defaults) {
        SharedPreferences sharedPreferences = getPreferences(commonPrefsName);
        return sharedPreferences.getInt(key, defaults);
    }

    public static long getCommonLong(String key) {
        return getLongFromCommon(key, -1L);
    }

    private static long getLongFromCommon(String key, long defaults) {
        SharedPreferences sharedPreferences = getPreferences(commonPrefsName);
        return sharedPreferences.getLong(key, defaults);
    }

    private static SharedPreferences openPreferences(Context context,
                                                     String storageName) {
        SharedPreferences pref = null;
        if (context != null) {
            pref = context.getSharedPreferences(storageName, 0);
        }
        return pref;
    }

    /**
     * Returns null until setContext has run; callers differ in whether they check for that.
     */
    public static SharedPreferences getPreferences(String storageName) {
        SharedPreferences pref = null;
        if (appContext != null) {
            pref = appContext.getSharedPreferences(storageName, 0);
        }
        return pref;
    }

    public static String getCommonString(String key) {
        return getStringOrDefault(key, null);
    }

    /**
     * Unlike the numeric getters, a missing context returns defaults instead of throwing.
     */
    public static String getStringOrDefault(String key, String defaults) {
        SharedPreferences sharedPreferences = getPreferences(PrefsUtils.commonPrefsName);
        if (sharedPreferences == null) {
            return defaults;
        }
        return sharedPreferences.getString(key, defaults);
    }

    /**
     * Reads a list stored as a count under countKey plus one string per index under valueKey
     * followed by the index. With valueKey "url" and count 2 it reads "url0" and "url1". A missing
     * count gives an empty list, and a missing item is added as null.
     */
    public static List<String> getStringList(String sp_name, String countKey, String valueKey) {
        List<String> list = new ArrayList<String>();
        SharedPreferences sp = getPreferences(sp_name);
        int itemCount = sp.getInt(countKey, 0);
        for (int i = 0; i < itemCount; i++) {
            String value = sp.getString(valueKey + i, null);
            list.add(value);
        }
        return list;
    }

    /**
     * Writes the size to countKey and each item to valueKey plus its index. Keys for higher
     * indexes from an earlier, longer list stay in the file, but getStringList never reads past
     * the stored count.
     */
    public static boolean putStringList(String sp_name, String countKey, String valueKey,
                                        List<String> list) {
        SharedPreferences sp = getPreferences(sp_name);
        Editor editor = sp.edit();
        editor.putInt(countKey, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(valueKey + i, list.get(i));
        }
        editor.commit();
        return commitEditor(editor);
    }

    public static boolean putCommonBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return commitEditor(editor);
    }

    public static boolean putErrorString(String key, String value) {
        SharedPreferences sp = getPreferences(PrefsUtils.errorPrefsName);
        Editor editor = sp.edit();
        editor.putString(key, value);
        return commitEditor(editor);
    }

    public static boolean putCommonFloat(String key, float value) {
        SharedPreferences sharedPreferences = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        return commitEditor(editor);
    }

    public static boolean putCommonInt(String key, int value) {
        SharedPreferences sharedPreferences = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return commitEditor(editor);
    }

    public static boolean putCommonLong(String key, long value) {
        SharedPreferences sharedPreferences = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return commitEditor(editor);
    }

    /**
     * Uses appContext directly, writes into the raw-data file and returns commit's result without
     * commitEditor's exception guard.
     */
    public static boolean putRawData(String key, String value) {
        Editor editor = appContext.getSharedPreferences(rawDataPrefsName, 0).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putCommonString(String key, String value) {
        SharedPreferences sharedPreferences = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return commitEditor(editor);
    }

    /**
     * The argument is the key removed from the error file, not a file name.
     */
    public static void removeError(String storageName) {
        SharedPreferences sp = getPreferences(PrefsUtils.errorPrefsName);
        Editor editor = sp.edit();
        editor.remove(storageName);

        commitEditor(editor);
    }

    public static void removeCommonKey(String storageName) {
        SharedPreferences sp = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sp.edit();
        editor.remove(storageName);

        commitEditor(editor);
    }

    /**
     * Any exception from commit is swallowed and reported as false, the same as a failed write.
     */
    private static boolean commitEditor(SharedPreferences.Editor editor) {
        try {
            return editor.commit();
        } catch (Exception ex) {
        }

        return false;
    }

    public static void putStringToFile(Context context, String prefsName, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Kept in a static field and used by every later getPreferences call, so it stays referenced
     * for the life of the process.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    @Deprecated
    public static void clearCommon() {
        SharedPreferences sp = getPreferences(PrefsUtils.commonPrefsName);
        Editor editor = sp.edit();
        editor.clear();
    }
}
