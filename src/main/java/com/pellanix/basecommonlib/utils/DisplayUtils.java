/*
 * Converts dp and sp to pixels using the screen density, rounding to the nearest pixel: 10dp at
 * density 2.75 is 27.5, which rounds to 28.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * 尺寸换算。
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
