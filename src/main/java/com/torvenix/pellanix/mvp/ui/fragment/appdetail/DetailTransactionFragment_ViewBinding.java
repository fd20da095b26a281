/*
 * Connects a DetailTransactionFragment to its list and refresh-layout views, and later releases
 * them. The constructor looks up each view in the given root by id, fails if one is missing or has
 * the wrong type, and stores it on the fragment. unbind clears those fields and the stored target.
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

public class DetailTransactionFragment_ViewBinding implements Unbinder {
    private DetailTransactionFragment target;

    @UiThread
    public DetailTransactionFragment_ViewBinding(DetailTransactionFragment target, View source) {
        this.target = target;
        target.rv = Utils.findRequiredViewAsType(source, R.id.detail_transaction_rv, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.detail_transavtion_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

    }
    @CallSuper
    @Override
    public void unbind() {
        DetailTransactionFragment target = this.target;
        // Clearing target first makes unbind one-shot: a second call sees null and throws instead
        // of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rv = null;
        target.refreshLayout = null;
    }
}
