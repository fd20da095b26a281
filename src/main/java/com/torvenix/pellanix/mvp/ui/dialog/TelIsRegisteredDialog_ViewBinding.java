/*
 * Finds the dialog's bottom button bar by id in a source view, which by default is the dialog
 * window's decor view. It assigns the bar to the dialog's field and nulls it again on unbind.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.download.DialogBottomView;
import com.xiaoheihe.gamebox.R;

public class TelIsRegisteredDialog_ViewBinding implements Unbinder {
  private TelIsRegisteredDialog target;

  @UiThread
  public TelIsRegisteredDialog_ViewBinding(TelIsRegisteredDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelIsRegisteredDialog_ViewBinding(TelIsRegisteredDialog target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a DialogBottomView.
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.id_dbv_dialog_telIsRegistered_bottomView, "field 'bottomView'", DialogBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelIsRegisteredDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomView = null;
  }
}
