/*
 * Builds but does not show an AlertDialog holding a spinner and a message in one row; the caller
 * shows and dismisses it.
 */
package com.torvenix.plugin.pay.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, for a wait the user cannot shorten.
 */
public class LightProgressDialog {

    public static AlertDialog create(Context context, CharSequence message) {
        // 16dp in pixels, used around the row and between spinner and text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        return new AlertDialog.Builder(context).setView(content).create();
    }
}
