/*
 * Connects the four view fields of AlreadyPurchasedFragment to views found by id under the given
 * root, and clears them again in unbind. Each lookup is required, so a missing id or a view of the
 * wrong type fails in the constructor.
 */
package com.melvoto.mvp.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlreadyPurchasedFragment_ViewBinding implements Unbinder {
  private AlreadyPurchasedFragment target;

  @UiThread
  public AlreadyPurchasedFragment_ViewBinding(AlreadyPurchasedFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvRecyclingTrumpetCount = Utils.findRequiredViewAsType(source, R.id.tv_recycling_trumpet_count, "field 'tvRecyclingTrumpetCount'", TextView.class);
    target.tvGetEightCoins = Utils.findRequiredViewAsType(source, R.id.tv_get_eight_coins, "field 'tvGetEightCoins'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadyPurchasedFragment target = this.target;
    // A second call to unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the fragment is dropped first, so this binder keeps no link to it
    // afterwards.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvRecyclingTrumpetCount = null;
    target.tvGetEightCoins = null;
  }
}
