/*
 * Connects HeadlinesFragment's four view fields to views looked up by ID in the inflated layout,
 * casting each one to its field's type. unbind sets all four back to null and can succeed only
 * once.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.daasuu.ei.R;
import com.torvenix.basecommonres.view.BamenActionBar;

public class HeadlinesFragment_ViewBinding implements Unbinder {
    private HeadlinesFragment target;

    @UiThread
    public HeadlinesFragment_ViewBinding(HeadlinesFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequired helpers throw when the ID is absent, and the description
        // string names the field in that message.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", BamenActionBar.class);
        target.mi_headlines = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.mi_headlines, "field 'mi_headlines'", MagicIndicator.class);

        target.vp_headlines = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.vp_headlines, "field 'vp_headlines'", ViewPager.class);
        target.include_default_page = Utils.findRequiredView(source, com.xiaoheihe.gamebox.R.id.include_default_page, "field 'include_default_page'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadlinesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind call hits the check above
        // and throws.
        this.target = null;

        target.actionBar = null;
        target.mi_headlines = null;
        target.vp_headlines = null;
        target.include_default_page = null;
    }
}
