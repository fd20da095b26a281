/*
 * Fills the two @BindView fields of RecentUpdatesActivity by view id and clears them again on
 * unbind.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * Binds the action bar and the version list of RecentUpdatesActivity.
 */
public class RecentUpdatesActivity_ViewBinding implements Unbinder {
    private RecentUpdatesActivity target;

    @UiThread
    public RecentUpdatesActivity_ViewBinding(RecentUpdatesActivity target) {
        // Looks the views up in the window's decor view, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecentUpdatesActivity_ViewBinding(RecentUpdatesActivity target, View source) {
        this.target = target;

        // Throws at once, naming the field, when the id is missing or the view has another type.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recent_updates, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentUpdatesActivity target = this.target;
        // Works only once: target is cleared here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.recyclerView = null;
    }
}
