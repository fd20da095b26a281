package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 回收记录
 */
public class RecoveryRecordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it back to null.
   */
  private RecoveryRecordActivity target;

  @UiThread
  public RecoveryRecordActivity_ViewBinding(RecoveryRecordActivity target) {
    // Binds through the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecoveryRecordActivity_ViewBinding(RecoveryRecordActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the message names the field.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.tvRecyclingTrumpetCount = Utils.findRequiredViewAsType(source, R.id.tv_recycling_trumpet_count, "field 'tvRecyclingTrumpetCount'", TextView.class);
    target.tvGetEightCoins = Utils.findRequiredViewAsType(source, R.id.tv_get_eight_coins, "field 'tvGetEightCoins'", TextView.class);
    target.recoveryRecycleView = Utils.findRequiredViewAsType(source, R.id.recovery_recycleView, "field 'recoveryRecycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecoveryRecordActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the destroyed views from being retained by the activity.
    target.actionBar = null;
    target.tvRecyclingTrumpetCount = null;
    target.tvGetEightCoins = null;
    target.recoveryRecycleView = null;
    target.refreshLayout = null;
  }
}
