/*
 * Answers connection questions by reading the active network from the system ConnectivityManager
 * of the stored application. Every query starts with activeNetwork, which returns null when the
 * application or the service is missing, so each method then returns false instead of throwing.
 * The alias methods only forward.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellanix.basecommonlib.BaseAppConfig;

/**
 * 网络状态，查询应用的当前网络（BaseAppConfig.application）。
 */
public final class BmNetWorkUtils {

    private BmNetWorkUtils() {
    }

    private static NetworkInfo activeNetwork() {
        Context context = BaseAppConfig.application;
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 有可用的网络连接 */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network can be present but not yet connected; only a connected one counts.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /** 当前连接是 WIFI */
    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // The connected check runs before the type check, so a Wi-Fi network that is still
        // connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 当前连接是移动数据 */
    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        // Any type other than Wi-Fi and mobile, such as Ethernet, gives false in both checks.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected() {
        return isMobileNetwork();
    }
}
