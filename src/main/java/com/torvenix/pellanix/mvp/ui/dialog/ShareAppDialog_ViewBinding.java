/*
 * Fills the dialog's four bound fields with views found by id in a source view, which by default
 * is the dialog window's decor view. unbind nulls the same fields, and it may run only once. The
 * close view is kept as a plain View, so it is only checked for presence. The other three must be
 * a LinearLayout or a TextView.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class ShareAppDialog_ViewBinding implements Unbinder {
  private ShareAppDialog target;

  @UiThread
  public ShareAppDialog_ViewBinding(ShareAppDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAppDialog_ViewBinding(ShareAppDialog target, View source) {
    this.target = target;

    // findRequiredView only checks that a view with this id exists. It does no type check because
    // the field is a plain View.
    target.dialogClose = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialogClose'");
    target.llSaveDraft = Utils.findRequiredViewAsType(source, R.id.ll_save_draft, "field 'llSaveDraft'", LinearLayout.class);
    target.tvNotPreserved = Utils.findRequiredViewAsType(source, R.id.tv_not_preserved, "field 'tvNotPreserved'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, com.torvenix.welfare.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAppDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogClose = null;
    target.llSaveDraft = null;
    target.tvNotPreserved = null;
    target.tvCancel = null;
  }
}
