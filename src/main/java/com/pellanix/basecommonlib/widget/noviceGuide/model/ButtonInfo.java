/*
 * A plain holder with public mutable fields; the two-argument constructor leaves listener null,
 * which selects the close-on-click behavior.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.model;

import android.view.View;

/**
 * 引导视图上的按钮; textSize 为 -1 时用默认字号, 没有 listener 时点击关闭引导
 */
public class ButtonInfo {
    public String text;
    public int textSize;
    public View.OnClickListener listener;

    public ButtonInfo(String text, int textSize) {
        this(text, textSize, null);
    }

    public ButtonInfo(String text, int textSize, View.OnClickListener listener) {
        this.text = text;
        this.textSize = textSize;
        this.listener = listener;
    }
}
