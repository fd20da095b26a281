/*
 * Connects BmAppDetailActivity's view fields to views in its layout through ButterKnife's Unbinder
 * contract. Creating the binding looks up each id under the given root, which is the decor view by
 * default. Each view is stored in the activity's field of the same name, cast to the type shown.
 * unbind clears the stored target and then sets every one of those fields back to null. Both
 * methods cover the same fields, so a field added to one list must be added to the other.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.welfare.R;

public class BmAppDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; it is null after unbind, which is how a repeated unbind
     * is detected.
     */
    private BmAppDetailActivity target;

    @UiThread
    public BmAppDetailActivity_ViewBinding(BmAppDetailActivity target) {
        // Uses the whole window's decor view as the lookup root, so it must run after the activity
        // has set its content view, or the required views are not found and the lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmAppDetailActivity_ViewBinding(BmAppDetailActivity target, View source) {
        this.target = target;

        // This id comes from com.torvenix.welfare.R while every other id below comes from
        // com.xiaoheihe.gamebox.R; changing either resource class changes which id is looked up.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // Every lookup in this block throws if its id is missing from the layout under source, so
        // the first missing view stops the binding and leaves the later fields unset.
        target.homeDetailVp = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.home_detail_vp, "field 'homeDetailVp'", ViewPager.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.detail_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        // VideoView here is the class from the com.dueeeke player package imported above, not
        // android.widget.VideoView, so the layout element must be that class.
        target.mVideoView = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.dk_player, "field 'mVideoView'", VideoView.class);
        target.headerView = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_homepageDetail_headView, "field 'headerView'", BmHomepageDetailHeaderView.class);
        target.linearHead = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.linear_head, "field 'linearHead'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.editorRecommendContainer = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_ll_homepageDetail_editorRecommendContainer, "field 'editorRecommendContainer'", LinearLayout.class);
        target.editorRecommendContent = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_tv_homepageDetail_editorRecommendContent, "field 'editorRecommendContent'", TextView.class);
        target.relativeCharacteristic = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.relative_characteristic, "field 'relativeCharacteristic'", RelativeLayout.class);
        target.tvAppCharacteristic = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.tv_appDetail_characteristic, "field 'tvAppCharacteristic'", TextView.class);
        target.relativeIntroduce = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.relative_introduce, "field 'relativeIntroduce'", RelativeLayout.class);
        target.tvAppDetailText = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.tv_appDetail_text, "field 'tvAppDetailText'", TextView.class);
        target.ivAppDetailSpread = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.iv_appDetail_spread, "field 'ivAppDetailSpread'", ImageView.class);
        target.ivAppDetailShrinkUp = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.iv_appDetail_shrinkUp, "field 'ivAppDetailShrinkUp'", ImageView.class);
        target.constraintVouchers = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.constraint_vouchers, "field 'constraintVouchers'", ConstraintLayout.class);
        target.tvVouchersCount = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.tv_vouchers_count, "field 'tvVouchersCount'", TextView.class);
        target.btnReceive = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.btn_receive, "field 'btnReceive'", Button.class);
        target.tvTaskTitle = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
        target.tvTaskContent = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
        target.tvTaskReward = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.tv_task_reward, "field 'tvTaskReward'", TextView.class);
        // Bound as a LinearLayout, so the element with this id must be a LinearLayout or a
        // subclass.
        target.relativeTimeTask = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.relative_time_task, "field 'relativeTimeTask'", LinearLayout.class);
        // The only untyped lookup: findRequiredView returns a plain View, so idVDivider accepts
        // any view class in the layout.
        target.idVDivider = Utils.findRequiredView(source, com.xiaoheihe.gamebox.R.id.id_v_divider, "field 'idVDivider'");
        // MagicIndicator comes from the basecommonlib widget package, and homeDetailTitle,
        // headerView and detailBottomDown use view classes from this app's mvp.ui.view package;
        // each layout element must be the class named here or a subclass.
        target.homeDetailsMagic = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.home_details_magic, "field 'homeDetailsMagic'", MagicIndicator.class);
        target.homeDetailTitle = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.home_detail_title, "field 'homeDetailTitle'", GameDetailTitleView.class);
        target.ivAddPost = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.iv_addPost, "field 'ivAddPost'", ImageView.class);
        target.relativeReminder = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.relative_reminder, "field 'relativeReminder'", RelativeLayout.class);
        target.relativeProgress = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.relative_progress, "field 'relativeProgress'", RelativeLayout.class);
        target.collectView = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.home_detail_collection, "field 'collectView'", ImageView.class);
        target.linearDownloadingMode = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.linear_downloading_mode, "field 'linearDownloadingMode'", LinearLayout.class);
        target.btnOfficialEdition = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.btn_official_edition, "field 'btnOfficialEdition'", Button.class);
        target.btnAcceleratedEdition = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.btn_accelerated_edition, "field 'btnAcceleratedEdition'", Button.class);
        // detailBottomDown must be a BmDetailProgressButton, not a plain Button like the views on
        // the lines around it.
        target.detailBottomDown = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_detail_bottom_down, "field 'detailBottomDown'", BmDetailProgressButton.class);
        target.bottomComment = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_detail_bottom_comment, "field 'bottomComment'", Button.class);
        target.homeDetailShare = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.home_detail_share, "field 'homeDetailShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BmAppDetailActivity target = this.target;
        // Unbinding twice throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, so this object holds no activity reference
        // once unbind returns.
        this.target = null;

        // Nulling each field removes the activity's references to its views; code in the activity
        // that touches these fields after unbind sees null.
        target.coordinatorLayout = null;
        target.homeDetailVp = null;
        target.mAppBarLayout = null;
        target.mVideoView = null;
        target.headerView = null;
        target.linearHead = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.editorRecommendContainer = null;
        target.editorRecommendContent = null;
        target.relativeCharacteristic = null;
        target.tvAppCharacteristic = null;
        target.relativeIntroduce = null;
        target.tvAppDetailText = null;
        target.ivAppDetailSpread = null;
        target.ivAppDetailShrinkUp = null;
        target.constraintVouchers = null;
        target.tvVouchersCount = null;
        target.btnReceive = null;
        target.tvTaskTitle = null;
        target.tvTaskContent = null;
        target.tvTaskReward = null;
        target.relativeTimeTask = null;
        target.idVDivider = null;
        target.homeDetailsMagic = null;
        target.homeDetailTitle = null;
        target.ivAddPost = null;
        target.relativeReminder = null;
        target.relativeProgress = null;
        target.collectView = null;
        target.linearDownloadingMode = null;
        target.btnOfficialEdition = null;
        target.btnAcceleratedEdition = null;
        target.detailBottomDown = null;
        target.bottomComment = null;
        // This list must name the same fields as the constructor, or a field stays set after
        // unbind.
        target.homeDetailShare = null;
    }
}
