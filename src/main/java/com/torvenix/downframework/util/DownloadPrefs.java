/*
 * Stores and reads boolean flags in private SharedPreferences files, chiefly the wifi-only
 * download switch under key download_iswifi in file pref_setting. Writes use commit, so they reach
 * disk before returning. Reads default to false when a key was never written. isDownloadWifiOnly,
 * isWifiOnlyEnabled and isDownloadWifiOnlyGlobal all read that same key; the last uses the
 * application context from AppContextUtils, so it needs no caller context.
 */
package com.torvenix.downframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellanix.basecommonlib.utils.AppContextUtils;

public class DownloadPrefs {
    /**
     * These fields are not final, so reassigning one changes the file or key used by every
     * wifi-only method.
     */
    public static String prefName = "pref_setting";
    public static String downloadWifiKey = "download_iswifi";

    public static void putBooleanPref(Context context, String prefsName, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanPref(Context context, String prefsName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static boolean isDownloadWifiOnly(Context context) {
        return getBooleanPref(context, prefName, downloadWifiKey);
    }

    public static void setDownloadWifiOnly(Context context, boolean isEnabled) {
        putBooleanPref(context, prefName, downloadWifiKey, isEnabled);
    }

    public static boolean isWifiOnlyEnabled(Context context) {
        return getBooleanPref(context, prefName, downloadWifiKey);
    }

    public static boolean isDownloadWifiOnlyGlobal() {
        return DownloadPrefs.getBooleanPref(AppContextUtils.getContext(), prefName, downloadWifiKey);
    }
}
