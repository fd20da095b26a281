/*
 * Looks up the bill activity's views by id and stores them in its fields. It also attaches a
 * debounced click listener on the date-selection row that calls the activity's onClick. unbind
 * clears all of these.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class MyBillActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind then throws.
     */
    private MyBillActivity target;

    /**
     * Kept so that unbind can remove the listener from the date row.
     */
    private View dateSelectionView;

    @UiThread
    public MyBillActivity_ViewBinding(MyBillActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBillActivity_ViewBinding(final MyBillActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or has the wrong type, and the
        // description string names the field in that error.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        view = Utils.findRequiredView(source, R.id.linear_date_selection, "field 'mLinearDateSelection' and method 'onClick'");
        target.mLinearDateSelection = Utils.castView(view, R.id.linear_date_selection, "field 'mLinearDateSelection'", LinearLayout.class);
        dateSelectionView = view;
        // The debouncing listener drops extra clicks that arrive before the current one has
        // finished, so the date popup is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBillSelectTime = Utils.findRequiredViewAsType(source, R.id.bill_select_time, "field 'mBillSelectTime'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBillActivity target = this.target;
        // Stops a double unbind instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.mLinearDateSelection = null;
        target.mBillSelectTime = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Removes the listener so the detached view no longer reaches the activity through
        // onClick.
        dateSelectionView.setOnClickListener(null);
        dateSelectionView = null;
    }
}
