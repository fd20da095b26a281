/*
 * Builds the shared request parameter map from the public parameters, then adds the version code,
 * the device id and a login token. Every call yields a new map, so callers may add their own keys
 * freely.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.BaseAppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's common request parameters: the public parameters of RequestParamsUtils (platform,
 * product, terminal, channel, package) plus version, device and the signed-in user's token. Each
 * call returns a fresh map that the caller adds its own parameters to.
 */
public class CommonParams {

    public static Map<String, String> get(Context context) {
        Map<String, String> params = RequestParamsUtils.getPublicParams(context);
        params.put("versionCode", String.valueOf(AppInfoUtils.getVersionCode(context)));
        // getImei may read and save the device id on first use, so this call can touch storage.
        params.put("imei", DeviceUtils.getImei(context));
        // The in-memory token wins over the cached one, as in HeaderSignInterceptor.
        String token = TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token;
        // With neither token present, the value is an empty string rather than null.
        params.put("token", token == null ? "" : token);
        return params;
    }

    /** The same parameters for the application context. */
    public static Map<String, String> get() {
        return get(BaseAppConfig.application);
    }

    /** The same parameters in a map that also takes non-text values. */
    public static Map<String, Object> getObjectMap() {
        // Copies into a new map whose values are still the strings from get().
        return new HashMap<>(get());
    }
}
