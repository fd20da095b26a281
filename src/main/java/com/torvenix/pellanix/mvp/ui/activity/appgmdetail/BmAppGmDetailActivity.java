/*
 * Shows a game's detail page: a header, a two-tab pager for details and comments, a bottom bar
 * that switches between a download button and a comment button, and share, collect and
 * GM-permission actions. initViews reads appId from the intent and shows a loading screen.
 * hideLoading2 then asks the presenter for the detail data and the peripheral data. The presenter
 * answers through onAppDetailLoaded and onPeripheralInfoLoaded, which fill the shared fields app,
 * appPackage and the parallel tab lists. The two answers may arrive in either order, so each one
 * checks what the other has already set. Download events from EventBus and the base class keep the
 * bottom button and the title's download flag in step with the download service.
 */
package com.torvenix.pellanix.mvp.ui.activity.appgmdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ActivityStackManager;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppCountEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.CollectedEntity;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.db.CollectedEntityDao;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;
import com.torvenix.pellanix.mvp.presenter.AppDetailPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmGmWebActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.PostCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppDetailHeadFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.pellanix.util.RomUtils;
import com.torvenix.pellanix.util.ShareResultHandler;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.DownloadStateChecks;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PackageUtils2;
import com.torvenix.downframework.service.BMDownloadService;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * GM游戏的详情页面
 */
