/*
 * Fills HeadlinesAllItemFragment's list and refresh layout fields from the root view, and clears
 * them on unbind. A missing or mistyped view id fails at bind time rather than later as a null
 * field.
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

public class HeadlinesAllItemFragment_ViewBinding implements Unbinder {
    private HeadlinesAllItemFragment target;

    @UiThread
    public HeadlinesAllItemFragment_ViewBinding(HeadlinesAllItemFragment target, View source) {
        this.target = target;

        target.rv_headline = Utils.findRequiredViewAsType(source, R.id.rv_headline, "field 'rv_headline'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HeadlinesAllItemFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the destroyed views; code that runs after unbind must check
        // these fields for null.
        target.rv_headline = null;
        target.refreshLayout = null;
    }
}
