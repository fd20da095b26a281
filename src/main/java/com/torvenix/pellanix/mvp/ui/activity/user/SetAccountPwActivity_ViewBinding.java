/*
 * Connects SetAccountPwActivity's ten @BindView fields to their views by id, and routes clicks on
 * the next-step button, the password toggle and the clear icon to the activity's onClick. The
 * one-argument constructor searches the window's decor view. Each required lookup throws with the
 * quoted field description if the view is missing or has the wrong type. The three clickable views
 * are kept in fields so unbind can remove their listeners after it clears the activity's fields.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class SetAccountPwActivity_ViewBinding implements Unbinder {
  private SetAccountPwActivity target;

  /**
   * These keep the views that have listeners; the activity's own fields are cleared separately in
   * unbind.
   */
  private View nextStepView;
  private View passwordToggleView;
  private View clearInputView;

  @UiThread
  public SetAccountPwActivity_ViewBinding(SetAccountPwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAccountPwActivity_ViewBinding(final SetAccountPwActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_registerByUsername_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.inputUsernameEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByUsername_inputUsername, "field 'inputUsernameEt'", TextInputEditText.class);
    target.inputUsernameContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByUsername_inputUsernameContainer, "field 'inputUsernameContainer'", TextInputLayout.class);
    target.showUsernameErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByUsername_showUsernameErr, "field 'showUsernameErrTv'", TextView.class);
    target.inputPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByUsername_inputPassword, "field 'inputPasswordEt'", TextInputEditText.class);
    target.inputPasswordContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByUsername_inputPasswordContainer, "field 'inputPasswordContainer'", TextInputLayout.class);
    target.showPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByUsername_showPasswordErr, "field 'showPasswordErrTv'", TextView.class);
    // findRequiredView followed by castView makes the same view serve as the typed field and as
    // the click source; the description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.id_btn_activity_registerByUsername_nextStep, "field 'nextStepBtn' and method 'onClick'");
    target.nextStepBtn = Utils.castView(view, R.id.id_btn_activity_registerByUsername_nextStep, "field 'nextStepBtn'", Button.class);
    nextStepView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on next step
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toggle is a CheckBox and is routed to onClick like the others, which then reads
    // isChecked.
    view = Utils.findRequiredView(source, R.id.iv_activity_login_password_toggle, "field 'passwordToggle' and method 'onClick'");
    target.passwordToggle = Utils.castView(view, R.id.iv_activity_login_password_toggle, "field 'passwordToggle'", CheckBox.class);
    passwordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear icon is bound as an ImageView and also serves as the ivClearInput field that
    // onUsernameChanged shows and hides.
    view = Utils.findRequiredView(source, R.id.iv_activity_login_inputUsername_clear, "field 'ivClearInput' and method 'onClick'");
    target.ivClearInput = Utils.castView(view, R.id.iv_activity_login_inputUsername_clear, "field 'ivClearInput'", ImageView.class);
    clearInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SetAccountPwActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.inputUsernameEt = null;
    target.inputUsernameContainer = null;
    target.showUsernameErrTv = null;
    target.inputPasswordEt = null;
    target.inputPasswordContainer = null;
    target.showPasswordErrTv = null;
    target.nextStepBtn = null;
    target.passwordToggle = null;
    target.ivClearInput = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity
    // through target.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    passwordToggleView.setOnClickListener(null);
    passwordToggleView = null;
    clearInputView.setOnClickListener(null);
    clearInputView = null;
  }
}
