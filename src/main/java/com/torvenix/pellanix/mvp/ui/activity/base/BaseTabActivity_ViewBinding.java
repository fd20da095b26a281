/*
 * Looks up three views by id under the given root and stores them in the tab screen's fields.
 * unbind clears them and may run only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * Binds the action bar, tabs and pager that every BaseTabActivity layout holds.
 */
public class BaseTabActivity_ViewBinding implements Unbinder {
    private BaseTabActivity target;

    @UiThread
    public BaseTabActivity_ViewBinding(BaseTabActivity target) {
        // The decor view holds the whole content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTabActivity_ViewBinding(BaseTabActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view class throws here, naming the field. Every layout used by a
        // BaseTabActivity subclass therefore needs all three ids.
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_tab_actionBar, "field 'mActionBar'", BamenActionBar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_tl_activity_tab_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_vp_activity_tab_viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTabActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
