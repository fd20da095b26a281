/*
 * Fills the title and grid fields of HeadIconSelectorDialog from a root view, and unbind sets both
 * back to null. Each field must exist with the declared type, or binding fails and names the
 * field.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class HeadIconSelectorDialog_ViewBinding implements Unbinder {
    private HeadIconSelectorDialog target;

    @UiThread
    public HeadIconSelectorDialog_ViewBinding(HeadIconSelectorDialog target) {
        // With no root given, views are searched under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HeadIconSelectorDialog_ViewBinding(HeadIconSelectorDialog target, View source) {
        this.target = target;
        
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_headIconSelector_title, "field 'titleTv'", TextView.class);
        target.containerRecycler = Utils.findRequiredViewAsType(source, R.id.id_rv_dialog_headIconSelector_headIconContainer, "field 'containerRecycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HeadIconSelectorDialog target = this.target;
        // The first unbind clears the target, so any second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.titleTv = null;
        target.containerRecycler = null;
    }
}
