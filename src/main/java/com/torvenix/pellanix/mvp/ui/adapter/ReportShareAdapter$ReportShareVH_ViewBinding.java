/*
 * Connects ReportShareAdapter.ReportShareVH to its row view through ButterKnife's Unbinder
 * contract. The constructor looks up the introduction text and checkbox by id and stores them in
 * the holder's fields. unbind clears them and may run only once.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class ReportShareAdapter$ReportShareVH_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; this is how a repeated unbind is detected.
     */
    private ReportShareAdapter.ReportShareVH target;

    @UiThread
    public ReportShareAdapter$ReportShareVH_ViewBinding(ReportShareAdapter.ReportShareVH target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted field name appears in that message.
        target.reportIntroduction = Utils.findRequiredViewAsType(source, R.id.report_introduction, "field 'reportIntroduction'", TextView.class);
        target.cbReport = Utils.findRequiredViewAsType(source, R.id.cb_report, "field 'cbReport'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportShareAdapter.ReportShareVH target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reportIntroduction = null;
        target.cbReport = null;
    }
}
