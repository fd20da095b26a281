/*
 * Connects RegisterByTelActivity's annotated fields to the views in its layout and sends clicks to
 * its onClick. The constructor looks up every view by id and assigns it to the activity. It also
 * wraps each of the five clickable views in a debouncing listener and keeps a reference to that
 * view here. unbind later reverses both steps, nulling the activity's fields and detaching the
 * listeners. The pattern follows ButterKnife's Unbinder contract.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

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
import com.google.android.material.textfield.TextInputLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * Holds the activity and the clickable views between binding and unbind; a null target marks the
 * binder as already unbound.
 */
public class RegisterByTelActivity_ViewBinding implements Unbinder {
  private RegisterByTelActivity target;

  private View protocolsView;
  private View nextStepView;
  private View useUsernameView;
  private View getIdentifyingCodeView;
  private View passwordToggleView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's content can be found.
   */
  @UiThread
  public RegisterByTelActivity_ViewBinding(RegisterByTelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByTelActivity_ViewBinding(final RegisterByTelActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, naming the quoted
    // field in the message, so a layout mismatch fails at binding rather than at first use.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_registerByTel_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.inputTelEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByTel_inputTel, "field 'inputTelEt'", TextInputEditText.class);
    target.inputTelContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByTel_inputTelContainer, "field 'inputTelContainer'", TextInputLayout.class);
    target.showTelErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByTel_showTelErr, "field 'showTelErrTv'", TextView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByTel_inputPassword, "field 'inputPassword'", TextInputEditText.class);
    target.inputPasswordContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByTel_inputPasswordContainer, "field 'inputPasswordContainer'", TextInputLayout.class);
    target.showPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByTel_showPasswordErr, "field 'showPasswordErrTv'", TextView.class);
    target.inputIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByTel_inputIdentifyingCode, "field 'inputIdentifyingCodeEt'", TextInputEditText.class);
    target.inputIdentifyingCodeContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByTel_inputIdentifyingCodeContainer, "field 'inputIdentifyingCodeContainer'", TextInputLayout.class);
    target.showIdentifyingCodeErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByTel_showIdentifyingCodeErr, "field 'showIdentifyingCodeErrTv'", TextView.class);
    // Clickable views are found first as a plain View and then cast for the field, so the same
    // object gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.id_tv_activity_registerByTel_protocols, "field 'protocolsTv' and method 'onClick'");
    target.protocolsTv = Utils.castView(view, R.id.id_tv_activity_registerByTel_protocols, "field 'protocolsTv'", TextView.class);
    protocolsView = view;
    // DebouncingOnClickListener drops taps that come in rapid succession before it passes a click
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_activity_registerByTel_nextStep, "field 'nextStepBtn' and method 'onClick'");
    target.nextStepBtn = Utils.castView(view, R.id.id_btn_activity_registerByTel_nextStep, "field 'nextStepBtn'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_TV_activity_registerByTel_useUsername, "field 'useUsernameTv' and method 'onClick'");
    target.useUsernameTv = Utils.castView(view, R.id.id_TV_activity_registerByTel_useUsername, "field 'useUsernameTv'", TextView.class);
    useUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_activity_registerByTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn' and method 'onClick'");
    target.getIdentifyingCodeBtn = Utils.castView(view, R.id.id_btn_activity_registerByTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn'", TextView.class);
    getIdentifyingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_activity_registerByTel_password_toggle, "field 'passwordToggle' and method 'onClick'");
    // The toggle is a CheckBox, which flips its checked state before click listeners run, so
    // onClick already sees the new state.
    target.passwordToggle = Utils.castView(view, R.id.iv_activity_registerByTel_password_toggle, "field 'passwordToggle'", CheckBox.class);
    passwordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterByTelActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released; the activity must not use these
    // fields after unbind.
    target.actionBar = null;
    target.inputTelEt = null;
    target.inputTelContainer = null;
    target.showTelErrTv = null;
    target.inputPassword = null;
    target.inputPasswordContainer = null;
    target.showPasswordErrTv = null;
    target.inputIdentifyingCodeEt = null;
    target.inputIdentifyingCodeContainer = null;
    target.showIdentifyingCodeErrTv = null;
    target.protocolsTv = null;
    target.nextStepBtn = null;
    target.useUsernameTv = null;
    target.getIdentifyingCodeBtn = null;
    target.passwordToggle = null;

    // Each anonymous listener holds the activity, so it is detached from its view before the view
    // reference is dropped here.
    protocolsView.setOnClickListener(null);
    protocolsView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    useUsernameView.setOnClickListener(null);
    useUsernameView = null;
    getIdentifyingCodeView.setOnClickListener(null);
    getIdentifyingCodeView = null;
    passwordToggleView.setOnClickListener(null);
    passwordToggleView = null;
  }
}
