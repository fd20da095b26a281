/*
 * Attaches a ThematicCommentFragment's refresh layout and recycler view, found by id in the
 * inflated root, and detaches them on unbind. Each lookup is required, so a layout missing either
 * id, or holding a view of another type there, makes the constructor throw. unbind may then run
 * only once.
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

public class ThematicCommentFragment_ViewBinding implements Unbinder {
    private ThematicCommentFragment target;

    @UiThread
    public ThematicCommentFragment_ViewBinding(com.torvenix.pellanix.mvp.ui.fragment.appdetail.ThematicCommentFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        com.torvenix.pellanix.mvp.ui.fragment.appdetail.ThematicCommentFragment target = this.target;
        // A null target means unbind already ran, so a repeated call throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
