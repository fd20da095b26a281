/*
 * Assigns a ThematicGameFragment's refresh layout and recycler view from the inflated root by id,
 * and clears them on unbind. A missing id or a view of the wrong type makes the constructor throw,
 * and unbind must not be called twice.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class ThematicGameFragment_ViewBinding implements Unbinder {
    private ThematicGameFragment target;

    @UiThread
    public ThematicGameFragment_ViewBinding(ThematicGameFragment target, View view) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ThematicGameFragment target = this.target;
        // A null target shows the bindings were already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
