/*
 * Hosts H5 activity pages in a WebView and exposes a JavaScript bridge named "obj" to them. The
 * first page comes from one of three sources: a deep link's activityId resolved by the presenter,
 * a "userId_url" extra resolved into a game link, or a plain "url" extra. Every app-driven load
 * goes through loadAppPage, which records the page's origin. Several bridge methods that hand out
 * user or device data, or start components, first call isTrustedPage, which compares the current
 * page's origin with that recorded one. The activity fields are shared by the page clients, the
 * bridge and the back handling: back flags the page sets, pending file-chooser callbacks that wait
 * for onActivityResult, and share data that decides whether the right action-bar icon appears. A
 * WeChat binding runs as a chain: weChatLogin, then wxLoginEvent, requestConfig, showConfig and
 * requestFeedback, ending in hideLoading.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.pellanix.basecommonlib.entity.WXLoginEvent;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.WebOriginUtils;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.eventbus.IntentTransactionEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.mvp.contract.ActivityShareContract;
import com.torvenix.pellanix.mvp.contract.ConfigContract;
import com.torvenix.pellanix.mvp.presenter.ActivityPresenter;
import com.torvenix.pellanix.mvp.presenter.SystemPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RealNameActivity;
import com.torvenix.pellanix.mvp.ui.view.BmActionBarView;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.StorageUtils;
import com.torvenix.membercenter.mvp.view.activity.GrowthValueDetailActivity;
import com.torvenix.resource.ResourceManager;
import com.torvenix.welfare.bean.LoadUserPointBus;
import com.torvenix.welfare.mvp.view.activity.DailyTaskActivity;
import com.torvenix.welfare.mvp.view.activity.SignTaskActivity;
import com.torvenix.welfare.mvp.view.activity.TaskCenterActivity;
import com.torvenix.welfare.navigation.DeviceIdProvider;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiaoheihe.gamebox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动等 H5 页面的 web 容器，并向页面提供 JavaScript 接口 "obj"。
 */
@Route(path = "/app/BmWebViewActivity")
public class BmWebViewActivity extends BamenActivity implements View.OnClickListener, ConfigContract.View2, ActivityShareContract.ActivityShareCallback {

    /**
     * Fixed file name, so each camera capture replaces the previous image in the storage path;
     * onActivityResult reads it back through photoFile.
     */
    private static final String PHOTO_FILE_NAME = "image.jpg";
    /**
     * Request code passed by goToRealNameActivity; a RESULT_OK for it stores the real-name flags.
     * The other request codes (101 camera, 102 gallery, 3004 and 3005 task pages) are written
     * inline where they are used.
     */
    private static final int REQUEST_REAL_NAME = 1006;
    /**
     * Set by openCamera only when external storage is mounted, so it can still be null, or hold an
     * earlier capture, when a camera result arrives; the 101 branch uses it only if the file
     * exists and is non-empty.
     */
    File photoFile;
    private BmActionBarView actionBar;
    private WebView webView;
    /** isAddWebView 新建的 WebView, 盖在 webView 之上, onDestroy 时销毁 */
    private final List<WebView> addedWebViews = new ArrayList<>();
    /**
     * Made visible by onPageFinished whenever the network is unavailable and hidden otherwise;
     * tapping it runs onClick, which reloads url.
     */
    private LinearLayout timeOutRoot;
    /**
     * Comes only from the "url" extra, so it stays null on the deep-link path. It drives the
     * onClick reload and the refreshPointEvent shop check, and share callbacks report success only
     * when it is non-empty.
     */
    private String url;
    /**
     * When non-empty, initViews asks the presenter for share data, and onRightClick passes it to
     * shareContent as the activity id for the success report.
     */
    private String activityCode;
    /**
     * From the "shareinfo" extra. When non-null, the share icon is shown and onRightClick shares
     * its title, introduction, link and icon with an empty activity id.
     */
    private SuspensionBallInfo suspensionInfo;
    /**
     * True only when the "userId_url" extra is non-empty. It switches onBackPressed to plain
     * history-back followed by an exit dialog, and in that mode backKeyLocked and finishOnBack are
     * ignored.
     */
    private boolean userLinkMode;
    private ActivityShareContract.ActivityShareView presenter;
    /**
     * Read from the deep link's query. It goes through Integer.parseInt, so a non-numeric value
     * such as "abc" throws NumberFormatException in initViews; nothing catches it there.
     */
    private String activityId;
    /**
     * When true, backing out of the first page finishes this activity and also starts
     * LoadingActivity.
     */
    private boolean fromDeepLink;
    /**
     * Pending callback from onShowFileChooser. Together with uploadMessage, it is answered and
     * cleared in onActivityResult; at most one of the two is answered for a given result.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Pending callback from the older openFileChooser overloads. It takes precedence over
     * filePathCallbackArray when both are set.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onBackPressed and cleared by shouldOverrideUrlLoading, so obj.persisted() tells the
     * page whether Back was pressed since the last link navigation it saw.
     */
    private boolean backRequested;
    /**
     * Mirrors the first argument of obj.onKeyDown. shouldOverrideUrlLoading clears it and shows
     * the left button again on the next navigation.
     */
    private boolean leftButtonHidden;
    /**
     * Set by obj.onKeyDown's lock argument. Outside user-link mode, while it is true Back does
     * nothing unless finishOnBack is also set.
     */
    private boolean backKeyLocked;
    /**
     * Set by obj.finishWebView. It makes Back finish the activity directly, even while
     * backKeyLocked is true, until the next navigation clears it.
     */
    private boolean finishOnBack;
    /**
     * Filled by onActivityShareLoaded after the presenter answers. Once non-null, onRightClick
     * shares it and onPageFinished keeps the share icon visible.
     */
    private ActivityShareInfo activityShareInfo;
    /**
     * Last WeChat authorization code taken from a WXLoginEvent. It blocks a repeat event carrying
     * the same code and is sent with the state in showConfig.
     */
    private String wxCode;
    private ConfigContract.Presenter loginPresenter;
    private List<String> urlHistory = new ArrayList<>();
    // App 自己打开的页面和 WebView 当前的页面；"obj" 只回应与前者同源的页面
    private volatile String appPageUrl;
    /**
     * Both URLs are volatile because bridge methods read them on the WebView's JavaScript thread
     * while loadAppPage and onPageStarted write them on the UI thread. currentPageUrl follows
     * every page start in any WebView set up by configWebView; appPageUrl changes only in
     * loadAppPage.
     */
    private volatile String currentPageUrl;

