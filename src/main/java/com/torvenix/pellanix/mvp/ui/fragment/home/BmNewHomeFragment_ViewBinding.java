/*
 * Wires a home fragment's view fields to the views inflated from its layout, in the style of
 * Butter Knife binders. The constructor looks up each required view in the source view by resource
 * id and casts it to the field's type. It fails fast if any view is missing. unbind later nulls
 * every field so the fragment keeps no references to a torn-down view tree. The constructor and
 * unbind are meant to run once each, in that order, on the UI thread.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.mvp.ui.view.BmHomepageSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

/**
 * Holds the fragment being bound. The constructor sets it and unbind clears it, and a null value
 * marks the binding as already released.
 */
public class BmNewHomeFragment_ViewBinding implements Unbinder {private BmNewHomeFragment target;

@UiThread
public BmNewHomeFragment_ViewBinding(BmNewHomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // requested class, and it quotes the field name in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.homePageSearch = Utils.findRequiredViewAsType(source, R.id.homePage_search, "field 'homePageSearch'", BmHomepageSearchView.class);
        target.activityContainer = Utils.findRequiredViewAsType(source, R.id.id_rl_activity_main_welfare_container, "field 'activityContainer'", RelativeLayout.class);
        target.id_rl_activity_main_customer_service = Utils.findRequiredViewAsType(source, R.id.id_rl_activity_main_customer_service, "field 'id_rl_activity_main_customer_service'", RelativeLayout.class);
        target.mainWelfare = Utils.findRequiredViewAsType(source, R.id.id_iv_main_welfare, "field 'mainWelfare'", ImageView.class);
        target.id_iv_customer_service_close = Utils.findRequiredViewAsType(source, R.id.id_iv_customer_service_close, "field 'id_iv_customer_service_close'", ImageView.class);
        target.id_iv_main_activity = Utils.findRequiredViewAsType(source, R.id.id_iv_main_activity, "field 'id_iv_main_activity'", ImageView.class);
        target.welfareClose = Utils.findRequiredViewAsType(source, R.id.id_iv_welfare_main_close, "field 'welfareClose'", ImageView.class);
        target.customerService = Utils.findRequiredViewAsType(source, R.id.id_iv_main_customer_service, "field 'customerService'", ImageView.class);
        }

@Override
@CallSuper
public void unbind() {
        BmNewHomeFragment target = this.target;
        // A second call to unbind throws here, so a double release shows up as an error instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer refers to the fragment once unbind
        // returns.
        this.target = null;

        // Nulling the view fields lets the old view tree be collected while the fragment object
        // itself stays alive.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.homePageSearch = null;
        target.activityContainer = null;
        target.id_rl_activity_main_customer_service = null;
        target.mainWelfare = null;
        target.id_iv_customer_service_close = null;
        target.id_iv_main_activity = null;
        target.welfareClose = null;
        target.customerService = null;
        }
        }
