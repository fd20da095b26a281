/*
 * Hand-wired ButterKnife binding for the password screen. It looks up every bound view in the
 * inflated layout, assigns each to the fragment's field, and routes clicks on the confirm button
 * and both visibility checkboxes into the fragment's single onClick. Those three clickable views
 * are also kept here so unbind can detach their listeners. Every lookup is required, so a layout
 * missing any id fails at bind time with the named field in the message.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.xiaoheihe.gamebox.R;

public class UpdatePasswordFragment_ViewBinding implements Unbinder {
  private UpdatePasswordFragment target;

  /**
   * Held only so unbind can remove the listener set on this view; the same goes for the two toggle
   * views below.
   */
  private View confirmBtnView;

  private View oldPasswordToggleView;

  private View newPasswordToggleView;

  @UiThread
  public UpdatePasswordFragment_ViewBinding(final UpdatePasswordFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup before it is stored in the matching field.
    View view;
    target.inputOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updatePassword_inputOldPassword, "field 'inputOldPasswordEt'", TextInputEditText.class);
    target.showOldPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_updatePassword_showOldPasswordErr, "field 'showOldPasswordErrTv'", TextView.class);
    target.inputNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_updatePassword_inputNewPassword, "field 'inputNewPasswordEt'", TextInputEditText.class);
    target.showNewPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_updatePassword_showNewPasswordErr, "field 'showNewPasswordErrTv'", TextView.class);
    // findRequiredView and castView are separate steps, so a missing id reports both the field and
    // the method, while a wrong view type reports the field.
    view = Utils.findRequiredView(source, R.id.id_btn_updatePassword_confirm, "field 'comfirmBtn' and method 'onClick'");
    target.comfirmBtn = Utils.castView(view, R.id.id_btn_updatePassword_confirm, "field 'comfirmBtn'", Button.class);
    confirmBtnView = view;
    // Forwards to target.onClick through ButterKnife's debouncing listener, which collapses rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_et_updatePassword_old_password_toggle, "field 'oldPasswordToggle' and method 'onClick'");
    target.oldPasswordToggle = Utils.castView(view, R.id.id_et_updatePassword_old_password_toggle, "field 'oldPasswordToggle'", CheckBox.class);
    oldPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_et_updatePassword_password_toggle, "field 'newPasswordToggle' and method 'onClick'");
    target.newPasswordToggle = Utils.castView(view, R.id.id_et_updatePassword_password_toggle, "field 'newPasswordToggle'", CheckBox.class);
    newPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The link gets no listener here; the fragment subscribes to its clicks through RxView
    // instead.
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'forgetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputOldPasswordEt = null;
    target.showOldPasswordErrTv = null;
    target.inputNewPasswordEt = null;
    target.showNewPasswordErrTv = null;
    target.comfirmBtn = null;
    target.oldPasswordToggle = null;
    target.newPasswordToggle = null;
    target.forgetPassword = null;

    // Detaching the listeners stops these views from holding the anonymous classes that reference
    // the fragment.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    oldPasswordToggleView.setOnClickListener(null);
    oldPasswordToggleView = null;
    newPasswordToggleView.setOnClickListener(null);
    newPasswordToggleView = null;
  }
}
