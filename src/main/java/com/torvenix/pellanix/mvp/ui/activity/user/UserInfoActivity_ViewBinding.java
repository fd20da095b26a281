/*
 * Connects UserInfoActivity's view fields to the layout and sends clicks on the editable rows and
 * the user-info container to the activity's onClick through one shared listener. The constructor
 * fills the fields first and then registers that listener on each click view. unbind reverses both
 * steps, clearing the fields and removing the listeners, and may run only once per binding. Every
 * lookup is required, so a layout missing any of these ids fails at construction.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.widget.UserInfoItem;
import com.xiaoheihe.gamebox.R;

/**
 * Binds UserInfoActivity's fields to the views of its layout and routes the avatar row and each
 * item row to its onClick.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private UserInfoActivity target;

  /** The click views, kept so unbind can detach their listeners. */
  private View[] clickViews;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;
    // A single debouncing listener serves every click view, so a quick second tap on any of them
    // is dropped while the first is still being handled.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // quoted field name only appears in that error message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_userInfo_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.headIconIv = Utils.findRequiredViewAsType(source, R.id.id_iv_activity_userInfo_headIcon, "field 'headIconIv'", ImageView.class);
    target.updateUsernameItem = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_updateUsername, "field 'updateUsernameItem'", UserInfoItem.class);
    target.updateNicknameItem = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_updateNickname, "field 'updateNicknameItem'", UserInfoItem.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_phone, "field 'phone'", UserInfoItem.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_password, "field 'password'", UserInfoItem.class);
    target.updateSexItem = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_updateSex, "field 'updateSexItem'", UserInfoItem.class);
    target.namecheck = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_namecheck, "field 'namecheck'", UserInfoItem.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_wechat, "field 'wechat'", UserInfoItem.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_qq, "field 'qq'", UserInfoItem.class);
    target.weibo = Utils.findRequiredViewAsType(source, R.id.id_uit_activity_userInfo_weibo, "field 'weibo'", UserInfoItem.class);
    // ivPhoneRedPoint and headIconIv are bound here, but this class gives them no click listener.
    target.ivPhoneRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_phone_red_point, "field 'ivPhoneRedPoint'", ImageView.class);
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_activity_userInfo_userInfoContainer, "field 'userInfoContainer'", LinearLayout.class);
    // Built after all lookups above, because it reads the fields they set; unbind loops over this
    // same array to detach exactly these listeners.
    clickViews = new View[]{target.updateUsernameItem, target.updateNicknameItem, target.phone, target.password, target.updateSexItem, target.namecheck, target.wechat, target.qq, target.weibo, target.userInfoContainer};
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the activity first.
    this.target = null;

    target.actionBar = null;
    target.headIconIv = null;
    target.updateUsernameItem = null;
    target.updateNicknameItem = null;
    target.phone = null;
    target.password = null;
    target.updateSexItem = null;
    target.namecheck = null;
    target.wechat = null;
    target.qq = null;
    target.weibo = null;
    target.ivPhoneRedPoint = null;
    target.userInfoContainer = null;

    // Detaching the listener removes the views' references to the click lambda, which holds
    // target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // A repeated unbind never reaches this loop with a null array, because the target check above
    // throws first.
    clickViews = null;
  }
}
