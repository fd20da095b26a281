/*
 * A two-button prompt dialog whose layout is built in code. The setters only store the texts and
 * the listener in fields. onCreate reads those fields when the dialog is first created, so they
 * must be set before the first show to appear. Each setter returns the dialog, so the calls chain
 * from with(context).
 */
package com.torvenix.plugin.pay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a left and a right answer, built with with(context) and the setters.
 */
public class JokePromptDialog extends Dialog {

    /**
     * Both callbacks get the dialog itself, and neither button dismisses it, so the listener
     * decides when to close.
     */
    public interface OnClickListener {
        void onRightClick(JokePromptDialog dialog, View rightButton);

        void onLiftClick(JokePromptDialog dialog, View leftButton);
    }

    private CharSequence content;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnClickListener listener;

    /**
     * Private, so instances come only from with.
     */
    private JokePromptDialog(Context context) {
        super(context);
    }

    public static JokePromptDialog with(Context context) {
        return new JokePromptDialog(context);
    }

    public JokePromptDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public JokePromptDialog setLeftButtonText(CharSequence text) {
        leftText = text;
        return this;
    }

    public JokePromptDialog setRightButtonText(CharSequence text) {
        rightText = text;
        return this;
    }

    public JokePromptDialog setOnclick(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as a window feature request has to be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels: at density 2.0 the padding is 32.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(getContext());
        message.setText(content);
        message.setTextSize(16);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setPadding(0, padding, 0, 0);
        Button left = new Button(getContext());
        left.setText(leftText);
        left.setOnClickListener(v -> {
            // With no listener set, a tap does nothing, not even close the dialog.
            if (listener != null) listener.onLiftClick(this, v);
        });
        Button right = new Button(getContext());
        right.setText(rightText);
        right.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick(this, v);
        });
        // Width 0 with weight 1 on both buttons gives each half of the row.
        buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
