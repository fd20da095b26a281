/*
 * Hand-wired ButterKnife binding that looks up the nickname input and error label in the inflated
 * view, assigns them to the fragment's fields, and clears them again on unbind. Both lookups are
 * required, so a layout missing either id fails at bind time with the quoted field name in the
 * message.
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

public class UpdateNicknameFragment_ViewBinding implements Unbinder {
  private UpdateNicknameFragment target;

  @UiThread
  public UpdateNicknameFragment_ViewBinding(UpdateNicknameFragment target, View source) {
    this.target = target;

    target.inputNicknameEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updateNickname_inputNickname, "field 'inputNicknameEt'", TextInputEditText.class);
    target.showNicknameErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_updateNickname_showNicknameErr, "field 'showNicknameErrTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNicknameFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNicknameEt = null;
    target.showNicknameErrTv = null;
  }
}
