/*
 * Adds nothing to CountdownDialog beyond a constructor that passes the context through.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;

/**
 * 支付后等待结果时的倒计时弹框, 即 CountdownDialog
 */
public class PayingDialog extends CountdownDialog {

    public PayingDialog(Context context) {
        super(context);
    }
}
