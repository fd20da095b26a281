/*
 * Fills the dialog's annotated view fields with views found by id in a source view, and clears
 * them again on unbind. The one-argument constructor searches the dialog window's decor view. Each
 * field is package-private, so it can be assigned directly from here.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class OneKeyRegisterDialog_ViewBinding implements Unbinder {
  private OneKeyRegisterDialog target;

  @UiThread
  public OneKeyRegisterDialog_ViewBinding(OneKeyRegisterDialog target) {
    // Uses the window's decor view, so the dialog's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKeyRegisterDialog_ViewBinding(OneKeyRegisterDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name goes into
    // the error message.
    target.showUsernameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_onekeyRegister_showUsername, "field 'showUsernameTv'", TextView.class);
    target.showPasswordTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_onekeyRegister_showPassword, "field 'showPasswordTv'", TextView.class);
    target.containerLl = Utils.findRequiredViewAsType(source, com.torvenix.welfare.R.id.id_ll_dialog_onekeyRegister_container, "field 'containerLl'", RelativeLayout.class);
    target.tvSaveAlbum = Utils.findRequiredViewAsType(source, R.id.tv_save_album, "field 'tvSaveAlbum'", TextView.class);
    target.tvRightKnow = Utils.findRequiredViewAsType(source, R.id.tv_right_know, "field 'tvRightKnow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKeyRegisterDialog target = this.target;
    // Clearing target on the first call makes any later call throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showUsernameTv = null;
    target.showPasswordTv = null;
    target.containerLl = null;
    target.tvSaveAlbum = null;
    target.tvRightKnow = null;
  }
}
