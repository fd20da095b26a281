/*
 * Shows a web page inside a fragment and switches between the page, an offline panel and a
 * load-failure panel. The action bar is hidden. initViews sets up the retry handlers and calls
 * initWebView, which sets cookies, storage and caching, registers a JsBridge under jsInterfaceName
 * and loads homeUrl through loadPage. loadPage checks the network first and shows the offline
 * panel instead of loading. PageWebViewClient keeps currentPageUrl and the progress bar in step
 * with navigation. JsBridge lets page scripts get signed request parameters or open other screens,
 * and h5Parameter answers only while currentPageUrl has the same origin as homeUrl.
 */
package com.torvenix.pellanix.mvp.ui.fragment.cloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.WebOriginUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AboutUsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.resource.ResourceManager;
import com.xiaoheihe.gamebox.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ： 云点介绍
 */

public class DescribeFragment extends BamenFragment {




    /**
     * The context argument is ignored, and the fragment gets no arguments, so title and
     * jsInterfaceName start as null and initViews falls back to the "obj" bridge name.
     */
    public static DescribeFragment newInstance(Context context) {
        DescribeFragment bamenFragment = new DescribeFragment();
        return bamenFragment;
    }

    @BindView(R.id.id_bab_activity_forum_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_wv_activity_forum_webview)
    WebView mWebView;
    @BindView(R.id.activity_user_offline)
    LinearLayout offline;
    @BindView(R.id.activity_user_loadlose)
    LinearLayout loadlose;
    @BindView(R.id.webView_loading)
    CommonProgressBar webViewLoading;

    /**
     * Start page, loaded on first setup and on every retry, and the origin reference that
     * h5Parameter checks currentPageUrl against.
     */
    private String homeUrl = "https://h5.cloudhub.example/yundiannao/";
    // WebView 当前的页面；桥接口只回应与 homeUrl 同源的页面
    private volatile String currentPageUrl;

    /**
     * Request code passed to startActivityForResult when the page asks for the recharge screen.
     */
    private int payRequestCode = 1;
    private TextView retryButton;

    private String requestStatus = "requesting";

    /**
     * Global name under which page scripts reach JsBridge; initViews sets it to "obj" when it is
     * empty.
     */
    private String jsInterfaceName;

    /**
     * Action bar title, used at setup and after a page finishes while the network is down.
     */
    private String title;

