/*
 * Binds the fragment's annotated view fields to the layout and releases them again, as ButterKnife
 * expects. The constructor looks up each view in source by its id and assigns it to the matching
 * fragment field, failing if a view is missing or of another type. unbind nulls every field and
 * clears the stored target, so a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.mvp.ui.view.BmHomepageSearchView;
import com.xiaoheihe.gamebox.R;

public class NewGameClassifyFragment_ViewBinding implements Unbinder {
  private NewGameClassifyFragment target;

  @UiThread
  public NewGameClassifyFragment_ViewBinding(NewGameClassifyFragment target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the id is absent or the view
    // has another type.
    target.rl_game_classify = Utils.findRequiredViewAsType(source, R.id.rl_game_classify, "field 'rl_game_classify'", RelativeLayout.class);
    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.tv_game_order = Utils.findRequiredViewAsType(source, R.id.tv_game_order, "field 'tv_game_order'", TextView.class);
    target.tv_apk_size = Utils.findRequiredViewAsType(source, R.id.tv_apk_size, "field 'tv_apk_size'", TextView.class);
    target.rl_screen_tools = Utils.findRequiredViewAsType(source, R.id.rl_screen_tools, "field 'rl_screen_tools'", RelativeLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.rv_type_list = Utils.findRequiredViewAsType(source, R.id.rv_type_list, "field 'rv_type_list'", RecyclerView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.homePageSearch = Utils.findRequiredViewAsType(source, R.id.classify_search, "field 'homePageSearch'", BmHomepageSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGameClassifyFragment target = this.target;
    // A null target means unbind already ran, so calling it twice raises IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_game_classify = null;
    target.tv_game_type = null;
    target.tv_game_order = null;
    target.tv_apk_size = null;
    target.rl_screen_tools = null;
    target.ll_list = null;
    target.rv_type_list = null;
    target.rv_list = null;
    target.homePageSearch = null;
  }
}
