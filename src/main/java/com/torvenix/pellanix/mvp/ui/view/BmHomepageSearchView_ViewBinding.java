package com.torvenix.pellanix.mvp.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

/**
 * Binds the search bar's fields and its three click handlers, and unbind releases them.
 */
public class BmHomepageSearchView_ViewBinding implements Unbinder {
  private BmHomepageSearchView target;

  private View viewSearchSearch;

  private View viewSearchDownload;

  private View viewHomeNews;

  @UiThread
  public BmHomepageSearchView_ViewBinding(BmHomepageSearchView target) {
    this(target, target);
  }

  @UiThread
  public BmHomepageSearchView_ViewBinding(final BmHomepageSearchView target, View source) {
    this.target = target;

    View view;
    // idViewSearchBackground and bottomLine are bound as plain Views, so no type cast is checked
    // for them.
    target.idViewSearchBackground = Utils.findRequiredView(source, R.id.id_view_search_background, "field 'idViewSearchBackground'");
    target.ll_search_view = Utils.findRequiredViewAsType(source, R.id.ll_search_view, "field 'll_search_view'", LinearLayout.class);
    // Each clickable view is found once and kept in a field for unbind. It then gets a debouncing
    // listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.id_ll_search_search, "field 'idLlSearchSearch' and method 'onViewClicked'");
    target.idLlSearchSearch = Utils.castView(view, R.id.id_ll_search_search, "field 'idLlSearchSearch'", TextView.class);
    viewSearchSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_search_download, "field 'idIvSearchDownload' and method 'onViewClicked'");
    target.idIvSearchDownload = Utils.castView(view, R.id.id_iv_search_download, "field 'idIvSearchDownload'", ImageView.class);
    viewSearchDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_home_news, "field 'iconHomeNews' and method 'onViewClicked'");
    target.iconHomeNews = Utils.castView(view, R.id.icon_home_news, "field 'iconHomeNews'", ImageView.class);
    viewHomeNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two ids come from com.torvenix.welfare.R, while the other lookups use the imported R.
    target.idIvHaveDownload = Utils.findRequiredViewAsType(source, com.torvenix.welfare.R.id.id_iv_have_download, "field 'idIvHaveDownload'", ImageView.class);
    target.bottomLine = Utils.findRequiredView(source, com.torvenix.welfare.R.id.bottom_line, "field 'bottomLine'");
    target.id_iv_message_center_updateCount = Utils.findRequiredViewAsType(source, R.id.id_tv_message_center_updateCount, "field 'id_iv_message_center_updateCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmHomepageSearchView target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idViewSearchBackground = null;
    target.ll_search_view = null;
    target.idLlSearchSearch = null;
    target.idIvSearchDownload = null;
    target.iconHomeNews = null;
    target.idIvHaveDownload = null;
    target.bottomLine = null;
    target.id_iv_message_center_updateCount = null;

    // Clearing the listeners drops the references they hold to the target.
    viewSearchSearch.setOnClickListener(null);
    viewSearchSearch = null;
    viewSearchDownload.setOnClickListener(null);
    viewSearchDownload = null;
    viewHomeNews.setOnClickListener(null);
    viewHomeNews = null;
  }
}
