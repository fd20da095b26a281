/*
 * Opens a game's web page inside a WebView. The app id and title arrive as intent extras, a
 * presenter fetches the game info for the cached user, and the returned URL is loaded once the
 * result comes back through showGameInfo. Overlays cover the network states: an offline panel when
 * there is no connection, a load-failure panel on WebView errors, and a progress bar while pages
 * load. Tapping the offline panel retries the request after a short delay, and the failure panel's
 * retry reruns the WebView setup. SSL errors cancel the load, non-web links go to the system, and
 * downloads open through an ACTION_VIEW intent.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.annotation.SuppressLint;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.appinfo.GmGameBean;
import com.torvenix.pellanix.mvp.contract.GmGameContract;
import com.torvenix.pellanix.mvp.presenter.GmGamePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BmGmWebActivity extends BamenActivity implements GmGameContract.View2{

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
     * Set from the fetched game info when the result succeeds.
     */
    private String webUrl;
    /**
     * Replaced with a new presenter on every setup or retry.
     */
    private GmGameContract.Presenter presenter;
    /**
     * Defaults to -1 when the intent carries no appId extra.
     */
    private int appId;
    private String title;
    private TextView reloadButton; //加载失败重试

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum;
    }

    @Override
    public void initViews() {
        actionBar.setVisibility(View.VISIBLE);
        appId = getIntent().getIntExtra("appId", -1);
        title = getIntent().getStringExtra("title");

        // The retry button lives inside the load-failure panel, so it is looked up there rather
        // than bound.
        reloadButton = loadlose.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the full setup, which requests the game info again; the page loads
                // only after showGameInfo receives a URL.
                initWebView();
                loadlose.setVisibility(View.GONE);
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offline.setVisibility(View.GONE);
                webViewLoading.show();

                // Emits one empty string after sleeping 100 ms on a new thread, then handles it on
                // the main thread. The payload is ignored, and only the delayed main-thread
                // callback matters.
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> e) throws Exception {
                        Thread.sleep(100);
                        e.onNext("");
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                checkNetworkAndLoad((String) o);
                            }

                            public void checkNetworkAndLoad(String s) {
                                // If still offline, the panel returns and the progress bar stops;
                                // otherwise a new presenter requests the game info.
                                if (!BmNetWorkUtils.isNetworkAvailable()) {
                                    if (null != offline) {
                                        offline.setVisibility(View.VISIBLE);
                                    }
                                    if (null != webViewLoading) {
                                        webViewLoading.hide();
                                    }
                                } else {
                                    if (null != offline) {
                                        offline.setVisibility(View.GONE);
                                    }
                                    presenter = new GmGamePresenter(BmGmWebActivity.this);
                                    // A userId of -1 in the cache means no user, and then nothing
                                    // is requested.
                                    if (SystemUserCache.loadUserCache().userId != -1) {
                                        presenter.requestGameInfo(appId,SystemUserCache.loadUserCache().userId);
                                    }
                                }
                            }
                        });
            }
        });


        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleWithColorRes(title, R.color.white_fafafa);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs once here; later runs come only from the retry button.
        initWebView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies must be enabled per WebView; earlier versions
            // only have the global accept switch.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP resources on HTTPS pages on Lollipop and up, where this setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 启用缓存
        webSettings.setAppCacheEnabled(true);
        // 设置缓存路径
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", 0).getPath());
        // Cache limit: 1024 * 1024 * 5 = 5,242,880 bytes, which is 5 MB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        // 能用JS
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 下载监听
        mWebView.setDownloadListener(new DownloadHandler());
        // 设置webView客户端
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // Only toggles the offline panel here; the request below is sent whether or not the
        // network is up.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            if (null != offline) {
                offline.setVisibility(View.VISIBLE);
            }
            if (null != webViewLoading) {
                webViewLoading.hide();
            }
        } else {
            if (null != offline) {
                offline.setVisibility(View.GONE);
            }
        }
        //网络请求
        presenter = new GmGamePresenter(this);
        if (SystemUserCache.loadUserCache().userId != -1) {
            presenter.requestGameInfo(appId, SystemUserCache.loadUserCache().userId);
        }
    }

    /**
     * 加载页面方法
     * @param url 请求地址
     */
    private void loadPage(String url) {
        // Rechecks connectivity at load time, so if the connection is lost after the request, the
        // offline panel shows instead of a page load.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            if (null != offline) {
                offline.setVisibility(View.VISIBLE);
            }
            if (null != webViewLoading) {
                webViewLoading.hide();
            }
        } else {
            if (null != offline) {
                offline.setVisibility(View.GONE);
            }
            if (null != mWebView) {
                mWebView.loadUrl(url);
            }
        }
    }


    // 下载交给系统处理
    class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                     String mimetype, long contentLength) {
            // Passes the download URL to whichever app handles ACTION_VIEW for it, instead of
            // downloading inside the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            handler.cancel(); // SSL证书验证错误时不加载页面
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (null != loadlose) {
                loadlose.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 非 http/https/ftp 链接交给系统处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    Uri uri = Uri.parse(url);
                    // Adds the browsable category and clears the component and selector, so the
                    // intent resolves only by its URI.
                    Intent intent = new Intent();
                    intent.setData(uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != webViewLoading) {
                webViewLoading.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != webViewLoading) {
                webViewLoading.hide();
            }
            if (null != mWebView) {
                mWebView.setVisibility(View.VISIBLE);
            }
            // When offline, the title from the intent is kept; when online, the page's own title
            // replaces it.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                actionBar.setMiddleTitleWithColorRes(title, R.color.white_fafafa);
            } else {
                if (null != actionBar) {
                    actionBar.setMiddleTitleWithColorRes(view.getTitle(), R.color.white_fafafa);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any Throwable during teardown is swallowed, so onDestroy always completes.
        try {
            ViewParent parent = mWebView.getParent();
            // Detaches the WebView from its parent before destroying it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeJavascriptInterface("obj");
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


    public class ContextHolder {
        private Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }


    @Override
    public void showGameInfo(GmGameBean data) {
        if (null != webViewLoading) {
            webViewLoading.hide();
        }
        if (data.isReqResult()) {
            webUrl = data.getWebUrl();
            loadPage(data.getWebUrl());
        }


    }
}
