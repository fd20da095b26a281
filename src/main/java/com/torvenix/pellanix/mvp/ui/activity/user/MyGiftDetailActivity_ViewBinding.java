/*
 * Looks up the twelve annotated views of MyGiftDetailActivity by resource id and assigns each to
 * the field of the same name. unbind nulls all twelve again. The one-argument constructor searches
 * the activity's window decor view, and the two-argument constructor searches whatever root it is
 * given. The lookups must finish before initViews touches the fields. Each binding can be cleared
 * once: unbind drops its target before the fields, so a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class MyGiftDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; null after unbind.
   */
  private MyGiftDetailActivity target;

  @UiThread
  public MyGiftDetailActivity_ViewBinding(MyGiftDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGiftDetailActivity_ViewBinding(MyGiftDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when an id is absent from
    // the layout or its view is not of the requested class; one missing view therefore stops the
    // whole binding.
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_actionbar, "field 'actionbar'", BamenActionBar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_title, "field 'title'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_number, "field 'number'", TextView.class);
    target.get = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_get, "field 'get'", Button.class);
    target.introduction = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_introduction, "field 'introduction'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_time, "field 'time'", TextView.class);
    target.giftcode = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_giftcode, "field 'giftcode'", TextView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_copy, "field 'copy'", TextView.class);
    target.timeLLT = Utils.findRequiredViewAsType(source, R.id.bm_slidingpage_mygiftdetail_time_llt, "field 'timeLLT'", LinearLayout.class);
    target.linearIntroduce = Utils.findRequiredViewAsType(source, R.id.linear_introduce, "field 'linearIntroduce'", LinearLayout.class);
    target.txtIntroduce = Utils.findRequiredViewAsType(source, R.id.txt_introduce, "field 'txtIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGiftDetailActivity target = this.target;
    // The target is taken and nulled first, so a repeated unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets the activity drop its references to them after the layout goes
    // away.
    target.actionbar = null;
    target.image = null;
    target.title = null;
    target.number = null;
    target.get = null;
    target.introduction = null;
    target.time = null;
    target.giftcode = null;
    target.copy = null;
    target.timeLLT = null;
    target.linearIntroduce = null;
    target.txtIntroduce = null;
  }
}
