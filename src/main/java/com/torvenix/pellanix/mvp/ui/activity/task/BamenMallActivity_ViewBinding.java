/*
 * Binds BamenMallActivity's five annotated views by id into its fields and wires the no-network
 * retry button to the activity's onclick method. The retry view is kept in a field so unbind can
 * detach its listener. Once unbind has run, the activity's fields are null, and the activity's
 * WebView callbacks check for that before touching views.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class BamenMallActivity_ViewBinding implements Unbinder {
  private BamenMallActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View retryView;

  @UiThread
  public BamenMallActivity_ViewBinding(BamenMallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BamenMallActivity_ViewBinding(final BamenMallActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_forum_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_wv_activity_forum_webview, "field 'mWebView'", WebView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.activity_user_offline, "field 'offline'", LinearLayout.class);
    target.webViewLoading = Utils.findRequiredViewAsType(source, R.id.webView_loading, "field 'webViewLoading'", CommonProgressBar.class);
    target.loadlose = Utils.findRequiredViewAsType(source, R.id.activity_user_loadlose, "field 'loadlose'", LinearLayout.class);
    // The error message names the method instead of a field, because this view is looked up only
    // for its click handler.
    view = Utils.findRequiredView(source, com.torvenix.welfare.R.id.id_tv_defaultPage_noConnectNetwork_reTry, "method 'onclick'");
    retryView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BamenMallActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.mWebView = null;
    target.offline = null;
    target.webViewLoading = null;
    target.loadlose = null;

    // Detaching the listener drops its reference to the activity held by the view.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
