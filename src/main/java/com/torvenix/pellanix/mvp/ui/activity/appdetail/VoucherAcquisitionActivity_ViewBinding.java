/*
 * Binds the activity's action bar, voucher list and claim-all button by their view ids, looking in
 * the window's decor view unless another root view is given. findRequiredViewAsType checks that
 * each view exists and has the stated type. unbind sets the three fields back to null and drops
 * the activity reference, so a second call throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class VoucherAcquisitionActivity_ViewBinding implements Unbinder {
    private VoucherAcquisitionActivity target;

    @UiThread
    public VoucherAcquisitionActivity_ViewBinding(VoucherAcquisitionActivity target) {
        // Uses the window's decor view as the search root, so it must be called after the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoucherAcquisitionActivity_ViewBinding(VoucherAcquisitionActivity target, View source) {
        this.target = target;
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.oneKeyCollection = Utils.findRequiredViewAsType(source, R.id.one_key_collection, "field 'oneKeyCollection'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoucherAcquisitionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.recyclerView = null;
        target.oneKeyCollection = null;
    }
}
