/*
 * A plain holder for a view placed on the guide, with public mutable fields; the three-argument
 * constructor passes null layout params.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.model;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 引导视图上额外放置的视图; x/y 为 Integer.MAX_VALUE 时居中, 为负时贴右/下边
 */
public class ExtraView {
    public View view;
    public int x;
    public int y;
    public RelativeLayout.LayoutParams params;

    public ExtraView(View view, int x, int y) {
        this(view, x, y, null);
    }

    public ExtraView(View view, int x, int y, RelativeLayout.LayoutParams params) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.params = params;
    }
}
