/*
 * Changes the status bar of an Activity's window. The colour setters end in setColor, which
 * switches the window to drawing its own bar background and can darken the colour. setTranslucent
 * adds layout flags and then sets a transparent colour, and the text-colour setters flip only the
 * light-status-bar bit.
 */
package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：颜色、沉浸（内容延伸到状态栏下）与状态栏文字的深浅。
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // platform has none.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 状态栏设为 color，并按 darkAlpha（0-255）加深 */
    public static void setColor(Activity activity, int color, int darkAlpha) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the translucent-status flag is off and the
        // window draws system bar backgrounds, so both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, darkAlpha));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    public static void setStatusBarColor(Activity activity, int color, int darkAlpha) {
        setColor(activity, color, darkAlpha);
    }

    public static void setStatusBar(Activity activity, int color, int darkAlpha) {
        setColor(activity, color, darkAlpha);
    }

    /** 状态栏颜色为 (red, green, blue)，不透明度 alpha（0-255） */
    public static void setRgbAlphaColor(Activity activity, int red, int green, int blue, int alpha) {
        // Passes darkAlpha 0, so the colour is used unchanged; for example, alpha 128 gives a
        // half-transparent bar.
        setColor(activity, Color.argb(alpha, red, green, blue), 0);
    }

    public static void setStatusBarColorArgb(Activity activity, int red, int green, int blue, int alpha) {
        setRgbAlphaColor(activity, red, green, blue, alpha);
    }

    /** 透明状态栏，内容延伸到状态栏下面 */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // OR-ing keeps existing flags such as the light-status-bar bit. LAYOUT_FULLSCREEN lets
        // content draw under the bar, and LAYOUT_STABLE keeps the reported insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setColor(activity, Color.TRANSPARENT, 0);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setImmersiveStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    /** dark 为 true 时状态栏文字与图标为深色（用于浅色背景） */
    public static void setDarkTextMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other flags, including those set by
        // setTranslucent, are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setDarkTextMode(activity, dark);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        setDarkTextMode(activity, dark);
    }

    /** 浅色状态栏（深色文字） */
    public static void setLightMode(Activity activity, boolean light) {
        // A light bar means dark text, so light is passed straight through as dark.
        setDarkTextMode(activity, light);
    }

    public static void setLightStatusBar(Activity activity) {
        setDarkTextMode(activity, true);
    }

    private static int darken(int color, int darkAlpha) {
        if (darkAlpha <= 0) {
            return color;
        }
        // Each RGB channel is scaled by 1 - darkAlpha/255 and truncated, with alpha kept: red 200
        // with darkAlpha 51 gives 200 × 0.8 = 160.
        float keep = 1 - darkAlpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
