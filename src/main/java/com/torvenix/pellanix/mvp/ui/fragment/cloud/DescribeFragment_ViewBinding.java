/*
 * ButterKnife binding for DescribeFragment: the constructor finds each annotated view in the
 * inflated root and assigns it to the fragment's field, and unbind clears those fields. It is
 * created when BamenFragment.onCreateView calls ButterKnife.bind.
 */
package com.torvenix.pellanix.mvp.ui.fragment.cloud;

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

public class DescribeFragment_ViewBinding implements Unbinder {
  private DescribeFragment target;

  @UiThread
  public DescribeFragment_ViewBinding(DescribeFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type, so the layout must contain all five ids.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_forum_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_wv_activity_forum_webview, "field 'mWebView'", WebView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.activity_user_offline, "field 'offline'", LinearLayout.class);
    target.loadlose = Utils.findRequiredViewAsType(source, R.id.activity_user_loadlose, "field 'loadlose'", LinearLayout.class);
    target.webViewLoading = Utils.findRequiredViewAsType(source, R.id.webView_loading, "field 'webViewLoading'", CommonProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescribeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.actionBar = null;
    target.mWebView = null;
    target.offline = null;
    target.loadlose = null;
    target.webViewLoading = null;
  }
}
