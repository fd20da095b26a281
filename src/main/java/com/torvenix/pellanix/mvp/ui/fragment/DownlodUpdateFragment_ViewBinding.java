/*
 * Assigns the fragment's list and ignore-all button from the given view and nulls both on unbind;
 * the binding holds the fragment only until then.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

/**
 * Binds listview and mAllIgnore from the layout. unbind may be called only once.
 */
public class DownlodUpdateFragment_ViewBinding implements Unbinder {
    private DownlodUpdateFragment target;

    @UiThread
    public DownlodUpdateFragment_ViewBinding(DownlodUpdateFragment target, View source) {
        this.target = target;

        // Both views must exist with the stated class, or construction throws; the quoted names
        // only appear in that error.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", RecyclerView.class);
        target.mAllIgnore = Utils.findRequiredViewAsType(source, R.id.all_ignore, "field 'mAllIgnore'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownlodUpdateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind is caught by the null check above.
        this.target = null;

        target.listview = null;
        target.mAllIgnore = null;
    }
}
