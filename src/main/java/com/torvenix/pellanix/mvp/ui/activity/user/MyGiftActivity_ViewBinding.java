/*
 * Looks up seven views of a MyGiftActivity layout by resource id, stores each one in the matching
 * activity field, and clears those fields again on unbind. The one-argument constructor searches
 * the activity's window decor view, and the two-argument constructor searches whatever root it is
 * given. Each binding can be used once: unbind drops its target first, so a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class MyGiftActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the binding as already cleared.
   */
  private MyGiftActivity target;

  @UiThread
  public MyGiftActivity_ViewBinding(MyGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGiftActivity_ViewBinding(MyGiftActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or belongs to a view
    // of another type, so the layout must contain all seven views.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mLinearCollectionRecords = Utils.findRequiredViewAsType(source, R.id.linear_collection_records, "field 'mLinearCollectionRecords'", LinearLayout.class);
    target.mTvCollectionRecords = Utils.findRequiredViewAsType(source, R.id.tv_collection_records, "field 'mTvCollectionRecords'", TextView.class);
    target.mTvCollectionRecordsCount = Utils.findRequiredViewAsType(source, R.id.tv_collection_records_count, "field 'mTvCollectionRecordsCount'", TextView.class);
    target.mLinearApplicationRecord = Utils.findRequiredViewAsType(source, R.id.linear_application_record, "field 'mLinearApplicationRecord'", LinearLayout.class);
    target.mTvApplicationRecord = Utils.findRequiredViewAsType(source, R.id.tv_application_record, "field 'mTvApplicationRecord'", TextView.class);
    target.mTvApplicationRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_application_record_count, "field 'mTvApplicationRecordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGiftActivity target = this.target;
    // The target is read and nulled before any field is touched, so a repeated unbind fails here
    // instead of writing the nulls a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.mLinearCollectionRecords = null;
    target.mTvCollectionRecords = null;
    target.mTvCollectionRecordsCount = null;
    target.mLinearApplicationRecord = null;
    target.mTvApplicationRecord = null;
    target.mTvApplicationRecordCount = null;
  }
}
