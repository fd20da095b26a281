/*
 * Connects the LoginTelActivity layout to its @BindView fields and its two @OnClick methods. The
 * constructor finds each required view in the given root, which by default is the window's decor
 * view, and stores it on the activity. It wires the next-step button to onClickLogin and the
 * get-code view to onClickVerifyCode through debouncing listeners. unbind clears every field and
 * both listeners, and it throws if called a second time.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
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

public class LoginTelActivity_ViewBinding implements Unbinder {
  private LoginTelActivity target;

  /**
   * Kept only so unbind can detach the listeners set on these two views.
   */
  private View nextStepView;

  private View getIdentifyingCodeView;

  @UiThread
  public LoginTelActivity_ViewBinding(LoginTelActivity target) {
    // A lookup with a missing id throws, so this constructor needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginTelActivity_ViewBinding(final LoginTelActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_registerByTel_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.inputTelEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByTel_inputTel, "field 'inputTelEt'", TextInputEditText.class);
    target.inputTelContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByTel_inputTelContainer, "field 'inputTelContainer'", TextInputLayout.class);
    target.showTelErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByTel_showTelErr, "field 'showTelErrTv'", TextView.class);
    target.inputIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByTel_inputIdentifyingCode, "field 'inputIdentifyingCodeEt'", TextInputEditText.class);
    target.inputIdentifyingCodeContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_registerByTel_inputIdentifyingCodeContainer, "field 'inputIdentifyingCodeContainer'", TextInputLayout.class);
    target.showIdentifyingCodeErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByTel_showIdentifyingCodeErr, "field 'showIdentifyingCodeErrTv'", TextView.class);
    // Each clickable view calls its own method that takes no arguments, so the handlers do not
    // receive the view that fired.
    view = Utils.findRequiredView(source, R.id.id_btn_activity_registerByTel_nextStep, "field 'nextStepBtn' and method 'onClickLogin'");
    target.nextStepBtn = Utils.castView(view, R.id.id_btn_activity_registerByTel_nextStep, "field 'nextStepBtn'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_activity_registerByTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn' and method 'onClickVerifyCode'");
    // getIdentifyingCodeBtn is bound as a TextView to match its field type, so the layout's view
    // may be any TextView subclass, such as a Button.
    target.getIdentifyingCodeBtn = Utils.castView(view, R.id.id_btn_activity_registerByTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn'", TextView.class);
    getIdentifyingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerifyCode();
      }
    });
    target.titleShow = Utils.findRequiredViewAsType(source, R.id.titleShow, "field 'titleShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTelActivity target = this.target;
    // A second unbind finds the target already null and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.inputTelEt = null;
    target.inputTelContainer = null;
    target.showTelErrTv = null;
    target.inputIdentifyingCodeEt = null;
    target.inputIdentifyingCodeContainer = null;
    target.showIdentifyingCodeErrTv = null;
    target.nextStepBtn = null;
    target.getIdentifyingCodeBtn = null;
    target.titleShow = null;

    // Detaching the listeners drops the anonymous listeners' reference to the activity from these
    // views.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    getIdentifyingCodeView.setOnClickListener(null);
    getIdentifyingCodeView = null;
  }
}
