/*
 * Binds the fragment's listview to R.id.listView when constructed, and clears that reference on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class DownlodManagerFragment_ViewBinding implements Unbinder {
    private DownlodManagerFragment target;

    @UiThread
    public DownlodManagerFragment_ViewBinding(DownlodManagerFragment target, View source) {
        this.target = target;

        // The lookup fails with an error naming the field if the layout has no ListView with that
        // id.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownlodManagerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the already-cleared check.
        this.target = null;

        target.listview = null;
    }
}
