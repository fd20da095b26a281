/*
 * Finds the four views of the set-password layout and assigns them to SetPasswordFragment's
 * annotated fields, so they are usable once this binding is constructed with the root view. unbind
 * nulls them and releases the fragment.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.xiaoheihe.gamebox.R;

public class SetPasswordFragment_ViewBinding implements Unbinder {
  private SetPasswordFragment target;

  @UiThread
  public SetPasswordFragment_ViewBinding(SetPasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has a different type, and the quoted
    // field name appears in the message.
    target.inputOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updatePassword_inputOldPassword, "field 'inputOldPasswordEt'", TextInputEditText.class);
    target.showOldPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_updatePassword_showOldPasswordErr, "field 'showOldPasswordErrTv'", TextView.class);
    target.oldPasswordToggle = Utils.findRequiredViewAsType(source, R.id.id_et_updatePassword_old_password_toggle, "field 'oldPasswordToggle'", CheckBox.class);
    target.comfirmBtn = Utils.findRequiredViewAsType(source, R.id.id_btn_updatePassword_confirm, "field 'comfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordFragment target = this.target;
    // Only the first unbind succeeds; any later call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputOldPasswordEt = null;
    target.showOldPasswordErrTv = null;
    target.oldPasswordToggle = null;
    target.comfirmBtn = null;
  }
}
