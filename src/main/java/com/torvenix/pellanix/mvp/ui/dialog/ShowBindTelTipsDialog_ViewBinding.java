/*
 * Finds the bottom button bar and the tip text view by id in a source view, which by default is
 * the dialog window's decor view. It stores them in the dialog's fields and nulls them again on
 * unbind.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.download.DialogBottomView;
import com.xiaoheihe.gamebox.R;

public class ShowBindTelTipsDialog_ViewBinding implements Unbinder {
  private ShowBindTelTipsDialog target;

  @UiThread
  public ShowBindTelTipsDialog_ViewBinding(ShowBindTelTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowBindTelTipsDialog_ViewBinding(ShowBindTelTipsDialog target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a DialogBottomView.
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.id_dbv_dialog_bindTelTips_bottomView, "field 'bottomView'", DialogBottomView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_bindTelTips_tips, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowBindTelTipsDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomView = null;
    target.tv_content = null;
  }
}
