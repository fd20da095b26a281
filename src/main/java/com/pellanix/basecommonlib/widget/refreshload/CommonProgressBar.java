/*
 * An indeterminate spinner; both constructors force indeterminate mode, and hide uses GONE so the
 * bar gives up its layout space rather than only turning invisible.
 */
package com.pellanix.basecommonlib.widget.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈进度条: show() 显示, hide() 隐藏
 */
public class CommonProgressBar extends ProgressBar {

    public CommonProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
