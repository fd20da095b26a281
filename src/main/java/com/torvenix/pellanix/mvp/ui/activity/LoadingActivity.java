/*
 * Runs the launch screen: it decides whether to show the privacy dialog, asks for storage and
 * phone-state permissions, starts the login service, shows a rotating splash ad with a skip
 * countdown, and finally opens MainActivity. initViews arms several timers that all call
 * checkFirstStart, and the initialized flag lets only the first of them act. The ad comes either
 * from the previous launch's "advObject" cache entry or from the presenter's showAdvContent
 * callback, which picks the next unseen ad and caches it for the following launch. The click
 * handlers, the countdown and onResume all read advClicked and jumpedToForum to decide which of
 * them opens MainActivity.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.JsonUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.mvp.contract.AdvUpdateContract;
import com.torvenix.pellanix.mvp.presenter.AdvUpdatePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenMainActivity;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.pellanix.util.AgreementSpan;
import com.torvenix.pellanix.util.AppDataHelper;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.util.SharedPrefs;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.util.PackageUtils2;
import com.torvenix.downframework.util.PrefsUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Loading界面
 */
public class LoadingActivity extends BamenMainActivity implements AdvUpdateContract.View2, EasyPermissions.PermissionCallbacks {

    /**
     * 声明广告类加载对象
     */
    private AdvUpdateContract.Presenter presenter;
    /**
     * Static and public, so its entries outlive this activity and other classes can read them;
     * here only the "headlinescache" entry is added, and only when the disk cache holds a
     * non-empty bean.
     */
    public static ConcurrentHashMap<String, DataHomeContentBean> dataCache = new ConcurrentHashMap<>();
    /**
     * Holds the ad list from the "adv" template of the latest response, from which
     * matchAdvTemplate picks the ad to show.
     */
    public List<BmHomePeacockData> advertisements;
    @BindView(R.id.adv_open_iv)
    GifImageView advOpenIv;
    @BindView(R.id.adv_open_time_tv)
    TextView advOpenTimeTv;
    @BindView(R.id.linear_time)
    LinearLayout linearTime;
    @BindView(R.id.layout_adv_center)
    LinearLayout mLayoutAdvCenter;
    @BindView(R.id.loading_bg_llt)
    RelativeLayout loadingBg;//底部背景图
    @BindView(R.id.layout_adv_bottom)
    LinearLayout mLayoutAdvBottom;
    /**
     * 已展示广告的id记录
     */
    private SharedPrefs advIdStore;
    /**
     * 当前广告实例
     */
    private BmHomePeacockData currentAdv;
    /**
     * 网络不可用
     */
    private boolean noNetwork;
    /**
     * Set on the first checkFirstStart call. The 1 s or 0 s start timer and the 2 s timer armed in
     * initViews all call checkFirstStart, so without this flag the privacy dialog or the
     * permission request could appear more than once.
     */
    private boolean initialized;
    private NoticeEntity noticeEntity;
    private static final int AUTO_LOGIN_PERMISSION_REQUEST_CODE = 0x0a;
    /**
     * Both are checked together: startLoginFlow runs without a prompt only when every entry is
     * already granted.
     */
    String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @SuppressLint ("CheckResult")
    @Override
    public void initViews() {
        presenter = new AdvUpdatePresenter(this);
        Intent intent = getIntent();
        int flag = intent.getFlags();
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was only
        // brought forward, so this new launch screen closes at once and none of the timers below
        // are armed.
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        PackageUtils2.appInfoCache.clear();
        advIdStore = new SharedPrefs(this, "advId");
        // 加载推送通知
        noticeEntity = getNoticeFromIntent(getIntent());
        // A cached ad from the previous launch is shown right away; the ad list is still fetched
        // over the network when available so the next ad can be picked.
        String advObjStr = CacheManager.get(getApplication()).getAsString("advObject");
        // With no cached ad and no network, noNetwork makes showAdvertisement skip the countdown.
        // With a network, the ad list is requested after 1 s and showAdvContent then schedules the
        // start check.
        if (TextUtils.isEmpty(advObjStr)) {
            // 没有缓存数据
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                // 网络不可用
                noNetwork = true;
            } else {
                // 1秒后异步加载广告
                Flowable.timer(1, TimeUnit.SECONDS).onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())// 主线程延迟执行
                        .subscribe(this::loadAdvertisement);
            }
        } else {
            // The cached ad is the one shown this launch unless the request below returns first;
            // whatever matchAdvTemplate picks from the response replaces currentAdv and is cached
            // for the next launch.
            currentAdv = JsonUtils.fromJson(advObjStr, BmHomePeacockData.class);
            if (BmNetWorkUtils.isNetworkAvailable()) {
                presenter.requestAdvContent();
            }
            // 有缓存时1秒后检查是否首次启动
            startAfterDelay(1);
        }
        // 清除用户在其它项目中的管理状态
        SystemUserCache.clearManageStatus();
        // 用户点击广告显示完整页面
        RxView.clicks(advOpenIv)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(this::onAdvClick);
        // 两秒钟后检测是否可以开始
        Flowable.timer(2, TimeUnit.SECONDS).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())// 主线程延迟执行
                .subscribe(this::onDelayedStart);

        // Starting a service can throw IllegalStateException on Android when the app is not
        // allowed to start one at that moment; catching it lets the launch continue without the
        // download service.
        try {
            BMDownloadService.start(getApplicationContext());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Copies the cached headlines bean into dataCache before MainActivity opens.
        cacheHeadlines();

        AppDataHelper.loadTestUrlConfig();
    }

    /**
     * Timer callback from initViews; the Long tick value is ignored, and the response arrives
     * later in showAdvContent.
     */
    private void loadAdvertisement(Long l) throws Exception {
        presenter.requestAdvContent();

    }

    /**
     * 是否已点击广告或跳过
     */
    private boolean advClicked;
    private boolean jumpedToForum;

    /**
     * Bound to advOpenIv with a 3 s throttleFirst, so repeated taps within 3 s are dropped. With
     * no ad, or with an empty jumpUrl, a tap does nothing.
     */
    private void onAdvClick(Object o) throws Exception {
        if (currentAdv == null) {
            return;
        }
        String jumpUrl = currentAdv.getJumpUrl();
        // A jumpUrl containing "bbs.home" finishes this screen and sets jumpedToForum, so onResume
        // will not also open MainActivity; the link below is still opened.
        if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("bbs.home")) {
            jumpedToForum = true;
            //跳转至论坛，销毁引导页
            finish();
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            // Setting advClicked stops the countdown's onFinish from opening MainActivity while
            // the ad's page is shown; onResume opens it when the user comes back.
            advClicked = true;
            // Any jumpUrl containing "http" goes to the web view; every other jumpUrl goes to the
            // deep-link router.
            if (jumpUrl.contains("http")) {
                DeepLinkRouter.openWebView(this, jumpUrl, currentAdv.getJumpType(), currentAdv.getName());
            } else {
                DeepLinkRouter.navigateDeepLink(this, jumpUrl, currentAdv.getName());
            }

            TCAgent.onEvent(this, "开屏广告点击", currentAdv.getName());
        }
    }

    /**
     * 延迟启动后的检查
     */
    private void onDelayedStart(Long t) throws Exception {
        checkFirstStart();
    }

    private void cacheHeadlines() {
        // The cast assumes that whatever is stored under "headlinescache" is a
        // DataHomeContentBean; a missing or empty entry leaves dataCache untouched.
        DataHomeContentBean bean1 = (DataHomeContentBean) CacheManager.get(getApplication()).getAsObject("headlinescache");
        if (!ObjectUtils.isEmpty(bean1)) {
            dataCache.put("headlinescache", bean1);
        }
    }

    /**
     * 检查是否首次启动
     */
    private void checkFirstStart() {
        if (!initialized) {// 并没有初始化
            // "isNotFirstStart" stays false until the user agrees in the privacy dialog or
            // startLoginFlow runs, so a fresh install gets the dialog and later launches go
            // straight to the permission check.
            boolean isNotFirstStart = PrefsUtils.getCommonBoolean("isNotFirstStart");
            if (!isNotFirstStart) {
                showPrivacyDialog();
            } else {
                requestPermissions();
            }
        }
        // Set even on the first call, so later timer callbacks fall through without acting.
        initialized = true;
    }

    @Override
    public void showUpdate(UpdateVersion data) {
    }

    @Override
    public void showAdvContent(AdvContentData data) {
        // Either branch schedules checkFirstStart with no delay. preloadTemplates has no scheduler
        // on its chain, so it runs synchronously and currentAdv is already chosen before that
        // check runs.
        if (data != null && data.getTemplates() != null && data.getTemplates().size() > 0) {
            //优化数据预加载
            preloadTemplates(data);
            // 0秒后检查是否首次启动
            startAfterDelay(0);
        } else {//中间广告
            // With no templates, the centered layout replaces the bottom ad area and the
            // background. This is the same layout showAdvertisement uses when there is no network.
            mLayoutAdvBottom.setVisibility(View.GONE);
            mLayoutAdvCenter.setVisibility(View.VISIBLE);
            loadingBg.setVisibility(View.GONE);
            // 0秒后检查是否首次启动
            startAfterDelay(0);
        }

    }

    /**
     * 延迟后启动
     */
    @SuppressLint ("CheckResult")
    public void startAfterDelay(int seconds) {
        // The callback is delivered on the main thread, so even with 0 seconds it runs on a later
        // pass of the main loop, not inside this call.
        Flowable.timer(seconds, TimeUnit.SECONDS).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onStartDelayFinished);
    }

    private void onStartDelayFinished(Long t) throws Exception {
        checkFirstStart();
    }

    @SuppressLint ("CheckResult")
    private void cacheHomeOneData() {
        DataHomeContentBean bean = (DataHomeContentBean) CacheManager.get(getApplication()).getAsObject("homeOneData");
        if (!ObjectUtils.isEmpty(bean)) {
            dataCache.put("homeOneData", bean);
        }
    }

    /**
     * 预加载广告模板
     */
    @SuppressLint ("CheckResult")
    private void preloadTemplates(AdvContentData data) {
        // No scheduler is set, so every template is matched on the calling thread before this
        // method returns.
        Flowable.just(data.getTemplates()).onBackpressureBuffer()
                .flatMap(Flowable::fromIterable).subscribe(this::matchAdvTemplate);
    }

    /**
     * 从模板中选出本次展示的广告
     */
    private void matchAdvTemplate(AdvTemplatesData template) throws Exception {
        // Only templates whose code is "adv" supply ads and the rest are ignored; if several are
        // "adv", a later one can override the pick of an earlier one.
        if ("adv".equals(template.getCode())) {
            advertisements = template.getData();
            if (advertisements != null && advertisements.size() > 0) {
                for (int i = 0; i < advertisements.size(); i++) {

                    // advIdStore maps each shown ad id to its source, and a lookup yielding "-1"
                    // marks an id as not shown yet. The first such ad in list order is picked and
                    // is also written to the "advObject" cache for the next launch.
                    if (advIdStore.getString(advertisements.get(i).getId()).equals("-1")) {//id不存在，显示
                        currentAdv = advertisements.get(i);
                        BmLogUtils.logWithTag("advObject", "aaaaa:" + currentAdv.getId());
                        advIdStore.putString(String.valueOf(currentAdv.getId()), String.valueOf(currentAdv.getSource()));
                        CacheManager.get(getApplication()).put("advObject", JsonUtils.toJson(currentAdv));
                        return;
                    } else {//id存在
                        // Reaching the last index without a match means every ad has been shown,
                        // so the record is cleared and the cycle restarts at the first ad. Example
                        // with ads A, B, C: a record of {A, B} picks C; a record of {A, B, C} is
                        // cleared, A is picked, and the record becomes {A}.
                        if (i == (advertisements.size() - 1)) {//所有广告全展示过一次了,显示第一条后存入id
                            advIdStore.clear();
                            currentAdv = advertisements.get(0);
                            advIdStore.putString(String.valueOf(currentAdv.getId()), String.valueOf(currentAdv.getSource()));
                            CacheManager.get(getApplication()).put("advObject", JsonUtils.toJson(currentAdv));
                            return;
                        }
                    }
                }

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs when the user returns from a page opened by an ad tap. A forum jump has already
        // finished this screen, so it is excluded.
        if (advClicked && !jumpedToForum) {
            openMainActivity();
        }
    }

    private void requestPermissions() {
        // When some permission is missing, the result comes back through
        // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied, and either of
        // those starts the login flow.
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            startLoginFlow();
        } else {
            if (PrefsUtils.getCommonBoolean("isNotFirstStart")) {
                EasyPermissions.requestPermissions(LoadingActivity.this, getString(R.string.request_auto_login_permission), AUTO_LOGIN_PERMISSION_REQUEST_CODE, requiredPermissions);
            } else {
                EasyPermissions.requestPermissions(LoadingActivity.this, getString(R.string.request_auto_login_permission), AUTO_LOGIN_PERMISSION_REQUEST_CODE, requiredPermissions);
            }
        }
    }

    private void startLoginFlow() {
        // An empty cached IMEI, or one longer than 20 characters, is refreshed before LoginService
        // starts.
        if (TextUtils.isEmpty(SystemUserCache.getImei())) {
            DeviceUtils.refreshImei(getApplicationContext());
        } else {
            if (SystemUserCache.getImei().length() > 20) {
                DeviceUtils.refreshImei(getApplicationContext());
            }
        }
        startService(new Intent(this, LoginService.class));
        AccountLocalStore.initDatabase();
        // With the flag true, the splash ad is shown, and its countdown, skip button or ad tap
        // leads to MainActivity; otherwise MainActivity opens directly with no ad.
        if (PrefsUtils.getCommonBoolean("isNotFirstStart")) {
            //非首次启动，显示广告，跳转到首页
            showAdvertisement();
        } else {
            //首次启动，跳转到首页
            openMainActivity();
        }
        // Written after the branch above, so the branch still sees the value from before this
        // call.
        PrefsUtils.putCommonBoolean("isNotFirstStart", true);
    }

    private void showPrivacyDialog() {
        // The app name comes from another module's resources, and its length sets every span
        // offset below.
        String appName = getResources().getString(com.daasuu.ei.R.string.app_name);
        String content = "感谢您使用" + appName + "！我们非常重视您的隐私和个人信息保护。在您使用" + appName + "前，请认真阅读《用户协议》及《" + appName + "隐私政策》，您同意并接受全部条款后方可开始使用" + appName + "。";
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#101A1E"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#101A1E"));
        // Offsets count characters of content. There are 5 before the first name, then 23 between
        // the names, then 7 more up to the 《 of the user agreement, so for an n-character name
        // that title covers [2n+35, 2n+41). The privacy title starts one character later and
        // covers the name plus six characters, ending at 3n+48. For n = 4 the spans are [43, 49)
        // and [50, 60); editing the text means recomputing these numbers.
        ssb.setSpan(foregroundColorSpan, appName.length() * 2 + 35, appName.length() * 2 + 41, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(foregroundColorSpan2, appName.length() * 2 + 42, appName.length() * 3 + 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The AgreementSpan instances use the same ranges as the color spans, 0 for the user
        // agreement and 1 for the privacy policy, so the colored text and the AgreementSpan text
        // are the same.
        ssb.setSpan(new AgreementSpan(0, this), appName.length() * 2 + 35, appName.length() * 2 + 41, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AgreementSpan(1, this), appName.length() * 2 + 42, appName.length() * 3 + 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("不同意");
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#909090"));
        ssb1.setSpan(foregroundColorSpan1, 0, ssb1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder("同意并继续");
        CommonDialog dialog = DialogHelper.showTripleBuilderDialog(this, "星河手游隐私政策提醒", ssb, ssb1, ssb2
                , this::handlePrivacyChoice);
        // Neither an outside tap nor the back key dismisses it, so the user must pick a button
        // before the flow continues.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void handlePrivacyChoice(CommonDialog dialog, int which) {
        // 3：同意并继续，1：不同意
        if (which == 3) {
            // Recorded before the permission step, so a later launch skips this dialog even if
            // that step is interrupted.
            PrefsUtils.putCommonBoolean("isNotFirstStart", true);
            requestPermissions();
        } else if (which == 1) {
            // The notice cannot be dismissed either; its button calls onPrivacyRefused, which
            // reopens the privacy dialog, so declining loops back to the choice.
            CommonDialog dialog2 = DialogHelper.showConfirmDialog(this,
                    "温馨提示", "您需要同意《星河手游隐私政策》，才能继续使用我们的产品和服务",
                    "我知道了", this::onPrivacyRefused
            );
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setCancelable(false);
            dialog2.show();
        }
    }

    private void onPrivacyRefused(CommonDialog dialog, int which) {
        showPrivacyDialog();
    }

    public void goToMain() {
        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);
    }

    /**
     * 显示广告图像
     */
    @SuppressLint ("CheckResult")
    public void showAdvertisement() {
        // 没有网络不显示广告
        if (noNetwork) {
            // Without a network, the centered layout replaces the bottom ad area and the
            // background. Further down, MainActivity then opens right away unless an ad tap has
            // already set advClicked.
            mLayoutAdvBottom.setVisibility(View.GONE);
            mLayoutAdvCenter.setVisibility(View.VISIBLE);
            loadingBg.setVisibility(View.GONE);
        } else {
            mLayoutAdvBottom.setVisibility(View.VISIBLE);
        }
        // currentAdv comes from the disk cache or from matchAdvTemplate. A URL ending in ".gif" is
        // loaded as an animation into the GifImageView, and any other URL as a still image.
        if (currentAdv != null) {
            String url = currentAdv.getImgUrl();

            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith(".gif")) {
                    ImageLoaderFacade.loadGif(this, url, advOpenIv);
                } else {
                    ImageLoaderFacade.loadUrl(this, url, advOpenIv);
                }
            }
        }
        // 网络不可用时直接进入首页，否则开始广告倒计时
        if (noNetwork) {
            // 用户没有点击跳转
            if (!advClicked) {
                openMainActivity();
            }
        } else {
            CountDownTimer mCountDownTimer;
            // Defaults to 3000 ms and uses the ad's overTime in seconds when it is positive, so
            // overTime 5 gives 5000 ms. The label shows whole seconds by integer division, so 2999
            // ms reads "2s".
            long millisInFuture = 3000;
            if (currentAdv != null && currentAdv.getOverTime() > 0) {
                millisInFuture = currentAdv.getOverTime() * 1000;
            }
            mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @SuppressLint ("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // Guards against ticks arriving after the bound views have been cleared to
                    // null.
                    if (advOpenTimeTv != null) {
                        linearTime.setVisibility(View.VISIBLE);
                        advOpenTimeTv.setText(getString(R.string.tiaoguo) + " " + millisUntilFinished / 1000 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    // 用户没有点击跳转
                    if (!advClicked) {
                        openMainActivity();
                    }
                }
            };
            mCountDownTimer.start();
            // Kept in a field so onDestroy can cancel it; that stops onFinish from starting
            // MainActivity after this screen is gone.
            countDownTimer = mCountDownTimer;
        }
        //点击跳过
        RxView.clicks(linearTime)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(this::onSkipClicked);
    }

    /**
     * Bound to linearTime with a 5 s throttle. Setting advClicked first keeps the countdown's
     * onFinish from opening MainActivity a second time.
     */
    private void onSkipClicked(Object o) throws Exception {
        advClicked = true;
        openMainActivity();
    }

    /**
     * Each exit to the home screen passes on the push notice from the launch intent under the same
     * "messageInfo" key, possibly as null. It then finishes this screen so it does not stay in the
     * back stack.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageInfo", noticeEntity);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermissions can report both callbacks for one request when only some permissions are
     * granted; this flag lets the first callback start the login flow and ignores the other.
     */
    private boolean permissionHandled;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (!permissionHandled) {
            permissionHandled = true;
            startLoginFlow();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (!permissionHandled) {
            permissionHandled = true;
            startLoginFlow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭广告倒计时
        if (countDownTimer != null) {
            // Cancelling stops any further ticks and the onFinish call.
            countDownTimer.cancel();
        }
        System.gc();
    }

    private android.os.CountDownTimer countDownTimer;

    /**
     * Returns null when there is no intent or no extras; otherwise it returns the "messageInfo"
     * extra cast to NoticeEntity, which is null when that key is absent.
     */
    private NoticeEntity getNoticeFromIntent(Intent intent) {
        if (null == intent) {
            return null;
        }
        if (null == intent.getExtras()) {
            return null;
        }
        return (NoticeEntity) intent.getExtras().getSerializable("messageInfo");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 启动页禁掉返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on this screen through the privacy dialog, the
            // ad and the countdown; other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
