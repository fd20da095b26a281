/*
 * Assigns the two labels of a UserInfoItem by view id and clears them again on unbind.
 */
package com.torvenix.pellanix.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class UserInfoItem_ViewBinding implements Unbinder {
  private UserInfoItem target;

  @UiThread
  public UserInfoItem_ViewBinding(UserInfoItem target) {
    // Uses the item itself as the source view that the ids are searched in.
    this(target, target);
  }

  @UiThread
  public UserInfoItem_ViewBinding(UserInfoItem target, View source) {
    this.target = target;

    // The required lookup fails if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.id_item_userInfo_name, "field 'nameTv'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.id_item_userInfo_value, "field 'valueTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoItem target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.valueTv = null;
  }
}