@Route(path = "/app/BmAppGmDetailActivity")
public class BmAppGmDetailActivity extends BaseObserverFragmentActivity
        implements AppDetailContract.AppDetailCallback, UMShareListener {

    /**
     * Root layout handed to LoadSir in initLoadSir, so the loading, empty and offline states are
     * drawn over it.
     */
    @BindView(com.torvenix.welfare.R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    /**
     * Title bar whose middle text is switched by onOffsetChanged and whose download flag is set by
     * refreshDownloadBadge.
     */
    @BindView(R.id.home_detail_title)
    GameDetailTitleView homeDetailTitle;

    /**
     * Header made visible in updateHeader; its height is the collapse threshold used in
     * onOffsetChanged.
     */
    @BindView(R.id.id_homepageDetail_headView)
    BmHomepageDetailHeaderView headerView;

    /**
     * Tab strip, linked to homeDetailVp in setupViewPager.
     */
    @BindView(R.id.home_details_magic)
    MagicIndicator homeDetailsMagic;

    /**
     * Pager holding the fragments list; page changes drive which bottom bar is shown.
     */
    @BindView(R.id.home_detail_vp)
    ViewPager homeDetailVp;

    @BindView(R.id.home_detail_share)
    ImageView homeDetailShare;

    /**
     * Collect icon, swapped between the two drawables whenever favorite changes.
     */
    @BindView(R.id.home_detail_collection)
    ImageView collectView;

    /**
     * 底部评论
     */
    @BindView(R.id.id_detail_bottom_comment)
    Button bottomComment;

    /**
     * 进入GM权限按钮
     */
    @BindView(R.id.btn_input_jurisdiction)
    Button inputJurisdiction;

    /**
     * Download bar container; the code shows it and bottomComment as opposites.
     */
    @BindView(R.id.linear_downloading_mode)
    LinearLayout linearDownloadingMode;

    /**
     * 底部下载按钮
     */
    @BindView(R.id.id_detail_bottom_down)
    public BmDetailProgressButton detailBottomDown;

    /**
     * 详情页AppBarLayout
     */
    @BindView(R.id.detail_appbar)
    AppBarLayout mAppBarLayout;

    /**
     * Comment rule read once in initViews; values 1, 2 and 3 pick branches in onCommentClick and
     * refreshDownloadButton, and any other value leaves the comment button inert.
     */
    private int loginType;
    /**
     * Raw id from the intent, parsed with a default of 0 for requests and also used as the cache
     * key prefix.
     */
    private String appId;
    /**
     * Null until bindAppInfo runs, after which it is never null, because bindAppInfo substitutes
     * an empty entity; click handlers check it before use.
     */
    private AppEntity app;
    /**
     * Set together with app in bindAppInfo; buildDownloadInfo falls back to an empty AppInfo while
     * it is null.
     */
    private AppPackageEntity appPackage;
    /**
     * Current collect state, updated from peripheral info, the database and the collect request
     * result.
     */
    private boolean favorite;
    /**
     * Collect state captured in bindCollectState; onDestroy compares it with favorite.
     */
    private boolean wasFavorite;

    /**
     * Kept so onActivityResult can reload its first page after a comment is posted.
     */
    private CommentFragment commentFragment;
    /**
     * Created in setupViewPager; notifyDataSetChanged on it rebuilds the titles and badges from
     * the lists below.
     */
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Parallel to tabBadges and fragments: index i in each describes the same tab, and a badge of
     * "0" or empty shows no badge.
     */
    private List<String> tabTitles;
    private List<String> tabBadges;
    private List<Fragment> fragments;
    /**
     * Formatted comment total; stays "0" until peripheral info arrives, which may happen before or
     * after the tabs exist.
     */
    private String commentCount = "0";

    private AppDetailContract.AppDetailView presenter;

    /**
     * Registered in initLoadSir; it must exist before initViews calls showCallback.
     */
    private LoadService loadService;
    /**
     * Filled only by bindCollectState, along with the two entities below.
     */
    private CollectedEntityDao collectedDao;
    private CollectedEntity   collectedEntity;
    private CollectedEntity   collectedEntityToSave;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Cached so bindAppInfo can apply peripheral info that arrived before the detail data.
     */
    private PeripheralInformationEntity peripheralInfo;


    /**
     * Order matters: initTabs creates the lists that later callbacks add to, and initLoadSir must
     * run before loadService is used.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        ActivityStackManager.getInstance().register(this);

        loginType = getCommentAuthority();

        // The activity passes itself as the callback, so results come back through the onXxxLoaded
        // methods.
        presenter = new AppDetailPresenter(this);
        detailBottomDown.setType("blue");

        // Without extras appId stays null, and hideLoading2 then sends no request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appId = bundle.getString("appId");
        }
        initTabs();
        initLoadSir();
        // Runs before loadData, so an offline status shown there is not covered by the loading screen.
        loadService.showCallback(LoadingCallback.class);
        loadData();

        // Listeners are bound after the load starts, so each handler guards against app or
        // appPackage still being null.
        bindClickListeners();
    }

    private void initLoadSir() {
        // onReload is the retry action LoadSir calls from its status screens.
        loadService = LoadSir.getDefault().register(coordinatorLayout, this::onReload);
    }

    /**
     * Retry skips the network check in checkNetworkAndLoad and requests straight away.
     */
    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        hideLoading2();
    }

    /**
     * Sends two requests: the detail request and a separate peripheral-info request that carries
     * only appId.
     */
    public void hideLoading2() {
        if (!TextUtils.isEmpty(appId)) {
            Map<String, Object> map = RequestParamsUtils.createParams(this);
            map.put("appId", ConvertUtils.parseLong(appId, 0));
            long   version = 0;
            // Reads the resultVersion that bindAppInfo stored under appId + "version". For
            // example, a cached "1700" is sent as 1700, while an absent or unparsable value parses
            // to 0 and is replaced by the current time in milliseconds.
            String str = CacheManager.getInstance(this).get(appId + "version");
            if (!TextUtils.isEmpty(str)) {
                version = ConvertUtils.parseLong(CacheManager.getInstance(this).get(appId + "version"), 0);
            }
            if (version != 0) {
                map.put("resultVersion", version);
            } else {
                map.put("resultVersion", System.currentTimeMillis());
            }
            presenter.showAppDetail(map);

            Map<String, Object> map2 = RequestParamsUtils.createParams(this);
            map2.put("appId", ConvertUtils.parseLong(appId, 0));
            presenter.showPeripheralInfo(map2);
        }
    }

    /**
     * 检查网络加载数据
     */
    private void checkNetworkAndLoad() {
        // Offline shows status 2 but still falls through to hideLoading2, so the requests are sent
        // and their callback may later replace this status.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            EmptyStateHelper.showStatus(this, loadService, 2, true, true);
        }
        hideLoading2();
    }

    /**
     * 初始化TAB数据与标题栏
     */
    private void initTabs() {
        // Start empty and are filled by bindAppInfo; the navigator's getCount reads tabTitles, so
        // it must not be null.
        tabTitles = new ArrayList<>();
        tabBadges = new ArrayList<>();
        fragments = new ArrayList<>();
        homeDetailTitle.setBackBtnResource(R.drawable.icon_back);  //返回按钮图标
        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail),  R.color.bm_color_black_000000);
    }

    /**
     * Also re-run from onActivityResult when request 200 returns RESULT_OK.
     */
    private void loadData() {
        checkNetworkAndLoad();
    }

    //分享返回页面赋值
    @Override
    public void onShareInfoLoaded(ShareInfoV2 shareInfo) {
        // Closes the dialog opened by requestShare before any early return, so an empty answer
        // does not leave it showing.
        dismissDialog();
        if (ObjectUtils.isEmpty(shareInfo)) {
            return;
        }

        try {
            String url = shareInfo.getLinkUrl();
            BmLogUtils.logDebug("linekUrl",url);
            BmLogUtils.logDebug("linekUrl1111",url);
            // Builds the shared web card from the link, app name and icon, using the server text
            // as the description or falling back to the app summary; any failure, such as app not
            // yet loaded, is only logged.
            UMWeb web = new UMWeb(url);
            web.setTitle(app.getName());
            web.setThumb(new UMImage(this, app.getIcon()));
            if (TextUtils.isEmpty(shareInfo.getContent())) {
                web.setDescription(app.getSummary());
            } else {
                web.setDescription(shareInfo.getContent());
            }

            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(this)
                    .open();
        } catch (Exception e) {
            BmLogUtils.logError(e.getMessage());
        }
    }

    /**
     * 获取详情TAB
     * @param app
     */
    @Override
    public void onAppDetailLoaded(AppInfoEntity app) {
        // Success is shown first and may be replaced right after by a status screen from the
        // branches below.
        loadService.showSuccess();
        if (app != null) {
            // Fresh data (an app payload, or resultVersion 0) is bound and cached whole under
            // appId. Otherwise the object cached earlier under appId is bound, and if none exists
            // bindAppInfo receives null and shows status 1.
            if (app.getApp() != null || app.getResultVersion() == 0) {
                bindAppInfo(app);
                com.pellanix.basecommonlib.utils.CacheManager.getInstance(this).putObject(appId, app);
            } else {
                AppInfoEntity appInfo = (AppInfoEntity) CacheManager.getInstance(this).getObject(appId);
                bindAppInfo(appInfo);
            }
        } else if (!BmNetWorkUtils.isNetworkAvailable()) {
            EmptyStateHelper.showStatus(this, loadService, 2, true, true);
        } else {
            EmptyStateHelper.showStatus(this, loadService, 1, true, true);
        }

        // Runs on every path, including the failure paths.
        refreshDownloadBadge();

    }

    /**
     * Builds the whole page from one detail response: the header, the bottom button and the two
     * tabs with their pager.
     */
    public void bindAppInfo(AppInfoEntity data) {
        if (data != null) {
            appPackage = data.getAndroidPackage();
            // Missing parts become empty entities, so later handlers can read fields without null
            // checks.
            if (appPackage == null) {
                appPackage = new AppPackageEntity();
            }
            app = data.getApp();
            if (app == null) {
                app = new AppEntity();
            }

            // Stores this response's version for the next hideLoading2 request; 15 is passed
            // through to CacheManager as given.
            com.pellanix.basecommonlib.utils.CacheManager.getInstance(this).put(appId + "version", String.valueOf(data.getResultVersion()), 15);

            setupToolbar();
            refreshDownloadButton();
            // 显示详情中的小详情头部
            updateHeader(data.getApp(), data.getAppCornerMarks(), data.getAndroidPackage(), data.getAppCount(), data.getAppKeywords());

            //详情
            tabTitles.add("详情");
            // A badge of "0" is hidden by getTitleView, so the detail tab shows no badge.
            tabBadges.add("0");
            AppDetailHeadFragment ahf = AppDetailHeadFragment.newInstance(data);
            fragments.add(ahf);

            //评论
            tabTitles.add("评论");
            // Holds the real count only if peripheral info has already arrived; otherwise
            // onPeripheralInfoLoaded fills index 1 later.
            tabBadges.add(commentCount);
            commentFragment = (CommentFragment)  CommentFragment.newInstance(ConvertUtils.parseInt(appId, 0), "appDetails");
            fragments.add(commentFragment);
            // setupViewPager must run before setAdapter so the page listener and indicator are in
            // place when the adapter is attached.
            pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            setupViewPager();
            pagerAdapter.setFragments(fragments);
            // A limit of 4 keeps both tab fragments alive when switching between them.
            homeDetailVp.setOffscreenPageLimit(4);
            homeDetailVp.setAdapter(pagerAdapter);

            // Covers the case where peripheral info arrived before this response.
            if (peripheralInfo != null) {
                ahf.bindPeripheralInfo(peripheralInfo);
            }
        } else {
            EmptyStateHelper.showStatus(this, loadService, 1, true, true);
        }
    }

    /**
     * @param commentCount 数量
     * @return 达到一万时以"万"为单位显示
     */
    private String formatCount(long commentCount) {
        // Counts of 10000 or more become tens of thousands with one decimal; for example, 12345
        // gives "1.2万" and 9999 gives "9999".
        if (commentCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(commentCount * 1.0 / 10000) + "万";
        } else {
            return String.valueOf(commentCount);
        }
    }

    @Override
    public void onPeripheralInfoLoaded(PeripheralInformationEntity peripheralInfo) {
        // A null answer leaves the current state unchanged.
        if (peripheralInfo != null) {
            this.peripheralInfo = peripheralInfo;
            commentCount = formatCount(peripheralInfo.getCommentReplyCount());
            favorite = peripheralInfo.isFavorite();
            collectView.setImageResource(favorite ? R.drawable.yishoucang : R.drawable.weishoucang);
            // Non-empty fragments means bindAppInfo has run; it put comments at index 1 and the
            // detail fragment at index 0, and it created navigatorAdapter.
            if (fragments.size() != 0) {
                tabBadges.set(1, commentCount);
                navigatorAdapter.notifyDataSetChanged();
                AppDetailHeadFragment ahf = (AppDetailHeadFragment) fragments.get(0);
                ahf.bindPeripheralInfo(peripheralInfo);
            }
        }
    }

    @Override
    public void onAppDetailResult(DataObject result, boolean isClick) {
        // Result of the collect request sent by onCollectClick.
        if (result == null) {
            return;
        }

        // Only status 1 changes the state; otherwise the server message is shown and the icon
        // stays as it was.
        if (result.getStatus() == 1) {
            favorite = isClick;
            collectView.setImageResource(favorite ? R.drawable.yishoucang : R.drawable.weishoucang);

            ToastUtils.showToast(this, isClick ? "已收藏" : "已取消");
            TCAgent.onEvent(this, isClick ? "应用详情-收藏" : "应用详情-取消收藏", app.getName());
        } else {
            ToastUtils.showToast(this, result.getMsg());
        }
    }

    /**
     * 重新赋值头部信息
     * @param app   应用基本信息
     * @param cornerMarks 应用角标
     * @param appPackage 应用包相关信息
     * @param appCount 应用下载次数
     * @param keywords  应用关键字信息
     */
    public void updateHeader(AppEntity app, List<AppCornerMarkEntity> cornerMarks, AppPackageEntity appPackage, AppCountEntity appCount, List<AppKeywordsEntity> keywords) {
        // The header is shown even when every argument is null; each part is filled only when its
        // data is present.
        headerView.setVisibility(View.VISIBLE);
        if (app != null) {
            headerView.setIconAndTags(app.getIcon(), cornerMarks);
            headerView.setAppName(app.getName());
        }
        if (appPackage != null) {
            headerView.setAppSize(appPackage.getSizeStr());
        }
        if (appCount != null) {
            int downloadNum = appCount.getDownloadNum();
            // Same scaling as formatCount; for example, 25000 gives "2.5万人在玩" and 800 gives
            // "800人在玩".
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                headerView.setDownCount(df.format(downloadNum * 1.0 / 10000) + "万人在玩");
            } else {
                headerView.setDownCount(downloadNum + "人在玩");
            }
        }

        if (keywords != null && keywords.size() > 0) {
            headerView.setKeywords(keywords);
        }
    }

    /**
     * Read collected app from database and update view
     */
    public void bindCollectState(AppEntity app, AppPackageEntity appPackage) {
        // Favorite is true when a row with this app id exists; wasFavorite keeps that value so
        // onDestroy can see whether the user uncollected.
        if (app == null || appPackage == null)
            return;

        collectedDao = UserDatabaseManager.getInstance().getDaoSession().getCollectedEntityDao();
        collectedEntity = collectedDao.queryBuilder().where(CollectedEntityDao.Properties.Appid.eq(app.getId())).unique();
        favorite = collectedEntity != null;
        wasFavorite = favorite;
        collectView.setImageResource(favorite ? R.drawable.yishoucang : R.drawable.weishoucang);

        // Prepares a row from the app and package fields; 3 is stored as given for modelId.
        collectedEntityToSave = new CollectedEntity();
        collectedEntityToSave.setAppid((long) app.getId());
        collectedEntityToSave.setModelId(3);
        collectedEntityToSave.setAppname(app.getName());
        collectedEntityToSave.setIcon(app.getIcon());

        collectedEntityToSave.setDownadress(appPackage.getDownloadUrl());
        collectedEntityToSave.setContentlength(appPackage.getSizeStr());
        collectedEntityToSave.setApppackagename(appPackage.getPackageName());

        collectedEntityToSave.setBreif(app.getSummary());
        collectedEntityToSave.setDownloadCount(appPackage.getDownloadCount());
        collectedEntityToSave.setVersionCode(appPackage.getVersionCode());
    }
    @SuppressLint("CheckResult")
    public void bindClickListeners() {
        // throttleFirst keeps the first tap in each second and drops the rest, so repeated taps do
        // not open several screens.
        RxView.clicks(bottomComment)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentClick);
        //返回按键
        RxView.clicks(homeDetailTitle.getBackBtn())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        //申请GM权限按键
        RxView.clicks(inputJurisdiction)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGmPermissionClick);
        //分享按键
        RxView.clicks(homeDetailShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShareClick);
        //收藏按键
        collectView.setOnClickListener(this::onCollectClick);
        //下载按键
        detailBottomDown.setOnButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // A fresh AppInfo is built on each click so its status reflects the package's
                // current install state.
                AppInfo appInfo = buildDownloadInfo();
                startDownload(appInfo);
            }
        });
        //AppbarLayout监听
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * Does nothing until bindAppInfo has set appPackage.
     */
    private void onCommentClick(Object v) throws Exception {
        if (appPackage == null) {
            return;
        }

        if (loginType == 1) {
            // For rule 1, a logged-out user gets no response from the tap.
            if (SystemUserCache.loadUserCache().loginStatus) {
                openPostComment();
            }
        } else if (loginType == 2) {
            // 1.已经安装该应用,直接评论
            if (RomUtils.isPackageInstalled(this, appPackage.getPackageName())) {
                openPostComment();
                return;
            }

            // 2.下载游戏, 再来评论
            AppInfo info = buildDownloadInfo();
            // The install prompt appears when state is 5 or the package id is not in AppInfoCache;
            // otherwise a hint toast is shown instead.
            if (info.getState() == 5 || !AppInfoCache.isCached(appPackage.getId())) {
                DialogHelper.showDismissableDialog(this, "发表评论需要安装该应用，是否立即安装?", "取消", "立即安装",
                        (instance, which) -> onInstallResult(instance, which)).show();
            } else {
                ToastUtils.showToast(this, R.string.downloadhint);
            }
        } else if (loginType == 3) {    // 登陆后绑定手机号后才能发表评论
            if (TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
                DialogHelper.showDismissableDialog(this, "发表评论需要绑定手机号，是否立即绑定?", "取消", "立即绑定",
                        (instance, which) -> onBindPhoneResult(instance, which)).show();
            } else {
                openPostComment();
            }
        }
    }
    private void onInstallResult(CommonDialog instance, int which) {
        // Only button code 3 acts; any other choice closes the dialog with no effect.
        if (which == 3) {
            startDownload(buildDownloadInfo());
        }
    }
    private void onBindPhoneResult(CommonDialog instance, int which) {
        if (which == 3) {
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }

    private void onBackClick(Object v) throws Exception {
        if (app != null) {
            TCAgent.onEvent(this, "应用详情-返回", app.getName());
        }

        finish();
    }

    private void onGmPermissionClick(Object v) throws Exception {
        // Passes the app id to the GM web page; this button is reachable only after the layout is
        // shown, and it reads app without a null check.
        TCAgent.onEvent(this, "应用详情-底部进入GM权限", app.getName());

        Intent iComment = new Intent(this, BmGmWebActivity.class);
        iComment.putExtra("appId", app.getId());
        startActivity(iComment);
    }

    private void onShareClick(Object v) throws Exception {
        if (app == null) {
            return;
        }
        requestShare();
        TCAgent.onEvent(this, "应用详情-分享", app.getName());
    }

    private void onCollectClick(View v) {
        Map<String, Object> map = RequestParamsUtils.createParams(this);
        map.put("appId", ConvertUtils.parseLong(appId, 0));
        // The current favorite picks which of two presenter requests is sent; the answer returns
        // through onAppDetailResult with the new state as isClick.
        if (favorite) {
            presenter.showAppComment(map);
        } else {
            presenter.showAppReport(map);
        }
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset grows more negative as the bar collapses; for example, with a 300 px header,
        // an offset of -300 or lower shows the app name, and -120 shows the generic title.
        if (offset <= -headerView.getHeight()) {
            if (app != null) {
                homeDetailTitle.setMiddleTitle(app.getName(), com.torvenix.welfare.R.color.color_white);
            } else {
                homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.welfare.R.color.color_white);
            }
        } else {
            homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail),  com.torvenix.welfare.R.color.color_white);
        }
    }

    //发表评论
    private void openPostComment() {
        Intent i = new Intent(this, PostCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("appId", app.getId());
        bundle.putString("icon", app.getIcon());
        bundle.putString("name", app.getName());
        i.putExtras(bundle);
        // Request code 3003 pairs with the resultCode check in onActivityResult that reloads the
        // comments.
        startActivityForResult(i, 3003);
    }

    /**
     * 启动下载任务
     * @param appInfo
     */
    public void startDownload(final AppInfo appInfo) {
        // Without storage permission, nothing is downloaded and the app-settings dialog is shown
        // with request code 125.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // An appstatus of 2 for a package that is no longer installed is reset to 0 and posted
            // as a sticky ObjectSlot, and the click ends there.
            if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(this, appInfo.getApppackagename())) {

                ToastUtils.showToast(this, "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                return;
            }
            AppInfoFactory.onDownloadClicked(this, appInfo, detailBottomDown);
            TCAgent.onEvent(this, "应用详情-底部下载按钮", appInfo.getAppname());
        } else {
            new AppSettingsDialog.Builder(this).setRationale(
                    "下载需要请求存储权限，请开启存储权限。")
                    .setTitle("权限要求")
                    .setPositiveButton(getString(com.torvenix.welfare.R.string.setting))
                    .setNegativeButton(getString(com.torvenix.welfare.R.string.no))
                    .setRequestCode(125)
                    .build()
                    .show();
        }
    }

    /**
     * 从应用包对象封装下载对象
     * @return
     */
    private AppInfo buildDownloadInfo() {
        // app is non-null whenever appPackage is, because bindAppInfo sets both together.
        if (appPackage != null) {
            AppInfo model = AppInfoFactory.createFromPackageEntity(
                    appPackage, app.getName(), app.getIcon(), app.getStartMode());
            PackageUtils2.refreshAppStatusByName(this, model, false);
            return model;
        } else {
            return new AppInfo();
        }
    }

    /**
     * 分享
     */
    private void requestShare() {
        if (BmNetWorkUtils.isNetworkAvailable()) {
            // The dialog is closed in onShareInfoLoaded; the parameters are sent as they stand.
            showCancelableDialog(resources.getString(R.string.loading));

            Map<String, Object> map = RequestParamsUtils.createParams(this);
            map.put("type", 2);
            map.put("target", "xxAppShare");
            map.put("appId", app.getId());
            map.put("random", true);
            presenter.showShareInfo(map);
        } else {
            ToastUtils.showToast(this, R.string.network_err);
        }
    }

    /**
     * 分享回调
     * @param platform
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Reports success and logs an analytics event with the app name.
        ShareResultHandler.showShareSuccess(this);
        TCAgent.onEvent(this, "应用详情-分享成功", app.getName());
    }


    /**
     * 分享回调
     * @param platform
     * @param t
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ShareResultHandler.checkShareAppInstalled(this, platform);
    }

    /**
     * 分享取消
     * @param platform
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ShareResultHandler.showShareCancel(this);
    }

    /**
     * No work is needed when sharing starts.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * 分享结果交给友盟处理；发表评论返回后刷新评论列表
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The share SDK sees every result first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        // A RESULT_OK from request 200 reloads the page; a resultCode of 3003 from any request
        // reloads the comment list, which needs commentFragment to be set already.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                loadData();
            }
        } else if (resultCode == 3003) {
            // 发布评论
            commentFragment.reloadFirstPage();
        }
    }

    private void setupViewPager() {

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads tabTitles on each call, so notifyDataSetChanged picks up later edits to
                // the lists.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                // Narrower padding is used when there are 4 or more tabs: 23 dp, against 30 dp for
                // fewer tabs.
                final int padding = (tabTitles.size() >= 4 ? AutoSizeUtils.dp2px(context, 23) : AutoSizeUtils.dp2px(context , 30));
                colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(BmAppGmDetailActivity.this, com.torvenix.welfare.R.color.color_8A9197 ));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(BmAppGmDetailActivity.this,  com.torvenix.welfare.R.color.color_323232));
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);

                //点击事件赋值

                colorTransitionPagerTitleView.setOnClickListener(view -> onTabClicked(index, view));
                badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);

                // The badge view is added only for a non-empty value other than "0"; its offsets
                // of -3 dp and -5 dp pull it up and to the right of the title text.
                if (tabBadges != null && !TextUtils.isEmpty(tabBadges.get(index)) && !TextUtils.equals("0", tabBadges.get(index))) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.elliptical_bubble_layout, null);
                    badgeTextView.setText(tabBadges.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, AutoSizeUtils.dp2px(context, -3)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, AutoSizeUtils.dp2px(context, -5)));
                    badgePagerTitleView.setAutoCancelBadge(false);
                }

                return badgePagerTitleView;
            }

            // Logs the tab name, then moves the pager; ViewPagerHelper then moves the indicator.
            private void onTabClicked(int index, View view) {
                // 切换导航标签, fragment也要切换.
                TCAgent.onEvent(BmAppGmDetailActivity.this, "应用详情-切换页点击", app.getName() + "-" + tabTitles.get(index));
                homeDetailVp.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius( 10f);
                // Mode 2 and a 30 dp line width are passed through to the indicator as given.
                indicator.setMode(2);
                indicator.setLineWidth(AutoSizeUtils.dp2px(context,  30));
                indicator.setColors(ContextCompat.getColor(BmAppGmDetailActivity.this,  com.torvenix.welfare.R.color.color_101A1E ));
                return indicator;
            }
        };

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);

        homeDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the comment tab can show the comment button. Not installed with state other
                // than 5 and a cached id shows the download bar; installed with state below 5 and
                // appstatus 3 also shows it; every other case shows the comment button.
                if (fragments.get(position) instanceof CommentFragment) {
                    AppInfo appInfo = buildDownloadInfo();
                    if (!RomUtils.isPackageInstalled(BmAppGmDetailActivity.this, appPackage.getPackageName())) {
                        // 下载中的游戏显示下载栏
                        if (appInfo.getState() != 5 && AppInfoCache.isCached(app.getId())) {
                            bottomComment.setVisibility(View.GONE);
                            linearDownloadingMode.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        bottomComment.setText(R.string.want_comment);
                        if (appInfo.getState() < 5 && appInfo.getAppstatus() == 3) {
                            bottomComment.setVisibility(View.GONE);
                            linearDownloadingMode.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    linearDownloadingMode.setVisibility(View.GONE);
                    bottomComment.setVisibility(View.VISIBLE);
                }else {
                    // Any tab other than comments shows the download bar.
                    linearDownloadingMode.setVisibility(View.VISIBLE);
                    bottomComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        homeDetailsMagic.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(AutoSizeUtils.dp2px(this, 15));
        // Links the strip to the pager so scrolls and selections move the indicator.
        ViewPagerHelper.bind(homeDetailsMagic, homeDetailVp);
    }

    private void setupToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.white));
    }

    /**
     * Recomputes the bottom button from a fresh AppInfo and sets the comment label according to
     * the loginType rule.
     */
    public void refreshDownloadButton() {
        AppInfo appInfo = buildDownloadInfo();
        detailBottomDown.bindAppInfo(appInfo);
        detailBottomDown.setStatus2(appInfo.getProgress());

        int state = appInfo.getState();
        int appStatus = appInfo.getAppstatus();
        if(loginType == 1){
            if(SystemUserCache.loadUserCache().loginStatus){
                bottomComment.setText(getString(R.string.want_comment));
            }
        }else if(loginType == 2){
            // For rule 2, the label changes when state is 5 or appstatus is 3; otherwise the
            // layout's text stays.
            if (state == 5 || appInfo.getAppstatus() == 3) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        }else if(loginType == 3){
            if(!TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)){
                bottomComment.setText(getString(R.string.want_comment));
            }
        }
        // The progress bar is shown only while DownloadStateChecks reports the download as in
        // progress.
        if (DownloadStateChecks.isInProgress(state, appStatus)) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }
    }

    /**
     * 获取下载数据通知
     * @param data
     * @return
     */
    @Override
    public int getEventResult(Object data) {
        // Events for other apps are ignored; the returned 0 is the same for every event.
        AppInfo appInfo = (AppInfo) data;

        if (app != null && app.getId() == appInfo.getAppid()) {
            updateDownloadButton(appInfo);
            // updateDownloadButton always shows the download bar, so when appstatus is 2 and the
            // comment tab is current, the comment button is put back afterwards.
            if(appInfo.getAppstatus() == 2 && homeDetailVp!=null && fragments!=null  && homeDetailVp.getCurrentItem() < fragments.size()
                    && fragments.get(homeDetailVp.getCurrentItem()) instanceof CommentFragment){
                linearDownloadingMode.setVisibility(View.GONE);
                bottomComment.setVisibility(View.VISIBLE);
                bottomComment.setText(getString(R.string.want_comment));
            }
        }
        return 0;
    }

    @Override
    public void onFirstEvent(final Object data) {
        AppInfo appInfo = (AppInfo) data;
        // Restores the button from the first download event for this app and switches the label to
        // the download-install text.
        if(appInfo.getAppid() == app.getId()){
            //界面下载数据恢复
            detailBottomDown.bindAppInfo(appInfo);
            //更新底部评论栏状态
            bottomComment.setText(getString(R.string.download_install_comment));
            linearDownloadingMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always hides the comment button and shows the download bar, then binds the progress and
     * state.
     */
    public void updateDownloadButton(AppInfo appInfo) {
        if (DownloadStateChecks.isInProgress(appInfo.getState(), appInfo.getAppstatus())) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }
        linearDownloadingMode.setVisibility(View.VISIBLE);
        bottomComment.setVisibility(View.GONE);
        detailBottomDown.setProgress(appInfo.getProgress());
        detailBottomDown.bindAppInfo(appInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets result 0 only when the page opened as collected and is now uncollected.
        if (!favorite && wasFavorite) {
            setResult(0);
        }
        ActivityStackManager.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_gm_details;
    }

    /**
     * 发布评论通知,，更新描述
     * @param info
     */
    @Subscribe(sticky = true)
    public void onEvent(CommitCommentResult info) {
        // Removing the sticky event first stops it from being delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(info);
        try {
            int count = info.getTotal();
            for (int i = 0; i < tabTitles.size(); i++) {
                if (tabTitles.get(i).contains("评论")) {
                    tabTitles.remove(i);
                    tabTitles.add(i, "评论");
                    tabBadges.remove(i);
                    // Uses whole tens of thousands, unlike formatCount; for example, 25000 gives
                    // "2万" and 9500 gives "9500". Any exception in this update is ignored.
                    tabBadges.add(i, count >= 10000 ? count / 10000 + "万" : "" + count);
                }
            }
            navigatorAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(ReplyCommentInfo info) {
        // Same update as the comment-result handler, but driven by the reply's total.
        EventBus.getDefault().removeStickyEvent(info);
        try {
            int count = info.getCommenTotal();
            for (int i = 0; i < tabTitles.size(); i++) {
                if (tabTitles.get(i).contains("评论")) {
                    tabTitles.remove(i);
                    tabTitles.add(i, "评论");
                    tabBadges.remove(i);
                    tabBadges.add(i, count >= 10000 ? count / 10000 + "万" : "" + count);
                }
            }
            navigatorAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Delivered on the main thread; the ObjectBox handler below runs on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectWrapper objectBox) {
        refreshDownloadBadge();
    }

    @Override
    @Subscribe
    public void onEvent(ObjectBox objectBox) {
        refreshDownloadBadge();
    }
    /**
     * Scans the whole download list, not just this app.
     */
    private void refreshDownloadBadge() {
        BMDownloadService service = BMDownloadService.getInstance(getApplicationContext());
        boolean isInDown = false;
        List<AppInfo> downloadList = service.getDownloadList();
        if (downloadList != null) {
            for (int i = 0; i < downloadList.size(); i++) {
                int state = downloadList.get(i).getState();
                // A task counts when its state is from 0 to 4, or its appstatus is 3; for example,
                // states 5 and 2 together set the flag.
                if ((state < 5 && state >= 0) || downloadList.get(i).getAppstatus() == 3) {
                    isInDown = true;
                }
            }
        }
        if (isInDown) {
            homeDetailTitle.setHasDownload(true);
        } else {
            homeDetailTitle.setHasDownload(false);
        }
    }

}
