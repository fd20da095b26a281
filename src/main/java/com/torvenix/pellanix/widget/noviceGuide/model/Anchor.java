/*
 * Places something relative to either an index or an anchor view, with x/y offsets and optional
 * RelativeLayout params. Each constructor sets only its own fields.
 */
package com.torvenix.pellanix.widget.noviceGuide.model;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 相对位置定位类
 */
public class Anchor {
    public View anchorView;
    /**
     * index stays -1 under the view constructors, and anchorView stays null under the index
     * constructor. These defaults match GuideDefaults.NONE and NO_LIMIT.
     */
    public int index = -1;

    public int offsetX = Integer.MAX_VALUE;
    public int offsetY = Integer.MAX_VALUE;
    public RelativeLayout.LayoutParams layoutParams;

    public Anchor(int index, int offsetX, int offsetY) {
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Anchor(View view, int offsetX, int offsetY) {
        this.anchorView = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Anchor(View view, int offsetX, int offsetY, RelativeLayout.LayoutParams layoutParams) {
        this.anchorView = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.layoutParams = layoutParams;
    }
}
