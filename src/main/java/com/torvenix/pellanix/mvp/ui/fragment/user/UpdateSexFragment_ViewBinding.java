/*
 * ButterKnife binding for UpdateSexFragment. The constructor finds the two radio buttons and the
 * radio group in the inflated view by id and assigns them to the fragment's package-private
 * fields. It fails if any of these views is missing or has the wrong type. unbind clears the
 * fields again.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class UpdateSexFragment_ViewBinding implements Unbinder {
  private UpdateSexFragment target;

  @UiThread
  public UpdateSexFragment_ViewBinding(UpdateSexFragment target, View source) {
    this.target = target;

    target.maleRb = Utils.findRequiredViewAsType(source, R.id.id_rb_fragment_updateSex_male, "field 'maleRb'", AppCompatRadioButton.class);
    target.femaleRb = Utils.findRequiredViewAsType(source, R.id.id_rb_fragment_updateSex_female, "field 'femaleRb'", AppCompatRadioButton.class);
    target.sexSelectorRg = Utils.findRequiredViewAsType(source, R.id.id_rg_fragment_updateSex_selector, "field 'sexSelectorRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateSexFragment target = this.target;
    // A second unbind throws; the binding drops its fragment reference before clearing the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleRb = null;
    target.femaleRb = null;
    target.sexSelectorRg = null;
  }
}
