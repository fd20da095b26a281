/*
 * Connects AllTopicsActivity's three @BindView fields to views looked up by id, by default under
 * the window's decor view, and clears them again in unbind.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class AllTopicsActivity_ViewBinding implements Unbinder {
    private AllTopicsActivity target;

    @UiThread
    public AllTopicsActivity_ViewBinding(AllTopicsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllTopicsActivity_ViewBinding(AllTopicsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type; the quoted
        // text names the field in that message.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllTopicsActivity target = this.target;
        // A second unbind call throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
