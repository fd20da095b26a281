/*
 * Shows the help-center web page in a WebView inside a lazily loaded home fragment, under an
 * action bar whose back button steps through the WebView's history and whose right-hand title
 * opens guide pages. configureWebView gives each WebView the same cookie, JavaScript and client
 * settings and exposes a JsBridge to page script under the name "obj". This includes the main one
 * and any extra WebViews a page asks for. The WebViewClient records each starting page URL in
 * currentPageUrl. Bridge methods that hand out signed credentials, device identifiers or open
 * pages compare that URL's origin with the help-center origin first. EventBus registration in
 * initView is matched by unregistration in onDestroy, which also tears down every WebView the
 * fragment created.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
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

import androidx.annotation.RequiresApi;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.WebOriginUtils;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.resource.ResourceManager;
import com.torvenix.welfare.mvp.view.activity.DailyTaskActivity;
import com.torvenix.welfare.mvp.view.activity.SignTaskActivity;
import com.torvenix.welfare.navigation.DeviceIdProvider;
import com.umeng.analytics.MobclickAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceFragment extends BaseLazyFragment {
    private WebView webView;
    // isAddWebView 新建的 WebView, 盖在 webView 之上, onDestroy 时销毁
    private final List<WebView> addedWebViews = new ArrayList<>();
    private View statusBarView;
    private BamenActionBar actionBar;
    // WebView 当前的页面；"obj" 只回应与客服页同源的页面
    private volatile String currentPageUrl = BaseAppConfig.serviceHelpUrl;

    /**
     * Only the origin of the most recently started page counts, as decided by
     * WebOriginUtils.isSameOrigin, so a same-origin page with any path passes.
     */
    private boolean isTrustedPage() {
        return WebOriginUtils.isSameOrigin(currentPageUrl, BaseAppConfig.serviceHelpUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_service;
    }

    @Override
    protected void initView(View view) {
        // Registers before the views are built, so a LoginComplete posted during setup is already
        // delivered. refresh and initEvents have empty bodies.
        EventBus.getDefault().register(this);
        initView2(view);
        refresh();
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Subscribe
    public void onEvent(LoginComplete loginComplete) {
        if (loginComplete.complete) {//登录成功
            if(webView != null) {
                webView.loadUrl(BaseAppConfig.serviceHelpUrl);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        if(webView != null) {
            webView.onPause();
        }
    }

    /**
     * Finds the views, wires the action bar's two buttons, sizes the status-bar spacer, then
     * configures the WebView before its first load so the bridge and clients are in place for that
     * page.
     */
    private void initView2(View view) {
        statusBarView = view.findViewById(R.id.status_bar_fix);
        actionBar = view.findViewById(R.id.id_babv_activity_activity_backView);
        actionBar.setMiddleTitleWithColorRes("客服中心", 0);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        actionBar.getRightTitle().setOnClickListener(this::onRightTitleClick);
        webView = view.findViewById(R.id.id_wv_activity_activity_webview);

        statusBarView.setLayoutParams(getStatusBarLayoutParams());


        configureWebView(webView);
        // Loads the same URL currentPageUrl starts with, so the two agree before the first
        // onPageStarted.
        webView.loadUrl(BaseAppConfig.serviceHelpUrl);
    }

    /**
     * Back only steps inside the WebView's history; when there is none, nothing happens and the
     * fragment stays.
     */
    private void onBackClick(View v) {
        loadMore();
    }

    /**
     * The right title is set by page script through setActionBarRightTitle. Its text picks the
     * guide: it is compared with three configured titles and the first match wins. For example,
     * text equal to BaseAppConfig.oemGuideTitle opens oemGuideUrl under that title. Empty or
     * unmatched text does nothing.
     */
    private void onRightTitleClick(View view) {
        if (!TextUtils.isEmpty(actionBar.getRightTitle().getText().toString())) {
            if (TextUtils.equals(BaseAppConfig.guideTitle, actionBar.getRightTitle().getText().toString())) {
                String guideUrl = BaseAppConfig.guideUrl;
                DeepLinkRouter.openWebView(getContext(), guideUrl, 1, BaseAppConfig.guideTitle);

            } else if (TextUtils.equals(BaseAppConfig.oemGuideTitle, actionBar.getRightTitle().getText().toString())) {
                DeepLinkRouter.openWebView(getContext(), BaseAppConfig.oemGuideUrl, 1, BaseAppConfig.oemGuideTitle);

            } else if (TextUtils.equals(BaseAppConfig.transferenceGuideTitle, actionBar.getRightTitle().getText().toString())) {
                DeepLinkRouter.openWebView(getContext(), BaseAppConfig.transferenceGuideUrl, 1, BaseAppConfig.transferenceGuideTitle);
            }
        }
    }


    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(getActivity()));
    }

    /**
     * Each call makes a new JsBridge and new clients, but all of them read and write the
     * fragment's single currentPageUrl. A page starting in any WebView therefore changes what
     * every bridge checks.
     */
    private void configureWebView(WebView w) {
        CookieManager cookieManager = CookieManager.getInstance();
        //允许接受第三方 cookie
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(w, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        w.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        w.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        w.getSettings().setPluginState(WebSettings.PluginState.ON);
        //禁止加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_NEVER_ALLOW stops http subresources from loading inside an https page.
            w.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        w.getSettings().setJavaScriptEnabled(true);
        w.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE sends every load to the network instead of reading the HTTP cache.
        w.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        w.getSettings().setUseWideViewPort(true);
        w.getSettings().setLoadWithOverviewMode(true);
        w.getSettings().setSupportZoom(false);

        w.setWebChromeClient(new CustomerChromeClient());
        w.setWebViewClient(new CustomerWebViewClient());
        // Page scripts reach the bridge as window.obj, for example window.obj.getUserInfo(url).
        w.addJavascriptInterface(new JsBridge(getContext()), "obj");
        w.setHorizontalScrollBarEnabled(false);
        w.setVerticalScrollBarEnabled(false);
    }

    /**
     * Despite its name, this steps the WebView back one page and clears the right title, since
     * that title belongs to the page being left.
     */
    private void loadMore() {
        if (webView.canGoBack()) {
            webView.goBack();
            actionBar.setRightTitleAndColor("", "0xffffff");
        }
    }

    /**
     * WebView runs the annotated methods on its own JavaScript thread, not the UI thread, which is
     * why the ones that touch views post through runOnUiThread. The methods returning credentials
     * or device identifiers, plus goWebView, goToActivity and isAddWebView, check isTrustedPage
     * first; the rest answer any page.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void addQQFriend(String id) {
            CustomerServiceOpener.openPersonalChat(context, id);
        }

        @JavascriptInterface
        public void joinQQGroup(String key) {
            CustomerServiceOpener.openGroupChat(context, key);
        }

        @JavascriptInterface
        public String getUserInfo(String url) {
            if (!isTrustedPage()) {
                return null;
            }
            // Seconds, not milliseconds, and the one value is used for both the sign and the
            // "time" field so they match.
            long s = System.currentTimeMillis() / 1000;
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", systemUserCache.userId);
                jsonObject.put("AccessId", ResourceManager.getResource("ACCESS_ID"));
                jsonObject.put("AccessSecret", ResourceManager.getResource("ACCESS_SECRET"));
                // Prefers the in-memory BaseAppConfig.token and falls back to the cached user's
                // token only when that is empty.
                jsonObject.put("AccessToken", TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token);

                String override = RequestParamsUtils.encrypt("bamen" + ResourceManager.getResource("ACCESS_ID") + ":" + url + ":" + s);
                String encrypt = RequestParamsUtils.encrypt(override + ResourceManager.getResource("ACCESS_SECRET"));

                jsonObject.put("AccessSign", encrypt);
                jsonObject.put("time", String.valueOf(s));

                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @JavascriptInterface
        public void showTipsDialog(String title, String msg, String positiveButton) {
            BmLogUtils.e("gl", "zzzzzzzzzzzzzzzzzzz  showTipsDialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(positiveButton, this::dismissDialog);
            builder.create().show();
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @JavascriptInterface
        public void copyGameName(String gameName) {
            Log.i("fafadfadf", "copyGameName");
            if (!TextUtils.isEmpty(gameName)) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(gameName);
            }
        }

        @JavascriptInterface
        public void isAddWebView(final String url) {
            Log.i("fafadfadf", "isAddWebView");
            if (isTrustedPage() && WebOriginUtils.isSameOrigin(url, BaseAppConfig.serviceHelpUrl)) {
                getActivity().runOnUiThread(() -> addWebView(url));
            }
        }

        private void addWebView(String url) {
            createWebView(url);
        }

        private void createWebView(String url) {
            // The local variable hides the field, which is why the parent lookup below names
            // CustomerServiceFragment.this.webView.
            final WebView webView = new WebView(getContext());
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            configureWebView(webView);
            // The new view is appended as the last child of the main WebView's parent, so it draws
            // over it, and it is remembered so onDestroy can remove and destroy it.
            webView.loadUrl(url);
            ((ViewGroup) CustomerServiceFragment.this.webView.getParent()).addView(webView);
            addedWebViews.add(webView);
        }

        private void setActionBarTitle(final String title) {
            actionBar.setRightTitleAndColor(title, "#000000");
        }

        @JavascriptInterface
        public void setActionBarRightTitle(final String title) {
            getActivity().runOnUiThread(() -> setActionBarTitle(title));
        }

        @JavascriptInterface
        public void goWebView(String url) {
            if (!isTrustedPage()) {
                return;
            }
            DeepLinkRouter.openWebView(getContext(), url, 1, "");
        }

        @JavascriptInterface
        public void goToActivity(String activityName) {
            if (!isTrustedPage()) {
                return;
            }
            try {
                if (getContext() == null) {
                    return;
                }
                Class<?> threadClass = Class.forName(activityName);
                Intent intent = new Intent();
                intent.setClass(getContext(), threadClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Seconds of the latest h5Parameter call, written on the JavaScript thread and read back
         * within that same call.
         */
        long lastTime;

        @JavascriptInterface
        public String h5Parameter(String url, String extra) {
            if (!isTrustedPage()) {
                return null;
            }
            HashMap<String, String> paramsMap = new HashMap<>();
            //判断你有没有额外参数
            if (!TextUtils.isEmpty(extra)) {
                String[] split = extra.split("&");
                for (String s : split) {
                    String[] split1 = s.split("=");
                    if (split1.length > 1) {
                        paramsMap.put(split1[0], split1[1]);
                    }
                }
            }
            lastTime = System.currentTimeMillis() / 1000;
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            paramsMap.put("userId", String.valueOf(systemUserCache.userId));
            paramsMap.put("time", String.valueOf(lastTime));


            try {
                String override = RequestParamsUtils.encrypt("bamen" + ResourceManager.getResource("ACCESS_ID") + ":" + url + ":" + lastTime);
                String encrypt = RequestParamsUtils.encrypt(override + ResourceManager.getResource("ACCESS_SECRET"));

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AccessId", ResourceManager.getResource("ACCESS_ID"));
                jsonObject.put("AccessToken", TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token);
                jsonObject.put("AccessSign", encrypt);
                jsonObject.put("appId", "0");
                jsonObject.put("taurusAppId", ResourceManager.getResource("TAURUS_APP_ID"));
                jsonObject.put("userId", systemUserCache.userId);
                jsonObject.put("sign", RequestParamsUtils.buildSign(paramsMap));
                jsonObject.put("time", String.valueOf(lastTime));
                jsonObject.put("platformId", 7);
                jsonObject.put("productId", 25);
                jsonObject.put("terminal", "android");
                jsonObject.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(getContext()));
                jsonObject.put("source", "HONGGUO_3.7.8_3708010");
                jsonObject.put("packageName", AppUtils.getPackageName(getContext()));
                jsonObject.put("childUserId", "0");
                jsonObject.put("avatar", SystemUserCache.loadUserCache().headUrl);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @JavascriptInterface
        public void goToDetailActivity(int id, String title, String content, String recommendReason) {
            Intent intent = new Intent(getContext(), BmAppDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appId", String.valueOf(id));
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @JavascriptInterface
        public void goToTaskActivity(String tasktype) {
            Intent intent = new Intent(getContext(), DailyTaskActivity.class);
            intent.putExtra("tasktype", tasktype);
            startActivityForResult(intent, 3004);
        }

        @JavascriptInterface
        public void goToSignTaskActivity() {
            Intent intent = new Intent(getContext(), SignTaskActivity.class);
            startActivityForResult(intent, 3005);
        }

        @JavascriptInterface
        public String getIMEI() {
            if (!isTrustedPage()) {
                return null;
            }
            return DeviceUtils.getImei(getActivity());
        }

        @JavascriptInterface
        public void startRebateActivity() {

            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            Activity activity = getActivity();
            if (systemUserCache.loginStatus) {
                if (activity == null || activity.isFinishing()) {
                    ToastUtils.show(activity, "请先登录");
                    return;
                }

                Intent rebate = new Intent(activity, RebateActivity.class);
                activity.startActivity(rebate);
            }
        }

        /**
         * ANDROID_ID
         */
        @JavascriptInterface
        public String getAndroidID() {
            // Uses the application instance, so it still answers after the fragment has detached.
            if (!isTrustedPage()) {
                return null;
            }
            return DeviceIdProvider.getAndroidId(BamenApplication.getInstance());
        }

        /**
         * mac地址
         */
        @JavascriptInterface
        public String getMacAddress() {
            // Same origin check as the other identifier getters, with the application instance as
            // context.
            if (!isTrustedPage()) {
                return null;
            }
            return DeviceUtils.getMacAddress(BamenApplication.getInstance());
        }

        @JavascriptInterface
        public void hideHead() {
            getActivity().runOnUiThread(() -> actionBar.setVisibility(View.GONE));
        }

        @JavascriptInterface
        public void showToast(String msg) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    private class CustomerWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded when the page starts rather than when it finishes, so bridge calls made
            // while a new page loads already see its origin.
            super.onPageStarted(view, url, favicon);
            currentPageUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                boolean obj = !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp");
                if (obj) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return obj;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (actionBar != null) {
                actionBar.setMiddleTitleAndColor(view.getTitle(), "#000000");
            }

            if (webView.canGoBack()) {
                actionBar.setBackBtnResource(R.drawable.icon_back);
            } else {
                actionBar.setBackBtnResource(com.torvenix.welfare.R.color.white);
            }
        }

    }

    /**
     * The openFileChooser overloads are not WebChromeClient overrides. They chain with empty
     * strings into the three-argument one, whose body is empty, and onShowFileChooser just returns
     * true.
     */
    class CustomerChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooser(uploadFile, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile, acceptType, "");
        }

        /**
         * for android 5.0+
         */
        @Override
        @RequiresApi(api = 21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to the requesting origin with retain false, so the grant is not
            // stored, then still calls the default implementation.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private void refresh() {

    }

    private void initEvents() {

    }

    @Override
    public void onDestroy() {
        // Added WebViews are detached and destroyed first, then the main one is detached before it
        // is destroyed. Any Throwable in this teardown is swallowed so that EventBus
        // unregistration and super.onDestroy still run.
        try {
            for (WebView added : addedWebViews) {
                ((ViewGroup) added.getParent()).removeView(added);
                added.destroy();
            }
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }

            if (webView != null) {
                webView.removeAllViews();
                webView.clearFormData();
                webView.clearSslPreferences();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            // ignore
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
