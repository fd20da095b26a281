/*
 * Connects HeadlinesItemFragment's list and refresh-layout fields to views found by ID in the
 * inflated layout, casting each one to its field's type. unbind sets both back to null, and a
 * second call throws IllegalStateException because the first call already cleared the target.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class HeadlinesItemFragment_ViewBinding implements Unbinder {
    private HeadlinesItemFragment target;

    @UiThread
    public HeadlinesItemFragment_ViewBinding(HeadlinesItemFragment target, View source) {
        this.target = target;

        // Each lookup throws when the ID is absent from the layout, and its message names the
        // field.
        target.rv_headline = Utils.findRequiredViewAsType(source, R.id.rv_headline, "field 'rv_headline'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadlinesItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_headline = null;
        target.refreshLayout = null;
    }
}
