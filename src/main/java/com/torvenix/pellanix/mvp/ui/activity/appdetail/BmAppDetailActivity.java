/*
 * Shows the detail page for one game. It takes an app id from the intent extras, or from a
 * deep-link query parameter if there is one. Any cached AppInfoEntity is painted right away, and
 * then the presenter is asked for fresh detail data and for peripheral info such as tasks,
 * gift-bag count and the favorite flag. Both answers come back through callbacks that feed
 * bindAppInfo and three parallel tab lists, so whichever answer arrives second adds the gift tab.
 * The bottom bar switches between a single progress download button, an official/accelerated pair
 * and a comment button, depending on the selected tab, the package's speed URL and download-state
 * events from the event bus. A collapsing app bar fades the title bar over an optional header
 * video and pauses that video once it has scrolled out of view.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melvoto.utils.AmountFormat;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ActivityStackManager;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.pellanix.data.appdetails.AppCountEntity;
import com.torvenix.pellanix.data.appdetails.AppDetailEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.AppVideoEntity;
import com.torvenix.pellanix.data.appdetails.DiscountAndAmountInfo;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.TaskInfosEntity;
import com.torvenix.pellanix.data.eventbus.UpdateDownloadEvent;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;
import com.torvenix.pellanix.mvp.presenter.AppDetailPresenter;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmDynamicPageAdapter;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppDetailHeadFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppGiftTabFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.pellanix.util.MediaFileUtils;
import com.torvenix.pellanix.util.RomUtils;
import com.torvenix.pellanix.util.ShareResultHandler;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils2;
import com.torvenix.downframework.util.DownloadStateChecks;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.mediaplayer.dkplayer.FullScreenRotateMatchController;
import com.torvenix.welfare.mvp.view.activity.TaskCenterActivity;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.nineoldandroids.view.ViewHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 游戏详情页
 */

@Route(path = "/app/BmAppDetailActivity")
public class BmAppDetailActivity extends BaseObserverFragmentActivity implements AppDetailContract.AppDetailCallback, MediaFileUtils.FileCallback, UMShareListener {
    /**
     * ButterKnife fills these views from the layout returned by getLayoutId. The coordinator id
     * comes from the welfare module's R class, not from this module's.
     */
    @BindView(com.torvenix.welfare.R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.detail_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    @BindView(R.id.home_detail_vp)
    ViewPager homeDetailVp;
    @BindView(R.id.home_details_magic)
    MagicIndicator homeDetailsMagic;
    @BindView(R.id.id_detail_bottom_comment)
    Button bottomComment;
    /**
     * Single download button that shows progress and state text. It is hidden whenever the
     * official/accelerated pair or the comment button takes its place in the bottom bar.
     */
    @BindView(R.id.id_detail_bottom_down)
    public BmDetailProgressButton detailBottomDown;
    @BindView(R.id.iv_addPost)
    ImageView ivAddPost;
    @BindView(R.id.home_detail_share)
    ImageView homeDetailShare;
    @BindView(R.id.home_detail_title)
    GameDetailTitleView homeDetailTitle;
    @BindView(R.id.home_detail_collection)
    ImageView collectView;
    /**
     * Holds the official and accelerated buttons. The code shows it only when the package has a
     * non-empty speed URL and no download is under way for this app.
     */
    @BindView(R.id.linear_downloading_mode)
    LinearLayout linearDownloadingMode;
    @BindView(R.id.btn_accelerated_edition)
    Button btnAcceleratedEdition;
    @BindView(R.id.btn_official_edition)
    Button btnOfficialEdition;
    @BindView(R.id.id_homepageDetail_headView)
    BmHomepageDetailHeaderView headerView;
    @BindView(R.id.id_ll_homepageDetail_editorRecommendContainer)
    LinearLayout editorRecommendContainer;
    @BindView(R.id.id_tv_homepageDetail_editorRecommendContent)
    TextView editorRecommendContent;//编辑点评的内容
    @BindView(R.id.id_v_divider)
    View idVDivider;
    @BindView(R.id.tv_appDetail_characteristic)
    TextView tvAppCharacteristic;//游戏特色
    @BindView(R.id.iv_appDetail_spread)
    ImageView ivAppDetailSpread;
    @BindView(R.id.iv_appDetail_shrinkUp)
    ImageView ivAppDetailShrinkUp;
    @BindView(R.id.tv_appDetail_text)
    TextView tvAppDetailText;
    @BindView(R.id.relative_introduce)
    RelativeLayout relativeIntroduce;
    @BindView(R.id.relative_characteristic)
    RelativeLayout relativeCharacteristic;
    @BindView(R.id.relative_reminder)
    RelativeLayout relativeReminder;
    @BindView(R.id.relative_progress)
    RelativeLayout relativeProgress;
    @BindView(R.id.constraint_vouchers)
    ConstraintLayout constraintVouchers;
    /*任务布局*/
    @BindView(R.id.relative_time_task)
    LinearLayout relativeTimeTask;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.tv_task_reward)
    TextView tvTaskReward;
    @BindView(R.id.dk_player)
    VideoView mVideoView;
    @BindView(R.id.btn_receive)
    Button btnReceive;
    @BindView(R.id.tv_vouchers_count)
    TextView tvVouchersCount;
    /**
     * Values of featureExpandState. onIntroduceClick switches between them to expand the features
     * text to unlimited lines or collapse it to three.
     */
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED = 2;
    /**
     * After the first bindAppInfo this is never null, because a missing package entity is replaced
     * there with an empty AppPackageEntity. buildAppInfo and the download handlers depend on that.
     */
    private AppPackageEntity packageEntity;
    private LoadService loadService;

    /**
     * The three lists run in parallel: index i of tabTitles, badgeTexts and tabFragments describes
     * the same tab. Every insert must therefore go into all three at the same position. The
     * details tab is always index 0, and the gift tab is always inserted at index 1.
     */
    private List<Fragment> tabFragments;
    private List<String> tabTitles, badgeTexts;

    /**
     * Issues the network requests. Its results return to this activity through the
     * AppDetailCallback methods, such as onAppDetailLoaded and onPeripheralInfoLoaded.
     */
    private AppDetailContract.AppDetailView presenter;
    private String appId;
    private boolean isFavorite;//当前应用是否已经收藏
    /**
     * Assigned only in onPeripheralInfoLoaded. bindAppInfo reads it to decide whether the gift tab
     * can be added and whether the details fragment should get the info.
     */
    private PeripheralInformationEntity peripheralInfo;//任务信息 游戏礼包信息 存储在这里
    private AppVideoEntity appVideo;
    /**
     * Static, so its value is shared by every instance of this activity and carries over to the
     * next detail page that is opened.
     */
    private static int featureExpandState = STATE_COLLAPSED;

    /**
     * Values 1, 2 and 3 select, in onCommentClick and refreshBottomButtons, the check for login
     * with a token, for the app being installed, or for a bound phone number.
     */
    private int loginType;//发表评论权限
    private int statusBarHeight;//状态栏高度
    private BmDynamicPageAdapter pageAdapter;
    private CommonNavigatorAdapter navigatorAdapter;
    private String modType;
    /**
     * True when the activity was started with a data Uri. In that case both back paths then open
     * LoadingActivity, and startDownload skips its analytics event.
     */
    private boolean fromDeepLink;

    /**
     * A new controller is created in bindAppInfo each time the detail has a video URL. onFileReady
     * uses its thumb view as the target for a frame extracted from the video.
     */
    FullScreenRotateMatchController videoController;

