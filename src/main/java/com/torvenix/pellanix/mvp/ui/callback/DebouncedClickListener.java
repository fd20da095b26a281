/*
 * Click listener that forwards a click to onDebouncedClick at most once per 2000 ms, measured with
 * wall-clock time from Calendar.
 */
package com.torvenix.pellanix.mvp.ui.callback;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int CLICK_INTERVAL = 2000;

    /**
     * Starting at 0 means the first click always passes, since any current time exceeds 2000.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        //2s内再次点击无效
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
