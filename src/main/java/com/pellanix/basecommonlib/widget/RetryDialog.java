/*
 * Adds nothing to CountdownDialog beyond a constructor that passes the context through.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;

/**
 * 充值后重试查询支付结果时的倒计时弹框, 即 CountdownDialog
 */
public class RetryDialog extends CountdownDialog {

    public RetryDialog(Context context) {
        super(context);
    }
}
