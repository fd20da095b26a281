/*
 * Builds the header section of an app detail screen from an AppInfoEntity passed in the fragment
 * arguments, then fills more sections when bindPeripheralInfo receives a
 * PeripheralInformationEntity. onViewCreated reads the argument and starts the rebate-unread
 * request. It then looks up the views, adds screenshots and tags, and calls fillContent, which
 * sets the intro, details, welfare, recharge rebate, version and contact rows, binds click
 * handlers and folds long texts. bindPeripheralInfo caches its input so onViewCreated can replay
 * it if it arrived before the view existed, and fills transfer plans, server openings, short
 * videos and announcements. Expand/collapse state for four text blocks is kept in static fields.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.TextLayoutUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.appdetails.AnnouncementsEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppScreenshotsEntity;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.data.appdetails.KaifusEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.ShortVideosEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.data.appdetails.TransferencePlansEntity;
import com.torvenix.pellanix.data.model.rebate.NoticeRebateBean;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.ui.activity.ReportShareActivity;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.GameLabelActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.RecentUpdatesActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.dialog.RebateGiftCodeDialog;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.mvp.ui.view.item.appdetail.AppDetailVideoItem;
import com.torvenix.pellanix.mvp.ui.viewholder.BmDetailsNoticeViewHolder;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Fragment built on BaseObserverFragment; rootView and activity used throughout are inherited from
 * that base class rather than declared here.
 */
public class AppDetailHeadFragment extends BaseObserverFragment {


    /**
     * The toggle methods flip between these two values only; every text block starts in
     * STATE_COLLAPSED.
     */
    private static final int STATE_COLLAPSED = 1;   // 收起状态。
    private static final int STATE_EXPANDED = 2;    // 展开状态。
    LinearLayout qqServiceContainer;
    LinearLayout addQqView;
    LinearLayout joinQqGroupView;
    LinearLayout appInfoContainer;
    LinearLayout videoContainer;
    LinearLayout noticeContainer;
    LinearLayout tagContainer;
    HorizontalScrollView imageScrollView;
    HorizontalScrollView kaifuScrollView;
    HorizontalScrollView videoScrollView;
    View homepageLine2;
    View welfareLine;
    View kaifuLine;
    View bulletinLine;
    View updateLine;
    View tagLine;
    View newWelfareLine;
    RelativeLayout vipContainer;
    RelativeLayout welfareShowMore;
    RelativeLayout bulletinLayout;
    RelativeLayout videoOrImageLayout;
    RelativeLayout allVideoLayout;
    RelativeLayout updateShowMore;
    RelativeLayout updateLayout;
    RelativeLayout appDetailLayout;
    FlowLineLayout tagFlowLayout;
    TextView introOpenText;
    TextView introText;
    TextView contentText;
    TextView qqText;
    TextView qqGroupNameLabel;
    TextView qqGroupNameText;
    TextView appDetailText;
    TextView playerQqText;
    TextView vipOpenText;
    TextView additiveGroupText;
    TextView pokeMeText;
    private View rechargeLine;
    private RelativeLayout rechargeLayout;
    private TextView rechargeContentText;
    private RelativeLayout rechargeShowMore;
    private TextView rechargeOpenText;
    TextView bulletinText;

    TextView bulletinOpenText;
    /**
     * Last entity given to bindPeripheralInfo; onViewCreated replays it, and toggleAnnouncements
     * reads it to know how many notice rows exist.
     */
    private PeripheralInformationEntity peripheralInfo;
    TextView autoRebateText;
    private TextView rechargeRebateText;
    TextView videoTabText;
    TextView imageTabText;
    TextView rechargeUpdateText;
    TextView updateContentText;
    TextView updateOpenText;
    TextView versionCodeText;
    TextView feedbackText;
    ImageView moreTagIcon;


    // 游戏简介。
    RelativeLayout introShowMore;
    /**
     * Static, so this state is shared by every instance of the fragment and outlives any one of
     * them; toggleIntroText reads and flips it.
     */
    private static int introState = STATE_COLLAPSED;
    // 最新版本更新。
    private static int updateState = STATE_COLLAPSED;

    // 最新福利。
    private static int welfareState = STATE_COLLAPSED;
    // 充值返利。
    private static int rechargeState = STATE_COLLAPSED;
    LinearLayout screenshotContainer;
    TextView openServiceStateText;
    TextView openServiceExplainText;
    TextView welfareText;
    @BindView(R.id.tv_activity_rebate)
    TextView mActivityRebate;   //领取自动返利
    @BindView(R.id.linear_travel_benefits)
    LinearLayout mLinearTravelBenefits;
    @BindView(R.id.iv_travel_status)
    ImageView mTvTravelStatus;  //旅行资格状态
    @BindView(R.id.relative_travel_benefits)
    RelativeLayout mRelativeTravelBenefits; //转游
    @BindView(R.id.tv_travel_conditions_success)
    TextView mTvTravelConditionsSuccess;    //满足条件
    ConstraintLayout openServiceLayout;
    /**
     * Filled from the rebate-unread response; showRebateDialog hands it to RebateGiftCodeDialog
     * only when it is non-empty and rebateRead is true.
     */
    private List<RebateGiftCodeBean> rebatePropsList;
    private AppInfoEntity appInfo;
    private boolean rebateRead;
    /**
     * Starts false, matching the three-visible-rows view that bindPeripheralInfo builds;
     * toggleAnnouncements flips it on each tap.
     */
    private boolean announcementsExpanded;

