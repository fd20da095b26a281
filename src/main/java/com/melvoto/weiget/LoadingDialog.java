/*
 * Builds its content in code, a spinner above the loading string, and schedules its own dismissal
 * each time it is shown.
 */
package com.melvoto.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvoto.R;

/**
 * A short loading indicator shown while a screen opens; it closes itself after the given number of
 * seconds.
 */
public class LoadingDialog extends Dialog {

    private final int seconds;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context, int seconds) {
        super(context);
        this.seconds = seconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setGravity(Gravity.CENTER);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(R.string.loading);
        content.addView(text);
        setContentView(content);
    }

    @Override
    public void show() {
        super.show();
        // The long literal keeps the product in long arithmetic; for example, 5 seconds gives 5000
        // ms, and 0 dismisses on the next loop pass. Each show posts its own timer, and none is
        // removed here.
        handler.postDelayed(this::dismiss, seconds * 1000L);
    }
}
