/*
 * Keeps one progress dialog in a static field. showDialog first dismisses whatever that field
 * holds, then creates and shows a new dialog that the back key can cancel but an outside touch
 * cannot.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogManager {
    private static Dialog currentDialog;

    public static void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public static void showDialog(Context context, String message) {
        dismissDialog();
        if (null == currentDialog) {
            // context must be an Activity, or the cast throws ClassCastException.
            currentDialog = DialogHelper.showProgressDialog((Activity) context, message).create();
            currentDialog.setCancelable(true);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.show();
        }
    }
}
