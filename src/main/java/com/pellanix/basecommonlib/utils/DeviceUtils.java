/*
 * Provides device identifiers and a device-info JSON. getImei reads the saved id first and calls
 * refreshImei only when that is empty. refreshImei tries the telephony id, falls back to
 * ANDROID_ID, and saves whatever it got, so later calls skip the system lookup.
 */
package com.pellanix.basecommonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备标识。IMEI 读取一次后保存在 SystemUserCache；读不到 IMEI（无权限或系统不允许）时用 ANDROID_ID。
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** 设备号：已保存的值，没有时重新读取 */
    public static String getImei(Context context) {
        String imei = SystemUserCache.getImei();
        if (TextUtils.isEmpty(imei)) {
            imei = refreshImei(context);
        }
        return imei;
    }

    /** 重新读取设备号并保存 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String refreshImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Without the phone-state permission this throws SecurityException, a
                // RuntimeException; the catch turns that into the fallback below.
                imei = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            BmLogUtils.debug("DeviceUtils", "imei unavailable: " + e);
        }
        // An id longer than 20 characters is treated as unusable and replaced by ANDROID_ID, as is
        // an empty or missing one.
        if (TextUtils.isEmpty(imei) || imei.length() > 20) {
            imei = getDeviceId(context);
        }
        // The empty string is saved too when ANDROID_ID is unavailable; getImei then sees it as
        // empty and repeats the lookup on every call.
        SystemUserCache.setImei(imei);
        return imei;
    }

    /** ANDROID_ID，读不到时为空串 */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null, so callers can put the result straight into maps and JSON.
        return id == null ? "" : id;
    }

    /** 广告标识 OAID 需要厂商的 MSA 服务，本应用没有接入，返回空串 */
    public static String getOaid(Context context) {
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (RuntimeException e) {
            BmLogUtils.debug("DeviceUtils", "mac unavailable: " + e);
        }
        // Any failure, including a missing Wi-Fi service or connection info, ends in an empty
        // string.
        return "";
    }

    /** 设备信息 JSON：imei、mac、机型与系统版本 */
    public static String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // Uses getImei, so building the JSON may also read and save the id.
            json.put("imei", getImei(context));
            json.put("mac", getMacAddress(context));
            json.put("model", Build.MODEL);
            json.put("systemVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            BmLogUtils.logError("DeviceUtils", e);
        }
        return json.toString();
    }
}