    /**
     * Sets both URLs before loading, so the origin check already passes for the first page before
     * onPageStarted runs; later link navigation moves only currentPageUrl. The onClick reload and
     * the javascript: calls load directly and do not reset appPageUrl.
     */
    private void loadAppPage(String pageUrl) {
        appPageUrl = currentPageUrl = pageUrl;
        webView.loadUrl(pageUrl);
    }

    /**
     * Delegates to WebOriginUtils.isSameOrigin. On the deep-link and user-link paths appPageUrl
     * stays null until the presenter returns a page, so the result before that depends on how the
     * helper treats null.
     */
    private boolean isTrustedPage() {
        return WebOriginUtils.isSameOrigin(currentPageUrl, appPageUrl);
    }

    /**
     * 微信授权回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * 授权开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog(resources.getString(R.string.loading));
        }

        /**
         * 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissDialog();
        }

        /**
         * 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int errCode, Throwable t) {
            dismissDialog();
            ToastUtils.show(BmWebViewActivity.this, "绑定失败");
        }

        /**
         * 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissDialog();
            ToastUtils.show(BmWebViewActivity.this, "取消绑定");
        }
    };

    /**
     * Sets up the presenters, the EventBus registration (paired with unregister in onDestroy) and
     * the views, then picks a start path. A deep link fetches activity content and loads it in
     * onActivityContentLoaded. A "userId_url" extra fetches a game URL that is loaded in
     * onActivityUrlLoaded. Otherwise the "url" extra is loaded at once.
     */
    @Override
    public void initViews() {
        presenter = new ActivityPresenter(this);
        loginPresenter = new SystemPresenter(this, this);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        Uri deepLink = intent.getData();
        webView = (WebView) findViewById(R.id.id_wv_activity_activity_webview);
        timeOutRoot = (LinearLayout) findViewById(com.torvenix.welfare.R.id.time_out_root);
        timeOutRoot.setOnClickListener(this);
        // Must run before any loadAppPage call so the bridge, clients and download listener are in
        // place for the first page.
        configWebView(webView);

        actionBar = (BmActionBarView) findViewById(R.id.id_babv_activity_activity_backView);
        actionBar.setButtonsVisible(true, true);
        actionBar.setOnLeftAndRightClickListener((new BmActionBarView.OnLeftAndRightClickListener() {
            @Override
            public void onReturnClick() {
                onBackPressed();
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            // Each share source that is non-null opens its own share panel, so both run in one tap
            // when both exist. After that, if the right button text equals one of the three
            // configured guide titles, the matching guide page is opened with the same title.
            @Override
            public void onRightClick() {
                TCAgent.onEvent(BmWebViewActivity.this, "首页-悬浮球", "分享");

                if (suspensionInfo != null) {
                    shareContent(suspensionInfo.getTitle(), suspensionInfo.getIntroduction(), suspensionInfo.getLinkUrl(), suspensionInfo.getIcon(), "");
                }
                if (activityShareInfo != null) {
                    shareContent(activityShareInfo.getTitle(), activityShareInfo.getContent(), activityShareInfo.getLinkUrl(), activityShareInfo.getIcon(), activityCode);
                }
                if (!TextUtils.isEmpty(actionBar.getRightButton().getText().toString())) {
                    if (TextUtils.equals(BaseAppConfig.guideTitle, actionBar.getRightButton().getText().toString())) {
                        String url = BaseAppConfig.guideUrl;
                        DeepLinkRouter.openWebView(BmWebViewActivity.this, url, 1, BaseAppConfig.guideTitle);
                    } else if (TextUtils.equals(BaseAppConfig.oemGuideTitle, actionBar.getRightButton().getText().toString())) {
                        DeepLinkRouter.openWebView(BmWebViewActivity.this, BaseAppConfig.oemGuideUrl, 1, BaseAppConfig.oemGuideTitle);
                    } else if (TextUtils.equals(BaseAppConfig.transferenceGuideTitle, actionBar.getRightButton().getText().toString())) {
                        DeepLinkRouter.openWebView(BmWebViewActivity.this, BaseAppConfig.transferenceGuideUrl, 1, BaseAppConfig.transferenceGuideTitle);
                    }
                }
            }
        }));
        Drawable drawableRight = getResources().getDrawable(R.drawable.new_share);
        if (deepLink != null) {
            activityId = deepLink.getQueryParameter("activityId");
            if (!TextUtils.isEmpty(activityId)) {
                // Deep-link path: the page URL is not known yet; the presenter answers through
                // onActivityContentLoaded, which calls loadAppPage.
                presenter.showActivityContent(Integer.parseInt(activityId));
            }
            fromDeepLink = true;
        } else {
            // Outside the deep-link path the extras are read without a null check, so the activity
            // must be started with a Bundle.
            Bundle bundle = getIntent().getExtras();
            suspensionInfo = (SuspensionBallInfo) bundle.getSerializable("shareinfo");
            url = bundle.getString("url");

            activityCode = bundle.getString("activityCode");
            String userIdUrl = bundle.getString("userId_url");
            if (!TextUtils.isEmpty(userIdUrl)) {
                // Only user-link pages get window-level hardware acceleration.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                userLinkMode = true;
                // out_id defaults to 0 when absent and is sent as text, so a missing id reaches
                // the presenter as "0".
                long outId = bundle.getLong("out_id", 0);
                String username = bundle.getString("username");
                presenter.showActivityUrl(userIdUrl, String.valueOf(outId), username);
            } else {
                userLinkMode = false;
                url = bundle.getString("url");
                loadAppPage(url);
                urlHistory.add(url);
            }
            bundle.clear();
        }

        // activityShareInfo is always null at this point because it is only set later by
        // onActivityShareLoaded, so only suspensionInfo decides the initial icon;
        // onActivityShareLoaded turns the icon on afterwards.
        if (suspensionInfo != null || activityShareInfo != null) {
            actionBar.setRightDrawables(null, null, null, drawableRight);
        } else {
            actionBar.setRightDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(activityCode)) {
            presenter.showActivityShare(activityCode);
        }

    }

    /**
     * Forwards every result to UMShareAPI first so share and authorization flows complete. Then it
     * routes on RESULT_OK by request code: 101 camera, 102 gallery, REQUEST_REAL_NAME, 3004 and
     * 3005 tasks. Any other result code answers a pending file callback with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Camera result: the photo is handed over only if photoFile exists with data. On N and
            // above the URI is rebuilt through FileProvider with authority package name plus
            // ".fileProvider", the same authority openCamera used; for package com.example that is
            // com.example.fileProvider.
            if (requestCode == 101) {
                if (photoFile != null && photoFile.length() > 0) {
                    Uri uri = Uri.fromFile(photoFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(BmWebViewActivity.this, getPackageName() + ".fileProvider", photoFile);
                    }
                    if (uri != null) {
                        // The single-Uri callback wins when both are set. Both fields are then
                        // cleared so a later result cannot reach a callback that was already
                        // answered.
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(uri);
                            uploadMessage = null;
                        } else if (filePathCallbackArray != null) {
                            filePathCallbackArray.onReceiveValue(new Uri[]{uri});
                            filePathCallbackArray = null;
                        }
                    }
                    uploadMessage = null;
                    filePathCallbackArray = null;
                }
            } else if (requestCode == 102) {
                // Gallery result: the legacy callback gets the intent's data URI, or null without
                // an intent. The array callback gets
                // WebChromeClient.FileChooserParams.parseResult, available from Lollipop.
                Uri uri = null;
                if (intent != null) {
                    uri = intent.getData();
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(uri);
                } else if (filePathCallbackArray != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    filePathCallbackArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                }
                uploadMessage = null;
                filePathCallbackArray = null;
            } else if (requestCode == REQUEST_REAL_NAME) {//实名认证回调
                // A successful real-name flow is recorded both in CacheManager, as the string "1",
                // and in SystemUserCache.
                CacheManager.getInstance(this).put("isAuthentication", String.valueOf(1));
                SystemUserCache.setRealNameAuthentication(1);
            } else if (requestCode == 3004 || requestCode == 3005) {//每日任务
                // Returning from the daily-task or sign-in page asks the page to refresh; this
                // relies on the loaded page defining activitiesRefresh.
                webView.loadUrl("javascript:activitiesRefresh()");
            }
        } else {
            // Cancelled or failed picks answer the pending callback with null, then both fields
            // are cleared.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            } else if (filePathCallbackArray != null) {
                filePathCallbackArray.onReceiveValue(null);
            }
            uploadMessage = null;
            filePathCallbackArray = null;
        }



    }

    /**
     * Resumes the WebView and its timers, matching onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * pauseTimers acts on the whole process's WebView timers, not only this view, so it must stay
     * paired with resumeTimers in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Added WebViews are detached and destroyed first, then the main view is detached, cleared and
     * destroyed. Any Throwable during teardown is swallowed so EventBus unregistration and
     * super.onDestroy still run.
     */
    @Override
    public void onDestroy() {
        try {
            for (WebView added : addedWebViews) {
                ((ViewGroup) added.getParent()).removeView(added);
                added.destroy();
            }
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.clearFormData();
                webView.clearSslPreferences();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable ignored) {
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * User-link path: a failed request loads nothing, so the WebView keeps showing no page.
     */
    @Override
    public void onActivityUrlLoaded(H5Url url) {
        if (url.isRequestSuccess()) {
            loadAppPage(url.getUrl());
        }
    }

    /**
     * Deep-link path: shows the share icon unconditionally and loads the returned link through
     * loadAppPage, making that link's origin the reference for the bridge checks.
     */
    @Override
    public void onActivityContentLoaded(ActivityInfo.ContentBean contentBean) {
        Drawable drawableRight = getResources().getDrawable(R.drawable.new_share);
        actionBar.setRightDrawables(null, null, null, drawableRight);
        loadAppPage(contentBean.getLinkUrl());
    }

    /**
     * Empty share data is ignored. Non-empty data is stored so onRightClick and onPageFinished
     * treat it as a share source.
     */
    @Override
    public void onActivityShareLoaded(ActivityShareInfo activityShareInfo) {
        if (!ObjectUtils.isEmpty(activityShareInfo)) {
            this.activityShareInfo = activityShareInfo;
            Drawable drawableRight = getResources().getDrawable(R.drawable.new_share);
            actionBar.setRightDrawables(null, null, null, drawableRight);
        }
    }


    /**
     * Second step of the WeChat binding, reached after wxLoginEvent calls requestConfig("wechat").
     * It adds the stored code, the returned state, the cached user token and the package name to
     * the public parameters and sends requestFeedback.
     */
    @Override
    public void showConfig(ConfigurationInformationInfo maps) {
        if (!ObjectUtils.isEmpty(maps)) {
            String state = maps.getState();
            Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
            map.put("code", wxCode);
            map.put("state", state);
            String token = SystemUserCache.loadUserCache().token;
            map.put("token", token);
            map.put("packageName", AppUtils.getPackageName(this));
            loginPresenter.requestFeedback(map);
        }
    }

    /**
     * Treated as the binding-success callback: it records WeChat status 1 and the authentication
     * flag "1", then shows a toast.
     */
    @Override
    public void hideLoading() {
        //绑定成功
        SystemUserCache.setWechatStatus(1);
        CacheManager.getInstance(this).put("isAuthentication", String.valueOf(1));
        ToastUtils.show(this, "微信认证成功~");
    }

    @Override
    public void onClick(View v) {
        // Reloads the url from the extras rather than the current page.
        if (v.getId() == com.torvenix.welfare.R.id.time_out_root) {
            //加载数据失败，重新加载
            webView.loadUrl(url);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_activity_webview;
    }

    /**
     * In user-link mode Back goes through the WebView's history and then shows the exit dialog.
     * Otherwise: when locked, only finishOnBack finishes; when unlocked, finishOnBack finishes;
     * with no history it finishes, starting LoadingActivity for deep links; with history it goes
     * back online and finishes offline. For example, locked with finishOnBack false only sets
     * backRequested.
     */
    @Override
    public void onBackPressed() {
        backRequested = true;
        if (userLinkMode) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // 退出游戏确认弹窗
                DialogHelper.showTwoButtonDialog(this, "红果H5游戏",
                        "小黑盒手游玩家群：100200300\n" +
                        "小黑盒手游公众号：ExampleGameHub",
                        "离开游戏",
                        "继续游戏",
                        this::onExitDialogClick)
                        .show();
            }
        } else {
            if (!backKeyLocked) {
                if (finishOnBack) {
                    finish();
                } else {
                    backRequested = true;
                    if (!webView.canGoBack()) {
                        finish();
                        if (fromDeepLink) {
                            Intent intent = new Intent(this, LoadingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (BmNetWorkUtils.isNetworkAvailable()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            } else if (finishOnBack) {
                finish();
            }

        }
    }

    /**
     * 退出游戏弹窗按钮点击回调
     * @param dialog 弹窗实例
     * @param position 按钮点击位置，1 为离开游戏
     */
    private void onExitDialogClick(CommonDialog dialog, int position) {
        // A tap on any button other than position 1 leaves the dialog's result without finishing.
        if (position == 1) {
            this.finish();
        }
    }

    private void chooseFileByType(String acceptType, boolean captureEnabled) {
        if (!TextUtils.isEmpty(acceptType) && acceptType.equals("image/*")) {
            if (captureEnabled) {
                openCamera();
            } else {
                //选择
                openGallery();
            }
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Determine Uri of camera image to save.
        if (com.torvenix.pellanix.util.StorageUtils.isExternalStorageMounted()) {
            photoFile = new File(com.torvenix.pellanix.util.StorageUtils.getStoragePath(), PHOTO_FILE_NAME);
            Uri action = Uri.fromFile(photoFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriImage = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
                action = uriImage;
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, action);
        }
        startActivityForResult(cameraIntent, 101);
    }

    /**
     * Wraps an openable-image ACTION_GET_CONTENT in a chooser; the picked URI comes back in
     * onActivityResult under request 102.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 102);
    }

    /**
     * Opens a share panel for five platforms with a web link, title, thumbnail and description.
     * The activityId parameter hides the field of the same name, so onResult reports the value
     * passed in (activityCode or ""), not the deep-link id.
     */
    private void shareContent(final String title, final String description, final String shareUrl, final String imageUrl, final String activityId) {
        SHARE_MEDIA[] displaylist = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                BmLogUtils.e("gl", "activity onResult");
                Toast.makeText(BmWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享成功", platform.name());
                // The server report needs a non-empty url and a loaded user cache, so shares
                // started on the deep-link path, where url is null, are never reported.
                if (!TextUtils.isEmpty(url)) {
                    SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
                    if (systemUserCache != null) {
                        presenter.showActivityH5(systemUserCache.userId, platform.name(), activityId);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                BmLogUtils.e("gl", "activity onError");
                // On error, a toast appears only when the target app is missing; a QZONE failure
                // checks for the QQ app and shows the QQ message. Errors on other platforms
                // produce no message.
                if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QQ)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }
                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QZONE)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                BmLogUtils.e("gl", "activity onCancel");
                Toast.makeText(BmWebViewActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
                TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享取消", platform.name());

            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        };

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(this, imageUrl));//缩略图
        web.setDescription(description);
        new ShareAction(this).setDisplayList(displaylist)
                .setCallback(listener).withMedia(web).open();

    }

    /**
     * One instance is created per configured WebView, but all of them update the same activity
     * fields.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only calls super; the offline view is switched from onPageFinished instead.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every page start in any WebView configured here, including link targets and
            // added views, so the bridge checks compare against the page started most recently.
            currentPageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BmLogUtils.e("gl", "shouldOverrideUrlLoading url= " + url);
            // Each navigation seen here clears the page-set back state, so a new page starts with
            // Back unlocked and the left button visible.
            backRequested = false;
            backKeyLocked = false;
            finishOnBack = false;
            if (leftButtonHidden) {
                leftButtonHidden = false;
                setLeftButtonHidden(leftButtonHidden);
            }
            if (!TextUtils.isEmpty(url)) {
                // 非 http/https/ftp 链接交给系统处理
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Returning false lets the WebView load http, https and ftp links itself; an
                    // empty URL also falls through to the WebView.
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Checked after every page finish, so the retry view appears when a load ends while
            // offline.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                timeOutRoot.setVisibility(View.VISIBLE);
            } else {
                timeOutRoot.setVisibility(View.GONE);
            }
            if (actionBar != null) {
                actionBar.setMiddleCenterText(view.getTitle());
                // Pages whose title contains the word for payment hide the share icon. Other pages
                // restore it only when a share source exists.
                if (!TextUtils.isEmpty(view.getTitle()) && view.getTitle().contains("支付")) {
                    actionBar.setRightDrawables(null, null, null, null);
                } else {
                    if (suspensionInfo != null || activityShareInfo != null) {
                        Drawable drawableRight = getResources().getDrawable(R.drawable.new_share);
                        actionBar.setRightDrawables(null, null, null, drawableRight);
                    }
                }
            }
        }

    }

    /**
     * The three openFileChooser overloads are the legacy entry points of older WebViews and are
     * not overrides. onShowFileChooser serves Lollipop and later.
     */
    class FileChooserChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        /**
         * The shorter overloads pass "" for capture, and chooseFileByType opens nothing for "", so
         * only a call that supplies capture reaches a picker.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            chooseFileByType(capture, capture != null);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only the first accept type and the capture flag are used. An empty accept list opens
            // no picker, while true is still returned to claim the request.
            filePathCallbackArray = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length > 0) {
                chooseFileByType(acceptTypes[0], fileChooserParams.isCaptureEnabled());
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location to every requesting origin without retaining the grant (retain
            // false), before calling super.
            callback.invoke(origin,true,false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * One instance is exposed as "obj" in each configured WebView. Its methods run on the
     * WebView's JavaScript thread, which is why view changes go through runOnUiThread. Only the
     * methods that call isTrustedPage restrict which page may use them.
     */
    public class JavascriptBridge {
        /**
         * Seconds since the epoch from the last h5Parameter call; it is reused within that call
         * for both the sign map and AccessSign.
         */
        long lastTimestamp = 0;
        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        /**
         * 跳转到成长值界面
         */
        @JavascriptInterface
        public void goGroupUpActivity(){
            Intent intent = new Intent(BmWebViewActivity.this, GrowthValueDetailActivity.class);
            startActivity(intent);
        }

        /**
         * 添加 QQ 好友
         *
         * @param key
         */
        @JavascriptInterface
        public void addQQFriend(String key) {
            // The key from the page is passed to CustomerServiceOpener unchanged; joinQQGroup does
            // the same for groups.
            CustomerServiceOpener.openPersonalChat(context, key);
        }


        @JavascriptInterface
        public void joinQQGroup(String key) {
            CustomerServiceOpener.openGroupChat(context, key);
        }

        /**
         * 页面获取保存的用户信息
         * JAVASCRIPT调用方法：obj.getUserInfo(url)
         *
         * @return
         */
        @JavascriptInterface
        public String getUserInfo(String url) {
            // Returns null to pages whose origin differs from the page the app loaded.
            if (!isTrustedPage()) {
                return null;
            }
            long timestamp = System.currentTimeMillis() / 1000;
            String accessToken = "";
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            try {
                JSONObject obj = new JSONObject();
                obj.put("userId", systemUserCache.userId);
                obj.put("AccessId", ResourceManager.getValue("ACCESS_ID"));
                obj.put("AccessSecret", ResourceManager.getValue("ACCESS_SECRET"));
                // BaseAppConfig.token is preferred; the cached user token is used only when it is
                // empty.
                accessToken = TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token;
                obj.put("AccessToken", accessToken);
                obj.put("AccessSign", RequestParamsUtils.digest(RequestParamsUtils.digest("bamen" + ResourceManager.getValue("ACCESS_ID") + ":" + url + ":" + timestamp) + ResourceManager.getValue("ACCESS_SECRET")));
                obj.put("time", String.valueOf(timestamp));
                return obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached when building the JSON throws, so the page receives null in both
            // refusal and failure cases.
            return null;
        }

        @JavascriptInterface
        public void goToActivity(String className) {
            // Starts any class found by its fully qualified name. An unknown name only prints a
            // stack trace, while a found class that is not a declared activity makes startActivity
            // throw, and nothing catches that.
            if (!isTrustedPage()) {
                return;
            }
            try {
                Class<?> activity = Class.forName(className);
                Intent intent = new Intent();
                intent.setClass(BmWebViewActivity.this, activity);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goToTaskActivity(String type) {
            Intent intent = new Intent(BmWebViewActivity.this, DailyTaskActivity.class);
            intent.putExtra("tasktype", type);
            // Request 3004, like 3005 below, makes onActivityResult call the page's
            // activitiesRefresh on RESULT_OK.
            startActivityForResult(intent, 3004);
        }

        @JavascriptInterface
        public void goToSignTaskActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, SignTaskActivity.class);
            startActivityForResult(intent, 3005);
        }

        @JavascriptInterface
        public void goToDetailActivity(int gameId, String gameName,String icon,String downloadUrl) {
            Intent intent = new Intent(BmWebViewActivity.this, BmAppDetailActivity.class);
            Bundle bundle = new Bundle();
            // Only the game id is forwarded, as text: gameId 42 becomes appId "42".
            bundle.putString("appId", String.valueOf(gameId));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(final String title, final String description, final String shareUrl, final String imageUrl) {
            SHARE_MEDIA[] displaylist = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
            UMShareListener listener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享成功", platform.name());
                    Toast.makeText(BmWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(url)) {
                        SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
                        if (systemUserCache != null) {
                            presenter.showActivityH5(systemUserCache.userId, platform.name(), "");
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                        if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                            Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                        }
                    } else if (SHARE_MEDIA.QQ.equals(platform)) {
                        if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QQ)) {
                            Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                        if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QZONE)) {
                            Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                        if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享取消", platform.name());
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {

                }
            };

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);
            web.setThumb(new UMImage(BmWebViewActivity.this, imageUrl));//缩略图
            web.setDescription(description);
            new ShareAction(BmWebViewActivity.this).setDisplayList(displaylist)
                    .setCallback(listener).withMedia(web).open();
        }

        @JavascriptInterface
        public void share(final String title, final String description, final String shareUrl, final String imageUrl, final String activityId) {
            shareToPlatforms(context, title, description, shareUrl, imageUrl, activityId);
        }

        @JavascriptInterface
        public void weChatLogin() {
            // Needs the WeChat app installed. getPlatformInfo drives authListener, and the binding
            // itself continues from wxLoginEvent.
            if (UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                UMShareAPI.get(BmWebViewActivity.this).getPlatformInfo(BmWebViewActivity.this, share_media, authListener);
            } else {
                Toast.makeText(BmWebViewActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void showTipsDialog(String title, String message, String button) {
            BmLogUtils.e("gl", "zzzzzzzzzzzzzzzzzzz  showTipsDialog");
            // Builds a one-button dialog with the bridge's context; the page's button only
            // dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(button, (dialog, which) -> dismissDialog(dialog, which));
            builder.create().show();
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * Example: parameter "a=1&b=2&c&k=x=y" gives {a=1, b=2, k=x}. Pieces without a value are
         * dropped, and text after a second "=" is cut off. userId and time are then added,
         * replacing page keys of the same name, and the map is signed with getSign.
         */
        @JavascriptInterface
        public String h5Parameter(String url, String parameter) {
            if (!isTrustedPage()) {
                return null;
            }
            HashMap<String, String> parmfz = new HashMap<>();
            if (!TextUtils.isEmpty(parameter)) {
                String[] params = parameter.split("&");
                for (int i = 0; i < params.length; i++) {
                    String[] fzs = params[i].split("=");
                    if (fzs.length > 1) {
                        parmfz.put(fzs[0], fzs[1]);
                    }
                }
            }

            // One timestamp feeds both the signed map and AccessSign, so the two signatures match
            // the same "time" field returned to the page.
            lastTimestamp = System.currentTimeMillis() / 1000;
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            parmfz.put("userId", String.valueOf(systemUserCache.userId));
            parmfz.put("time", String.valueOf(lastTimestamp));
            String sign = "";
            try {
                sign = RequestParamsUtils.digest(RequestParamsUtils.digest("bamen" + ResourceManager.getValue("ACCESS_ID") + ":" + url + ":" + lastTimestamp) + ResourceManager.getValue("ACCESS_SECRET"));
                JSONObject obj = new JSONObject();
                obj.put("AccessId", ResourceManager.getValue("ACCESS_ID"));
                String accessToken = TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token;
                obj.put("AccessToken", accessToken);
                obj.put("AccessSign", sign);
                obj.put("appId", "0");
                obj.put("taurusAppId", ResourceManager.getValue("TAURUS_APP_ID"));
                obj.put("userId", systemUserCache.userId);
                obj.put("sign", RequestParamsUtils.getSign(parmfz));
                obj.put("time", String.valueOf(lastTimestamp));
                obj.put("platformId", 7);
                obj.put("productId", 25);
                obj.put("terminal", "android");
                obj.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(BmWebViewActivity.this));
                obj.put("source", "HONGGUO_3.7.8_3708010");
                obj.put("packageName", AppUtils.getPackageName(BmWebViewActivity.this));
                obj.put("childUserId", "0");
                obj.put("avatar", SystemUserCache.loadUserCache().headUrl);
                return obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @JavascriptInterface
        public void goToBmRechargeActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, BmRechargeActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToBmShoppingActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, WebViewActivity.class);
            intent.putExtra("webUrl", BaseAppConfig.serverRootUrl);
            intent.putExtra("title", "平台币商城");
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToBmInvitingFriendsActivity() {
            // Opens only when SystemUserCache.checkLoginStatus() returns true.
            if (SystemUserCache.checkLoginStatus()){
                Intent intent = new Intent(BmWebViewActivity.this, InvitingFriendsActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void copyGameName(String gameName) {
            // Null or empty names leave the clipboard unchanged.
            if (!TextUtils.isEmpty(gameName)){
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(gameName);
            }
        }

        /**
         * 获取IMEI
         * @return
         */
        @JavascriptInterface
        public String getIMEI(){
            // Device identifiers, like the Android ID and MAC below, go only to pages that pass
            // isTrustedPage.
            if (!isTrustedPage()) {
                return null;
            }
            return DeviceUtils.getImei(BmWebViewActivity.this);
        }

        @JavascriptInterface
        public void isAddWebView(String url){
            // Both the current page and the requested URL must share appPageUrl's origin. The view
            // is then created on the UI thread because WebViews must be created there.
            if (isTrustedPage() && WebOriginUtils.isSameOrigin(url, appPageUrl)){
                runOnUiThread(()->openNewWebView(url));
            }
        }

        private void openNewWebView(String url){
            loadUrlInNewWebView(url);
        }

        /**
         * 获取AndroidID
         * @return
         */
        @JavascriptInterface
        public String getAndroidID() {
            if (!isTrustedPage()) {
                return null;
            }
            return DeviceIdProvider.getAndroidId(BamenApplication.getInstance());
        }

        /**
         * 获取MAC
         * @return
         */
        @JavascriptInterface
        public String getMacAddress(){
            if (!isTrustedPage()) {
                return null;
            }
            return DeviceUtils.getMacAddress(BamenApplication.getInstance());
        }

        @JavascriptInterface
        public void goToBmTaskCenterActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, TaskCenterActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToRealNameActivity(String code, int type) {
            // Uses REQUEST_REAL_NAME so onActivityResult records a successful verification.
            startActivityForResult(new Intent(BmWebViewActivity.this, RealNameActivity.class).putExtra("moduleCode",code).putExtra("authentication_type",type), REQUEST_REAL_NAME);
        }

        @JavascriptInterface
        public void startRebateActivity() {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            // Logged-out users get a "please log in" toast instead of the rebate page.
            if (userCache.loginStatus) {
                startActivity(new Intent(BmWebViewActivity.this, RebateActivity.class));
            } else {
                ToastUtils.show(BmWebViewActivity.this, "请先登录");
            }
        }

        @JavascriptInterface
        public void hideHead() {
            // Hides the whole action bar; nothing in this class shows it again.
            runOnUiThread(() -> actionBar.setVisibility(View.GONE));
        }

        @JavascriptInterface
        public void showToast(String msg) {
            ToastUtils.show(BmWebViewActivity.this, msg);
        }

        @JavascriptInterface
        public void appDownload(String url, String appName, String icon, long appId, String appPackageName, String versionCode){
            if (!isTrustedPage()) {
                return;
            }
            // versionCode falls back to 0 when it is null or unparsable: "abc" gives 0 and "37"
            // gives 37.
            int versionCodeInt = 0;
            if (versionCode != null)
                versionCodeInt = ConvertUtils.parseInt(versionCode, 0);

            com.torvenix.downframework.data.entity.AppInfo applyData;
            // A cached AppInfo for this appId wins, and the page's fields are then unused.
            // Otherwise a new record is built, saved under StorageUtils.baseDirPath plus
            // AppInfoFactory.buildSavePath(appName, appId) plus ".apk".
            if (AppInfoCache.isCached(appId)) {
                applyData = AppInfoCache.getAppInfo(appId);
            } else {
                applyData = new com.torvenix.downframework.data.entity.AppInfo();
                applyData.setDownloadUrl(url);
                applyData.setAppname(appName);
                applyData.setApksavedpath(StorageUtils.baseDirPath + AppInfoFactory.
                        buildSavePath(appName, appId) + ".apk");
                applyData.setIcon(icon);
                applyData.setAppid(appId);
                applyData.setApppackagename(appPackageName);
                applyData.setVersioncode(versionCodeInt);
            }
            AppInfoFactory.onDownloadStarted(BmWebViewActivity.this, applyData);

        }

        @JavascriptInterface
        public boolean persisted(){
            // True when Back was pressed after the last navigation seen by
            // shouldOverrideUrlLoading.
            return backRequested;
        }

        @JavascriptInterface
        public void onKeyDown(boolean backButton, boolean leftButton, boolean lock) {
            // The third argument locks Back and the first hides the left action-bar button;
            // shouldOverrideUrlLoading clears both on the next navigation.
            backKeyLocked = lock;
            leftButtonHidden = backButton;
            setLeftButtonHidden(leftButtonHidden);

        }

        @JavascriptInterface
        public void finishWebView(boolean result) {
            // Does not close the page now; it only makes the next Back press finish the activity.
            finishOnBack = result;

        }
        private void setRightButtonTitle(String name) {
            actionBar.setRightButtonText(name);
        }
        @JavascriptInterface
        public void setActionBarRightTitle(String name) {
            // Action-bar text changes go to the UI thread. onRightClick compares this text with
            // the guide titles to choose a guide page.
            runOnUiThread(() -> setRightButtonTitle(name));
        }

        /**
         * 关闭bmWebViewActivity
         */
        @JavascriptInterface
        public void closeBmWebViewActivity(){
            finish();
        }

        @JavascriptInterface
        public void goToMyAssetsActivity(){
        }

        @JavascriptInterface
        public void goGhTransactionFragment(){
            // finish only schedules the close, so the event is still posted on the UI thread
            // afterwards.
            finish();
            runOnUiThread(() -> postIntentTransaction());
        }

        private void postIntentTransaction() {
            EventBus.getDefault().post(new IntentTransactionEvent());
        }
    }

    @Override
    public void showRequestError(String errorMessage, Map<String, Object> maps) {
    }

    /**
     * Same share panel as shareContent, but the success report carries the page-supplied activity
     * id, and the cancel toast uses the supplied context.
     */
    private void shareToPlatforms(final Context context, final String title, final String description, final String shareUrl, final String imageUrl, final String activityId) {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        com.umeng.socialize.UMShareListener listener = new com.umeng.socialize.UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享成功", platform.name());
                Toast.makeText(BmWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(url)) {
                    SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
                    if (systemUserCache != null) {
                        presenter.showActivityH5(systemUserCache.userId, platform.name(), activityId);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QQ)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }
                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QZONE)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                    if (!UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享取消", platform.name());
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        };

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(this, imageUrl));//缩略图
        web.setDescription(description);
        new ShareAction(this).setDisplayList(displaylist)
                .setCallback(listener).withMedia(web).open();
    }

    @Override
    public void showUserEvent(SysUserEvent event) {

    }

    /**
     * 隐藏或显示左键
     *
     * @param hidden 是否隐藏
     */
    private void setLeftButtonHidden(boolean hidden) {
        // Null checks let this run before the action bar or its left button exists.
        if (hidden) {
            if (actionBar != null && actionBar.getLeftButton() != null) {
                actionBar.getLeftButton().setVisibility(View.GONE);
            }
        } else {
            if (actionBar != null && actionBar.getLeftButton() != null) {
                actionBar.getLeftButton().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the loading dialog opened by authListener.onStart. An empty event or code gives a
     * bind-failed toast. A repeat of the stored code is ignored: first "c1" requests config, a
     * second "c1" does nothing, and "c2" requests again.
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent event) {
        dismissDialog();
        if (ObjectUtils.isEmpty(event) || TextUtils.isEmpty(event.getCode())) {
            ToastUtils.show(this, "绑定失败");
            return;
        }
        if (!TextUtils.isEmpty(wxCode) && TextUtils.equals(wxCode, event.getCode())) {//同一个 code 已经请求过
            return;
        }
        wxCode = event.getCode();
        Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
        map.put("packageName", AppUtils.getPackageName(this));
        loginPresenter.requestConfig("wechat", map);
    }

    @Subscribe
    public void refreshPointEvent(LoadUserPointBus event) {
        // Only the activity opened with the shop URL as its url extra asks its page to reload
        // points, through the page's javaRefresh function.
        String shopUrl = BaseAppConfig.shopUrl;
        if (shopUrl.equals(url)) {
            webView.loadUrl("javascript:javaRefresh()");
        }
    }

    /**
     * 用新建的 WebView 加载页面
     * @param url 要加载的URL
     */
    private void loadUrlInNewWebView(String url) {
        // The new view gets its own clients and bridge from configWebView and fills its parent. It
        // is added to the main view's parent after the main view, so it draws on top. Its URL does
        // not pass through loadAppPage, so appPageUrl stays unchanged, while its page starts
        // update currentPageUrl.
        WebView newWebView = new WebView(this);
        
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        newWebView.setLayoutParams(params);
        
        // 配置新 WebView
        configWebView(newWebView);
        
        // 加载 URL
        newWebView.loadUrl(url);
        ((ViewGroup) webView.getParent()).addView(newWebView);
        // Tracked so onDestroy can detach and destroy it.
        addedWebViews.add(newWebView);
    }

    /**
     * 配置 WebView 的各种设置
     * @param webView 要配置的 WebView
     */
    private void configWebView(WebView webView) {
        // 初始化 Cookie 设置
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie manager is shared by the whole process. From Lollipop, third-party cookies
        // are allowed per view; before that, cookies are enabled globally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//适配安卓5.0
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        
        // 允许 js 自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, HTTPS pages may not load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        
        // 启用 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every load bypasses the cache, so offline loads fail and onPageFinished then shows the
        // retry view.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        
        // 设置 WebViewClient 和 WebChromeClient
        webView.setWebChromeClient(new FileChooserChromeClient());
        // Each call creates a fresh chrome client, page client, bridge and download listener, but
        // all of them read and write the same activity fields, so an added WebView changes
        // currentPageUrl and the back flags for the whole screen.
        webView.setWebViewClient(new PageWebViewClient());
        
        // 添加 JavaScript 接口
        webView.addJavascriptInterface(new JavascriptBridge(this), "obj");
        
        // 设置下载监听器
        webView.setDownloadListener(new FileDownloadListener());
        
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }
}
