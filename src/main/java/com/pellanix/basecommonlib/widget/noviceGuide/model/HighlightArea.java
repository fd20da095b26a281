/*
 * A plain holder with public mutable fields. The offset is applied on all four sides, so offset 10
 * grows a 100x40 view's hole to 120x60.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.model;

import android.view.View;

import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;

/**
 * 高亮显示的区域: 一个 view, 高亮的形状, 以及高亮范围比 view 向外扩出的距离(px)
 */
public class HighlightArea {
    public View view;
    @HShape
    public int shape;
    public int offset;

    public HighlightArea(View view, @HShape int shape, int offset) {
        this.view = view;
        this.shape = shape;
        this.offset = offset;
    }
}