    /**
     * Stores the entity as a Serializable under the key appListInfo; onViewCreated reads it back
     * with the same key, so the two must match.
     */
    public static AppDetailHeadFragment newInstance(AppInfoEntity appListInfo) {
        AppDetailHeadFragment fragment = new AppDetailHeadFragment();
        Bundle args = new Bundle();
        args.putSerializable("appListInfo", appListInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.appdetail_head_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created through newInstance;
        // appInfo is read first because requestActivityRebate uses it on the next line.
        appInfo = (AppInfoEntity) getArguments().getSerializable("appListInfo");
        // The request starts before the views are looked up; its result only touches
        // mActivityRebate, which bindViews does not assign.
        requestActivityRebate();
        // Must run before showScreenshots, showTags and fillContent, which use the looked-up views
        // without null checks.
        bindViews();
        if (!ObjectUtils.isEmpty(appInfo)) {
            showScreenshots(appInfo.getAppScreenshots());
            showTags(appInfo.getTags());
        }
        fillContent();
        // Replays data cached by a bindPeripheralInfo call made before the view existed, when most
        // view fields were still null.
        if (peripheralInfo != null)
            bindPeripheralInfo(peripheralInfo);
    }

    /**
     * Caches the entity, then fills four separate sections in order: transfer welfare, server
     * openings, short videos and announcements. Most view fields are null-checked, so a call
     * before bindViews only stores the cache, and onViewCreated calls this again later.
     */
    public void bindPeripheralInfo(PeripheralInformationEntity peripheralInformationEntity) {
        // 1. 缓存数据。
        this.peripheralInfo = peripheralInformationEntity;

        // 2. 展示转游福利数据。
        if (!ObjectUtils.isEmpty(peripheralInformationEntity.getTransferenceWelfare()) && !GlideImageLoader.isContextDestroyed(getActivity())) {
            // 是否可以转游
            boolean outTransference = peripheralInformationEntity.getTransferenceWelfare().isOutTransference();
            // Transfer possible: shows the conditions-met text, sets the travel_red background,
            // and sends both the status icon and the benefits row to the transfer page.
            if (outTransference) {   //可转游
                if (mTvTravelConditionsSuccess != null)
                    mTvTravelConditionsSuccess.setVisibility(View.VISIBLE);
                if (mTvTravelStatus != null && !GlideImageLoader.isContextDestroyed(getActivity())) {
                    mTvTravelStatus.setBackground(getResources().getDrawable(R.drawable.travel_red));
                    //跳转到h5界面
                    mTvTravelStatus.setOnClickListener(view -> openTransferNewScheme(peripheralInformationEntity, view));
                    if (mRelativeTravelBenefits != null)
                        mRelativeTravelBenefits.setOnClickListener(view -> openTransferPage(peripheralInformationEntity, view));
                }
            } else {    //不可转游
                // Transfer not possible: hides the conditions-met text and sets travel_blue; the
                // icon and the row get their own handlers, which open the same page address.
                if (mTvTravelConditionsSuccess != null)
                    mTvTravelConditionsSuccess.setVisibility(View.GONE);
                if (mTvTravelStatus != null && !GlideImageLoader.isContextDestroyed(getActivity())) {
                    mTvTravelStatus.setBackground(getResources().getDrawable(R.drawable.travel_blue));
                    //跳转到h5界面
                    mTvTravelStatus.setOnClickListener(view -> openTransferGuide(peripheralInformationEntity, view));
                    if (mRelativeTravelBenefits != null)
                        mRelativeTravelBenefits.setOnClickListener(view -> openTransferHome(peripheralInformationEntity, view));
                }
            }
            //所有转游方案
            List<TransferencePlansEntity> plansEntities = peripheralInformationEntity.getTransferenceWelfare().getTransferencePlanWelfare();
            // Each plan becomes one notice row labelled 方案 with its detail icon hidden; the
            // container is cleared first so repeated calls do not stack rows.
            if (plansEntities != null && plansEntities.size() > 0) {
                if (mLinearTravelBenefits != null)
                    mLinearTravelBenefits.removeAllViews();
                for (int i = 0; i < plansEntities.size(); i++) {
                    TransferencePlansEntity transferencePlansEntity = plansEntities.get(i);
                    BmDetailsNoticeViewHolder bmDetailsNoticeViewHolder = new BmDetailsNoticeViewHolder(getContext());
                    bmDetailsNoticeViewHolder.setTvNotice("方案");  //标签
                    bmDetailsNoticeViewHolder.getTvNoticeTitle().setText(transferencePlansEntity.getName());
                    bmDetailsNoticeViewHolder.setDetailsIconVisible(false); //设置相关详情按钮隐藏
                    if (mLinearTravelBenefits != null)
                        mLinearTravelBenefits.addView(bmDetailsNoticeViewHolder);
                    // Only the last row hides its divider; with three plans, rows 0 and 1 keep
                    // their lines and row 2 has none.
                    if (i == plansEntities.size() - 1) {
                        bmDetailsNoticeViewHolder.getViewLine().setVisibility(View.GONE);
                    }
                }
            }
        } else {  //不在此模块中展示
            // Reached when there is no transfer welfare or the activity is destroyed: the benefits
            // block and its separator line are hidden.
            if (mRelativeTravelBenefits != null)
                mRelativeTravelBenefits.setVisibility(View.GONE);
            if (newWelfareLine != null)
                newWelfareLine.setVisibility(View.GONE);
        }

        // 3. 展示开服日历数据。
        if (peripheralInformationEntity.getDynamicKaifus() != null && peripheralInformationEntity.getDynamicKaifus().size() > 0) {    //自定义开服
            // Dynamic openings take priority: only the start rule of the first entry is shown, and
            // the fixed opening list is skipped even when present.
            showStartServerRule(peripheralInformationEntity.getDynamicKaifus());
        } else {    //后台开服
            if (peripheralInformationEntity.getKaifus() != null && peripheralInformationEntity.getKaifus().size() > 0)// 赋值开服列表数据。
                showKaifuList(peripheralInformationEntity.getKaifus());
        }

        // 4. 展示视频数据。
        if (appInfo != null && appInfo.getApp() != null
                && TextUtils.equals("on", appInfo.getApp().getShortVideoSwitch())) {
            // Videos appear only when the app's short-video switch equals on and the list is
            // non-empty; the image strip is then hidden and the video strip shown in its place.
            if (peripheralInformationEntity.getShortVideoVos() != null && peripheralInformationEntity.getShortVideoVos().size() > 0) {
                if (videoOrImageLayout != null)
                    videoOrImageLayout.setVisibility(View.VISIBLE);
                imageScrollView.setVisibility(View.GONE);
                videoScrollView.setVisibility(View.VISIBLE);
                // isAdded guards getResources and getContext, which need an attached fragment;
                // when detached, the tab background and the video list are both skipped.
                if (isAdded()) {
                    videoTabText.setBackground(DrawableUtils.createBackground(getContext(), getResources().getColor(com.torvenix.welfare.R.color.color_f3f4f5)));
                // 赋值视频列表数据。
                showShortVideos(peripheralInformationEntity.getShortVideoVos());
                }
            }
        }
        // 5. 展示公告数据。
        if (peripheralInformationEntity.getAnnouncementVos() != null && peripheralInformationEntity.getAnnouncementVos().size() > 0) {
            if (bulletinLine != null)
                bulletinLine.setVisibility(View.VISIBLE);
            if (bulletinLayout != null)
                bulletinLayout.setVisibility(View.VISIBLE);
            // Example: with 5 announcements, rows 0 to 2 show, rows 3 and 4 start hidden, and only
            // row 4 loses its divider; with 3 or fewer the open/close text is hidden because
            // nothing is folded.
            int itemViewCount = peripheralInformationEntity.getAnnouncementVos().size();
            if (bulletinOpenText != null && itemViewCount <= 3) { // 不超过3条时，隐藏展开/收起。
                bulletinOpenText.setVisibility(View.GONE);
            }
            if (noticeContainer != null) {
                noticeContainer.removeAllViews();
                for (int itemViewType = 0; itemViewType < itemViewCount; itemViewType++) {
                    AnnouncementsEntity announcementsEntity = peripheralInformationEntity.getAnnouncementVos().get(itemViewType);
                    if (!GlideImageLoader.isContextDestroyed(getContext())) {
                        BmDetailsNoticeViewHolder bmDetailsNoticeViewHolder = new BmDetailsNoticeViewHolder(getContext());
                        // The row title puts the app name in 【】 brackets before the announcement
                        // title, so appInfo and its app must be non-null here.
                        bmDetailsNoticeViewHolder.getTvNoticeTitle().setText("【" + appInfo.getApp().getName() + "】" + announcementsEntity.getTitle());
                        bmDetailsNoticeViewHolder.setTvNotice("公告");
                        // 赋值公告列表数据。
                        noticeContainer.addView(bmDetailsNoticeViewHolder);
                        if (itemViewType > 2) // 第3条之后的公告先隐藏。
                            bmDetailsNoticeViewHolder.setVisibility(View.GONE);

                        if (itemViewType == itemViewCount - 1) {
                            bmDetailsNoticeViewHolder.getViewLine().setVisibility(View.GONE);
                        }
                        // The announcement id is stored as the row's tag; openAnnouncementDetail
                        // casts it back to int when the row is tapped.
                        noticeContainer.getChildAt(itemViewType).setTag(announcementsEntity.getId());
                        noticeContainer.getChildAt(itemViewType).setOnClickListener(this::openAnnouncementDetail);
                    }
                }
            }
        } else { // 隐藏公告
            // No announcements: the whole notice section and its line are hidden.
            if (bulletinLine != null)
                bulletinLine.setVisibility(View.GONE);
            if (bulletinLayout != null)
                bulletinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开相关转游H5界面
     */
    private void openTransferNewScheme(PeripheralInformationEntity peripheralInformationEntity, View view) {
        // chooseByRunMode picks the test or the production page address, and the app id is
        // appended as the inAppId query value; 1 and an empty string are passed on to
        // DeepLinkRouter as they are.
        DeepLinkRouter.openWebView(getActivity(), BaseAppConfig.chooseByRunMode("http://h5-test.example/yy-h5/transference/newscheme.html?inAppId=",
                "https://h5.example/yy-h5/transference/newscheme.html?inAppId=") + peripheralInformationEntity.getAppId(), 1, "");
    }

    /**
     * 打开相关转游H5界面
     */
    private void openTransferPage(PeripheralInformationEntity peripheralInformationEntity, View view) {
        // Builds the same address as openTransferNewScheme; bound to the benefits row when
        // transfer is possible.
        DeepLinkRouter.openWebView(getActivity(), BaseAppConfig.chooseByRunMode("http://h5-test.example/yy-h5/transference/newscheme.html?inAppId=",
                "https://h5.example/yy-h5/transference/newscheme.html?inAppId=") + peripheralInformationEntity.getAppId(), 1, "");
    }

    private void openTransferGuide(PeripheralInformationEntity peripheralInformationEntity, View view) {
        // Same address again; bound to the status icon when transfer is not possible.
        DeepLinkRouter.openWebView(getActivity(), BaseAppConfig.chooseByRunMode("http://h5-test.example/yy-h5/transference/newscheme.html?inAppId=",
                "https://h5.example/yy-h5/transference/newscheme.html?inAppId=") + peripheralInformationEntity.getAppId(), 1, "");
    }


    private void openTransferHome(PeripheralInformationEntity peripheralInformationEntity, View view) {
        // Same address; bound to the benefits row when transfer is not possible.
        DeepLinkRouter.openWebView(getActivity(), BaseAppConfig.chooseByRunMode("http://h5-test.example/yy-h5/transference/newscheme.html?inAppId=",
                "https://h5.example/yy-h5/transference/newscheme.html?inAppId=") + peripheralInformationEntity.getAppId(), 1, "");

    }

    /**
     * Opens WebViewActivity with the base notice URL and the announcement id as a separate extra;
     * the view's tag must be the Integer set in bindPeripheralInfo, otherwise the cast throws.
     */
    private void openAnnouncementDetail(View v) {
        int id = (int) v.getTag();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", BaseAppConfig.noticeUrl);
        intent.putExtra("id", id);
        intent.putExtra("title", "公告详情");
        startActivity(intent);
    }


    private void bindViews() {
        introOpenText = rootView.findViewById(R.id.iv_appDetail_text);
        // 游戏截图。
        screenshotContainer = rootView.findViewById(R.id.ll_appDetail_imgContainer);
        imageScrollView = rootView.findViewById(R.id.hsv_appDetail_imgContainer);

        // 开服信息。
        qqServiceContainer = rootView.findViewById(R.id.ll_appDetail_kaifuMsg);
        kaifuScrollView = rootView.findViewById(R.id.hsv_appDetail_kaifuMsg);
        openServiceLayout = rootView.findViewById(R.id.cl_appDetail_open_service);
        kaifuLine = rootView.findViewById(R.id.line_appDetail_kaifumsg);
        qqText = rootView.findViewById(R.id.app_detail_qq);
        playerQqText = rootView.findViewById(R.id.app_detail_palyerqq);
        introText = rootView.findViewById(R.id.app_detail_showText);
        contentText = rootView.findViewById(R.id.app_detail_content);
        homepageLine2 = rootView.findViewById(R.id.id_tv_homepageDetail_line2);
        qqGroupNameText = rootView.findViewById(R.id.tv_app_detail_qqName);
        openServiceStateText = rootView.findViewById(R.id.tv_open_service_state);
        openServiceExplainText = rootView.findViewById(R.id.tv_open_service_explain);
        qqGroupNameLabel = rootView.findViewById(R.id.tv_app_detail_qqGroupName);
        appDetailText = rootView.findViewById(R.id.tv_appDetail_appdetail);
        introShowMore = rootView.findViewById(R.id.rl_appDetail_showMore);
        welfareText = rootView.findViewById(R.id.tv_appDetail_vipContent);
        vipContainer = rootView.findViewById(R.id.tv_appDetail_vipContainer);
        welfareShowMore = rootView.findViewById(R.id.rl_appDetail_vipShowMore);
        welfareLine = rootView.findViewById(R.id.id_tv_homepageDetail_line);
        vipOpenText = rootView.findViewById(R.id.iv_appDetail_vipOpen);
        addQqView = rootView.findViewById(R.id.add_qq_view);
        joinQqGroupView = rootView.findViewById(R.id.join_qqGroup_view);
        appInfoContainer = rootView.findViewById(R.id.app_info_container);
        appDetailLayout = rootView.findViewById(R.id.relat_appdetail);
        tagLine = rootView.findViewById(R.id.view_tag_line);
        newWelfareLine = rootView.findViewById(R.id.id_tv_tv_new_welfare_line);
        pokeMeText = rootView.findViewById(R.id.tv_poke_me);
        additiveGroupText = rootView.findViewById(R.id.tv_additive_group);

        rechargeLine = rootView.findViewById(R.id.id_tv_tv_recharge_line);
        rechargeLayout = rootView.findViewById(R.id.rl_appDetail_recharge);
        rechargeRebateText = rootView.findViewById(R.id.tv_recharge_rebate);
        rechargeContentText = rootView.findViewById(R.id.tv_appDetail_rechargeContent);
        rechargeShowMore = rootView.findViewById(R.id.rl_appDetail_vipShowMore_recharge);
        rechargeOpenText = rootView.findViewById(R.id.iv_appDetail_rechargeOpen);

        bulletinLine = rootView.findViewById(R.id.id_tv_bulletin_line);
        bulletinLayout = rootView.findViewById(R.id.rl_bulletin_recharge);
        bulletinText = rootView.findViewById(R.id.tv_bulletin_recharge);
        noticeContainer = rootView.findViewById(R.id.linear_notice);
        bulletinOpenText = rootView.findViewById(R.id.tv_bulletin_rechargeOpen);
        autoRebateText = rootView.findViewById(R.id.tv_appDetail_auto_rebate);
        //視頻版塊
        videoTabText = rootView.findViewById(R.id.tv_appDetail_video);
        imageTabText = rootView.findViewById(R.id.tv_appDetail_image);
        allVideoLayout = rootView.findViewById(R.id.relative_appDetail_AllVideo);
        videoScrollView = rootView.findViewById(R.id.hsv_appDetail_video);
        videoContainer = rootView.findViewById(R.id.ll_appDetail_video);
        videoOrImageLayout = rootView.findViewById(R.id.relative_videoOrImage);

        rechargeUpdateText = rootView.findViewById(R.id.tv_recharge_update);
        updateLayout = rootView.findViewById(R.id.rl_appDetail_update);
        updateContentText = rootView.findViewById(R.id.tv_appDetail_updateContent);
        updateShowMore = rootView.findViewById(R.id.rl_appDetail_vipShowMore_update);
        updateOpenText = rootView.findViewById(R.id.iv_appDetail_updateOpen);
        updateLine = rootView.findViewById(R.id.id_tv_update_line);
        versionCodeText = rootView.findViewById(R.id.tv_versionCode);
        feedbackText = rootView.findViewById(R.id.app_detail_feedback);
        tagContainer = rootView.findViewById(R.id.linear_tag);
        tagFlowLayout = rootView.findViewById(R.id.tv_appDetail_tag_rlt);
        moreTagIcon = rootView.findViewById(R.id.iv_more_tag);
    }

    @SuppressLint("SetTextI18n")
    private void fillContent() {
        // A null appInfo returns at once, leaving every section in its layout default and binding
        // no click handlers.
        if (appInfo == null)
            return;
        // Category present: the container is shown, and the separator plus the add row are dropped
        // when both the service number and the join URL are empty.
        if (appInfo.getCategory() != null) {
            tagLine.setVisibility(View.VISIBLE);
            appInfoContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq()) && TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl())) {
                tagLine.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl()) && TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq())) {
                addQqView.setVisibility(View.GONE);
                // removeView takes the row out of the container entirely, not just hiding it, so
                // later index-based lookups in appInfoContainer shift.
                appInfoContainer.removeView(addQqView);
            }
            //通用型QQ
            if (TextUtils.equals("normal", appInfo.getCategory().getCustomerQqType())) {
                // Type normal: taps on the number text or the poke button open a personal chat
                // with the service number; an empty number leaves both without listeners.
                if (!TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq())) {
                    qqText.setText(appInfo.getCategory().getCustomerServiceQq());
                    qqText.setOnClickListener(this::copyServiceQq);
                    pokeMeText.setOnClickListener(this::copyServiceQqNumber);
                }
            } else if (TextUtils.equals("enterprise", appInfo.getCategory().getCustomerQqType())) {//企业qq
                // Type enterprise: both taps open the join URL and are bound only when that URL is
                // present; any other type leaves both views without listeners.
                if (!TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl())){//有加群链接时才绑定点击
                    qqText.setText(appInfo.getCategory().getCustomerServiceQq());
                    qqText.setOnClickListener(this::joinEnterpriseQqUrl);
                    pokeMeText.setOnClickListener(this::joinEnterpriseQqGroup);
                }
            }
            // No player group: that row is removed; with a group but no key, the group number is
            // shown but not clickable.
            if (TextUtils.isEmpty(appInfo.getCategory().getPlayerQqGroup())) {
                joinQqGroupView.setVisibility(View.GONE);
                appInfoContainer.removeView(joinQqGroupView);

            } else {
                playerQqText.setText(appInfo.getCategory().getPlayerQqGroup()); //绑定的群号名
                if (!TextUtils.isEmpty(appInfo.getCategory().getPlayerQqGroupKey())) {
                    playerQqText.setOnClickListener(this::copyPlayerGroupKey);

                    additiveGroupText.setOnClickListener(this::copyPlayerGroupKeyFromButton);
                }
            }
        } else {
            // No category at all: every contact row is removed from the container.
            addQqView.setVisibility(View.GONE);
            joinQqGroupView.setVisibility(View.GONE);
            appInfoContainer.removeAllViews();
        }
        if (appInfo.getAppDetail() != null) {
            if (!TextUtils.isEmpty(appInfo.getAppDetail().getIntroduction()))
                introText.setText(Html.fromHtml(appInfo.getAppDetail().getIntroduction()));
            if (TextUtils.isEmpty(appInfo.getAppDetail().getContent())) {
                appDetailLayout.setVisibility(View.GONE);
            } else {
                // Each listed label is removed only when it is immediately followed by <br>; the
                // same label followed by anything else stays in the shown text.
                String showContent = appInfo.getAppDetail().getContent()
                        .replace("联网要求：<br>", "")
                        .replace("语言：<br>", "")
                        .replace("更新版本：<br>", "")
                        .replace("作者：<br>", "")
                        .replace("更新时间：<br>", "");
                contentText.setText(Html.fromHtml(showContent));
            }
            // Empty welfare text hides both the welfare block and its separator line.
            if (TextUtils.isEmpty(appInfo.getAppDetail().getWelfare())) {
                welfareLine.setVisibility(View.GONE);
                vipContainer.setVisibility(View.GONE);
            } else {
                welfareText.setText(Html.fromHtml(appInfo.getAppDetail().getWelfare()));
            }

            //充值返利
            if (TextUtils.isEmpty(appInfo.getAppDetail().getRechargeRebate())) {
                rechargeLine.setVisibility(View.GONE);
                rechargeLayout.setVisibility(View.GONE);

            } else {
                rechargeContentText.setText(Html.fromHtml(appInfo.getAppDetail().getRechargeRebate()));
            }
            //相关展示
            if (!TextUtils.isEmpty(appInfo.getAppDetail().getRechargeRebate())) {
                rechargeContentText.setText(Html.fromHtml(appInfo.getAppDetail().getRechargeRebate()));
                // existRechargeRebated 1 shows the apply button and hides the auto-rebate label;
                // otherwise existAutoRebated 1 shows only the label, and both zero hide both.
                if (appInfo.getAppDetail().getExistRechargeRebated() == 1) {
                    rechargeRebateText.setVisibility(View.VISIBLE);
                    autoRebateText.setVisibility(View.GONE);
                    // throttleFirst passes only the first tap in each one-second window, so a
                    // double tap opens RebateActivity once.
                    RxView.clicks(rechargeRebateText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onRebateApplyClick);
                } else {
                    if (appInfo.getAppDetail().getExistAutoRebated() == 1) {
                        rechargeRebateText.setVisibility(View.GONE);
                        autoRebateText.setVisibility(View.VISIBLE);
                    } else {
                        rechargeRebateText.setVisibility(View.GONE);
                        autoRebateText.setVisibility(View.GONE);
                    }
                }
            } else {
                rechargeLine.setVisibility(View.GONE);
                rechargeLayout.setVisibility(View.GONE);
            }
        }
        // Only the first version record is shown here; the full list reaches RecentUpdatesActivity
        // through openRecentUpdates.
        if (appInfo.getAppVersionRecords() != null && appInfo.getAppVersionRecords().size() > 0) {
            if (!TextUtils.isEmpty(appInfo.getAppVersionRecords().get(0).getPublishTime())) {
                // split(" ")[0] keeps the text before the first space, so a publish time in the
                // form yyyy-MM-dd HH:mm:ss is shown after the version as yyyy-MM-dd only.
                versionCodeText.setText("版本" + appInfo.getAppVersionRecords().get(0).getVersion() + "   " + appInfo.getAppVersionRecords().get(0).getPublishTime().split(" ")[0]);
            } else {
                versionCodeText.setText("版本" + appInfo.getAppVersionRecords().get(0).getVersion());
            }
            if (!TextUtils.isEmpty(appInfo.getAppVersionRecords().get(0).getContent()))
                updateContentText.setText(Html.fromHtml(appInfo.getAppVersionRecords().get(0).getContent()));
        } else {
            //没有最近更新
            updateLayout.setVisibility(View.GONE);
            // With no version records, the update block and its line are both hidden.
            updateLine.setVisibility(View.GONE);
        }
        // Click binding and text folding run last because both read views and text set above.
        bindExpandClicks();
        // 文案过长时。
        ellipsizeLongTexts();
    }

    /**
     * 直接点击复制 QQ 开启一个对话界面。
     */
    private void copyServiceQq(View v) {
        // Opens a personal chat with the service number through CustomerServiceOpener; bound to
        // the number text for the normal contact type.
        CustomerServiceOpener.openPersonalChat(activity, appInfo.getCategory().getCustomerServiceQq());
    }

    /**
     * 点击复制 QQ 开启一个对话界面。
     */
    private void copyServiceQqNumber(View v) {
        // Same action as copyServiceQq, bound to the poke button instead.
        CustomerServiceOpener.openPersonalChat(activity, appInfo.getCategory().getCustomerServiceQq());
    }

    /**
     * 点击跳转URL形式的企业QQ 加群界面
     */
    private void joinEnterpriseQqUrl(View v) {
        // Opens the stored join URL through CustomerServiceOpener; bound to the number text for
        // the enterprise type.
        CustomerServiceOpener.openQqGroup(activity, appInfo.getCategory().getCustomerQqUrl());
    }

    /**
     * 点击复制企业QQ 开启一个加群界面。
     */
    private void joinEnterpriseQqGroup(View v) {
        // Same action as joinEnterpriseQqUrl, bound to the poke button.
        CustomerServiceOpener.openQqGroup(activity, appInfo.getCategory().getCustomerQqUrl());
    }


    /**
     * 点击复制 玩家qq群的key
     */
    private void copyPlayerGroupKey(View v) {
        // Opens the player group chat using the stored group key; bound only when that key is
        // non-empty.
        CustomerServiceOpener.openGroupChat(activity, appInfo.getCategory().getPlayerQqGroupKey());
    }

    private void copyPlayerGroupKeyFromButton(View v) {
        // Same action as copyPlayerGroupKey, bound to the add-group button.
        CustomerServiceOpener.openGroupChat(activity, appInfo.getCategory().getPlayerQqGroupKey());

    }

    /**
     * Opens RebateActivity, then records an analytics event through TCAgent with the app name as
     * its label.
     */
    private void onRebateApplyClick(Object o) throws Exception {
        startActivity(new Intent(getContext(), RebateActivity.class));
        TCAgent.onEvent(getContext(), "应用详情-申请返利", appInfo.getApp().getName());
    }

    /**
     * Sends the common request params plus the game id and the cached user id; the call runs on
     * the io scheduler and its result is handled on the main thread.
     */
    private void requestActivityRebate() {
        Map<String, Object> maps = RequestParamsUtils.getCommonParams(getActivity());
        maps.put("gameId", appInfo.getApp().getTaurusGameId());
        maps.put("userId", SystemUserCache.loadUserCache().userId);
        BamenApiClient2.getInstance().getRebateUnreadInfo(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer yields Object, so the value is cast here to the
                        // expected DataObject of NoticeRebateBean.
                        handleRebateInfo((DataObject<NoticeRebateBean>) o);
                    }

                    public void handleRebateInfo(DataObject<NoticeRebateBean> result) {
                        // Only status 1 with content changes state; any other reply keeps the
                        // previous flags and leaves the button's visibility as it was.
                        if (result != null && result.getContent() != null && result.getStatus() == 1) {
                            rebateRead = result.getContent().isReadFlag();
                            rebatePropsList = result.getContent().getRebatePropsVos();
                            // readFlag true shows the claim text and false hides it;
                            // showRebateDialog checks the same flag again before opening the
                            // dialog.
                            if (rebateRead) {
                                if (mActivityRebate != null)
                                    mActivityRebate.setVisibility(View.VISIBLE); //领取返利
                            } else {    //隐藏
                                if (mActivityRebate != null)
                                    mActivityRebate.setVisibility(View.GONE); //领取返利
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so mActivityRebate keeps whatever visibility it
                        // already had.
                        BmLogUtils.e("公告error = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 展示开服规则信息。
    private void showStartServerRule(List<KaifusEntity> kaifuList) {
        // Reads only element 0, so the list must be non-empty; bindPeripheralInfo checks this
        // before calling.
        if (openServiceStateText != null)
            openServiceStateText.setVisibility(View.VISIBLE);
        if (openServiceExplainText != null) {
            openServiceExplainText.setVisibility(View.VISIBLE);
            openServiceExplainText.setText(kaifuList.get(0).getStartServerRule());
        }
    }

    /**
     * 展示开服列表。
     */
    @SuppressLint("SetTextI18n")
    private void showKaifuList(List<KaifusEntity> kaifuList) {
        // Clears the container, then inflates one card per opening; if the fragment detaches
        // mid-loop it returns early and keeps the cards added so far.
        if (openServiceLayout != null)
            openServiceLayout.setVisibility(View.VISIBLE);
        if (qqServiceContainer != null)
            qqServiceContainer.removeAllViews();
        try { // 获取资源。
            int len = kaifuList.size();
            for (int i = 0; i < len; i++) {
                KaifusEntity kaifusEntity = kaifuList.get(i);
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // 填充开服信息。
                BamenApplication appContext = BamenApplication.getInstance();
                // Inflated with the application context and no parent, so the layout params are
                // set by hand further down.
                View view = LayoutInflater.from(appContext).inflate(R.layout.kaifumsg, null);
                TextView kaifuMsgGameName = view.findViewById(R.id.kaifumsg_gameName);
                ImageView kaifuCircularIconIV = view.findViewById(R.id.iv_circular_icon);
                // An empty area shows only the area name; otherwise the text is the area name
                // followed by the area in square brackets.
                if (TextUtils.isEmpty(kaifusEntity.getArea()))
                    kaifuMsgGameName.setText(kaifusEntity.getAreaName());
                else
                    kaifuMsgGameName.setText(kaifusEntity.getAreaName() + "[" + kaifusEntity.getArea() + "]");

                TextView kaifuMsgGameTime = view.findViewById(R.id.kaifumsg_gameTime);
                //动态设置左右边距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // First card gets dp_17 on the left and the last gets dp_20 on the right; others
                // get dp_20 left and dp_17 right. With three cards: card 0 is dp_17/dp_17, card 1
                // dp_20/dp_17, card 2 dp_20/dp_20.
                if (i == 0) {
                    layoutParams.leftMargin = getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_17);
                } else {
                    layoutParams.leftMargin = getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_20);
                }
                if (i == len - 1) {
                    layoutParams.rightMargin = getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_20);
                } else {
                    layoutParams.rightMargin = getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_17);
                }
                view.setLayoutParams(layoutParams);
                // For a 19-character time in the form yyyy-MM-dd HH:mm:ss, substring(5, length -
                // 3) drops the leading yyyy- and the trailing :ss, showing MM-dd HH:mm.
                kaifuMsgGameTime.setText(kaifusEntity.getStartTime().substring(5, kaifusEntity.getStartTime().length() - 3));

                // 判断开服时间，显示对应排版内容。
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                // The start time must match the pattern exactly; a DateTimeParseException is not
                // caught by the catch below, which only handles missing resources.
                LocalDateTime clickTime = LocalDateTime.parse(kaifusEntity.getStartTime(), formatter);

                // Formatting now and parsing it back drops fractions of a second, so the
                // comparison works at whole-second precision.
                String format = LocalDateTime.now().format(formatter);
                LocalDateTime currentTime = LocalDateTime.parse(format, formatter);

                // Past openings get hui_kaifu; future openings and ones in the same second get
                // lan_kaifu.
                if (clickTime.isBefore(currentTime)) {
                    kaifuCircularIconIV.setImageDrawable(getResources().getDrawable(R.drawable.hui_kaifu));
                } else if (clickTime.isAfter(currentTime)) {
                    kaifuCircularIconIV.setImageDrawable(getResources().getDrawable(R.drawable.lan_kaifu));
                } else {
                    kaifuCircularIconIV.setImageDrawable(getResources().getDrawable(R.drawable.lan_kaifu));
                }
                if (qqServiceContainer != null)
                    qqServiceContainer.addView(view);
            }
        } catch (Resources.NotFoundException e) {

        }
    }

    /**
     * 公共方法，填充游戏截图。
     */
    public void showScreenshots(List<AppScreenshotsEntity> imgList) {
        // imageUri collects every URL in list order, and each click lambda holds this same list,
        // so the viewer always receives the full set.
        List<String> imageUri = new ArrayList<>();
        // Null or empty input becomes four blank entities whose URL is null, so four tiles in the
        // color_f4f4f4 colour are shown.
        if (imgList == null || imgList.size() == 0) {
            imgList = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                imgList.add(new AppScreenshotsEntity());
            }
        }
        // The scroll view's margins need getResources, hence the isAdded check before setting
        // them.
        if (imgList.size() > 0 && isAdded()) {
            LinearLayout.LayoutParams imgContainerLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgContainerLayoutParam.bottomMargin = getResources().getDimensionPixelOffset(com.chad.library.R.dimen.dp_10);
            imgContainerLayoutParam.topMargin = getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_15);
            imageScrollView.setLayoutParams(imgContainerLayoutParam);
        }


        for (int i = 0; i < imgList.size(); i++) {
            AppScreenshotsEntity screenshot = imgList.get(i);
            imageUri.add(screenshot.getUrl());
            BamenApplication appContext = BamenApplication.getInstance();
            // 初始化资源。
            ImageView appDetailScreenShot = new ImageView(appContext);
            appDetailScreenShot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 设置图像背景。
            if (imgList.get(i).getUrl() != null) {
                // A non-null URL is trimmed and loaded by DrawableUtils with color_f4f4f4 as the
                // placeholder.
                DrawableUtils.showImage(activity, appDetailScreenShot, R.color.color_f4f4f4, screenshot.getUrl().trim());
            } else {
                appDetailScreenShot.setImageResource(R.color.color_f4f4f4);
            }
            // 适配横竖屏。
            if (TextUtils.equals("horizontal", screenshot.getAttribute())) {
                // Attribute horizontal gives a 227 by 132 dp tile; any other value, null included,
                // gives 140 by 220 dp, converted to pixels by AutoSizeUtils.
                int width = AutoSizeUtils.dp2px(getContext(), 227);
                int height = AutoSizeUtils.dp2px(getContext(), 132);
                appDetailScreenShot.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            } else {
                int width = AutoSizeUtils.dp2px(getContext(), 140);
                int height = AutoSizeUtils.dp2px(getContext(), 220);
                appDetailScreenShot.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }
            screenshotContainer.addView(appDetailScreenShot);
            // The index i becomes the start position in the viewer; getChildAt(i) refers to the
            // view just added when the container held no children before this call.
            screenshotContainer.getChildAt(i).setTag(i);
            screenshotContainer.getChildAt(i).setOnClickListener(view -> openImageViewer(imageUri, view));
        }
    }


    /**
     * Passes selet 2, the tapped index as code and the URL list; the ArrayList cast holds because
     * showScreenshots builds imageUri as an ArrayList.
     */
    private void openImageViewer(List imageUri, View view) {
        int code = (int) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("selet", 2);
        bundle.putInt("code", code);
        bundle.putStringArrayList("imageuri", (ArrayList<String>) imageUri);
        Intent intent = new Intent(getContext(), ViewBigImageActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    // 展示短视频列表。
    public void showShortVideos(List<ShortVideosEntity> videoList) {
        // Calls size() directly, so videoList must be non-null; bindPeripheralInfo checks this
        // before calling.
        if (videoList.size() > 0) {
            LinearLayout.LayoutParams imgContainerLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgContainerLayoutParam.bottomMargin = getResources().getDimensionPixelOffset(com.chad.library.R.dimen.dp_10);
            imgContainerLayoutParam.topMargin = getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp_15);
            videoScrollView.setLayoutParams(imgContainerLayoutParam);
        }
        // Cleared first so calling this again replaces the cards rather than adding more.
        videoContainer.removeAllViews();
        int len = videoList.size();
        for (int i = 0; i < len; i++) {
            ShortVideosEntity shortVideosEntity = videoList.get(i);
            AppDetailVideoItem appDetailVideoItem = new AppDetailVideoItem(getContext());
            appDetailVideoItem.setVideoIcon(shortVideosEntity.getVideoCoverImg());
            appDetailVideoItem.setVideoIntroduction(shortVideosEntity.getTitle());
            videoContainer.addView(appDetailVideoItem);
            videoContainer.getChildAt(i).setTag(i);
            // Each card keeps its index as tag, and its click handler does nothing.
            videoContainer.getChildAt(i).setOnClickListener(view -> ignoreView(view));
        }
    }


    // 视频项的点击不做处理。
    private static void ignoreView(View view) {
    }

    public void showTags(List<TagsEntity> tagList) {
        // Returns when detached; a null or empty list leaves tagContainer in its layout state.
        if (getContext() == null) {
            return;
        }
        if (tagList != null && tagList.size() > 0) {
            tagContainer.setVisibility(View.VISIBLE);
            tagFlowLayout.removeAllViews();

            for (int i = 0; i < tagList.size(); i++) {
                TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.app_detail_keyword, null);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                // The 18 right margin is in raw pixels, while the padding below is converted from
                // dp.
                layoutParams.rightMargin = 18;
                tag.setLayoutParams(layoutParams);
                tag.setPadding(AutoSizeUtils.dp2px(getContext(), 5), AutoSizeUtils.dp2px(getContext(), 4), AutoSizeUtils.dp2px(getContext(), 5), AutoSizeUtils.dp2px(getContext(), 4));
                tag.setText(!TextUtils.isEmpty(tagList.get(i).getName()) ? tagList.get(i).getName() : "");
                // View ids run from 1 to the tag count, one per tag.
                tag.setId(i + 1);
                tag.setGravity(Gravity.CENTER);    //每个tag内部文字居中

                TagsEntity tagsEntity = tagList.get(i);
                // tagsEntity is captured per iteration, so each tag opens the list for its own
                // entry.
                tag.setOnClickListener(v -> openTagDetail(tagsEntity, v));
                tagFlowLayout.addView(tag);
            }
        }
    }

    private void openTagDetail(TagsEntity tagsEntity, View v) {
        // Opens AppCommonIndicatorActivity with the tag name as title, its id and the page code
        // tagname.
        Intent intent = new Intent(getContext(), AppCommonIndicatorActivity.class);
        intent.putExtra("title", tagsEntity.getName());
        intent.putExtra("jump_common_list_detaid", tagsEntity.getId());
        intent.putExtra("pageCode", "tagname");
        getContext().startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public void bindExpandClicks() {
        // Each RxView.clicks subscription installs the view's click listener; throttleFirst with 1
        // second passes only the first tap in each window, while 0 seconds gives a window of zero.
        RxView.clicks(rechargeUpdateText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::openRecentUpdates);
        RxView.clicks(moreTagIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::openGameLabel);
        RxView.clicks(updateShowMore).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::toggleUpdateText);
        RxView.clicks(introShowMore).throttleFirst(0, TimeUnit.SECONDS).subscribe(this::toggleIntroText);
        RxView.clicks(welfareShowMore).throttleFirst(0, TimeUnit.SECONDS).subscribe(this::toggleWelfareText);
        // mActivityRebate is a @BindView field, so it is null-checked before binding.
        if (mActivityRebate != null) {
            RxView.clicks(mActivityRebate).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showRebateDialog);
        }
        RxView.clicks(rechargeLayout).throttleFirst(0, TimeUnit.SECONDS).subscribe(this::toggleRechargeText);
        RxView.clicks(videoTabText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showVideoTab);
        RxView.clicks(imageTabText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showImageTab);
        RxView.clicks(bulletinOpenText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::toggleAnnouncements);
        RxView.clicks(feedbackText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::openFeedback);
    }

    private void openRecentUpdates(Object o) throws Exception {
        // The full version record list is passed as a Serializable extra under versionRecords.
        startActivity(new Intent(getContext(), RecentUpdatesActivity.class).putExtra("versionRecords", (Serializable) appInfo.getAppVersionRecords()));
    }

    private void openGameLabel(Object o) throws Exception {
        Intent intent = new Intent(getContext(), GameLabelActivity.class);
        // Passes the app name as title and the full tag list as a Serializable extra.
        intent.putExtra("title", appInfo.getApp().getName());
        intent.putExtra("tagList", (Serializable) appInfo.getTags());
        startActivity(intent);
    }

    private void toggleUpdateText(Object o) throws Exception {
        // Expanded goes back to three lines with the open string; collapsed removes the line limit
        // and shows the packup string. requestLayout makes the new limit take effect.
        if (updateState == STATE_EXPANDED) {
            updateContentText.setMaxLines(3);
            updateContentText.requestLayout();
            updateState = STATE_COLLAPSED;
            updateOpenText.setText(activity.getString(R.string.open));
        } else if (updateState == STATE_COLLAPSED) {
            updateContentText.setMaxLines(Integer.MAX_VALUE);
            updateContentText.requestLayout();
            updateState = STATE_EXPANDED;
            updateOpenText.setText(activity.getString(R.string.packup));
        }
    }

    private void toggleIntroText(Object o) throws Exception {
        // Same toggle as the update text: three lines when collapsed, no limit when expanded, with
        // the label switched to match.
        if (introState == STATE_EXPANDED) {
            introText.setMaxLines(3);
            introText.requestLayout();
            introState = STATE_COLLAPSED;
            introOpenText.setText(activity.getString(R.string.open));
        } else if (introState == STATE_COLLAPSED) {
            introText.setMaxLines(Integer.MAX_VALUE);
            introText.requestLayout();
            introState = STATE_EXPANDED;
            introOpenText.setText(activity.getString(R.string.packup));
        }
    }

    private void toggleWelfareText(Object o) throws Exception {
        // Welfare folds to five lines rather than three, matching the limit set in
        // ellipsizeLongTexts.
        if (welfareState == STATE_EXPANDED) {
            welfareText.setMaxLines(5);
            welfareText.requestLayout();
            welfareState = STATE_COLLAPSED;
            vipOpenText.setText(activity.getString(R.string.open));
        } else if (welfareState == STATE_COLLAPSED) {
            welfareText.setMaxLines(Integer.MAX_VALUE);
            welfareText.requestLayout();
            welfareState = STATE_EXPANDED;
            vipOpenText.setText(activity.getString(R.string.packup));
        }
    }

    private void showRebateDialog(Object o) throws Exception {
        // Opens the dialog only when the server's read flag is true and props exist, then asks the
        // server to mark them read; otherwise the tap does nothing.
        if (rebateRead && rebatePropsList != null && rebatePropsList.size() > 0) {
            RebateGiftCodeDialog.create(getActivity(), rebatePropsList).show();
            requestMarkRebateRead();
        }
    }

    private void toggleRechargeText(Object o) throws Exception {
        // Tapping anywhere on rechargeLayout toggles the text between five lines and no limit.
        if (rechargeState == STATE_EXPANDED) {
            rechargeContentText.setMaxLines(5);
            rechargeContentText.requestLayout();
            rechargeState = STATE_COLLAPSED;
            rechargeOpenText.setText(activity.getString(R.string.open));
        } else if (rechargeState == STATE_COLLAPSED) {
            rechargeContentText.setMaxLines(Integer.MAX_VALUE);
            rechargeContentText.requestLayout();
            rechargeState = STATE_EXPANDED;
            rechargeOpenText.setText(activity.getString(R.string.packup));
        }
    }

    private void showVideoTab(Object o) throws Exception {
        // Shows the video strip and the all-videos row, and gives the video tab the dark text and
        // filled background while the image tab loses its background.
        imageScrollView.setVisibility(View.GONE);
        videoScrollView.setVisibility(View.VISIBLE);
        allVideoLayout.setVisibility(View.VISIBLE);
        videoTabText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_323232));
        videoTabText.setBackground(DrawableUtils.createBackground(getContext(), getResources().getColor(com.torvenix.welfare.R.color.color_f3f4f5)));
        imageTabText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
        imageTabText.setBackground(null);
    }

    private void showImageTab(Object o) throws Exception {
        // Reverse of showVideoTab: the image strip is shown, the video views hidden, and the tab
        // styles swapped.
        imageScrollView.setVisibility(View.VISIBLE);
        videoScrollView.setVisibility(View.GONE);
        allVideoLayout.setVisibility(View.GONE);
        videoTabText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
        videoTabText.setBackground(null);
        imageTabText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_323232));
        imageTabText.setBackground(DrawableUtils.createBackground(getContext(), getResources().getColor(com.torvenix.welfare.R.color.color_f3f4f5)));
    }

    private void toggleAnnouncements(Object o) throws Exception {
        // Returns when no peripheral data is cached, so the notice button does nothing before
        // bindPeripheralInfo runs.
        if (peripheralInfo == null || peripheralInfo.getAnnouncementVos() == null)
            return;
        // Only rows from index 3 on change; the first three stay visible. Assumes noticeContainer
        // holds one child per announcement, as bindPeripheralInfo builds it.
        if (announcementsExpanded) {
            announcementsExpanded = false;
            if (peripheralInfo.getAnnouncementVos().size() > 3) {
                for (int i = 3; i < peripheralInfo.getAnnouncementVos().size(); i++) {
                    noticeContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
            bulletinOpenText.setText(activity.getString(R.string.open));
        } else {
            announcementsExpanded = true;
            if (peripheralInfo.getAnnouncementVos().size() > 3) {
                for (int i = 3; i < peripheralInfo.getAnnouncementVos().size(); i++) {
                    noticeContainer.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
            bulletinOpenText.setText(activity.getString(R.string.packup));
        }
    }

    private void openFeedback(Object o) throws Exception {
        // Returns without action when the login check fails; otherwise it logs an event and opens
        // ReportShareActivity.
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        TCAgent.onEvent(getContext(), "应用详情-反馈", appInfo.getApp().getName());
        Intent intent = new Intent(getActivity(), ReportShareActivity.class);
        intent.putExtra("gameIcon", appInfo.getApp().getIcon()); // 游戏图标
        intent.putExtra("gameName", appInfo.getApp().getName()); // 游戏名称
        intent.putExtra("gameDownloads", appInfo.getAppCount().getDownloadNum()); // 游戏下载量
        intent.putExtra("gameSize", appInfo.getAndroidPackage().getSizeStr()); // 游戏大小
        intent.putExtra("userIcon", ""); // 游戏用户头像
        intent.putExtra("appDetails", "appDetails");
        // targetId is the app id widened to long; targetUserId is passed as the fixed long 2.
        intent.putExtra("targetId", (long) appInfo.getApp().getId()); // 传入游戏id
        intent.putExtra("userId", SystemUserCache.loadUserCache().userId);  // 传入我的id
        intent.putExtra("targetUserId", (long) 2); // 传入对方的id
        startActivity(intent);
    }

    /**
     * 标注用户自动返利已读。
     */
    public void requestMarkRebateRead() {
        // Uses the same params as requestActivityRebate; success and failure are only logged.
        Map<String, Object> maps = RequestParamsUtils.getCommonParams(getActivity());
        maps.put("gameId", appInfo.getApp().getTaurusGameId());
        maps.put("userId", SystemUserCache.loadUserCache().userId);
        BamenApiClient2.getInstance().updateReadMark(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleMarkResult((DataObject) o);
                    }


                    public void handleMarkResult(DataObject markResult) {
                        // Success means a non-empty result with status 1; nothing else in the
                        // fragment changes either way.
                        if (!ObjectUtils.isEmpty(markResult) && markResult.getStatus() == 1) {
                            BmLogUtils.log("调取接口", "成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so DefaultSubscriber's own error handling is
                        // kept before the log line.
                        super.onError(e);
                        BmLogUtils.log("调取接口", "失败");
                    }
                });
    }


    /**
     * Measures each text at the screen width minus 30dp of side margins with
     * TextLayoutUtils.getLineCount; welfare and recharge fold above five lines, intro and update
     * above three. Example: a 1080px screen at density 3 gives 1080 - 90 = 990px.
     */
    public void ellipsizeLongTexts() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        FragmentActivity activity = getActivity();
        // getActivity must be non-null here, so this needs the fragment to be attached when
        // fillContent calls it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        Context context = getContext();
        /* 屏幕宽度 - 左右边距(15 * 2 = 30) */
        screenWidth = screenWidth - AutoSizeUtils.dp2px(context, 30);
        // Five lines or fewer hides the welfare show-more row; more lines set end ellipsis, the
        // five-line limit and a visible row.
        if (TextLayoutUtils.getLineCount(welfareText, screenWidth) <= 5) {
            welfareShowMore.setVisibility(View.GONE);
        } else {
            welfareText.setEllipsize(TextUtils.TruncateAt.END);
            welfareText.setMaxLines(5);
            welfareShowMore.setVisibility(View.VISIBLE);
        }
        if (TextLayoutUtils.getLineCount(introText, screenWidth) <= 3) {
            introOpenText.setVisibility(View.GONE);
        } else {
            introText.setEllipsize(TextUtils.TruncateAt.END);
            introText.setMaxLines(3);
            introOpenText.setVisibility(View.VISIBLE);
        }
        // Over three lines, the update text gets end ellipsis and a three-line limit, while
        // updateOpenText keeps its current visibility.
        if (TextLayoutUtils.getLineCount(updateContentText, screenWidth) <= 3) {
            updateOpenText.setVisibility(View.GONE);
        } else {
            updateContentText.setEllipsize(TextUtils.TruncateAt.END);
            updateContentText.setMaxLines(3);
        }
        // Same five-line rule as welfare, applied to the recharge rebate text and its show-more
        // row.
        if (TextLayoutUtils.getLineCount(rechargeContentText, screenWidth) <= 5) {
            rechargeShowMore.setVisibility(View.GONE);
        } else {
            rechargeContentText.setEllipsize(TextUtils.TruncateAt.END);
            rechargeContentText.setMaxLines(5);
            rechargeShowMore.setVisibility(View.VISIBLE);
        }
    }
}
