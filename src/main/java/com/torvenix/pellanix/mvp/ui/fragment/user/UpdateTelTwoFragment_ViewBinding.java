/*
 * Binds the views and click handlers of UpdateTelTwoFragment from its root view. The constructor
 * looks up the phone-number labels, the code input and three clickable views, and assigns the
 * first four onto the fragment. All three clicks go to the single target.onclick, which must tell
 * them apart by view id. The click views are kept here only so unbind can detach their listeners.
 * unbind must be called once after the view is gone; a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.xiaoheihe.gamebox.R;

public class UpdateTelTwoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  private UpdateTelTwoFragment target;

  private View getCodeView;

  private View nextView;

  private View contactServiceView;

  @UiThread
  public UpdateTelTwoFragment_ViewBinding(final UpdateTelTwoFragment target, View source) {
    this.target = target;

    View view;
    target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.tv_user_tel, "field 'tvUserTel'", TextView.class);
    target.tvUserOldTel = Utils.findRequiredViewAsType(source, R.id.tv_user_oldTel, "field 'tvUserOldTel'", TextView.class);
    target.etFragmentUpdateCode = Utils.findRequiredViewAsType(source, R.id.et_fragment_updateTel_code, "field 'etFragmentUpdateCode'", TextInputEditText.class);
    // The get-code button needs both a field and a click handler, so it is fetched once as a plain
    // View and then cast.
    view = Utils.findRequiredView(source, R.id.btn_getIdentifyingCode, "field 'getCodeBtn' and method 'onclick'");
    target.getCodeBtn = Utils.castView(view, R.id.btn_getIdentifyingCode, "field 'getCodeBtn'", Button.class);
    getCodeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // fast repeat taps do not fire onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The next button and the customer-service text have no field on the fragment; only their
    // click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_updateTell_next, "method 'onclick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_contactcustomer_service, "method 'onclick'");
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateTelTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserTel = null;
    target.tvUserOldTel = null;
    target.etFragmentUpdateCode = null;
    target.getCodeBtn = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that point back at the fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
  }
}
