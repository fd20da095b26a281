/*
 * Binds each view field of GiftDetailActivity to its view, looking up the id with the matching
 * BindView annotation. The constructor assigns every field by required lookup, and unbind sets
 * them all back to null.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * Keeps the activity only until unbind, which clears this reference along with the views.
 */
public class GiftDetailActivity_ViewBinding implements Unbinder {
  private GiftDetailActivity target;

  @UiThread
  public GiftDetailActivity_ViewBinding(GiftDetailActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole inflated
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftDetailActivity_ViewBinding(GiftDetailActivity target, View source) {
    this.target = target;

    // A required lookup fails at once, naming the field in its message, if the id is missing or
    // the view has the wrong type.
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.item_gift_count, "field 'tvGiftCount'", TextView.class);
    target.btnReceive = Utils.findRequiredViewAsType(source, R.id.item_btn_gift_receive, "field 'btnReceive'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_app_gift_code, "field 'tvCode'", TextView.class);
    target.tvGiftDescMore = Utils.findRequiredViewAsType(source, R.id.tv_gift_desc_more, "field 'tvGiftDescMore'", TextView.class);
    target.tvGiftValidate = Utils.findRequiredViewAsType(source, R.id.tv_gift_validate, "field 'tvGiftValidate'", TextView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, com.daasuu.ei.R.id.action_bar, "field 'mActionBar'", BamenActionBar.class);
    target.tvGiftMustSee = Utils.findRequiredViewAsType(source, R.id.tv_gift_must_see, "field 'tvGiftMustSee'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.giftDetails = Utils.findRequiredViewAsType(source, R.id.linear_gift_details, "field 'giftDetails'", LinearLayout.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.txt_introduce, "field 'tvIntroduce'", TextView.class);
    target.linearOrdinaryGift = Utils.findRequiredViewAsType(source, R.id.linear_ordinary_gift, "field 'linearOrdinaryGift'", LinearLayout.class);
    target.appGiftCopy = Utils.findRequiredViewAsType(source, R.id.tv_app_gift_copy, "field 'appGiftCopy'", TextView.class);
    target.linearRequirement = Utils.findRequiredViewAsType(source, R.id.linear_requirement, "field 'linearRequirement'", LinearLayout.class);
    target.titleDesc = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'titleDesc'", TextView.class);
    target.titleCount = Utils.findRequiredViewAsType(source, R.id.title_count, "field 'titleCount'", TextView.class);
    target.titleIntroduce = Utils.findRequiredViewAsType(source, R.id.title_introduce, "field 'titleIntroduce'", TextView.class);
    target.titleValidate = Utils.findRequiredViewAsType(source, R.id.title_validate, "field 'titleValidate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDetailActivity target = this.target;
    // A second call to unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once it is unbound.
    target.tvGiftCount = null;
    target.btnReceive = null;
    target.tvCode = null;
    target.tvGiftDescMore = null;
    target.tvGiftValidate = null;
    target.mActionBar = null;
    target.tvGiftMustSee = null;
    target.recyclerView = null;
    target.giftDetails = null;
    target.tvIntroduce = null;
    target.linearOrdinaryGift = null;
    target.appGiftCopy = null;
    target.linearRequirement = null;
    target.titleDesc = null;
    target.titleCount = null;
    target.titleIntroduce = null;
    target.titleValidate = null;
  }
}
