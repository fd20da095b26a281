/*
 * Placeholder row for a RecyclerView with nothing to show. Every constructor inflates
 * bm_item_type_default_empty into this LinearLayout, and the view has no data or behaviour of its
 * own, so callers only need to create it.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaoheihe.gamebox.R;

/**
 * 缺省型的recyclerview空条目
 */
public class DefaultEmptyItem extends LinearLayout {
    public DefaultEmptyItem(Context context) {
        super(context);
        init();
    }

    public DefaultEmptyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultEmptyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.bm_item_type_default_empty, this);
    }
}
