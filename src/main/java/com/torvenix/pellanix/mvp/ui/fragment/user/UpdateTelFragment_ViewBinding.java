/*
 * ButterKnife binding for UpdateTelFragment. It finds the two text inputs and the two buttons by
 * id and assigns them to the fragment's fields. It gives each button a debounced listener that
 * forwards to target.onClick. It keeps its own reference to both button views so unbind can detach
 * those listeners after the fragment's fields are cleared.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.xiaoheihe.gamebox.R;

public class UpdateTelFragment_ViewBinding implements Unbinder {
  private UpdateTelFragment target;

  /**
   * Held here rather than read from the fragment because unbind nulls the fragment's fields before
   * removing listeners.
   */
  private View getIdentifyingCodeView;

  private View confirmView;

  @UiThread
  public UpdateTelFragment_ViewBinding(final UpdateTelFragment target, View source) {
    this.target = target;

    target.inputTelEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updateTel_inputTel, "field 'inputTelEt'", TextInputEditText.class);
    target.inputIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updateTel_inputIdentifyingCode, "field 'inputIdentifyingCodeEt'", TextInputEditText.class);
    View view;
    // The view is looked up once and used both for the field and for the click; the description
    // text appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.id_btn_fragment_updateTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn' and method 'onClick'");
    // castView fails if the view found is not a Button.
    target.getIdentifyingCodeBtn = Utils.castView(view, R.id.id_btn_fragment_updateTel_getIdentifyingCode, "field 'getIdentifyingCodeBtn'", Button.class);
    getIdentifyingCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable runnable, posted to
    // the main thread, has run, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_fragment_updateTell_confirm, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.id_btn_fragment_updateTell_confirm, "field 'confirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateTelFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputTelEt = null;
    target.inputIdentifyingCodeEt = null;
    target.getIdentifyingCodeBtn = null;
    target.confirmBtn = null;

    // The anonymous listeners capture the fragment, so they are removed here to stop the views
    // keeping it reachable.
    getIdentifyingCodeView.setOnClickListener(null);
    getIdentifyingCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
