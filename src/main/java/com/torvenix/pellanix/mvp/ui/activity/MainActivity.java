/*
 * Runs the app's main screen: a three-page pager switched only by a custom tab strip, plus the
 * startup work around it. initViews registers the activity on the event bus and for broadcasts,
 * starts push, and calls loadHomeData, which sends a batch of presenter requests whose answers
 * come back through the HomeContract.View2 callbacks below. showUpdate picks between the register
 * dialog and the update dialog. downloadUpdate sends progress either to the dialog through
 * MainHandler or to a notification, then opens the package installer. onDestroy undoes the
 * registrations and pauses or settles pending downloads.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.view.activity.AccountTransactionActivity;
import com.torvenix.pellanix.data.eventbus.IntentTransactionEvent;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.HomeScollEvent;
import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.torvenix.pellanix.data.model.CommonSwitchEntity;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.course.ExitEvent;
import com.torvenix.pellanix.data.model.course.PushInfo;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.contract.HomeContract;
import com.torvenix.pellanix.mvp.presenter.AppConfigPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenMainActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.OneKeyRegisterDialog;
import com.torvenix.pellanix.mvp.ui.fragment.ExitDialogFragment;
import com.torvenix.pellanix.mvp.ui.fragment.UpdateInfoDialogFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmNewHomeFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.HeadlinesFragment;
import com.torvenix.pellanix.mvp.ui.service.KeepPushAliveService;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.mvp.ui.service.PushIntentService;
import com.torvenix.pellanix.mvp.ui.service.UpdateAppPackageService;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeRankItem;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.pellanix.util.LoginManager;
import com.torvenix.pellanix.widget.AnimationRadioView;
import com.torvenix.pellanix.widget.AutoScrollViewPager;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.torvenix.downframework.net.download.DownloadManager;
import com.torvenix.downframework.notification.NotificationHelper;
import com.torvenix.downframework.receiver.BMPackageReceiver;
import com.torvenix.downframework.receiver.BMWifiStateReceiver;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.util.PrefsUtils;
import com.torvenix.membercenter.dialog.EquityUpgradeDialog;
import com.torvenix.plugin.pay.JokePlugin;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BamenMainActivity implements HomeContract.View2 {

    /**
     * MainHandler switches on these message codes; MSG_PROGRESS is sent by the update download
     * callback with an Integer percentage in obj, and MSG_TOAST expects a String in obj.
     */
    private static final int MSG_TOAST = 3;
    private static final int MSG_PROGRESS = 1001;

    private BMPackageReceiver packageReceiver;
    /**
     * Created in initViews and set to null in onDestroy; the download callback checks for null, so
     * progress that arrives after teardown is dropped instead of being queued.
     */
    private MainHandler handler;
    /**
     * First banner item taken from the ad response in showAdvContent, or set through setAdvData;
     * stays null until one of them runs, and is passed to the exit dialog.
     */
    private BmHomePeacockData advData;
    /**
     * Subscription of the startup timer; it is disposed at tick 6, at tick 30 or in onDestroy,
     * whichever comes first.
     */
    Disposable timerDisposable;
    /**
     * Time of the last accepted login request in onCommentEvent; it limits types 1 and 4 to one
     * per second, shared between both.
     */
    private long lastToastTime;
    /**
     * Index of the last tab the user tapped; only the tab click listener writes it, so it starts
     * at 0 and does not follow page changes made from code.
     */
    public int selectedTab = 0;


    /**
     * Positions here must match tabAnimations and the fragment order in initViewPager; getCount
     * takes this length, so all three must keep the same size.
     */
    private static final String[] tabTitles = {"首页", "游戏库", "我的"};
    private String[] tabAnimations = {"tab_home.json", "tab_game.json", "tab_me.json"};

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.tab_content)
    AutoScrollViewPager mViewPager;
    BMWifiStateReceiver wifiStateReceiver;
    /**
     * Written only by checkUpdateRecord and reset at the start of each same-day check.
     */
    private boolean isUserInList;
    /**
     * Assigned in loadHomeData; onEventPushService also calls it when a push client id is
     * reported.
     */
    private HomeContract.Presenter presenter;

    /**
     * Runs on the main thread through MainHandler; obj must be an Integer, e.g. 42 puts the bar at
     * 42 and the button text to "42%". Nothing happens unless the update dialog and both of its
     * views exist.
     */
    private void updateDownloadProgress(Object obj) {
        if (obj != null) {
            if (updateDialog != null && updateDialog.getUpdateButton() != null && updateDialog.getProgressBar() != null) {
                int progress = (int) obj;
                updateDialog.getProgressBar().setProgress(progress);
                updateDialog.getUpdateButton().setText(progress + "%");
                updateDialog.getUpdateButton().setBackgroundResource(R.drawable.bm_home_update_bg);
            }
        }
    }

    /**
     * Registering with EventBus first means any pending sticky OneKeyRegisterEntity or
     * CommontEvent is delivered to its handler right here, before the receivers, handler and
     * presenter below are set up.
     */
    @Override
    public void initViews() {
        // 注册事件总线
        EventBus.getDefault().register(this);
        // 初始化 viewpager
        initViewPager();
        // 初始化 tab
        initTabIndicator();
        // wifi状态监听广播初始化
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi state and connectivity change actions go to BMWifiStateReceiver; onDestroy
        // unregisters it, so each initViews call must be paired with one onDestroy.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        wifiStateReceiver = new BMWifiStateReceiver();
        registerReceiver(wifiStateReceiver, intentFilter);
        // 下载包管理广播初始化
        packageReceiver = new BMPackageReceiver();
        packageReceiver.register(this);
        // Built on the main thread, so its handleMessage runs there too; download progress sent
        // before this point has no handler and is skipped.
        handler = new MainHandler(this);

        // 初始化收益类
        JokePlugin.init(MainActivity.this, 1);
        // Set to false here and to true in onDestroy, so code reading this flag can tell whether
        // the main screen is alive.
        PrefsUtils.putCommonBoolean("isAppExit", false);
        // 初始化推送服务
        PushManager.getInstance().initialize(getApplicationContext(), KeepPushAliveService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);

        loadHomeData();

        // 本地没有用户记录时写入默认记录
        SimpleUserLocalRecord current = AccountLocalStore.getCurrentUser();
        // With no stored record or an empty username, a placeholder user named "default" is saved
        // with the channel name and id and the current time in seconds, e.g. 1700000000123 ms
        // becomes "1700000000".
        if (current == null || TextUtils.isEmpty(current.getUsername())) {
            AccountLocalStore.saveUser("default", "", "", AppInfoUtils.getChannelName(this)
                            , AppInfoUtils.getChannelIdByConfig(this), "", String.valueOf(System.currentTimeMillis() / 1000), "");
        }

        // 从推送通知启动时打开消息详情
        Bundle extras = getIntent().getExtras();
        // When started with a serializable "messageInfo" extra, all extras are forwarded to
        // MsgDetailActivity, which opens on top of the main screen.
        if (extras != null && extras.getSerializable("messageInfo") != null) {
            startActivity(new Intent(this, MsgDetailActivity.class).putExtras(extras));
        }
    }

    /**
     * Each request below returns later through one of the show* callbacks; the update check also
     * decides when the register dialog may appear.
     */
    private void loadHomeData() {
        presenter = new AppConfigPresenter(this);
        // 请求广告内容
        presenter.requestAdvContent();
        // 请求页面开关
        presenter.requestPageSwitch();
        // 请求系统开关配置
        presenter.requestSwitchContent("wish,bbs_config,bamen_mall_config,comment_authority_config,speed_up_config,xx_account_written_off_config");
        // 获取悬浮球的内容和状态
        Map<String, Object> suspensionBallQueryParams = CommonParams.getObjectMap();
        presenter.requestSuspensionBall(suspensionBallQueryParams);
        // 请求 用户评论权限
        if (!TextUtils.isEmpty(SystemUserCache.loadUserCache().token)  && !TextUtils.equals("1", CacheManager.get(this).getAsString("isAuthentication"))) {
            Map<String, Object> params = RequestParamsUtils.getPublicParams(MainActivity.this);
            params.put("token", SystemUserCache.loadUserCache().token);
            presenter.requestCommentLimit(params);
        }
        // 会员权益升级提示
        presenter.requestCloseDialog(this);
        // 新人福利悬浮球（未领取时显示在游戏库页）
        presenter.requestHomeInit(this);
        // 请求 app 更新信息
        String packageName = getPackageName();
        String channelName = AppInfoUtils.getChannelName(this);
        int appVersionCode = AppInfoUtils.getVersionCode(this);
        presenter.requestUpdate(packageName, channelName, appVersionCode);
        // 延时启动更新包服务
        startDelayTimer();
    }

    /**
     * 启动计时器，第 6 秒启动更新包服务，最迟第 30 秒停止计时
     */
    private void startDelayTimer() {
        // interval(3, 1) emits 0 after 3 s and then one more every second, and increment adds one,
        // so tick n arrives about n + 2 s after start; tick 6 comes at about 8 s. Ticks are
        // counted on the io scheduler but handled on the main thread, so startService runs there.
        timerDisposable = Observable.interval(3, 1, TimeUnit.SECONDS)
            .map(MainActivity::increment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTimerTick);
    }

    /**
     * Shifts the zero-based counter so the first tick is 1 and the numbers tested in onTimerTick
     * count ticks from one.
     */
    private static Long increment(Long aLong) throws Exception {
        return aLong + 1;
    }

    private void onTimerTick(Long aLong) throws Exception {
        // The update package service is started once at tick 6 and the timer is disposed right
        // away, so it cannot start a second time.
        if (aLong == 6) {
            startService(new Intent(MainActivity.this, UpdateAppPackageService.class));
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
        }

        if (aLong == 30) {
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
        }
    }

    /**
     * List order fixes the tab positions 0, 1 and 2; an offscreen limit of 2 keeps all three
     * fragments alive, and paging is turned off so only tab taps change the page.
     */
    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HeadlinesFragment());
        fragments.add(new BmNewHomeFragment());
        fragments.add(BmMyFragment.newInstance());
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPagingEnabled(false);
    }

    private int unselectedColor = Color.parseColor("#FF62696F");
    private int selectedColor = Color.parseColor("#FF101A1E");

    private void initTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                // Each title is a custom view inflated from item_tab_home, with the animation
                // asset at the same position in tabAnimations.
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_home, null);

                AnimationRadioView radioView = view.findViewById(R.id.radio_view);
                radioView.setAnimation(tabAnimations[position]);
                simplePagerTitleView.setContentView(view);


                // Selection only toggles the radio view's checked state; the leave and enter
                // callbacks are empty, so nothing moves partway while the pager scrolls.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        radioView.setChecked(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        radioView.setChecked(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { }
                });


                // A tap records the tab, switches the page, and posts a HomeScollEvent with code 4
                // for the primary tab index or 3 for the secondary one; any other tab posts
                // nothing.
                simplePagerTitleView.setOnClickListener(view1 -> {
                    selectedTab = position;
                    mViewPager.setCurrentItem(position);
                    if (position == AppConstants.PRIMARY_TAB_INDEX) {
                        EventBus.getDefault().post(new HomeScollEvent(4));
                    } else if (position == AppConstants.SECONDARY_TAB_INDEX) {
                        EventBus.getDefault().post(new HomeScollEvent(3));
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; the selected tab shows only through its
                // checked radio view.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding lets page changes drive the onSelected and onDeselected callbacks of the title
        // views.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the back press first; the exit dialog, built with the current
        // advData, is shown only when the manager returns false.
        if (!VideoViewManager.instance().onBackPressed()) {
            ExitDialogFragment exitFrag = ExitDialogFragment.newInstance(advData);
            if (!exitFrag.isVisible() && !exitFrag.isAdded()) {
                exitFrag.show(getSupportFragmentManager(), "exit");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计时长
        // Playback is released whenever the main screen leaves the foreground, not only when it is
        // destroyed.
        VideoViewManager.instance().release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main;
    }

    @Override
    public void onDestroy() {
        // The start timer dies with the page, or it starts the update service from a finished one.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
        // 判断 是否有下载任务
        if (DownloadTaskManager.appContext != null && BmNetWorkUtils.isMobileNetwork()) {
            DownloadTaskManager downloadTaskManager = BMDownloadService.getTaskManager(DownloadTaskManager.appContext);
            if (downloadTaskManager != null) {
                List<AppInfo> appInfoList = downloadTaskManager.getAppInfoList();
                if (appInfoList != null && appInfoList.size() != 0) {
                    for (AppInfo appInfo : appInfoList) {
                        if (appInfo.getAppstatus() != 2) {
                            if (appInfo.getState() == 0 || appInfo.getState() == 2 || appInfo.getState() == 1) {
                                try {
                                    appInfo.setIs4GDownload(false);
                                    downloadTaskManager.pauseTask(appInfo);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // A second pass over the task list, on any network: isFinish turns true when a task with
        // appstatus other than 2 and state 0, 1 or 2 remains, so true means work is still pending.
        // With no such task a sticky CloseServiceNotice is posted, which a subscriber that
        // registers later still gets; an empty or null list posts nothing.
        if (DownloadTaskManager.appContext != null) {
            DownloadTaskManager downloadTaskManager = BMDownloadService.getTaskManager(DownloadTaskManager.appContext);
            if (downloadTaskManager != null) {
                List<AppInfo> appInfoList = downloadTaskManager.getAppInfoList();
                if (appInfoList != null && appInfoList.size() != 0) {
                    // 是否还有未完成的下载
                    boolean isFinish = false;
                    for (AppInfo appInfo : appInfoList) {
                        if (appInfo.getAppstatus() != 2) {
                            if (appInfo.getState() == 0 || appInfo.getState() == 2 || appInfo.getState() == 1) {
                                isFinish = true;
                            }
                        }
                    }
                    // 没有进行中的下载时关闭通知服务
                    if (!isFinish) {
                        CloseServiceNotice obj = new CloseServiceNotice();
                        EventBus.getDefault().postSticky(obj);
                    }
                }
            }
        }

        BaseAppConfig.cachedValue = "";
        // Unregistering here stops all of the subscriber methods below from receiving events after
        // teardown.
        EventBus.getDefault().unregister(this);
        PrefsUtils.putCommonBoolean("isAppExit", true);
        // 停止登录 服务
        stopService(new Intent(this, LoginService.class));
        // 注销wifi状态广播
        unregisterReceiver(wifiStateReceiver);
        // 注销下载包管理广播
        if (packageReceiver != null) {
            packageReceiver.unregister(this);
        }
        // Pending progress and toast messages are removed and the reference dropped, so a queued
        // message cannot reach the finished activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        new BmHomeRankItem(this).stopRotation();
    }

    @Subscribe
    public void onEvent(ExitEvent event) {
        // Only an event with exit true finishes the activity; false is ignored.
        if (event.exit) {
            exitApp();
        }
    }

    /**
     * 跳转到app详情页面
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIntentDetails(IntentMainBus bean) {
        // Status 0 opens the app detail page with appId in the extras, status 1 opens phone
        // binding, and any other status does nothing.
        Intent intent;
        switch (bean.status) {
            case 0:
                intent = new Intent(this, BmAppDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", bean.appId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1:
                // 绑定手机号
                startActivity(new Intent(this, BindTelActivity.class));
                break;
        }

    }

    /** 网页的 goGhTransactionFragment：打开账号交易页。 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIntentTransaction(IntentTransactionEvent event) {
        startActivity(new Intent(this, AccountTransactionActivity.class));
    }

    /**
     * 上报推送 clientId
     *
     * @param event
     */
    @Subscribe
    public void onEventPushService(PushInfo event) {
        PrefsUtils.getStringOrDefault("pushId", "false");
        // A userId of -1 skips the report; otherwise "pushId" is stored as the id followed by
        // "true", e.g. 123 becomes "123true", and the id and push client id go to requestStat.
        if (SystemUserCache.loadUserCache().userId != -1) {
            PrefsUtils.putCommonString("pushId", SystemUserCache.loadUserCache().userId + "true");
            presenter.requestStat(
                String.valueOf(SystemUserCache.loadUserCache().userId),
                event.pushClientId
            );
        }
    }

    private OneKeyRegisterDialog registerDialog;

    // 一键注册成功后创建注册弹窗
    @Subscribe(sticky = true)
    public void registerSuccess(OneKeyRegisterEntity entity) {
        // Removing the sticky event first means one registration result is handled once, even if
        // the activity registers again. The dialog is only built here; showRegisterDialog shows it
        // later.
        EventBus.getDefault().removeStickyEvent(entity);
        
        registerDialog = new OneKeyRegisterDialog(MainActivity.this, entity.getUsername(), entity.getPassword());
    }

    @Override
    public void showMessage(String message, int code) {
        // 新人福利悬浮球：message 为图片地址（空则隐藏），code 为福利类型；粘性事件，游戏库页注册后也能收到
        EventBus.getDefault().postSticky(new CommontEvent(CommontEvent.NEWER_WINDOW_SHOW, message, code));
    }

    @Override
    public void showAdvContent(AdvContentData content) {
        // Every level is checked before the cast, so advData keeps its old value when any list is
        // null or empty or the first template has no data.
        if (content != null && content.getTemplates() != null
            && content.getTemplates().size() > 0
            && content.getTemplates().get(0) != null
            && ((AdvTemplatesData) content.getTemplates().get(0)).getData() != null
            && ((AdvTemplatesData) content.getTemplates().get(0)).getData().size() > 0) {
            advData = (BmHomePeacockData) ((AdvTemplatesData) content.getTemplates().get(0)).getData().get(0);
        }
    }

    @Override
    public void showUpdate(UpdateVersion versionInfo) {
        // A failed update request still lets the register dialog appear, so that step is not lost
        // when the check fails.
        if (!versionInfo.isRequestSuccess()) {
            // 请求处理失败
            showRegisterDialog();
            BmLogUtils.e(new Object[]{"autoUpdate", "操作失败  " + versionInfo.isRequestSuccess()});
            return;
        }

        // 检测到有游戏圈更新版本
        if ((!TextUtils.isEmpty(versionInfo.getPackageName())
            && !versionInfo.getPackageName().equals(getPackageName()))
            || (versionInfo.getContent() != null
            && !TextUtils.isEmpty(versionInfo.getContent().getPackageName())
            && versionInfo.getContent().getPackageName().equals("com.torvenix.tools.shxgq"))) {
            showRegisterDialog();
            return;
        }

        // 没有版本内容
        if (!versionInfo.isRequestSuccess() || versionInfo.getContent() == null) {
            BmLogUtils.e(new Object[]{"autoUpdate", "无需更新  " + versionInfo.isRequestSuccess()});
            showRegisterDialog(); // 显示注册 默认注册
            return;
        }

        // 正常可用的更新数据
        BmLogUtils.e(new Object[]{"autoUpdate", "需要更新  " + versionInfo.isRequestSuccess()});
        UpdateVersion.VersionInfo versionInfoContent = versionInfo.getContent();

        // 强制更新 string 1 强制更新
        if (String.valueOf(1).equals(String.valueOf(versionInfoContent.getForceUpdateState()))) {
            // 显示强制更新弹框
            showUpdateDialog(this, versionInfoContent);
        } else if (versionInfo.getContent().getDialogFrequency() == 2) {
            // 根据更新次数 显示 升级弹框
            checkUpdateRecord(versionInfoContent);
        } else {
            // 其他情况一律更新
            showUpdateDialog(this, versionInfoContent);
        }
    }


    private UpdateInfoDialogFragment updateDialog;

    /**
     * 显示注册弹窗
     */
    private void showRegisterDialog() {
        // registerDialog stays null until registerSuccess runs, so without a one-key registration
        // this does nothing; it also does nothing while finishing or when the dialog is already
        // showing.
        if (!this.isFinishing() && registerDialog != null && !registerDialog.isShowing()) {
            registerDialog.show();
        }
    }

    /**
     * 显示更新弹窗
     *
     * @param context
     * @param versionInfo
     */
    private void showUpdateDialog(final Context context, final UpdateVersion.VersionInfo versionInfo) {
        // Each call makes a new dialog and replaces the field, so progress updates and onFileReady
        // always act on the most recent dialog.
        updateDialog = UpdateInfoDialogFragment.newInstance3(versionInfo);
        updateDialog.setListener(new UpdateInfoDialogFragment.UpdateActionListener() {
            @Override
            public void onUpdateNow(View v) {
                // The button is disabled so a second tap cannot start another download. A
                // non-forced update closes the dialog and reports progress in a notification,
                // while a forced one keeps the dialog open so MainHandler can show the percentage.
                updateDialog.getUpdateButton().setClickable(false);
                if (!TextUtils.equals("1", String.valueOf(versionInfo.getForceUpdateState()))) {
                    updateDialog.dismiss();
                    // 显示更新提示
                    ToastUtils.showHint(MainActivity.this, "亲，APP在后台下载中哦~");
                }
                // 下载升级包
                downloadUpdate(context, versionInfo);
                showRegisterDialog();
            }

            @Override
            public void onNextTime(View v) {
                BmLogUtils.e(new Object[]{"autoUpdate", "onNegativeClick"});
                //查询是否有强制升级
                if (TextUtils.equals("1", String.valueOf(versionInfo.getForceUpdateState()))) {
                    // 退出app
                    BmLogUtils.e(new Object[]{"autoUpdate", "equals"});
                    updateDialog.dismiss();
                    exitApp();
                } else {
                    BmLogUtils.e(new Object[]{"autoUpdate", " ! equals"});
                    updateDialog.dismiss();
                    showRegisterDialog();
                }
            }
        });
        if (updateDialog.isAdded()) {
            return;
        }
        updateDialog.show(getSupportFragmentManager(), "update");

    }


    /**
     * 如果有新版本 downLoad
     *
     * @param context
     * @param info
     */
    private void downloadUpdate(final Context context, final UpdateVersion.VersionInfo info) {
        // An empty download URL only shows a toast; no download starts and no retry dialog
        // appears.
        if (TextUtils.isEmpty(info.getDownloadUrl())) {
            ToastUtils.showToast(context, "下载链接错误");
            return;
        }

        final NotificationHelper mNotificationHelper = new NotificationHelper(context);
        // Notification id 1 is shared by the progress updates and by the cancels in onFileReady
        // and onFailure, so they all act on the same entry.
        final Notification.Builder notificationBuilder = mNotificationHelper.buildNotification("小黑盒手游", "开始下载");
        DownloadManager.getInstance().download(info.getDownloadUrl(), new DownloadManager.DownloadCallback() {
            @Override
            public void onProgress(long downloaded, long fileSize, int rate) {
                // Forced updates send the percentage through the main-thread handler to the
                // dialog; otherwise the byte counts become the notification's max and current
                // progress, e.g. 5000000 of 20000000 shows a quarter-full bar.
                if (TextUtils.equals("1", String.valueOf(info.getForceUpdateState()))) {
                    Message message = Message.obtain();
                    message.what = MSG_PROGRESS;
                    message.obj = rate;

                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } else {
                    notificationBuilder.setProgress((int) fileSize, (int) downloaded, false);
                    mNotificationHelper.showNotification(1, notificationBuilder);
                }
            }

            @Override
            public void onFileReady(File file) {
                updateDialog.dismiss();
                mNotificationHelper.cancelNotification(1);
                // The chmod process is started without waiting for its result, and an IOException
                // is only printed; the install intent is sent either way.
                ProcessBuilder pb = new ProcessBuilder("chmod", "644", file.getAbsolutePath());
                try {
                    pb.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                        context,
                        getPackageName() + ".FileProvider",
                        file);
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
                // The activity finishes right after handing the package to the installer, so
                // onDestroy's teardown runs.
                finish();
            }

            @Override
            public void onFailure(String error) {
                BmLogUtils.e(new Object[]{"download", "onFailure " + error});
                mNotificationHelper.cancelNotification(1);
                // The notification is cleared and the retry dialog is built on the UI thread,
                // because dialogs must be shown from the main thread.
                runOnUiThread(() -> retryFromCallback(context, info));
            }

            private void retryFromCallback(Context context, UpdateVersion.VersionInfo info) {
                // 弹dialog 是否重新下载
                showRetryDialog(context, info);
            }
        });
    }

    /**
     * 展示 重试对话框
     *
     * @param context
     * @param info
     */
    private void showRetryDialog(final Context context, UpdateVersion.VersionInfo info) {
        // Confirming runs downloadUpdate again with the same info; cancelling finishes the app
        // only for a forced update and otherwise just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("下载失败，是否重新下载？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 下载更新
            downloadUpdate(context, info);

        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            //查询是否有强制升级
            if (TextUtils.equals(String.valueOf(info.getForceUpdateState()), "1")) {
                // 退出app
                exitApp();
            }
        });
        builder.show();
    }

    /**
     * Only this activity is finished; the cleanup happens in onDestroy.
     */
    private void exitApp() {
        finish();
    }

    // 根据日期和 userId 判断是否显示更新弹窗
    public void checkUpdateRecord(UpdateVersion.VersionInfo versionInfo) {

        // Example: on the same day with stored ids ["12", "34"], user 34 gets no dialog, while
        // user 56 is added to the list, saved and shown the dialog. On a new day the date is reset
        // to now, the list becomes just the current id, and the dialog is shown.
        if (DateUtils.isSameDay(PrefsUtils.getCommonLong("versionCodeDate"), System.currentTimeMillis())) {
            String userId = String.valueOf(SystemUserCache.loadUserCache().userId);
            List<String> userIdList = PrefsUtils.getStringList("updateUserList", "listSize", "userId");
            isUserInList = false;
            for (int i = 0; i < userIdList.size(); i++) {
                if (TextUtils.equals(userId, userIdList.get(i))) {
                    isUserInList = true;
                    break;
                }
            }
            if (!isUserInList) {
                String userid = String.valueOf(SystemUserCache.loadUserCache().userId);
                List<String> userIds = SpUtils.getStringList("updateUserList", "listSize", "userId");
                userIds.add(userid);
                SpUtils.putStringList("updateUserList", "listSize", "userId", userIds);
                // 显示升级弹框
                showUpdateDialog(this, versionInfo);
            }
        } else {
            // A new day starts a new list of the users already prompted.
            String userid = String.valueOf(SystemUserCache.loadUserCache().userId);
            List<String> userIds = new ArrayList<>();
            SpUtils.putLong("versionCodeDate", System.currentTimeMillis());
            userIds.add(userid);
            SpUtils.putStringList("updateUserList", "listSize", "userId", userIds);
            //显示更新弹窗
            showUpdateDialog(this, versionInfo);
        }
    }

    @Override
    public void showSwitches(CommonSwitchEntity switchModuleBean) {
        // A null entity or an empty value leaves the stored switches unchanged.
        if (switchModuleBean == null || TextUtils.isEmpty(switchModuleBean.getValue())) {
            return;
        }
        try {
            // The value is URL-encoded JSON of a string map; after decoding, only wish_switch is
            // read, and it is stored as true only for "on", so a missing key or any other value
            // stores false.
            String decode = URLDecoder.decode(switchModuleBean.getValue(), "UTF-8");
            //解析json串
            Type mapType = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = new Gson().fromJson(decode, mapType);
            if (map.containsKey("wish_switch") && "on".equals(map.get("wish_switch"))) {
                SpUtils.putBoolean("wish_switch", true);
            } else {
                SpUtils.putBoolean("wish_switch", false);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCount(int count) {
        // 结果缓存
        CacheManager.get(this).put("isAuthentication", String.valueOf(count));
        // 缓存实名认证状态
        SystemUserCache.setRealNameAuthentication(count);
    }

    @Override
    public void showPlusCheck(PlusCheckBean checkBean) {
        if (checkBean != null) {
            // Only a giveFlag of 1 shows the upgrade dialog; a null bean or any other flag does
            // nothing.
            if (checkBean.getGiveFlag() == 1) {
                EquityUpgradeDialog dialog = new EquityUpgradeDialog(this, checkBean);
                dialog.show();
                EventBus.getDefault().post(new CommontEvent(13));//刷新会员中心页面
                return;
            }
        }
    }

    /**
     * 支持游戏币充值
     *
     * @param pageSwitchBean
     */
    @Override
    public void showPageSwitch(PageSwitchBean pageSwitchBean) {
        // The recharge switch from the page-switch response is copied into SystemUserCache, where
        // other code reads it.
        SystemUserCache.setRechargeBmb(pageSwitchBean.getRechargeBmb());
    }


    /**
     * Built on the main thread in initViews, so both message types are handled there; MSG_PROGRESS
     * expects an Integer and MSG_TOAST a String, and other codes are ignored.
     */
    static class MainHandler extends Handler {
        private MainActivity activity;

        private MainHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    activity.updateDownloadProgress(msg.obj);
                    break;
                case MSG_TOAST:
                    String str = (String) msg.obj;
                    ToastUtils.showToast(activity, str);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Overwrites the ad taken from showAdvContent; the next exit dialog uses whichever value was
     * set last.
     */
    public void setAdvData(com.torvenix.pellanix.data.model.home.BmHomePeacockData advData) {
        this.advData = advData;
    }

    /**
     * As a sticky subscriber this also gets the last CommontEvent posted before registration; the
     * event is not removed here, so the bus keeps it cached.
     */
    @Subscribe(sticky = true)
    public void onCommentEvent(CommontEvent event) {

        switch (event.getType()) {
            case 1:
                // Requests within 1000 ms of the last accepted one are dropped entirely, e.g.
                // events at 5000 ms and 5600 ms run only the first, while one at 6200 ms runs
                // again. A non-empty message is shown as a toast before the waiting dialog.
                if ((System.currentTimeMillis() - lastToastTime) > 1000) {
                    lastToastTime = System.currentTimeMillis();
                    if (event.getMsg() != null && event.getMsg().length() > 0) {
                        ToastUtils.showToast(this, event.getMsg());
                    }
                    showDialog("请稍等");
                    LoginManager.getInstance().login(this, this::onLoginFinished);
                }
                break;
            case 4:
                // 4 开始注册登录
                if ((System.currentTimeMillis() - lastToastTime) > 1000) {
                    lastToastTime = System.currentTimeMillis();
                    if (event.getMsg() != null && event.getMsg().length() > 0) {
                        ToastUtils.showToast(this, event.getMsg());
                    }
                    showDialog("请稍等");
                    // Type 4 logs in with the context carried by the event instead of this
                    // activity; both login paths end only by dismissing the waiting dialog.
                    LoginManager.getInstance().login(event.getContext(), this::onEventLoginFinished);
                }
                break;
        }
    }

    /**
     * The result code and message are ignored; success and failure both just close the waiting
     * dialog shown in onCommentEvent.
     */
    private void onEventLoginFinished(int code, String msg) {
        dismissDialog();
    }

    private void onLoginFinished(int code, String msg) {
        dismissDialog();
    }
}
