/*
 * Binds the small-program activity's views by ID into its fields, and hooks the close icon and the
 * offline retry text to the activity's click handlers. The one-argument constructor searches the
 * window's decor view, while the two-argument one accepts any root that holds those IDs. unbind
 * reverses every step: it clears the fields and detaches both listeners, and it may be called only
 * once.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.xiaoheihe.gamebox.R;

public class BamenSmallProgramActivity_ViewBinding implements Unbinder {
  private BamenSmallProgramActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity field holds the same view cast
   * to ImageView.
   */
  private View imgSmallCloseView;
  private View reTryView;

  @UiThread
  public BamenSmallProgramActivity_ViewBinding(BamenSmallProgramActivity target) {
    // Searches from the decor view, so the content view must already be set for these IDs to
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BamenSmallProgramActivity_ViewBinding(BamenSmallProgramActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_wv_activity_small_webview, "field 'mWebView'", WebView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.activity_user_offline, "field 'offline'", LinearLayout.class);
    target.webViewLoading = Utils.findRequiredViewAsType(source, R.id.webView_loading, "field 'webViewLoading'", CommonProgressBar.class);
    target.loadlose = Utils.findRequiredViewAsType(source, R.id.activity_user_loadlose, "field 'loadlose'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler, so the view is fetched untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.img_small_close, "field 'imgSmallClose' and method 'webClose'");
    target.imgSmallClose = Utils.castView(view, R.id.img_small_close, "field 'imgSmallClose'", ImageView.class);
    imgSmallCloseView = view;
    // The debouncing listener drops rapid repeat taps before they reach webClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webClose(p0);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // The retry view has no field on the activity, so only this reference keeps it reachable for
    // unbind.
    view = Utils.findRequiredView(source, R.id.id_tv_defaultPage_noConnectNetwork_reTry, "method 'onclick'");
    reTryView = view;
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
    BamenSmallProgramActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.offline = null;
    target.webViewLoading = null;
    target.loadlose = null;
    target.imgSmallClose = null;
    target.tvProgress = null;

    imgSmallCloseView.setOnClickListener(null);
    imgSmallCloseView = null;
    reTryView.setOnClickListener(null);
    reTryView = null;
  }
}