    /**
     * Walks back through WebView history first, and hands back handling to the base class only
     * when there is no earlier page; the action bar's back button calls this same method.
     */
    @Override
    public boolean handleBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum;
    }

    public void initViews() {
        actionBar.setVisibility(View.GONE);
        // The bridge needs a name before initWebView registers it, so an empty or null name
        // becomes "obj".
        if (TextUtils.isEmpty(jsInterfaceName)) {
            jsInterfaceName = "obj";
        }
        // The retry button lives inside the load-failure layout, and its id comes from another
        // module's R class.
        retryButton = (TextView) loadlose.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the whole WebView setup again, which registers the bridge and reloads
                // homeUrl, then hides the failure panel.
                initWebView();
                loadlose.setVisibility(View.GONE);
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offline.setVisibility(View.GONE);
                webViewLoading.show();
                //延时100毫秒后重新加载页面
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> e) throws Exception {
                        Thread.sleep(100);
                        e.onNext("");
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.newThread())//创建工作线程
                        .observeOn( AndroidSchedulers.mainThread())//主线程处理后续操作
                        .subscribe(new DefaultSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onResult((String) o);
                            }

                            public void onResult(String o) {
                                loadPage(homeUrl);
                            }
                        });

            }
        });
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleWithColorRes(title, com.torvenix.welfare.R.color.white_fafafa);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPressed();
            }
        });
        initWebView();
    }

    private void initWebView() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 cookies are allowed per WebView, including third-party ones; older versions
        // only have the global accept switch.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings settings = mWebView.getSettings();

        // webview从5.0开始默认不允许混合模式,https中不能加载http资源,需要设置兼容模式以加载图片等http资源。
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAppCacheEnabled(true);
        // The app cache lives in the app's private "cache" directory and is capped at 5 * 1024 *
        // 1024 = 5,242,880 bytes.
        settings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        mWebView.addJavascriptInterface(new JsBridge(getContext()), jsInterfaceName);
        mWebView.setWebViewClient(new PageWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        loadPage(homeUrl);
    }

    /**
     * Records pageUrl as currentPageUrl before loading, so the bridge's origin check already sees
     * the target before onPageStarted runs.
     */
    private void loadPage(String pageUrl) {
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            // The null checks matter because this also runs from a delayed callback, when the
            // bound views may be gone.
            if (offline != null) offline.setVisibility(View.VISIBLE);
            if (webViewLoading != null) webViewLoading.hide();
        } else {
            if (offline != null) offline.setVisibility(View.GONE);
            if (mWebView != null) {
                currentPageUrl = pageUrl;
                mWebView.loadUrl(pageUrl);
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops any page with a certificate error, so such pages are never shown.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Shows the failure panel over the WebView; its retry button hides it again and
            // reloads from homeUrl.
            super.onReceivedError(webView, i, s, s1);
            if (loadlose != null) loadlose.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // A non-empty URL whose text starts with none of "http", "https" or "ftp" is passed as
            // intent data to startActivity so another app can open it. If no activity accepts it,
            // the exception is printed and the URL is still consumed by returning true.
            if (!TextUtils.isEmpty(s) && !s.startsWith("http") && !s.startsWith("https") && !s.startsWith("ftp")) {
                try {
                    Uri uri = Uri.parse(s);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
            super.onPageStarted(webView, pageUrl, bitmap);
            // Each navigation, including links followed inside the page, updates currentPageUrl,
            // so the bridge's origin check tracks what is actually loading.
            currentPageUrl = pageUrl;
            if (webViewLoading != null) webViewLoading.show();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (webViewLoading != null) webViewLoading.hide();//回调完成时进度条消
            if (mWebView != null) mWebView.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    actionBar.setMiddleTitleWithColorRes(title, com.torvenix.welfare.R.color.white_fafafa);
                } else {
                    if (actionBar != null)
                        actionBar.setMiddleTitleWithColorRes(webView.getTitle(), com.torvenix.welfare.R.color.white_fafafa);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // WebView timers and media pause and resume along with the fragment.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    /**
     * Detaches the WebView from its parent before destroying it and removes the "obj" bridge. Any
     * Throwable is swallowed so teardown cannot crash the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeJavascriptInterface("obj");
            if (mWebView != null) mWebView.destroy();
        } catch (Throwable e) {
        }
    }

    /**
     * 原生交互
     */
    public class JsBridge {
        /**
         * Seconds value from the latest h5Parameter call, used in both the signature string and
         * the params map.
         */
        long timestamp;
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void addQQFriend(String qqNumber) {
            // Passes the id from the page straight to CustomerServiceOpener to open a personal
            // chat.
            CustomerServiceOpener.openPersonalChat(context, qqNumber);
        }

        @JavascriptInterface
        public void joinQQGroup(String qqGroup) {
            CustomerServiceOpener.openGroupChat(context, qqGroup);
        }

        @JavascriptInterface
        public String h5Parameter(String paramAPI, String paramGet) {
            if (!WebOriginUtils.isSameOrigin(currentPageUrl, homeUrl)) {
                return null;
            }
            HashMap<String, String> params = new HashMap<>();

            // Parses a query string such as "a=1&b=2" into {a=1, b=2}. A piece like "c" or "c="
            // splits into one part and is dropped, and "d=x=y" keeps only "x".
            if (!TextUtils.isEmpty(paramGet)) {
                String[] p = paramGet.split("&");
                for (String s : p) {
                    String[] t = s.split("=");
                    if (t.length > 1)
                        params.put(t[0], t[1]);
                }
            }
            // Integer division truncates milliseconds to seconds, so 1234567 ms becomes 1234.
            timestamp = System.currentTimeMillis() / 1000;
            SystemUserCache ud = SystemUserCache.loadUserCache();
            // userId and time are put after the page's pairs, so they override any page keys with
            // the same names.
            params.put("userId", String.valueOf(ud.userId));
            params.put("time", String.valueOf(timestamp));
            try {
                // AccessSign is built by digesting "bamen", the access id, paramAPI and the
                // timestamp joined by colons, for example "bamen" + id + ":list:1234". That digest
                // is then hashed again with the secret appended.
                String md5str = "bamen" + ResourceManager.getResource("ACCESS_ID") + ":" + paramAPI + ":" + timestamp;
                String md5 = RequestParamsUtils.digest(md5str);
                String sign = RequestParamsUtils.digest(md5 + ResourceManager.getResource("ACCESS_SECRET"));
                JSONObject json = new JSONObject();
                json.put("AccessId", ResourceManager.getResource("ACCESS_ID"));
                // Prefers the in-memory token and falls back to the cached user's token when it is
                // empty.
                json.put("AccessToken", TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token);
                json.put("AccessSign", sign);
                json.put("appId", "0");
                json.put("taurusAppId", ResourceManager.getResource("TAURUS_APP_ID"));
                json.put("userId", ud.userId);
                // This sign covers the whole params map, including the page's pairs, userId and
                // time.
                json.put("sign", RequestParamsUtils.createSign(params));
                json.put("time", String.valueOf(timestamp));
                json.put("platformId", 7);
                json.put("productId", 25);
                json.put("terminal", "android");
                json.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(getContext()));
                json.put("source", "HONGGUO_3.7.8_3708010");
                json.put("packageName", AppUtils.getPackageName(getContext()));
                json.put("childUserId", "0");

                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @JavascriptInterface
        public void goPayByAndroid() {
            Intent payIntent = new Intent(getContext(), BmRechargeActivity.class);
            startActivityForResult(payIntent, payRequestCode);
        }

        @JavascriptInterface
        public void onPaymentSuccess(String requestSuccess) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        }
    }
}
