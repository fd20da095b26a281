/*
 * Connects MainActivity's view pager and indicator fields to the views with ids tab_content and
 * magic_indicator, throwing if either is missing or has another type. The one-argument constructor
 * searches the window's decor view, so the layout must be set first. unbind nulls both fields and
 * clears target, so calling it a second time throws.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.torvenix.pellanix.widget.AutoScrollViewPager;
import com.xiaoheihe.gamebox.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mViewPager'", AutoScrollViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mMagicIndicator = null;
    }
}
