/*
 * Binds the activity's action bar and WebView fields to their views by id, failing fast if either
 * is missing or of the wrong type, and clears them again on unbind.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.basecommonres.view.BamenActionBar;

public class AtWebViewActivity_ViewBinding implements Unbinder {
  private AtWebViewActivity target;

  @UiThread
  public AtWebViewActivity_ViewBinding(AtWebViewActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtWebViewActivity_ViewBinding(AtWebViewActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_at_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_at_webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtWebViewActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.mWebView = null;
  }
}
