/*
 * Reads and writes boolean flags in one private preference file; a key never written reads as
 * false.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * 账号交易页的开关（是否看过引导、是否不再提示），保存在 SharedPreferences。
 */
public final class PreferenceUtils {

    private static final String FILE_NAME = "bm_preferences";
    public static final String KEY_TRANSACTION_GUIDE = "transaction_guide";
    public static final String KEY_NO_TIP = "transaction_no_tip";

    private PreferenceUtils() {
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a
        // getBoolean right after this sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
