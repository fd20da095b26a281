/*
 * Binds CollectionFragment's list and progress bar from the given root view into its fields, and
 * unbind sets both fields back to null.
 */
package com.torvenix.pellanix.mvp.ui.fragment.tops;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.xiaoheihe.gamebox.R;

public class CollectionFragment_ViewBinding implements Unbinder {
    
    private CollectionFragment target;
    
    @UiThread
    public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
        this.target = target;
        
        // Each lookup fails when the id is absent or the view has another type, naming the field
        // in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collection_list_recyclerview, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.collection_list_progressbar, "field 'mProgressBar'", CommonProgressBar.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        CollectionFragment target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
