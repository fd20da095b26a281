/*
 * Connects the LoginActivity layout to the activity's fields and its single click handler. The
 * constructor looks up each required view in the given root, casts it to the field's type and
 * stores it on the target. Five of those views also get a click listener that passes the clicked
 * view to target.onClick. unbind reverses this by clearing the target's fields and detaching those
 * five listeners. It works only once per binding, because the cleared target is how a repeat call
 * is detected. Construction must happen after the activity's content view is set, since a missing
 * id makes the lookup throw.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, which is what makes a second
   * unbind throw.
   */
  private LoginActivity target;

  /**
   * Each view that gets a click listener is kept in its own field so unbind can remove that
   * listener; views that are only looked up need no such reference.
   */
  private View goRegisterView;

  private View findPasswordView;

  private View loginView;

  private View passwordToggleView;

  private View chooseUserView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the requested class; the quoted
    // text names the field in that error message.
    target.backActionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_login_actionBar, "field 'backActionBar'", BamenActionBar.class);
    target.inputUsernameEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_login_inputUsername, "field 'inputUsernameEt'", TextInputEditText.class);
    target.inputPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_login_inputPassword, "field 'inputPasswordEt'", TextInputEditText.class);
    // Clickable views are first found as a plain View, so the same reference can be cast into the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.id_tv_activity_login_goRegister, "field 'goRegisterTv' and method 'onClick'");
    target.goRegisterTv = Utils.castView(view, R.id.id_tv_activity_login_goRegister, "field 'goRegisterTv'", TextView.class);
    goRegisterView = view;
    // The debouncing listener ignores rapid repeat clicks; all five clickable views share
    // target.onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_activity_login_findPassword, "field 'findPasswordTv' and method 'onClick'");
    target.findPasswordTv = Utils.castView(view, R.id.id_tv_activity_login_findPassword, "field 'findPasswordTv'", TextView.class);
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_activity_login_login, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.id_btn_activity_login_login, "field 'loginBtn'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputUsernameContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_login_inputUsernameContainer, "field 'inputUsernameContainer'", TextInputLayout.class);
    target.inputPasswordContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_login_inputPasswordContainer, "field 'inputPasswordContainer'", TextInputLayout.class);
    target.showUsernameErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_login_showUsernameErr, "field 'showUsernameErrTv'", TextView.class);
    target.showPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_login_showPasswordErr, "field 'showPasswordErrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_activity_login_password_toggle, "field 'passwordToggle' and method 'onClick'");
    // passwordToggle is cast to CheckBox, so the layout's view with this id must be a CheckBox or
    // a subclass of it.
    target.passwordToggle = Utils.castView(view, R.id.iv_activity_login_password_toggle, "field 'passwordToggle'", CheckBox.class);
    passwordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mQQLogin = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'mQQLogin'", ImageView.class);
    target.mSinaLogon = Utils.findRequiredViewAsType(source, R.id.sina_login, "field 'mSinaLogon'", ImageView.class);
    target.mWeiXinLogin = Utils.findRequiredViewAsType(source, R.id.weixin_login, "field 'mWeiXinLogin'", ImageView.class);
    target.loginHint = Utils.findRequiredViewAsType(source, R.id.loginHint, "field 'loginHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_choose_user, "field 'mChooseUser' and method 'onClick'");
    target.mChooseUser = Utils.castView(view, R.id.iv_choose_user, "field 'mChooseUser'", ImageButton.class);
    chooseUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading the target and then nulling it means a second call fails here, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backActionBar = null;
    target.inputUsernameEt = null;
    target.inputPasswordEt = null;
    target.goRegisterTv = null;
    target.findPasswordTv = null;
    target.loginBtn = null;
    target.inputUsernameContainer = null;
    target.inputPasswordContainer = null;
    target.showUsernameErrTv = null;
    target.showPasswordErrTv = null;
    target.passwordToggle = null;
    target.mQQLogin = null;
    target.mSinaLogon = null;
    target.mWeiXinLogin = null;
    target.loginHint = null;
    target.mChooseUser = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // references the activity.
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    passwordToggleView.setOnClickListener(null);
    passwordToggleView = null;
    chooseUserView.setOnClickListener(null);
    chooseUserView = null;
  }
}
