/*
 * Binds IWantSellActivity's sell form with ButterKnife. The constructor resolves nineteen views
 * from source by id into the activity's fields, and unbind nulls them again. Each lookup is
 * required, so a layout that lacks an id, or has another view type there, throws at bind time with
 * the quoted field name in the message. Several fields are named differently from their ids, for
 * example content from et_content and mIwantsellparent from iwantsell_parent. No listeners are
 * set, so unbinding only clears references.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.melvoto.weiget.LastInputEditText;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.torvenix.basecommonres.view.BamenActionBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;

/**
 * Binds the sell form's views from iwant_sell_activity.
 */
public class IWantSellActivity_ViewBinding implements Unbinder {
  private IWantSellActivity target;

  @UiThread
  public IWantSellActivity_ViewBinding(final IWantSellActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.choiceGame = Utils.findRequiredViewAsType(source, R.id.choice_game, "field 'choiceGame'", TextView.class);
    target.btnKefuimg = Utils.findRequiredViewAsType(source, R.id.btn_kefuimg, "field 'btnKefuimg'", RadioButton.class);
    target.btnMyimg = Utils.findRequiredViewAsType(source, R.id.btn_myimg, "field 'btnMyimg'", RadioButton.class);
    target.xlayout = Utils.findRequiredViewAsType(source, R.id.xlayout, "field 'xlayout'", RadioGroup.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'content'", EditText.class);
    // inputServiceNumber and inputPrice are cast to LastInputEditText, so a plain EditText under
    // these ids fails at this point.
    target.inputServiceNumber = Utils.findRequiredViewAsType(source, R.id.input_service_number, "field 'inputServiceNumber'", LastInputEditText.class);
    target.inputPrice = Utils.findRequiredViewAsType(source, R.id.input_price, "field 'inputPrice'", LastInputEditText.class);
    target.poundageInput = Utils.findRequiredViewAsType(source, R.id.poundage_input, "field 'poundageInput'", TextView.class);
    target.poundageTv = Utils.findRequiredViewAsType(source, R.id.poundage_tv, "field 'poundageTv'", TextView.class);
    target.poundageLayout = Utils.findRequiredViewAsType(source, R.id.poundage_layout, "field 'poundageLayout'", LinearLayout.class);
    target.mIwantsellparent = Utils.findRequiredViewAsType(source, R.id.iwantsell_parent, "field 'mIwantsellparent'", NestedScrollView.class);
    // nineImg must be a MultiPickResultView under nine_img for the same reason.
    target.nineImg = Utils.findRequiredViewAsType(source, R.id.nine_img, "field 'nineImg'", MultiPickResultView.class);
    target.kefuHint = Utils.findRequiredViewAsType(source, R.id.kefu_hint, "field 'kefuHint'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'title'", EditText.class);
    target.twopwd = Utils.findRequiredViewAsType(source, R.id.et_twopwd, "field 'twopwd'", EditText.class);
    target.choiceGameminnumber = Utils.findRequiredViewAsType(source, R.id.choice_gameminnumber, "field 'choiceGameminnumber'", TextView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IWantSellActivity target = this.target;
    // Throws on a second call, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    // After this the activity's form fields are null; code that touches them later, for example
    // from a delayed callback, gets a NullPointerException.
    target.actionBar = null;
    target.choiceGame = null;
    target.btnKefuimg = null;
    target.btnMyimg = null;
    target.xlayout = null;
    target.btnSubmit = null;
    target.content = null;
    target.inputServiceNumber = null;
    target.inputPrice = null;
    target.poundageInput = null;
    target.poundageTv = null;
    target.poundageLayout = null;
    target.mIwantsellparent = null;
    target.nineImg = null;
    target.kefuHint = null;
    target.title = null;
    target.twopwd = null;
    target.choiceGameminnumber = null;
    target.llLayout = null;
  }
}
