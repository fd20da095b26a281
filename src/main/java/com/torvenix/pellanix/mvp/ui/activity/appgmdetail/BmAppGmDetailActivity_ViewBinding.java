/*
 * Attaches the game detail screen's views to its fields and releases them again. The constructor
 * looks up thirteen views by id under one root view and stores each one in the activity field of
 * the same name. unbind nulls all of them and may run only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.appgmdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.xiaoheihe.gamebox.R;

/**
 * Binds the @BindView fields of BmAppGmDetailActivity, which ButterKnife.bind finds by this name.
 */
public class BmAppGmDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until the first unbind, which clears it
     * so that a repeated unbind can be detected.
     */
    private BmAppGmDetailActivity target;

    @UiThread
    public BmAppGmDetailActivity_ViewBinding(BmAppGmDetailActivity target) {
        // The window's decor view is the root of everything set with setContentView, so this form
        // finds any view of the activity's layout. Called before setContentView, every lookup
        // below would fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmAppGmDetailActivity_ViewBinding(BmAppGmDetailActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing under source or the view is not of the given
        // class. The quoted text names the field in that error, so a layout that drops or retypes
        // one of these ids fails here rather than later with a null field.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
        target.homeDetailTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'homeDetailTitle'", GameDetailTitleView.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.id_homepageDetail_headView, "field 'headerView'", BmHomepageDetailHeaderView.class);
        target.homeDetailsMagic = Utils.findRequiredViewAsType(source, R.id.home_details_magic, "field 'homeDetailsMagic'", MagicIndicator.class);
        target.homeDetailVp = Utils.findRequiredViewAsType(source, R.id.home_detail_vp, "field 'homeDetailVp'", ViewPager.class);
        target.homeDetailShare = Utils.findRequiredViewAsType(source, R.id.home_detail_share, "field 'homeDetailShare'", ImageView.class);
        target.collectView = Utils.findRequiredViewAsType(source, R.id.home_detail_collection, "field 'collectView'", ImageView.class);
        target.bottomComment = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_comment, "field 'bottomComment'", Button.class);
        target.inputJurisdiction = Utils.findRequiredViewAsType(source, R.id.btn_input_jurisdiction, "field 'inputJurisdiction'", Button.class);
        target.linearDownloadingMode = Utils.findRequiredViewAsType(source, R.id.linear_downloading_mode, "field 'linearDownloadingMode'", LinearLayout.class);
        target.detailBottomDown = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_down, "field 'detailBottomDown'", BmDetailProgressButton.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.detail_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first makes a repeated unbind throw
        // IllegalStateException instead of clearing an activity that is already released.
        // Subclasses overriding unbind must call this one.
        BmAppGmDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this, code that touches these fields sees null.
        target.coordinatorLayout = null;
        target.toolbar = null;
        target.homeDetailTitle = null;
        target.headerView = null;
        target.homeDetailsMagic = null;
        target.homeDetailVp = null;
        target.homeDetailShare = null;
        target.collectView = null;
        target.bottomComment = null;
        target.inputJurisdiction = null;
        target.linearDownloadingMode = null;
        target.detailBottomDown = null;
        target.mAppBarLayout = null;
    }
}
