/*
 * Returns a device identifier that is the same on every call. getDeviceId prefers the system id
 * and falls back to a generated one, stored under deviceCode in the device_id preferences, only
 * when the system id is empty.
 */
package com.torvenix.welfare.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.DeviceUtils;

import java.util.UUID;

/**
 * The device identifiers sent with logins and claims: ANDROID_ID, and the device code, which is
 * ANDROID_ID where the system gives one and otherwise a random id kept in the app's preferences.
 */
public class DeviceIdProvider {

    private static final String PREFS = "device_id";
    private static final String KEY_DEVICE_CODE = "deviceCode";

    public static String getAndroidId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_CODE, null);
        if (id == null) {
            // A random UUID without dashes: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; the id is returned at once, and later calls read it
            // back from the preferences already in memory.
            prefs.edit().putString(KEY_DEVICE_CODE, id).apply();
        }
        return id;
    }
}
