/*
 * Tip text, with a layout resource that stays -1 unless it is given and a click listener that only
 * the three-argument constructor sets.
 */
package com.torvenix.pellanix.widget.noviceGuide.model;

import android.view.View;

/**
 * 提示
 */
public class Tip {
    public String text;
    public int layoutRes = -1;

    public View.OnClickListener clickListener;

    public Tip(String text) {
        this.text = text;
    }

    public Tip(String text, int layoutRes) {
        this.text = text;
        this.layoutRes = layoutRes;
    }

    public Tip(String text, int layoutRes, View.OnClickListener listener) {
        this.text = text;
        this.layoutRes = layoutRes;
        this.clickListener = listener;
    }
}