    /**
     * Assigned only from the cache in initViews, not from later network results. Null therefore
     * means nothing cached was shown, and this is what lets the empty and error states appear.
     */
    private AppInfoEntity appInfo; //当前应用详情
    private AppEntity appEntity;
    /**
     * Non-empty when the "task" extra was passed. Both back paths then also open
     * TaskCenterActivity.
     */
    private String taskParam;

    @Override
    public int getLayoutId() {
        return R.layout.bm_new_app_detail;
    }

    /**
     * The order matters here. Extras are read first, then a deep-link id can override them, then
     * the LoadSir wrapper is registered, then any cached detail is bound, then the requests are
     * sent, and click listeners are wired last. initLists must run before bindAppInfo because
     * bindAppInfo appends to the tab lists.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        getApplicationContext();
        // Paired with the unregister call in onDestroy.
        ActivityStackManager.getInstance().register(this);
        //设置发表评论权限
        loginType = getCommentAuthority();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        presenter = new AppDetailPresenter(this);

        detailBottomDown.setType("blue");
        Bundle bundle;
        // The three extras are read once, and then the returned bundle is cleared.
        if ((bundle = getIntent().getExtras()) != null) {
            appId = bundle.getString("appId");
            modType = bundle.getString("mod_t");
            taskParam = bundle.getString("task");
        }
        if (bundle != null) {
            bundle.clear();
        }

        initLists();

        //通过链接打开时传入的参数
        Uri uri = getIntent().getData();
        // The deep-link parameter replaces the extra's appId. If the query has no appId, appId
        // becomes null and hideLoading2 sends no request.
        if (uri != null) {
            appId = uri.getQueryParameter("appId");
            fromDeepLink = true;
        }

        // Must run before the cache check, because a cache hit calls loadService.showSuccess.
        initLoadSir();
        // The detail object is cached under the plain appId key. A hit paints the page at once,
        // and the network request still goes out through startLoading below.
        if ((appInfo = (AppInfoEntity) CacheManager.get(this).getObject(appId)) != null) {
            loadService.showSuccess();
            bindAppInfo(appInfo);
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                ToastUtils.show(this, "网络已断开");
            }
        }
        startLoading();
        bindClickListeners();
    }

    private void initLoadSir() {
        // LoadSir wraps the coordinator. This lambda is the reload handler for its state layouts:
        // it switches to LoadingCallback and then sends both requests again.
        loadService = LoadSir.getDefault().register(coordinatorLayout, view -> {
            loadService.showCallback(LoadingCallback.class);
            hideLoading2();
        });
    }

    /**
     * 无缓存且断网时显示无网络状态，然后请求游戏详情数据
     */
    private void loadDetailIfNeeded() {
        // The no-network state (type 2) is shown only when no cached entity is on screen; with a
        // cache, the cached page stays visible. The requests are made in either case.
        if (ObjectUtils.isEmpty(appInfo)) {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                EmptyStateHelper.showLoadState(this, loadService, 2, true, true);
            }
        }
        hideLoading2();
    }

    /**
     * Starts both requests: refreshAppDetailState for the detail, then the peripheral info for the
     * same id. Nothing is sent when appId is empty.
     */
    public void hideLoading2() {
        if (!TextUtils.isEmpty(appId)) {
            refreshAppDetailState();
            Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(this);
            // appId is parsed with a 0 fallback, so an id such as "abc" is sent as 0.
            paramsMap.put("appId", ConvertUtils.parseLong(appId, 0L));
            presenter.showPeripheralInfo(paramsMap);
        }
    }

    /**
     * Creates the empty tab lists and sets the default back icon and middle title before any data
     * arrives.
     */
    private void initLists() {
        tabTitles = new ArrayList<>();
        badgeTexts = new ArrayList<>();
        tabFragments = new ArrayList<>();
        homeDetailTitle.setBackBtnResource(R.drawable.icon_back);
        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), R.color.bm_color_black_000000);
    }

    /**
     * 开始加载数据
     */
    private void startLoading() {
        // Also called from onActivityResult after request code 200, which reloads both requests.
        loadDetailIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new CommontEvent(6));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases whatever player VideoViewManager is tracking each time the page leaves the
        // foreground.
        VideoViewManager.instance().release();
    }

    /**
     * Receives a download AppInfo and acts only when its appid matches the current app. State -1
     * restores the idle bottom bar: the official/accelerated pair when a speed URL exists,
     * otherwise the single button, with the comment label reset. appstatus 2 switches to the
     * comment button, but only while the selected tab is a CommentFragment. The return value is
     * always 0.
     */
    @Override
    public int getEventResult(Object object) {
        AppInfo appInfo = (AppInfo) object;
        if (appEntity != null && appEntity.getId() == appInfo.getAppid()) {
            updateDownloadView(appInfo);
            if (appInfo.getState() == -1) {
                if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
                    linearDownloadingMode.setVisibility(View.VISIBLE);
                    detailBottomDown.setVisibility(View.GONE);
                } else {
                    linearDownloadingMode.setVisibility(View.GONE);
                    detailBottomDown.setVisibility(View.VISIBLE);
                    bottomComment.setVisibility(View.GONE);
                }
                bottomComment.setText(getString(R.string.download_install_comment));
            } else if (appInfo.getAppstatus() == 2) {
                // Guards the tab lookup below. If the pager or list is missing, or the current
                // index is past the list, the method returns without changing the bar.
                if (homeDetailVp == null || tabFragments == null || homeDetailVp.getCurrentItem() >= tabFragments.size())
                    return 0;
                if (tabFragments.get(homeDetailVp.getCurrentItem()) instanceof CommentFragment) {
                    linearDownloadingMode.setVisibility(View.GONE);
                    detailBottomDown.setVisibility(View.GONE);
                    bottomComment.setVisibility(View.VISIBLE);
                    bottomComment.setText(getString(R.string.want_comment));
                }
            }
        }
        return 0;
    }

    /**
     * On the first event for this app, the single download button takes the event's text and the
     * official/accelerated pair is hidden.
     */
    @Override
    public void onFirstEvent(Object object) {
        AppInfo appInfo = (AppInfo) object;
        if (appInfo.getAppid() == appEntity.getId()) {
            detailBottomDown.setText(appInfo);
            bottomComment.setText(getString(R.string.download_install_comment));
            linearDownloadingMode.setVisibility(View.GONE);
            detailBottomDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The video player gets the back press first, for example to leave full screen, and only
     * otherwise does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
        // Runs regardless of what happened above: a deep-link launch opens LoadingActivity, and a
        // task launch opens TaskCenterActivity.
        if (fromDeepLink) {
            startActivity(new Intent(this, LoadingActivity.class));
        }
        if (!TextUtils.isEmpty(taskParam)) {
            startActivity(new Intent(this, TaskCenterActivity.class));
        }
    }

    /**
     * Closes the loading dialog opened by requestShareInfo and builds a Umeng web share card from
     * the returned link. The title and icon come from appEntity. The description is the share
     * content, or the app summary when that content is empty.
     */
    @Override
    public void onShareInfoLoaded(ShareInfoV2 shareInfo) {
        dismissDialog();
        if (!ObjectUtils.isEmpty(shareInfo)) {
            try {
                String url = shareInfo.getLinkUrl();
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle(appEntity.getName());
                umWeb.setThumb(new UMImage(this, appEntity.getIcon()));
                if (TextUtils.isEmpty(shareInfo.getContent())) {
                    umWeb.setDescription(appEntity.getSummary());
                } else {
                    umWeb.setDescription(shareInfo.getContent());
                }
                ShareAction action = new ShareAction(BmAppDetailActivity.this).withMedia(umWeb);
                // The share panel lists QQ, Qzone, WeChat, WeChat Moments and Sina Weibo, and
                // reports back through this activity's UMShareListener methods. If anything above
                // throws, the exception is only logged and no panel opens.
                action.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(this);
                action.open();
            } catch (Exception e) {
                BmLogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Has three outcomes. An entity with no app and a non-zero resultVersion is not bound; the
     * cached copy stays, and empty state 0 appears only if nothing is cached. Any other entity is
     * bound and cached. Null shows state 2 (no network) or 1 (error), but only when no cached
     * entity was shown. In every case the download badge is refreshed.
     */
    @Override
    public void onAppDetailLoaded(AppInfoEntity data) {
        loadService.showSuccess();
        if (data != null) {
            //当获取的资源为none时做出相应处理
            if (data.getApp() == null && data.getResultVersion() != 0) {
                AppInfoEntity appEntity = (AppInfoEntity) CacheManager.get(this).getObject(appId);
                if (appEntity == null) {
                    EmptyStateHelper.showLoadState(this, loadService, 0, true, true);
                }
            } else {
                bindAppInfo(data);
                // Caching after binding lets the next visit paint this data immediately.
                // bindAppInfo has already stored this result's version for the next request.
                CacheManager.get(this).putObject(appId, data);//更新数据
            }
        } else {
            if (ObjectUtils.isEmpty(appInfo)) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    EmptyStateHelper.showLoadState(this, loadService, 2, true, true);
                } else {
                    EmptyStateHelper.showLoadState(this, loadService, 1, true, true);
                }
            }
        }
        refreshDownloadBadge();
    }

    /**
     * 页面中的数据绑定由此方法开始
     *
     * @param data 游戏详情信息
     */
    public void bindAppInfo(AppInfoEntity data) {
        // Every part of the page is bound from here. Null data shows error state 1 at the bottom
        // of the method.
        if (data != null) {
            relativeProgress.setVisibility(View.VISIBLE);
            // Missing package or app entities are replaced with empty objects. Later download and
            // analytics code therefore calls their getters without null checks.
            packageEntity = data.getAndroidPackage();
            if (packageEntity == null) {
                packageEntity = new AppPackageEntity();
            }
            appEntity = data.getApp();
            if (appEntity == null) {
                appEntity = new AppEntity();
            }
            // Stores resultVersion as a string under the key appId + "version".
            // refreshAppDetailState reads it back and sends it with the next detail request.
            CacheManager.get(this).putString(appId + "version", String.valueOf(data.getResultVersion()), 10);//缓存版本号
            appVideo = data.getAppVideo();

            // With a video URL, the video takes the place of the toolbar as the header. Playback
            // starts automatically only on Wi-Fi.
            if (appVideo != null && !TextUtils.isEmpty(appVideo.getUrl())) {
                toolbar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);

                videoController = new FullScreenRotateMatchController(this);
                mVideoView.setVideoController(videoController);
                mVideoView.setScreenScale(1);
                mVideoView.setUrl(appVideo.getUrl());

                // The thumbnail comes from the given URL. When that URL is empty, a frame is
                // extracted asynchronously from the video and delivered to onFileReady.
                if (!TextUtils.isEmpty(appVideo.getThumbnail())) {
                    ImageLoaderFacade.loadUrlWithPlaceholder(this, appVideo.getThumbnail(),
                            videoController.getThumb(), R.color.color_f4f4f4);
                } else {
                    MediaFileUtils.extractFrameAsync(appVideo.getUrl(), this);
                }

                // Only the exact value "vertical" selects portrait; any other value, including
                // null, means landscape.
                if (TextUtils.equals("vertical", appVideo.getDisplayWay())) {
                    videoController.setPortrait(true);
                } else {
                    videoController.setPortrait(false);
                }
                // Off Wi-Fi, the video waits for the user to press play.
                if (BmNetWorkUtils.isWifi()) {
                    mVideoView.start();
                }
            } else {
                // Without a video, the toolbar is placed below the status bar. The header block is
                // then pushed down by the status bar height plus 40 dp so that it starts under the
                // title bar.
                resetTitleStyle();
                toolbar.setVisibility(View.VISIBLE);
                CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    layoutParams.setMargins(0, statusBarHeight, 0, 0);
                } else {
                    layoutParams.setMargins(0, statusBarHeight, 0, 0);
                    layoutParams.height = AutoSizeUtils.dp2px(this, 43);
                }

                // For example, a status bar height of 72 and dp2px(40) = 120 give a top margin of
                // 192 px.
                CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, statusBarHeight + AutoSizeUtils.dp2px(this, 40), 0, 0);
                linearHead.setLayoutParams(lp);
            }

            // Must come after packageEntity and appEntity are set above, because buildAppInfo
            // reads both.
            refreshBottomButtons();
            // Passes the raw getters rather than the empty substitutes, so bindAppDetail sees
            // nulls and leaves those sections alone.
            bindAppDetail(data.getApp(), data.getAppDetail(), data.getAppCornerMarks(), data.getAndroidPackage(), data.getAppCount(), data.getAppKeywords(), data.getDiscountAndAmountInfo());
            // Both texts are HTML. These sections are only ever made visible here; empty text
            // leaves each view as it was.
            if (data.getAppDetail() != null) {
                if (!TextUtils.isEmpty(data.getAppDetail().getRecommend())) {
                    editorRecommendContainer.setVisibility(View.VISIBLE);
                    editorRecommendContent.setText(Html.fromHtml(data.getAppDetail().getRecommend()));
                }
                if (!TextUtils.isEmpty(data.getAppDetail().getFeatures())) {
                    relativeCharacteristic.setVisibility(View.VISIBLE);
                    tvAppCharacteristic.setText(Html.fromHtml(data.getAppDetail().getFeatures()));
                }
            }

            // The details tab is added only once. Checking for the title stops the second bind
            // (cache, then network) from adding another, so headFragment keeps the entity from the
            // first bind.
            if (!tabTitles.contains("详情")) {
                tabTitles.add("详情");
                badgeTexts.add("0");
                headFragment = AppDetailHeadFragment.newInstance(data);
                tabFragments.add(headFragment);
            }

            // The gift tab is inserted at index 1 only when the peripheral info has already
            // arrived and only the details tab exists. Its badge shows the gift count formatted by
            // formatDownloadCount.
            if (peripheralInfo != null) {
                if (tabFragments.size() == 1) {
                    if (peripheralInfo.getGiftBagNum() > 0) {
                        if (!tabTitles.contains("礼包")) {
                            tabTitles.add(1, "礼包");
                            badgeTexts.add(1, formatDownloadCount(peripheralInfo.getGiftBagNum()));
                            tabFragments.add(1, AppGiftTabFragment.newInstance(appEntity, peripheralInfo.getGiftBagNum(), packageEntity));
                        }

                    }

                }
            }
            // The first bind creates the adapter and the tab navigator. Later binds push the lists
            // into the existing adapter and redraw the titles. An offscreen limit of 4 keeps up to
            // four pages on each side alive.
            if (pageAdapter != null) {
                pageAdapter.setFragments(tabFragments);
                if (navigatorAdapter != null) {
                    navigatorAdapter.notifyDataSetChanged();
                }
            } else {
                pageAdapter = new BmDynamicPageAdapter(getSupportFragmentManager(), tabFragments);
                initTabNavigator();
                homeDetailVp.setOffscreenPageLimit(4);
                homeDetailVp.setAdapter(pageAdapter);
            }
            // Covers the case where the peripheral info arrived before the detail, since
            // onPeripheralInfoLoaded could not reach the fragment then.
            if (peripheralInfo != null) {
                headFragment.bindPeripheralInfo(peripheralInfo);
            }
        } else {
            EmptyStateHelper.showLoadState(this, loadService, 1, true, true);
        }
    }

    /**
     * Counts under 10000 are printed as they are. Larger counts are shown in units of 万 with one
     * decimal and a plus sign.
     */
    private String formatDownloadCount(long num) {
        if (num >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            // For example, 12345 becomes 1.2345, which prints as "1.2万+"; 10000 prints as "1.0万+".
            return df.format(num * 1.0 / 10000) + "万+";
        }
        return String.valueOf(num);
    }

    /**
     * Stores the info and fills in the task banner and favorite icon. If the detail has not been
     * bound yet, there are no tabs, so the method stops and bindAppInfo adds the gift tab later.
     * Otherwise it inserts the gift tab itself and refreshes the adapter, the navigator and the
     * details fragment.
     */
    @Override
    public void onPeripheralInfoLoaded(PeripheralInformationEntity data) {
        if (data != null) {
            this.peripheralInfo = data;
            bindTaskInfo(data.getTaskInfoVos());
            isFavorite = data.isFavorite();
            collectView.setImageResource(isFavorite ? R.drawable.yishoucang : R.drawable.weishoucang);

            // An empty tab list also means pageAdapter and navigatorAdapter do not exist yet, so
            // returning here keeps the calls below from running too early.
            if (tabFragments.size() == 0) {
                return;
            }
            if (data.getGiftBagNum() > 0) {
                if (!tabTitles.contains("礼包")) {
                    tabTitles.add(1, "礼包");
                    badgeTexts.add(1, formatDownloadCount(data.getGiftBagNum()));
                    tabFragments.add(1, AppGiftTabFragment.newInstance(appEntity, peripheralInfo.getGiftBagNum(), packageEntity));
                }
            }
            pageAdapter.setFragments(tabFragments);
            // Index 0 is always the details fragment, because the gift tab is inserted at 1.
            navigatorAdapter.notifyDataSetChanged();
            ((AppDetailHeadFragment) tabFragments.get(0)).bindPeripheralInfo(data);
        }
    }

    /**
     * Status 1 means the favorite change went through: the flag, icon and toast follow the passed
     * isFavorite, and an analytics event is logged with the app name. Any other status shows the
     * server's message. Null data is ignored.
     */
    @Override
    public void onAppDetailResult(DataObject data, boolean isFavorite) {
        if (data != null) {
            if (data.getStatus() == 1) {
                this.isFavorite = isFavorite;
                collectView.setImageResource(isFavorite ? R.drawable.yishoucang : R.drawable.weishoucang);
                ToastUtils.show(this, getString(isFavorite ? R.string.collected : R.string.canceled));
                TCAgent.onEvent(this, isFavorite ? "应用详情-收藏" : "应用详情-取消收藏", appEntity.getName());

            } else {
                ToastUtils.show(this, data.getMsg());
            }
        }
    }

    /**
     * Last version read from the cache. It keeps its previous value when the cache has no entry.
     */
    long resultVersion = 0;

    /**
     * 请求应用详情信息
     */
    private void refreshAppDetailState() {
        // Sends the cached version only when a cached entity is on screen and the version is
        // non-zero; otherwise it sends the current time in milliseconds. For example, with the
        // cache holding "1700" and appInfo set, resultVersion is 1700; on a first visit it is
        // System.currentTimeMillis().
        Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(this);
        paramsMap.put("appId", ConvertUtils.parseLong(appId, 0L));
        if (!TextUtils.isEmpty(CacheManager.get(this).getString(appId + "version"))) {
            resultVersion = ConvertUtils.parseLong(CacheManager.get(this).getString(appId + "version"), 0L);
        }
        if (appInfo != null && resultVersion != 0) {
            paramsMap.put("resultVersion", resultVersion);
        } else {
            paramsMap.put("resultVersion", System.currentTimeMillis());
        }
        presenter.showAppDetail(paramsMap);
    }

    /**
     * Fills the header view from the raw entities. Each null argument leaves its section
     * untouched.
     */
    public void bindAppDetail(AppEntity appEntity, AppDetailEntity appDetail, List<AppCornerMarkEntity> cornerMarks,
                              AppPackageEntity packageEntity, AppCountEntity appCount, List<AppKeywordsEntity> appKeywords, DiscountAndAmountInfo discountAndAmountInfo) {
        idVDivider.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);

        if (appEntity != null) {
            headerView.setIconAndTags(appEntity.getIcon(), cornerMarks);
            headerView.setAppName(appEntity.getName());
            // A virus value of 1 reveals the reminder strip. Nothing here hides it again.
            if (appEntity.getVirus() == 1) {
                relativeReminder.setVisibility(View.VISIBLE);
            }
        }
        if (packageEntity != null) {
            headerView.setAppSize(packageEntity.getSizeStr());
        }

        // For example, 25600 becomes 2.56, which prints as "2.6万人在玩"; 800 prints as "800人在玩".
        if (appCount != null) {
            int num = appCount.getDownloadNum();
            if (num >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                headerView.setDownCount(df.format(num * 1.0 / 10000) + "万人在玩");
            } else {
                headerView.setDownCount(num + "人在玩");
            }
        }

        // A positive discount takes priority over rebates. Whenever a discount is shown,
        // setApplyReback gets 2. Without one, a recharge rebate gives 0, an automatic rebate gives
        // 1, and neither gives 2.
        boolean isExistDiscount = false;
        if (!ObjectUtils.isEmpty(discountAndAmountInfo)) {
            if (discountAndAmountInfo.getDiscount() > 0) {
                headerView.setAppDiscount(String.valueOf(discountAndAmountInfo.getDiscount()));
                isExistDiscount = true;
            }
            // The voucher strip shows the summed face amount, for example "送30元代金券". When the
            // whole info object is empty, the strip keeps its previous visibility.
            if (discountAndAmountInfo.getFaceAmountSum() > 0) {
                constraintVouchers.setVisibility(View.VISIBLE);
                tvVouchersCount.setText("送" + discountAndAmountInfo.getFaceAmountSum() + "元代金券");
            } else {
                constraintVouchers.setVisibility(View.GONE);
            }
        }

        if (!isExistDiscount) {
            if (appDetail != null && appDetail.getExistRechargeRebated() == 1)
                //存在充值返利
                headerView.setApplyReback(0);
            else if (appDetail != null && appDetail.getExistAutoRebated() == 1)
                //存在自动返利
                headerView.setApplyReback(1);
            else headerView.setApplyReback(2);
        } else headerView.setApplyReback(2);

        // Keywords are set only when the list is non-empty; otherwise the header keeps its current
        // keywords.
        if (appKeywords != null && appKeywords.size() > 0) {
            headerView.setKeywords(appKeywords);
        }

    }

    /**
     * Only the first task is shown. The banner is hidden when the list is empty or when both the
     * name and description are empty. The reward text depends on the type: "point" shows the
     * amount plus 积分, "card" shows the amount formatted by AmountFormat.formatCentsTwoDecimals
     * plus 红包, and "voucher" shows the voucher name. Other types leave the reward text unchanged.
     */
    @SuppressLint("SetTextI18n")
    public void bindTaskInfo(List<TaskInfosEntity> taskInfos) {
        if (taskInfos != null && taskInfos.size() > 0) {
            TaskInfosEntity taskInfosEntity = taskInfos.get(0);

            if (TextUtils.isEmpty(taskInfosEntity.getName()) && TextUtils.isEmpty(taskInfosEntity.getDescription())) {
                relativeTimeTask.setVisibility(View.GONE);
            } else {
                relativeTimeTask.setVisibility(View.VISIBLE);
                tvTaskTitle.setText(taskInfosEntity.getName());
                tvTaskContent.setText(taskInfosEntity.getDescription());

                if (ObjectUtils.isNotEmpty(taskInfosEntity.getTaskReward())) {
                    if (!TextUtils.isEmpty(taskInfosEntity.getTaskReward().getType())) {
                        switch (taskInfosEntity.getTaskReward().getType()) {
                            case "point":
                                tvTaskReward.setText(taskInfosEntity.getTaskReward().getAmount() + "积分");
                                break;
                            case "card":
                                tvTaskReward.setText(
                                        AmountFormat.formatCentsTwoDecimals(Long.valueOf(taskInfosEntity.getTaskReward().getAmount())) + "红包");
                                break;
                            case "voucher":
                                tvTaskReward.setText(taskInfosEntity.getTaskReward().getVoucherName());
                                break;
                        }
                    }
                }
            }
        } else {
            relativeTimeTask.setVisibility(View.GONE);
        }
    }

    /**
     * Details-tab fragment created in the first bindAppInfo. It stays null until then.
     */
    private AppDetailHeadFragment headFragment;

    /**
     * 点击事件绑定区
     */
    @SuppressLint("CheckResult")
    public void bindClickListeners() {
        //评论按钮
        RxView.clicks(bottomComment).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCommentClick);
        //返回
        RxView.clicks(homeDetailTitle.getBackBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);
        //底部正式版下载按钮
        RxView.clicks(btnOfficialEdition).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onOfficialDownloadClick);
        //底部加速版下载按钮
        RxView.clicks(btnAcceleratedEdition).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onAcceleratedDownloadClick);
        //任务中心
        RxView.clicks(relativeTimeTask).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onTaskClick);
        //分享
        RxView.clicks(homeDetailShare).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onShareClick);
        //优惠券
        RxView.clicks(constraintVouchers).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onVoucherClick);
        //点击领取
        RxView.clicks(btnReceive).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReceiveClick);
        //进度条区域点击不做处理
        RxView.clicks(relativeProgress).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(BmAppDetailActivity::ignoreClick);
        //收藏
        collectView.setOnClickListener(this::onCollectClick);
        //下载按钮
        detailBottomDown.setOnButtonListener(new DebouncedClickListener() {
            // Debounced by DebouncedClickListener. Builds the AppInfo from the current package and
            // app, then goes through startDownload's permission and installed-state checks.
            @Override
            public void onDebouncedClick(View view) {
                AppInfo appInfo = buildAppInfo();
                startDownload(appInfo);
            }
        });
        //标题栏的显示和隐藏
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Every offset change restyles the title bar and may pause the video.
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
        //游戏介绍
        RxView.clicks(relativeIntroduce).throttleFirst(0, TimeUnit.SECONDS).subscribe(this::onIntroduceClick);

        // Posting defers the check until after layout; before layout, getLineCount returns 0 and
        // the expand controls would be hidden wrongly.
        tvAppCharacteristic.post(() -> checkDescriptionLines());
    }

    /**
     * Consumes clicks on the progress area so that they do nothing.
     */
    private static void ignoreClick(Object o) throws Exception {

    }

    /**
     * Needs a login and a package. loginType 1 also needs a non-empty stored token. Type 2 needs
     * the app installed, and otherwise offers to install it. Type 3 needs a bound phone number,
     * and otherwise offers to bind one. Any other loginType does nothing.
     */
    private void onCommentClick(Object o) throws Exception {
        if (SystemUserCache.checkLoginStatus() && packageEntity != null) {
            if (loginType == 1) {
                if (SystemUserCache.loadUserCache().loginStatus && !TextUtils.isEmpty(SystemUserCache.loadUserCache().token)) {
                    openPostComment();
                }
            } else if (loginType == 2) {
                if (!RomUtils.isPackageInstalled(this, packageEntity.getPackageName())) {
                    DialogHelper.showDismissableDialog(this, "发表评论需要安装该应用，是否立即安装?",
                            "取消", "立即安装", this::onUpdateDialogResult).show();
                } else {
                    openPostComment();
                }
            } else if (loginType == 3) {
                if (TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
                    DialogHelper.showDismissableDialog(this, "发表评论需要绑定手机号，是否立即绑定?",
                            "取消", "立即绑定", this::onBindPhoneDialogResult).show();
                } else {
                    openPostComment();
                }
            }
        }
    }

    /**
     * Only which == 3 acts. Any other value, such as cancel, just lets the dialog close.
     */
    private void onUpdateDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            startDownloadWithChoice(packageEntity, detailBottomDown);
        }
    }

    private void onBindPhoneDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }

    /**
     * Logs the back event, finishes, and then opens LoadingActivity for deep-link launches or
     * TaskCenterActivity for task launches. Unlike onBackPressed, the video player gets no chance
     * to consume this click.
     */
    private void onBackClick(Object o) throws Exception {
        if (appEntity != null) {
            TCAgent.onEvent(this, "应用详情-返回", appEntity.getName());
        }
        finish();
        if (fromDeepLink) {
            startActivity(new Intent(this, LoadingActivity.class));
        }
        if (!TextUtils.isEmpty(taskParam)) {
            startActivity(new Intent(this, TaskCenterActivity.class));
        }
    }

    /**
     * Uses the normal download URL with sign "0". The accelerated handler differs only in its URL
     * and its sign "1".
     */
    private void onOfficialDownloadClick(Object o) throws Exception {
        AppInfo appInfo = AppInfoFactory.createAppInfo(
                packageEntity.getSize(),
                packageEntity.getDownloadUrl(),
                appEntity.getName(),
                appEntity.getIcon(),
                appEntity.getId(),
                packageEntity.getPackageName(),
                packageEntity.getVersionCode(),
                packageEntity.getSignature(),
                "0"
        );
        startDownload(appInfo);
    }

    /**
     * Falls back to the normal URL when the speed URL is empty, so the button still downloads.
     */
    private void onAcceleratedDownloadClick(Object o) throws Exception {
        TCAgent.onEvent(this, "游戏加速包开始下载", appEntity.getName());
        AppInfo appInfo = AppInfoFactory.createAppInfo(
                packageEntity.getSize(),
                TextUtils.isEmpty(packageEntity.getSpeedUrl()) ? packageEntity.getDownloadUrl() : packageEntity.getSpeedUrl(),
                appEntity.getName(),
                appEntity.getIcon(),
                appEntity.getId(),
                packageEntity.getPackageName(),
                packageEntity.getVersionCode(),
                packageEntity.getSignature(),
                "1"
        );
        startDownload(appInfo);
    }

    /**
     * Opens the task center and closes this page. Without a login, nothing happens.
     */
    private void onTaskClick(Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        TCAgent.onEvent(this, "游戏详情页-跳转福利中心", appEntity.getName());
        startActivity(new Intent(this, TaskCenterActivity.class));
        finish();
    }

    private void onShareClick(Object o) throws Exception {
        if (SystemUserCache.checkLoginStatus()) {
            requestShareInfo();
        }
    }

    /**
     * The voucher strip and the receive button open the same screen for this game's taurusGameId.
     * Both require a login.
     */
    private void onVoucherClick(Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        startActivity(new Intent(this, VoucherAcquisitionActivity.class).
                putExtra("taurusGameId", appEntity.getTaurusGameId()));
    }

    private void onReceiveClick(Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        startActivity(new Intent(this, VoucherAcquisitionActivity.class).
                putExtra("taurusGameId", appEntity.getTaurusGameId()));
    }

    /**
     * Chooses the request from the current flag: presenter.showAppComment when the app is already
     * a favorite, otherwise showAppReport. The outcome arrives in onAppDetailResult.
     */
    private void onCollectClick(View v) {
        if (SystemUserCache.checkLoginStatus()) {
            Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(this);
            paramsMap.put("appId", ConvertUtils.parseLong(appId, 0L));
            if (isFavorite) {
                presenter.showAppComment(paramsMap);
            } else {
                presenter.showAppReport(paramsMap);
            }
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows more negative as it collapses.
     * With a video, the title bar is transparent with light icons at 0 and opaque white with dark
     * icons past the fade distance, and its alpha rises linearly in between. Without a video, the
     * bar stays white and only the middle title changes.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appVideo != null && !TextUtils.isEmpty(appVideo.getUrl())) {
            if (verticalOffset == 0) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setPadding(0, statusBarHeight, 0, 0);
                StatusBarUtils.setTranslucent(this);
                StatusBarUtils.setDarkTextMode(this, false);
                homeDetailTitle.setBackBtnResource(R.drawable.back);
                homeDetailTitle.getRightView().setImageResource(R.drawable.xiazai);
                homeDetailTitle.setMiddleTitle("", com.torvenix.welfare.R.color.color_white);
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.translate));
                homeDetailTitle.getDetalisTitleBg().setBackgroundColor(ContextCompat.getColor(this, R.color.translate));
            } else {
                // The fade distance is how far the video can scroll before the title bar covers
                // its bottom edge. For example, a video of 600, a title of 150 and a status bar of
                // 72 give 378.
                int height = mVideoView.getHeight() - homeDetailTitle.getHeight() - statusBarHeight;
                if (Math.abs(verticalOffset) > height) {
                    homeDetailTitle.setBackBtnResource(R.drawable.icon_back);
                    homeDetailTitle.getRightView().setImageResource(R.drawable.xiazai_b);
                    toolbar.setBackgroundColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.white));
                    StatusBarUtils.setDarkTextMode(this, true);
                    homeDetailTitle.getDetalisTitleBg().setBackgroundColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.white));
                } else {
                    // With a fade distance of 378, an offset of -189 gives 0.5, so alpha is 127
                    // and the bar is half-opaque white.
                    double temp1 = Math.abs(verticalOffset);
                    double alphaValue = temp1 / (height * 1.0);
                    int alpha = (int) (alphaValue * 255.0);
                    ViewHelper.setAlpha(homeDetailTitle.getBackBtn(), (float) alpha);
                    StatusBarUtils.setRgbAlphaColor(this, 255, 255, 255, alpha);
                    toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    homeDetailTitle.getDetalisTitleBg().setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                }
                // The app name appears in the title once the header has scrolled past its own
                // height.
                if (appEntity != null && Math.abs(verticalOffset) > headerView.getHeight()) {
                    homeDetailTitle.setMiddleTitle(appEntity.getName(), R.color.bm_color_black_000000);
                } else {
                    homeDetailTitle.setMiddleTitle("", R.color.bm_color_black_000000);
                }
                // Pauses playback once most of the player has left the screen, as judged by
                // isPlayerOutOfView.
                if (mVideoView != null && isPlayerOutOfView(mVideoView)) {
                    mVideoView.pause();
                }
            }
        } else {
            // Without a video, every offset change resets the status bar to white with dark text.
            toolbar.setVisibility(View.VISIBLE);
            StatusBarUtils.setTranslucent(this);
            StatusBarUtils.setColor(this, resources.getColor(com.torvenix.welfare.R.color.white), 0);
            StatusBarUtils.setDarkTextMode(this, true);
            // An offset at or below minus the header height shows the app name; if appEntity is
            // null, or the offset is above that, the generic detail title is shown.
            if (verticalOffset <= -headerView.getHeight()) {
                if (appEntity != null) {
                    homeDetailTitle.setMiddleTitle(appEntity.getName(), R.color.bm_color_black_000000);
                } else {
                    homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), R.color.bm_color_black_000000);
                }
            } else {
                homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), R.color.bm_color_black_000000);
            }
        }
    }

    /**
     * Switches the features text between three lines and unlimited lines, swapping the arrow icons
     * and the open/pack-up label. The state lives in the static featureExpandState.
     */
    private void onIntroduceClick(Object o) throws Exception {
        if (featureExpandState == STATE_EXPANDED) {
            tvAppCharacteristic.setMaxLines(3);
            tvAppCharacteristic.requestLayout();
            ivAppDetailShrinkUp.setVisibility(View.GONE);
            ivAppDetailSpread.setVisibility(View.VISIBLE);
            featureExpandState = STATE_COLLAPSED;
            tvAppDetailText.setText(getString(R.string.open));
        } else if (featureExpandState == STATE_COLLAPSED) {
            //展开
            tvAppCharacteristic.setMaxLines(Integer.MAX_VALUE);//这里直接设置成最大值
            tvAppCharacteristic.requestLayout();
            ivAppDetailShrinkUp.setVisibility(View.VISIBLE);
            ivAppDetailSpread.setVisibility(View.GONE);
            featureExpandState = STATE_EXPANDED;
            tvAppDetailText.setText(getString(R.string.packup));
        }
    }

    /**
     * With three lines or fewer, all expand controls are hidden. With more, the text is clamped to
     * three lines with an end ellipsis and the expand arrow and label are shown.
     */
    private void checkDescriptionLines() {
        int lineCount = tvAppCharacteristic.getLineCount();
        if (lineCount <= 3) {
            tvAppDetailText.setVisibility(View.GONE);
            ivAppDetailSpread.setVisibility(View.GONE);
            ivAppDetailShrinkUp.setVisibility(View.GONE);
        } else {
            tvAppCharacteristic.setEllipsize(TextUtils.TruncateAt.END);
            tvAppCharacteristic.setMaxLines(3);
            ivAppDetailSpread.setVisibility(View.VISIBLE);
            tvAppDetailText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the app id, icon and name to the comment screen. appEntity must already be bound.
     */
    public void openPostComment() {
        Intent intent = new Intent(this, PostCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("appId", appEntity.getId());
        bundle.putString("icon", appEntity.getIcon());
        bundle.putString("name", appEntity.getName());
        intent.putExtras(bundle);
        // Request code 3003. onActivityResult reacts only to 200, so returning from the comment
        // screen triggers no reload here.
        startActivityForResult(intent, 3003);
    }

    /**
     * When the package has a speed URL, asks which version to download, unless the built AppInfo
     * already has state 5, in which case it goes straight on. Without a speed URL, it downloads
     * directly with a freshly built AppInfo.
     */
    private void startDownloadWithChoice(AppPackageEntity packageEntity, BmDetailProgressButton detailBottomDown) {
        AppInfo appInfo = buildAppInfo();
        if (!TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
            // buildAppInfo never returns null, so in practice only the state decides here.
            if (appInfo == null || appInfo.getState() != 5) {
                DialogHelper.showDismissableDialog(this, "请选择版本", "官方版", "加速版", (dialog, choice) ->
                        onDownloadChoice(appInfo, detailBottomDown, packageEntity, dialog, choice)).show();
            } else {
                startDownload(appInfo);
            }
        } else {
            startDownload(buildAppInfo());
        }
    }

    /**
     * Choice 3 downloads with the AppInfo as it was built. Choice 2 first swaps in the official
     * URL and sign "0". Any other choice does nothing.
     */
    private void onDownloadChoice(AppInfo appInfo, BmDetailProgressButton button, AppPackageEntity entity, CommonDialog dialog, int choice) {
        if (choice == 3) {
            // Both branches refuse state 2 with a hint. When appstatus is 2 but the package is no
            // longer installed, they reset appstatus to 0 and post a sticky ObjectSlot instead of
            // downloading.
            if (appInfo.getState() == 2) {
                ToastUtils.show(this, getString(R.string.downloadhint));
            } else if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(this, appInfo.getApppackagename())) {
                ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
            } else {
                AppInfoFactory.onDownloadClicked(this, appInfo, button);
            }
        } else if (choice == 2) {
            if (appInfo.getState() == 2) {
                ToastUtils.show(this, getString(R.string.downloadhint));
            } else if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(this, appInfo.getApppackagename())) {
                ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
            } else {
                // The official version is forced by replacing the URL and setting the sign to "0",
                // matching onOfficialDownloadClick.
                appInfo.setDownloadUrl(entity.getDownloadUrl());
                appInfo.setSign("0");
                AppInfoFactory.onDownloadClicked(this, appInfo, button);
            }
        }
    }

    /**
     * The download is gated on the storage write permission. Without it, an app-settings dialog
     * with request code 125 is shown instead.
     */
    public void startDownload(AppInfo appInfo) {
        if (EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            // Like onDownloadChoice, this treats an appstatus of 2 for a missing package as
            // "uninstalled": the status is reset to 0 and published as a sticky ObjectSlot so that
            // other listeners update.
            if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(this, appInfo.getApppackagename())) {
                ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
            } else {
                AppInfoFactory.onDownloadClicked(this, appInfo, detailBottomDown);
                // Deep-link launches log nothing. Otherwise the event names either the topSellName
                // source from the extras or the bottom button.
                if (!fromDeepLink) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("topSellName"))) {
                        TCAgent.onEvent(this, "首页-" + getIntent().getExtras().getString("topSellName"), appInfo.getAppname() + " 点击下载");
                    } else {
                        TCAgent.onEvent(this, "应用详情-底部下载按钮", appInfo.getAppname());
                    }
                }
            }
        } else {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setRationale("下载需要请求存储权限，请开启存储权限。").setTitle("权限要求")
                    .setPositiveButton(getString(com.torvenix.welfare.R.string.setting)).setNegativeButton(getString(com.torvenix.welfare.R.string.no))
                    .setRequestCode(125).build().show();
        }
    }

    /**
     * Returns an empty AppInfo when packageEntity is null. Otherwise it builds one from the
     * package and app and refreshes its install status by package name. appEntity must be non-null
     * whenever packageEntity is set, which bindAppInfo ensures.
     */
    private AppInfo buildAppInfo() {
        AppInfo appInfo = new AppInfo();
        if (packageEntity != null) {
            appInfo = AppInfoFactory.createFromPackageEntity(packageEntity,
                    appEntity.getName(), appEntity.getIcon(),
                    appEntity.getStartMode());
            // Overwrites the status with the device's actual install state, so callers see current
            // appstatus values.
            PackageUtils2.refreshAppStatusByName(this, appInfo, false);
        }
        return appInfo;
    }

    /**
     * The network and appEntity are checked before the loading dialog opens, so an early return
     * leaves no dialog behind. onShareInfoLoaded closes it.
     */
    private void requestShareInfo() {
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.showRes(this, R.string.network_err);
            return;
        }
        if (appEntity == null) {
            return;
        }
        // type 2, target xxAppShare and random true are sent as they stand, together with the app
        // id.
        showCancelableDialog(resources.getString(R.string.loading));
        Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(this);

        paramsMap.put("type", 2);
        paramsMap.put("target", "xxAppShare");
        paramsMap.put("appId", appEntity.getId());
        paramsMap.put("random", true);
        presenter.showShareInfo(paramsMap);

    }

    /**
     * 分享的话回调
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Called after a successful share. It shows the success message and logs an analytics
        // event with the app name.
        ShareResultHandler.showShareSuccess(this);
        TCAgent.onEvent(this, "应用详情-分享成功", appEntity.getName());

    }

    /**
     * On a failed share, checks whether the target platform's app is installed.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ShareResultHandler.checkShareAppInstalled(this, share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareResultHandler.showShareCancel(this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * The Umeng share result must be forwarded first, or the share callbacks above are not
     * delivered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only request code 200 with RESULT_OK reloads the page data.
                if (requestCode == 200) {
                    startLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化页卡
     */
    private void initTabNavigator() {
        // Reads tabTitles and badgeTexts at draw time, so calling notifyDataSetChanged after a
        // list change is enough to redraw the titles.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // With four or more tabs, the side padding is 23 dp; with fewer, it is 30 dp.
                int padding = tabTitles.size() >= 4 ? AutoSizeUtils.dp2px(context, 23f) : AutoSizeUtils.dp2px(context, 30f);

                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BmAppDetailActivity.this, com.torvenix.welfare.R.color.color_62696F));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BmAppDetailActivity.this, com.torvenix.welfare.R.color.color_101A1E));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(v -> onTabClicked(index, v));

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // A badge is shown only for non-empty text other than "0". The details tab is
                // added with "0", so it never shows a badge.
                if (badgeTexts != null && !TextUtils.isEmpty(badgeTexts.get(index)) && !TextUtils.equals("0", badgeTexts.get(index))) {
                    TextView textView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.elliptical_bubble_layout, null);
                    textView.setText(badgeTexts.get(index));
                    badgePagerTitleView.setBadgeView(textView);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, AutoSizeUtils.dp2px(context, 3f)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, AutoSizeUtils.dp2px(context, 1f)));
                    badgePagerTitleView.setAutoCancelBadge(false);
                }

                return badgePagerTitleView;
            }

            // Logs the switch with the app name and tab title, then moves the pager only when the
            // index is within the adapter's fragment list.
            private void onTabClicked(int index, View v) {
                TCAgent.onEvent(BmAppDetailActivity.this, "应用详情-切换页点击", appEntity.getName() + "-" + tabTitles.get(index));
                if (homeDetailVp == null || tabFragments == null || pageAdapter == null) {
                    return;
                }
                if (index < pageAdapter.getFragments().size()) {
                    homeDetailVp.setCurrentItem(index);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(2);
                indicator.setLineWidth(AutoSizeUtils.dp2px(context, 30));
                indicator.setColors(ContextCompat.getColor(BmAppDetailActivity.this, com.torvenix.welfare.R.color.main_color));
                return indicator;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);
        // The bottom bar is rebuilt on each page change because each tab needs different buttons.
        homeDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // On a comment tab, the download controls are hidden and the comment button is shown.
            // Two cases bring the download button back: the app is not installed and an unfinished
            // cached download exists (state not 5), or the app is installed, its state is below 5
            // and appstatus is 3. Any other tab uses updateBottomButtons.
            @Override
            public void onPageSelected(int i) {
                AppInfo appInfo = buildAppInfo();
                if (tabFragments.get(i) instanceof CommentFragment) {
                    if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
                        linearDownloadingMode.setVisibility(View.GONE);
                    } else {
                        detailBottomDown.setVisibility(View.GONE);
                    }
                    bottomComment.setVisibility(View.VISIBLE);
                    // packageEntity is dereferenced here without a check; it is non-null once
                    // bindAppInfo has run, and the adapter only exists after that.
                    if (!RomUtils.isPackageInstalled(BmAppDetailActivity.this, packageEntity.getPackageName())) {
                        if (appInfo.getState() != 5 && AppInfoCache.isCached(appEntity.getId())) {
                            bottomComment.setVisibility(View.GONE);
                            detailBottomDown.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        bottomComment.setText(R.string.want_comment);
                        if (appInfo.getState() < 5 && appInfo.getAppstatus() == 3) {
                            bottomComment.setVisibility(View.GONE);
                            detailBottomDown.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    ivAddPost.setVisibility(View.GONE);
                } else {
                    updateBottomButtons(appInfo);
                    ivAddPost.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        homeDetailsMagic.setNavigator(commonNavigator);

        // Adds padded dividers between the tab titles.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(AutoSizeUtils.dp2px(this, 15));
        // Links the indicator to the pager so that swipes move the indicator line.
        ViewPagerHelper.bind(homeDetailsMagic, homeDetailVp);
    }

    /**
     * With a speed URL, a cached and unfinished download (state not 5) shows the progress button,
     * and otherwise the version pair is shown. Without a speed URL, the single button is shown.
     * The comment button is hidden in every case.
     */
    public void updateBottomButtons(AppInfo appInfo) {
        if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {

            if (appInfo.getState() != 5 && AppInfoCache.isCached(appEntity.getId())) {
                linearDownloadingMode.setVisibility(View.GONE);
                detailBottomDown.setVisibility(View.VISIBLE);
            } else {
                linearDownloadingMode.setVisibility(View.VISIBLE);
                detailBottomDown.setVisibility(View.GONE);
            }
            bottomComment.setVisibility(View.GONE);
        } else {
            linearDownloadingMode.setVisibility(View.GONE);
            detailBottomDown.setVisibility(View.VISIBLE);
            bottomComment.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the dark download icon and white bar used when there is no video header.
     */
    private void resetTitleStyle() {
        homeDetailTitle.getRightView().setImageResource(R.drawable.xiazai_b);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.white));
    }

    /**
     * Receives the frame extracted in bindAppInfo. It is ignored when no video controller exists.
     */
    @Override
    public void onFileReady(File mediaFile) {
        if (videoController != null)
            ImageLoaderFacade.loadFileWithPlaceholder(this, mediaFile,
                    videoController.getThumb(), R.color.color_f4f4f4);
    }

    /**
     * Sets the button's text and progress from the current download state. It then sets the
     * comment label when the loginType condition is met: type 1 needs a login, type 2 needs state
     * 5 or appstatus 3, and type 3 needs a bound phone number.
     */
    public void refreshBottomButtons() {
        AppInfo appInfo = buildAppInfo();
        detailBottomDown.setText(appInfo);
        detailBottomDown.setProgress(appInfo.getProgress());
        int state = appInfo.getState();
        int appStatus = appInfo.getAppstatus();

        if (loginType == 1) {
            if (SystemUserCache.loadUserCache().loginStatus) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        } else if (loginType == 2) {
            if (state == 5 || appInfo.getAppstatus() == 3) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        } else if (loginType == 3) {
            if (!TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        }

        // While a download is in progress, the single button with its progress bar always wins
        // over the version pair.
        if (DownloadStateChecks.isInProgress(state, appStatus)) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
            linearDownloadingMode.setVisibility(View.GONE);
            detailBottomDown.setVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);

            // Without a speed URL, the visibility set earlier is left unchanged.
            if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
                linearDownloadingMode.setVisibility(View.VISIBLE);
                detailBottomDown.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Always forces the single button to be visible, even when a speed URL exists. The progress
     * bar shows only while the download is in progress.
     */
    public void updateDownloadView(AppInfo appInfo) {
        if (DownloadStateChecks.isInProgress(appInfo.getState(), appInfo.getAppstatus())) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }
        // The version pair and the comment button are hidden here regardless of the selected tab;
        // onPageSelected restores them on the next page change.
        linearDownloadingMode.setVisibility(View.GONE);
        detailBottomDown.setVisibility(View.VISIBLE);
        bottomComment.setVisibility(View.GONE);

        detailBottomDown.setProgress(appInfo.getProgress());
        detailBottomDown.setText(appInfo);

    }

    /**
     * 收到下载更新事件后延迟重新检查下载状态
     *
     * @param updateDownloadEvent 下载状态
     */
    @Subscribe
    public void updateBottomDown(UpdateDownloadEvent updateDownloadEvent) {
        // Posting on the button runs the recheck on the main thread one second after a
        // download-update event.
        detailBottomDown.postDelayed(this::retryDownloadIfIdle, 1000);
    }

    /**
     * 重新尝试下载
     */
    private void retryDownloadIfIdle() {
        // Builds the AppInfo directly, without the install-status refresh that buildAppInfo does.
        // This needs packageEntity and appEntity to be set.
        AppInfo appInfo = AppInfoFactory.createFromPackageEntity(packageEntity,
                appEntity.getName(), appEntity.getIcon(), appEntity.getStartMode());

        // A download starts again unless appstatus or state is 2.
        if (appInfo.getAppstatus() != 2
                && appInfo.getState() != 2) {
            startDownload(appInfo);
        }
    }

    /**
     * Releases this page's own player when the view exists, otherwise the manager's player, and
     * removes the activity from the stack manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        } else {
            VideoViewManager.instance().release();
        }
        ActivityStackManager.getInstance().unregister(this);
    }

    /**
     * Sticky comment events are removed after handling, so later subscribers do not receive them
     * again. refreshCommentList currently does nothing.
     */
    @Subscribe(sticky = true)
    public void onEvent(CommitCommentResult commitCommentResult) {
        EventBus.getDefault().removeStickyEvent(commitCommentResult);
        refreshCommentList();
    }

    @Subscribe(sticky = true)
    public void onEvent(ReplyCommentInfo replyCommentInfo) {
        EventBus.getDefault().removeStickyEvent(replyCommentInfo);
        refreshCommentList();
    }

    /**
     * Any download-model event on the bus triggers a recount of running tasks for the title
     * indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectWrapper wrapper) {
        refreshDownloadBadge();
    }

    @Override
    @Subscribe
    public void onEvent(ObjectBox event) {
        refreshDownloadBadge();
    }

    private void refreshCommentList() {
    }

    /**
     * Turns on the title's download indicator when any task has a state from 0 to 4 or an
     * appstatus of 3. For example, states [5, 3] give true, and [5, -1] with other appstatus
     * values give false.
     */
    private void refreshDownloadBadge() {
        List<AppInfo> taskList = BMDownloadService.getInstance(getApplicationContext()).getDownloadList();
        boolean isInProgress = false;
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                // The loop does not stop at the first match; every task is checked, but the result
                // is the same.
                if ((taskList.get(i).getState() < 5 && taskList.get(i).getState() >= 0)
                        || taskList.get(i).getAppstatus() == 3) {
                    isInProgress = true;
                }
            }
        }

        if (isInProgress) {
            homeDetailTitle.setHasDownload(true);
        } else {
            homeDetailTitle.setHasDownload(false);

        }
    }

    /**
     * Returns true when the view is not on screen or most of it has scrolled out of sight.
     */
    protected boolean isPlayerOutOfView(View view) {
        // The margin is 200 dp, so the player counts as out of view once its visible part falls
        // more than that short of its full height.
        int offset = AutoSizeUtils.dp2px(this, 200);
        Rect scrollBounds = new Rect();
        if (view.getGlobalVisibleRect(scrollBounds)) {


            // For example, 200 dp is 600 px at 3x. An 800 px player with 150 px visible gives 150
            // + 600 = 750, which is less than 800, so it is out of view.
            if (scrollBounds.height() + offset < view.getMeasuredHeight()) {
                return true;
            }

        } else {
            // getGlobalVisibleRect returns false when no part of the view is on screen.
            return true;
        }
        return false;
    }

}
