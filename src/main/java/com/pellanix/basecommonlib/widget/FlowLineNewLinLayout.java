/*
 * Adds nothing to FlowLineLayout beyond constructors that pass their arguments through.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 FlowLineLayout 相同的流式布局(标签、搜索历史使用)
 */
public class FlowLineNewLinLayout extends FlowLineLayout {

    public FlowLineNewLinLayout(Context context) {
        super(context);
    }

    public FlowLineNewLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
