/*
 * Shows one web page, from the intent extras "webUrl" and "title", in a WebView with LoadSir
 * loading, timeout and error states. initData sets up the action bar and load service, then
 * showLoading2 configures cookies, cache, JavaScript and the clients before loading.
 * AtWebViewClient keeps currentPageUrl current as pages start, and H5ParamBridge checks it through
 * isTrustedPage before returning request parameters to page script. That field is written on the
 * UI thread but read on the thread that runs JavaScript interface calls, hence volatile.
 */
package com.melvoto.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.resource.ResourceManager;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AtWebViewActivity extends AtBaseActivity {
    @BindView(R.id.id_at_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_at_webView)
    WebView mWebView;
    public LoadService loadService;
    private String webUrl;
    private String title;
    /**
     * Last URL handed to loadUrl or reported by onPageStarted; null until the first load.
     */
    private volatile String currentPageUrl;

    private boolean isTrustedPage() {
        String current = currentPageUrl;
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(webUrl)) {
            return false;
        }
        String host = Uri.parse(webUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    @Override
    public void initData() {
        // Either extra may be null; webUrl goes straight to loadUrl, and title is shown again when
        // a page finishes while offline.
        webUrl = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");

        actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
        actionBar.setMiddleTitleWithColorRes(title, com.melvoto.R.color.black_000000);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // LoadSir wraps mWebView so it can swap in state views; tapping one reloads the original
        // webUrl, not whatever page the user had navigated to.
        loadService = LoadSir.getDefault().register(mWebView, this::onReloadClick);
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            loadService.showCallback(TimeoutCallback.class);
        } else {
            loadService.showCallback(ErrorCallback.class);
        }
        showLoading2();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onReloadClick(View v) {
        loadUrl(webUrl);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showLoading2() {
        loadService.showCallback(LoadingCallback.class);
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 third-party cookies are enabled per WebView; older versions only have the
        // global accept flag.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        // The cache goes in the app-private directory that getDir returns for "cache", capped at 5
        // * 1024 * 1024 = 5,242,880 bytes.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Page script reaches H5ParamBridge as window.obj; it is added before loadUrl so the first
        // page already sees it.
        mWebView.addJavascriptInterface(new H5ParamBridge(this), "obj");
        mWebView.setDownloadListener(new AtDownloadListener());
        mWebView.setWebViewClient(new AtWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        loadUrl(webUrl);
    }

    /**
     * Records the URL before loading so isTrustedPage has a value even if the page calls the
     * bridge before onPageStarted fires; does nothing once the view is gone.
     */
    private void loadUrl(String url) {
        if (mWebView != null) {
            currentPageUrl = url;
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WebView from its parent first, then destroys it; any exception during
        // teardown is ignored.
        try {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            if (mWebView != null) {
                mWebView.destroy();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.at_activity_webview;
    }

    /**
     * Hands every download to whatever app handles an ACTION_VIEW of its URL; the MIME type and
     * length are not used.
     */
    class AtDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class AtWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web schemes stay in the WebView; any other scheme is sent to an external activity
            // and the load is cancelled by returning true, whether or not an app opened it.
            if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                return false;
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeps currentPageUrl in step with link clicks and redirects so the bridge checks the
            // page actually shown.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Leaves the loading state and shows the page; the title comes from the document when
            // online, otherwise from the title extra.
            loadService.showSuccess();
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                actionBar.setMiddleTitleWithColorRes(title, com.melvoto.R.color.white_fafafa);
            } else {
                if (actionBar != null) {
                    actionBar.setMiddleTitleWithColorRes(view.getTitle(), com.melvoto.R.color.white_fafafa);
                }
            }
        }
    }

    public class H5ParamBridge {
        private Context context;
        /**
         * Seconds since the epoch of the latest h5Parameter call, used in both signatures and the
         * returned time field.
         */
        long lastRequestTime;

        public H5ParamBridge(Context context) {
            this.context = context;
        }

        // Returns the signed request parameters for the page as a JSON string.
        @JavascriptInterface
        public String h5Parameter(String method, String params) {
            // Answers null unless the current page is on the same host as webUrl.
            if (!isTrustedPage()) {
                return null;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(params)) {
                // Parses a query-like string: "a=1&b=2&c" gives {a=1, b=2}, "c" being skipped for
                // lacking a value; in "k=v=w" only "v" is kept, and a repeated key keeps its last
                // value.
                String[] split = params.split("&");
                for (String s : split) {
                    String[] pair = s.split("=");
                    if (pair.length > 1) {
                        hashMap.put(pair[0], pair[1]);
                    }
                }
            }
            lastRequestTime = System.currentTimeMillis() / 1000;
            SystemUserCache loadUserCache = SystemUserCache.loadUserCache();
            // Set after parsing, so these overwrite any userId or time the page supplied.
            hashMap.put("userId", String.valueOf(loadUserCache.userId));
            hashMap.put("time", String.valueOf(lastRequestTime));
            try {
                // AccessSign is a two-stage hash: first over the fixed prefix, access id, method
                // and time joined by colons, then over that digest followed by the access secret.
                String accessSign = RequestParamsUtils.hash(
                        RequestParamsUtils.hash(
                                "bamen" + ResourceManager.getResource("ACCESS_ID") + ":" + method + ":" + lastRequestTime)
                                + ResourceManager.getResource("ACCESS_SECRET")
                );
                JSONObject params_ = new JSONObject();
                params_.put("AccessId", ResourceManager.getResource("ACCESS_ID"));
                params_.put("AccessToken", TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token);
                params_.put("AccessSign", accessSign);
                params_.put("appId", "0");
                params_.put("taurusAppId", ResourceManager.getResource("TAURUS_APP_ID"));
                params_.put("userId", loadUserCache.userId);
                // sign covers the page's parameters plus userId and time, so it also depends on
                // the call time.
                params_.put("sign", RequestParamsUtils.getSign(hashMap));
                params_.put("time", String.valueOf(lastRequestTime));
                params_.put("platformId", 7);
                params_.put("productId", 25);
                params_.put("terminal", "android");
                params_.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(AtWebViewActivity.this));
                params_.put("source", "HONGGUO_3.7.8_3708010");
                params_.put("packageName", AppInfoUtils.getTdAppId(AtWebViewActivity.this));
                params_.put("childUserId", "0");
                params_.put("avatar", SystemUserCache.loadUserCache().headUrl);
                return params_.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
