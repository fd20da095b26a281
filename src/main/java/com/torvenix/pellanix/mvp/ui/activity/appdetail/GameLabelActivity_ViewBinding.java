/*
 * Binds the flow layout and the action bar of a GameLabelActivity: it looks both up under a root
 * view when constructed and nulls both fields when unbound.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.FlowLineNewLinLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class GameLabelActivity_ViewBinding implements Unbinder {
    private GameLabelActivity target;

    @UiThread
    public GameLabelActivity_ViewBinding(GameLabelActivity target) {
        // Searches the whole window's decor view, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameLabelActivity_ViewBinding(GameLabelActivity target, View source) {
        this.target = target;

        // Either lookup throws if its id is missing from source or is not of the named class.
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLineNewLinLayout.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameLabelActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flowLayout = null;
        target.actionBar = null;
    }
}
