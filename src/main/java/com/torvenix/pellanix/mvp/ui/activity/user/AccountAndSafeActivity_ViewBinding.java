/*
 * Butter Knife binder that fills each view field of AccountAndSafeActivity from a root view and
 * later clears them. The one-argument constructor uses the activity's window decor view as the
 * root. findRequiredViewAsType throws if an id is missing or its view has another type, and names
 * the field in the message. unbind nulls the same fields and can run only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class AccountAndSafeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private AccountAndSafeActivity target;

  @UiThread
  public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.relativeUserName = Utils.findRequiredViewAsType(source, R.id.relative_user_name, "field 'relativeUserName'", RelativeLayout.class);
    // tvUserName is looked up with an id from com.torvenix.welfare.R, not from the app's own R.
    target.tvUserName = Utils.findRequiredViewAsType(source, com.torvenix.welfare.R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.relativeUserPhone = Utils.findRequiredViewAsType(source, R.id.relative_user_phone, "field 'relativeUserPhone'", RelativeLayout.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.relativeChangePassword = Utils.findRequiredViewAsType(source, R.id.relative_change_password, "field 'relativeChangePassword'", RelativeLayout.class);
    target.relativeWeChat = Utils.findRequiredViewAsType(source, R.id.relative_weChat, "field 'relativeWeChat'", RelativeLayout.class);
    target.tvWeChatStatus = Utils.findRequiredViewAsType(source, R.id.tv_weChat_status, "field 'tvWeChatStatus'", TextView.class);
    target.relativeQq = Utils.findRequiredViewAsType(source, R.id.relative_qq, "field 'relativeQq'", RelativeLayout.class);
    target.tvQqStatus = Utils.findRequiredViewAsType(source, R.id.tv_qq_status, "field 'tvQqStatus'", TextView.class);
    target.relativeSina = Utils.findRequiredViewAsType(source, R.id.relative_sina, "field 'relativeSina'", RelativeLayout.class);
    target.tvSinaStatus = Utils.findRequiredViewAsType(source, R.id.tv_sina_status, "field 'tvSinaStatus'", TextView.class);
    target.relativeAuthentication = Utils.findRequiredViewAsType(source, R.id.relative_authentication, "field 'relativeAuthentication'", RelativeLayout.class);
    target.tvAuthenticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_authentication_status, "field 'tvAuthenticationStatus'", TextView.class);
    target.accountSafePoint = Utils.findRequiredViewAsType(source, R.id.account_safe_point, "field 'accountSafePoint'", ImageView.class);
    target.tvCancellationAccount = Utils.findRequiredViewAsType(source, R.id.id_tv_cancellation_account, "field 'tvCancellationAccount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSafeActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views; code that touches them
    // after unbind gets null.
    target.actionBar = null;
    target.relativeUserName = null;
    target.tvUserName = null;
    target.relativeUserPhone = null;
    target.tvUserPhone = null;
    target.relativeChangePassword = null;
    target.relativeWeChat = null;
    target.tvWeChatStatus = null;
    target.relativeQq = null;
    target.tvQqStatus = null;
    target.relativeSina = null;
    target.tvSinaStatus = null;
    target.relativeAuthentication = null;
    target.tvAuthenticationStatus = null;
    target.accountSafePoint = null;
    target.tvCancellationAccount = null;
  }
}
