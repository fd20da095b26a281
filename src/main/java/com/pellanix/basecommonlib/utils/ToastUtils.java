/*
 * Shows short toasts through one shared field. show cancels the last toast before making a new one
 * on the application context, and every other show method funnels into it. makeText bypasses the
 * field, so toasts it returns are never cancelled by later calls.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司提示。一条提示只保留一个 Toast：新的提示会取消上一条，连续的提示不会排队。
 * 空文本或空 Context 不提示。
 */
public final class ToastUtils {

    /**
     * Holds only toasts built on the application context, so no Activity is kept alive through it.
     */
    private static Toast lastToast;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (lastToast != null) {
            // Cancelling before the field is overwritten matters: once replaced, the earlier toast
            // could no longer be cancelled.
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // The string is resolved first, so an empty resource string shows nothing, just like
            // empty text.
            show(context, context.getString(resId));
        }
    }

    /** 居中显示 */
    public static void showCenter(Context context, CharSequence msg) {
        show(context, msg);
        if (lastToast != null) {
            lastToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public static Toast makeText(Context context, CharSequence msg, int duration) {
        return Toast.makeText(context.getApplicationContext(), msg, duration);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showHint(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showText(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showTip(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showError(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showErrorToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
