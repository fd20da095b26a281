/*
 * Wraps SharedPreferences for three fixed private files (the default store, an error store and a
 * raw-data store) plus files named by the caller. Most methods reach their file through the static
 * appContext, which setAppContext must assign first; until then getBooleanFromFile, getBoolean2
 * and getStringOrDefault fall back to defaults, while the other appContext methods throw
 * NullPointerException. Writes use commit, which writes synchronously and reports success, and
 * commitEditor turns any exception into false. Methods taking a Context use that context instead
 * of appContext.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SpUtils {

    /**
     * These names are passed straight to getSharedPreferences; changing one moves reads and writes
     * to a different file and leaves the old data behind.
     */
    private static String RAW_DATA_FILE = "DATA_RAW";

    private static String ERROR_FILE = "ERROR";

    private static String DEFAULT_FILE = "BAMENCommon";

    static public final String AD_URL_KEY = "ad_url";

    /**
     * Shared by every method that takes no Context of its own; null until setAppContext is called.
     */
    private static Context appContext;

    /**
     * Returns all entries of the error file, keyed by the strings given to putErrorString.
     */
    public static Map getAllErrors() {
        SharedPreferences sp = getPrefsByName(ERROR_FILE);
        return sp.getAll();
    }

    public static boolean getBooleanFromFile(Context context, String key, boolean defValue) {
        SharedPreferences sp = context != null ? getPrefs(context, DEFAULT_FILE) : getPrefsByName(DEFAULT_FILE);
        // Without any context this returns defValue.
        if (sp == null) return defValue;
        return sp.getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key) {
        return getBooleanOrDefault(key, false);
    }

    private static boolean getBooleanOrDefault(String key, boolean defValue) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        // Returns false rather than defValue when appContext is unset; getBoolean2 passes false,
        // so both paths agree for it.
        if (sp == null) return false;
        return sp.getBoolean(key, defValue);
    }

    public static boolean getBooleanFromFileKey(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBooleanInFile(Context context, String file, String key, boolean val) {
        // Writes to the caller-named file through the given context, independent of appContext.
        Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static float getFloat2(String key) {
        // A stored -1 cannot be told apart from a missing key, since -1 is also the default; the
        // same holds for getInt2 and getLong2.
        return getFloatOrDefault(key, -1);
    }

    private static float getFloatOrDefault(String key, float defValue) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        return sp.getFloat(key, defValue);
    }

    public static int getInt2(String key) {
        return getIntOrDefault(key, -1);
    }

    private static int getIntOrDefault(String key, int defValue) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        return sp.getInt(key, defValue);
    }

    public static long getLong2(String key) {
        return getLongOrDefault(key, -1);
    }

    private static long getLongOrDefault(String key, long defValue) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        return sp.getLong(key, defValue);
    }

    private static SharedPreferences getPrefs(Context context, String spName) {
        if (context != null) {
            // Returns null for a null context, which getBooleanFromFile checks.
            return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return null;
    }

    public static SharedPreferences getPrefsByName(String spName) {
        SharedPreferences sp = null;
        if (appContext != null) {
            sp = appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        if (sp == null) {
            return defValue;
        }
        return sp.getString(key, defValue);
    }

    public static List<String> getStringList(String sp, String countKey, String listKey) {
        List<String> ret = new ArrayList<String>();
        // Entries are stored under listKey followed by the index: with listKey "ch" and a count of
        // 3 the keys "ch0", "ch1" and "ch2" are read, and a missing entry is added as null. A
        // missing count reads as 0 and yields an empty list.
        SharedPreferences perf = getPrefsByName(sp);
        int count = perf.getInt(countKey, 0);
        for (int i = 0; i < count; i++) {
            String channel = perf.getString(listKey + i, null);
            ret.add(channel);
        }
        return ret;
    }

    public static boolean putStringList(String sp, String countKey, String listKey, List<String> ret) {
        SharedPreferences perf = getPrefsByName(sp);
        // The count is rewritten to the new size, so entries left from a longer earlier list stay
        // in the file but are no longer read.
        Editor editor = perf.edit();
        editor.putInt(countKey, ret.size());
        for (int i = 0; i < ret.size(); i++) {
            editor.putString(listKey + i, ret.get(i));
        }
        editor.commit();
        return commitEditor(editor);
    }

    public static boolean putBoolean(String key, boolean val) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        Editor editor = sp.edit();
        editor.putBoolean(key, val);
        return commitEditor(editor);
    }

    public static boolean putErrorString(String key, String val) {
        SharedPreferences sp = getPrefsByName(ERROR_FILE);
        Editor editor = sp.edit();
        editor.putString(key, val);
        return commitEditor(editor);
    }

    public static boolean putFloat(String key, float val) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        Editor editor = sp.edit();
        editor.putFloat(key, val);
        return commitEditor(editor);
    }

    public static boolean putInt(String key, int val) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        Editor editor = sp.edit();
        editor.putInt(key, val);
        return commitEditor(editor);
    }

    public static boolean putLong(String key, long val) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        Editor editor = sp.edit();
        editor.putLong(key, val);
        return commitEditor(editor);
    }

    public static boolean putRawString(String key, String val) {
        // Reads appContext directly instead of through getPrefsByName and calls commit without
        // commitEditor, so an exception from commit propagates to the caller.
        SharedPreferences sp = appContext.getSharedPreferences(RAW_DATA_FILE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, val);
        return editor.commit();
    }

    public static boolean putString(String key, String val) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        Editor editor = sp.edit();
        editor.putString(key, val);
        return commitEditor(editor);
    }

    public static void removeError(String key) {
        SharedPreferences sp = getPrefsByName(ERROR_FILE);
        Editor editor = sp.edit();
        editor.remove(key);
        commitEditor(editor);
    }

    public static void remove(String key) {
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        Editor editor = sp.edit();
        editor.remove(key);
        commitEditor(editor);
    }

    private static boolean commitEditor(Editor editor) {
        // commit writes to disk synchronously and returns false if the write failed; an exception
        // from the editor is reported as false too.
        try {
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static void putStringInFile(Context c, String file, String key, String val) {
        Editor editor = c.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static void setAppContext(Context appContext) {
        // Must run before any method that reads appContext; a later call replaces the context for
        // all of them.
        SpUtils.appContext = appContext;
    }

    @Deprecated
    public static void clearAll(){
        SharedPreferences sp = getPrefsByName(DEFAULT_FILE);
        // The clear is committed to the default file.
        commitEditor(sp.edit().clear());
    }

}
