// Stand-in for AndroidAutoSize (me.jessyan.autosize) utils.AutoSizeUtils: not served by any registry here.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

/** dp and sp to pixels, by the context's display metrics. */
public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
