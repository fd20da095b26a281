/*
 * Fills the sign-in dialog's five bound fields with views found by id in a source view, which by
 * default is the dialog window's decor view. unbind nulls the fields. The close area must be a
 * RelativeLayout and the other four views TextViews, or the lookup throws.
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

public class SignSuccessDialog_ViewBinding implements Unbinder {
  private SignSuccessDialog target;

  @UiThread
  public SignSuccessDialog_ViewBinding(SignSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignSuccessDialog_ViewBinding(SignSuccessDialog target, View source) {
    this.target = target;

    target.tvSignBeans = Utils.findRequiredViewAsType(source, R.id.tv_sign_beans, "field 'tvSignBeans'", TextView.class);
    target.tvSignAvailableBeans = Utils.findRequiredViewAsType(source, R.id.tv_sign_available_beans, "field 'tvSignAvailableBeans'", TextView.class);
    // The dialog subscribes to clicks on this view in its constructor, so it must be bound before
    // that subscription.
    target.viewClose = Utils.findRequiredViewAsType(source, R.id.view_close, "field 'viewClose'", RelativeLayout.class);
    target.tvSignCard = Utils.findRequiredViewAsType(source, R.id.tv_sign_card, "field 'tvSignCard'", TextView.class);
    target.tvSignAvailableCard = Utils.findRequiredViewAsType(source, R.id.tv_sign_available_card, "field 'tvSignAvailableCard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignSuccessDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSignBeans = null;
    target.tvSignAvailableBeans = null;
    target.viewClose = null;
    target.tvSignCard = null;
    target.tvSignAvailableCard = null;
  }
}
