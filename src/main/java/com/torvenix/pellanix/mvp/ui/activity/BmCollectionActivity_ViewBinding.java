/*
 * Extends the base tab activity's binding with the collection screen's bottom bar and select-all
 * button. It routes the select-all, delete and action-bar back clicks to the activity's single
 * onClick, which switches on the view ID. The parent constructor runs first, so base views are
 * bound before these. unbind clears this class's fields and listeners, then delegates to the
 * parent.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.pellanix.mvp.ui.activity.base.BaseTabActivity_ViewBinding;
import com.xiaoheihe.gamebox.R;

public class BmCollectionActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private BmCollectionActivity target;

  /**
   * These listener holders exist only so unbind can detach them; delete and back have no field on
   * the activity.
   */
  private View btnSelectAllView;
  private View btnDeleteView;
  private View backView;

  @UiThread
  public BmCollectionActivity_ViewBinding(BmCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmCollectionActivity_ViewBinding(BmCollectionActivity target, View source) {
    // Must run before the lookups below, as Java requires the super call first and the base views
    // are bound there.
    super(target, source);

    this.target = target;

    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'onClick'");
    target.btnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'btnSelectAll'", Button.class);
    btnSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ib_view_actionBar_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BmCollectionActivity target = this.target;
    // A repeated unbind finds the target cleared and throws before touching the parent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomView = null;
    target.btnSelectAll = null;

    btnSelectAllView.setOnClickListener(null);
    btnSelectAllView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Called last, so the base bindings are released after this subclass's own.
    super.unbind();
  }
}
