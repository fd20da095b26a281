/*
 * Wires MsgDetailActivity's fields to their views and routes clicks on the action button to
 * onViewClicked. The click view is kept here so unbind can detach its listener, null every field,
 * and refuse a second call.
 */
package com.torvenix.pellanix.mvp.ui.activity.messageCenter;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
  private MsgDetailActivity target;

  /**
   * Kept separately from the activity's field so unbind can remove the listener after the fields
   * are cleared.
   */
  private View mActionButtonView;

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailActivity_ViewBinding(final MsgDetailActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_receiveRecord_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.messageRecordName = Utils.findRequiredViewAsType(source, R.id.message_recordName, "field 'messageRecordName'", TextView.class);
    target.messageReceiveTime = Utils.findRequiredViewAsType(source, R.id.message_receiveTime, "field 'messageReceiveTime'", TextView.class);
    target.msgdetailLine = Utils.findRequiredView(source, R.id.msgdetail_line, "field 'msgdetailLine'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.msgdetail_webview, "field 'mWebView'", WebView.class);
    target.commonProgressBar = Utils.findRequiredViewAsType(source, R.id.webView_loading, "field 'commonProgressBar'", CommonProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.msg_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // A single lookup serves both the field and the click binding, so a missing id reports both in
    // its error message.
    view = Utils.findRequiredView(source, R.id.action, "field 'mActionButton' and method 'onViewClicked'");
    // castView fails if the view with this id is not a Button.
    target.mActionButton = Utils.castView(view, R.id.action, "field 'mActionButton'", Button.class);
    mActionButtonView = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, so a
    // double tap starts the jump only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.messageRecordName = null;
    target.messageReceiveTime = null;
    target.msgdetailLine = null;
    target.mWebView = null;
    target.commonProgressBar = null;
    target.mSwipeRefreshLayout = null;
    target.mActionButton = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    mActionButtonView.setOnClickListener(null);
    mActionButtonView = null;
  }
}
