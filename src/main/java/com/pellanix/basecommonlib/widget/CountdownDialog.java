/*
 * Shows a dialog whose text counts down by seconds while it is visible. onStart resets the text
 * and starts a new timer, and onStop cancels it, so each showing starts again from the full count.
 */
package com.pellanix.basecommonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;

/**
 * 确认支付结果时显示的倒计时弹框: 显示后从 COUNTDOWN_SECONDS 每秒减一, 到 0 为止.
 * 调用方在 countText 的数字大于 1 时继续查询订单, 否则按失败处理.
 */
public class CountdownDialog extends Dialog {
    public static final int COUNTDOWN_SECONDS = 30;

    public TextView countText;
    private CountDownTimer timer;

    public CountdownDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_countdown);
        countText = findViewById(R.id.tv_countdown_count);
    }

    @Override
    protected void onStart() {
        super.onStart();
        countText.setText(String.valueOf(COUNTDOWN_SECONDS));
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, so 29,001 ms shows 30 and 28,999 ms shows 29.
                countText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                countText.setText("0");
            }
        };
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            // Without cancelling, the timer would keep writing to the text after the dialog
            // closes.
            timer.cancel();
            timer = null;
        }
    }
}
