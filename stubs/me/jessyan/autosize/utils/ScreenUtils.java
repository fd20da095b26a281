// Stand-in for AndroidAutoSize (me.jessyan.autosize) utils.ScreenUtils: not served by any registry here.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
