/*
 * Pairs a view with a highlight shape code and computes the view's screen rectangle grown by 27
 * pixels on each side.
 */
package com.torvenix.pellanix.widget.noviceGuide.model;

import android.graphics.RectF;
import android.view.View;

import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;

/**
 * 高亮显示的区域
 */
public class HighlightArea {
    public View view;
    @HShape
    public int shape;

    public HighlightArea(View view, @HShape int shape) {
        this.view = view;
        this.shape = shape;
    }

    /**
     * 获取高亮View的矩形区域
     */
    public RectF computeBounds() {
        RectF bounds = new RectF();

        // A null view gives an all-zero RectF. A 50x40 view at (100,200) gives (73,173,177,267).
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bounds.left = location[0] - 27;
            bounds.top = location[1] - 27;
            bounds.right = location[0] + view.getWidth() + 27;
            bounds.bottom = location[1] + view.getHeight() + 27;
        }

        return bounds;
    }
}
