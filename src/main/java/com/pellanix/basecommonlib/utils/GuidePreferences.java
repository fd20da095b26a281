/*
 * Records per key whether a guide was shown, in the same preference file as PreferenceUtils, so
 * guide keys must not clash with its keys; a key never set reads as false.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * 新手引导是否已展示过。
 */
public final class GuidePreferences {

    public static final String RECOVERY_GUIDE = "recovery_guide";

    private GuidePreferences() {
    }

    public static boolean isShown(Context context, String guideKey) {
        return PreferenceUtils.getBoolean(context, guideKey);
    }

    public static void setShown(Context context, String guideKey) {
        PreferenceUtils.putBoolean(context, guideKey, true);
    }
}
