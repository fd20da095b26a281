/*
 * Returns the calling app's own package name from the given Context; getAppPackageName is only a
 * second name for the same call.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * 应用自身的信息。
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppPackageName(Context context) {
        return getPackageName(context);
    }
}
