/*
 * Looks up the ten views that MyTrumpetActivity needs, by resource ID under a root view, and
 * stores them in that activity's fields. unbind later sets the same fields back to null. The
 * constructor must run after the activity's layout is in place, because findRequiredViewAsType
 * fails when an ID is absent or the view has the wrong class. The error it raises names the field
 * from its description string.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 我的小号
 */
public class MyTrumpetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value here marks the bindings
   * as already released.
   */
  private MyTrumpetActivity target;

  @UiThread
  public MyTrumpetActivity_ViewBinding(MyTrumpetActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTrumpetActivity_ViewBinding(MyTrumpetActivity target, View source) {
    this.target = target;

    // Each lookup must succeed, or construction stops, so the layout must contain every ID listed
    // below.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.title_actionbar, "field 'actionBar'", BamenActionBar.class);
    target.linearDetailsView = Utils.findRequiredViewAsType(source, R.id.linear_details_view, "field 'linearDetailsView'", LinearLayout.class);
    target.etAddGameSearch = Utils.findRequiredViewAsType(source, R.id.et_add_game_search, "field 'etAddGameSearch'", EditText.class);
    target.ivDeleteSearch = Utils.findRequiredViewAsType(source, R.id.iv_delete_search, "field 'ivDeleteSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvTimeSort = Utils.findRequiredViewAsType(source, R.id.tv_time_sort, "field 'tvTimeSort'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linearGameList = Utils.findRequiredViewAsType(source, R.id.linear_game_list, "field 'linearGameList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrumpetActivity target = this.target;
    // A second call to unbind reaches this line with null and throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.actionBar = null;
    target.linearDetailsView = null;
    target.etAddGameSearch = null;
    target.ivDeleteSearch = null;
    target.tvSearch = null;
    target.tvTimeSort = null;
    target.recyclerView = null;
    target.relativeSearch = null;
    target.refreshLayout = null;
    target.linearGameList = null;
  }
}
