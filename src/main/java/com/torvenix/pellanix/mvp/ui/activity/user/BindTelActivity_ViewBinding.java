/*
 * Finds BindTelActivity's views by id and stores them in its fields. Clicks on the get-code and
 * next-step buttons are routed to target.onClick through debouncing listeners. The two clickable
 * views are kept in this object so unbind can remove their listeners after the target's fields are
 * cleared.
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

public class BindTelActivity_ViewBinding implements Unbinder {
  private BindTelActivity target;

  /**
   * Kept here, apart from the target's fields, so unbind can still reach the view after those
   * fields are set to null.
   */
  private View getIdentifyingCodeView;

  private View nextStepView;

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target) {
    // Views are searched from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindTelActivity_ViewBinding(final BindTelActivity target, View source) {
    this.target = target;

    View view;
    target.inputTelEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_bindTel_inputTel, "field 'inputTelEt'", TextInputEditText.class);
    target.usernameContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_bindTel_inputUsernameContainer, "field 'usernameContainer'", TextInputLayout.class);
    target.showTelErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_bindTel_showTelErr, "field 'showTelErrTv'", TextView.class);
    target.inputIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_bindTel_inputIdentifyingCode, "field 'inputIdentifyingCodeEt'", TextInputEditText.class);
    target.inputIdentifyingCodeContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_bindTel_inputIdentifyingCodeContainer, "field 'inputIdentifyingCodeContainer'", TextInputLayout.class);
    // The view is fetched once and used both as the field and as the click source. The description
    // in the error message names both uses.
    view = Utils.findRequiredView(source, R.id.id_btn_activity_bindTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn' and method 'onClick'");
    target.getIdentifyingCodeBtn = Utils.castView(view, R.id.id_btn_activity_bindTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn'", TextView.class);
    getIdentifyingCodeView = view;
    // Filters rapid repeated clicks before passing the click on, so one tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.showIdentifyingCodeErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_bindTel_showIdentifyingCodeErr, "field 'showIdentifyingCodeErrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_btn_activity_bindTel_nextStep, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.id_btn_activity_bindTel_nextStep, "field 'completeBtn'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_bindTel_actionBar, "field 'actionBar'", BamenActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelActivity target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.inputTelEt = null;
    target.usernameContainer = null;
    target.showTelErrTv = null;
    target.inputIdentifyingCodeEt = null;
    target.inputIdentifyingCodeContainer = null;
    target.getIdentifyingCodeBtn = null;
    target.showIdentifyingCodeErrTv = null;
    target.completeBtn = null;
    target.actionBar = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous listeners.
    getIdentifyingCodeView.setOnClickListener(null);
    getIdentifyingCodeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
