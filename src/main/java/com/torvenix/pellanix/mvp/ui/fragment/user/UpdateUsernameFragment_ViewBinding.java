/*
 * Binds the username input and its error label from UpdateUsernameFragment's root view onto the
 * fragment's fields. Each lookup is required, so a layout missing either id fails at bind time.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.xiaoheihe.gamebox.R;

public class UpdateUsernameFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked there to reject a second call.
   */
  private UpdateUsernameFragment target;

  @UiThread
  public UpdateUsernameFragment_ViewBinding(UpdateUsernameFragment target, View source) {
    this.target = target;

    target.inputUsernameEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updateUsername_inputUsername, "field 'inputUsernameEt'", TextInputEditText.class);
    target.showUsernameErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_updateUsername_showTelErr, "field 'showUsernameErrTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateUsernameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputUsernameEt = null;
    target.showUsernameErrTv = null;
  }
}
