/*
 * Binds the game web activity's action bar, WebView, offline and load-failure panels, and progress
 * bar by ID into its fields. It attaches no click handlers, since the activity sets its own
 * listeners. Each lookup fails with an exception naming the field if the view is missing. unbind
 * nulls the same five fields and throws if called twice.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class BmGmWebActivity_ViewBinding implements Unbinder {
  private BmGmWebActivity target;

  @UiThread
  public BmGmWebActivity_ViewBinding(BmGmWebActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set for
    // these IDs to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmGmWebActivity_ViewBinding(BmGmWebActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_forum_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_wv_activity_forum_webview, "field 'mWebView'", WebView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.activity_user_offline, "field 'offline'", LinearLayout.class);
    target.loadlose = Utils.findRequiredViewAsType(source, R.id.activity_user_loadlose, "field 'loadlose'", LinearLayout.class);
    target.webViewLoading = Utils.findRequiredViewAsType(source, R.id.webView_loading, "field 'webViewLoading'", CommonProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmGmWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.actionBar = null;
    target.mWebView = null;
    target.offline = null;
    target.loadlose = null;
    target.webViewLoading = null;
  }
}
