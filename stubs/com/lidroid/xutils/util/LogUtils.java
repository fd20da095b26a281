// Stand-in for xUtils 2 (com.lidroid.xutils) util.LogUtils: not served by any registry here.
package com.lidroid.xutils.util;

import android.util.Log;

/** Logging under the tag "xUtils". */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String msg, Throwable tr) {
        // The tag is always "xUtils" here; xUtils 2 builds it from the caller.
        Log.e("xUtils", String.valueOf(msg), tr);
    }
}
