/*
 * Shows a web page in a WebView, taking its address and first title from the launching Intent and
 * switching between offline, load-failure and progress views around each load. initViews reads the
 * extras and wires the back and retry buttons, then setupWebView sets cookies, cache, JavaScript
 * and clients and calls loadUrl, which checks connectivity before any request. The page's
 * JavaScript can use the "obj" bridge to fetch signed user credentials, but only while the current
 * page shares the start address's origin, or to open login. The WebViewClient records
 * currentPageUrl on each page start, and the bridge reads it from another thread.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.WebOriginUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.resource.ResourceManager;
import com.xiaoheihe.gamebox.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 八门商城界面
 */
public class BamenMallActivity extends BamenActivity {
    @BindView(R.id.id_bab_activity_forum_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_wv_activity_forum_webview)
    WebView mWebView;
    @BindView(R.id.activity_user_offline)
    LinearLayout offline;
    @BindView(R.id.webView_loading)
    CommonProgressBar webViewLoading;



    /**
     * Start address from the "webUrl" extra; every retry path reloads it, and isTrustedPage uses
     * it as the reference origin.
     */
    private String webUrl;
    /**
     * Shown in the action bar only until onPageFinished replaces it with the loaded document's
     * title.
     */
    private String title;

    // 加载失败时重试按钮
     private TextView reTryButton;
    // 加载失败时显示界面
    @BindView(R.id.activity_user_loadlose)
    LinearLayout loadlose;



    @Override
    public int getLayoutId() {
        return R.layout.activity_forum;
    }


    @Override
    public void initViews() {
        actionBar.setVisibility(View.VISIBLE);
        webUrl = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");

        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleWithColorRes(title, com.torvenix.welfare.R.color.white_fafafa);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The retry button sits inside the loadlose layout, so it is looked up there instead of
        // being bound.
        reTryButton = (TextView) loadlose.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
        reTryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rerunning setupWebView reapplies settings, replaces both clients and the bridge
                // object, and resets the offline click listener before loading webUrl again.
                setupWebView();
                loadlose.setVisibility(View.GONE);
            }
        });


        setupWebView();
    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; the activity finishes only when there is no page
        // to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // The result code is set before super.onBackPressed finishes the activity, so the
            // caller receives 3002.
            setResult(3002);
            super.onBackPressed();
        }
    }

    private void setupWebView() {
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21; older versions only get the global
        // accept-cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        // 5 * 1024 * 1024 = 5,242,880 bytes of application cache.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        // 打开js支持
        settings.setJavaScriptEnabled(true);
        // 设置JavaScript交互对象名称，在JavaScript中需要使用到
        mWebView.addJavascriptInterface(new JavaScriptCallBack(), "obj");
        // 绑定webview
        mWebView.setWebViewClient(new BamenWebViewClient());
        mWebView.setWebChromeClient(new BamenChromeClient());

        loadUrl(webUrl);


        // Tapping the offline layout hides it, waits 200 ms on a new thread, then calls loadUrl on
        // the main thread, which shows the layout again if still disconnected.
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offline != null) {
                    offline.setVisibility(View.GONE);
                }
                // The emitted empty string is ignored; reload loads webUrl, not its argument.
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                        Thread.sleep(200);
                        emitter.onNext("");
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                reload((String) o);
                            }

                            public void reload(String v) {
                                loadUrl(webUrl);
                            }
                        });
            }
        });
    }


    /**
     * 页面加载方法
     *
     * @param url 要加载的地址
     */
    private void loadUrl(final String url) {
        // With no connection no request is made: the offline view is shown, the failure view
        // hidden and the spinner stopped, so only one placeholder is visible.
        if (!BmNetWorkUtils.isConnected()) {
            if (offline != null) {
                offline.setVisibility(View.VISIBLE);
                if (loadlose !=null){
                    loadlose.setVisibility(View.GONE);
                }
            }
            if (webViewLoading != null) {
                webViewLoading.hide();
            }
        } else {
            if (offline != null) {
                offline.setVisibility(View.GONE);
            }
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

     /**
      * Only forwards the title; the action bar title is set in onPageFinished instead.
      */
     private class BamenChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    // 非 http/https/ftp 的链接交给系统处理
    private class BamenWebViewClient extends WebViewClient {

        /**
         * Cancelling means a page whose certificate fails validation is never shown.
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, android.net.http.SslError error) {
            // 证书校验失败时中止加载
            handler.cancel();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failure view appears on any reported error but is hidden again when offline,
            // leaving the offline view that loadUrl and onPageFinished manage.
            if (loadlose !=null){
                loadlose.setVisibility(View.VISIBLE);
            }
            if (!BmNetWorkUtils.isConnected()) {
                if (loadlose !=null){
                    loadlose.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) &&
                    !url.startsWith("http")&&!url.startsWith("https")&&!url.startsWith("ftp")) {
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
            return false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The only place currentPageUrl is written, so the bridge checks the origin of the
            // page now loading, not the start address.
            currentPageUrl = url;
            if (webViewLoading != null) {
                webViewLoading.show();
            }
        }

        // 页面加载完毕
        public void onPageFinished(WebView view, String url) {
            // Replaces the title from the Intent with the document's own title.
            if (actionBar != null) {
                actionBar.setMiddleTitleWithColorRes(view.getTitle(),com.torvenix.welfare.R.color.white_fafafa);
            }

            if (webViewLoading != null) {
                webViewLoading.hide();
            }

            if (mWebView !=null){
                mWebView.setVisibility(View.VISIBLE);
            }

            // If the connection dropped during the load, the WebView is hidden behind the offline
            // view.
            if (!BmNetWorkUtils.isConnected()) {
                if (offline!=null){
                    offline.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }
            super.onPageFinished(view, url);

        }

    }



    //接口
    public class JavaScriptCallBack {
        //获取用户信息
        @JavascriptInterface
        public String getUserInfo(String id) {
            // Pages whose origin differs from webUrl, according to WebOriginUtils.isSameOrigin,
            // get null instead of credentials.
            if (!isTrustedPage(currentPageUrl)) {
                return null;
            }
            // Seconds since the epoch, e.g. 1,700,000,000,123 ms gives 1700000000; the same value
            // goes into the sign and the "time" field, so both describe one request.
            requestTime = System.currentTimeMillis() / 1000;
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            try {
                JSONObject userObj = new JSONObject();
                userObj.put("userId", userCache.userId);
                userObj.put("AccessId", ResourceManager.getResource("ACCESS_ID"));
                userObj.put("AccessToken", BaseAppConfig.token);
                // AccessSign is digest(digest("bamen" + ACCESS_ID + ":" + id + ":" + time) +
                // ACCESS_SECRET), where id comes from the calling page.
                userObj.put("AccessSign", RequestParamsUtils.digest(
                        RequestParamsUtils.digest("bamen" + ResourceManager.getResource("ACCESS_ID") + ":" + id + ":" + requestTime)
                                + ResourceManager.getResource("ACCESS_SECRET")
                ));
                userObj.put("time", String.valueOf(requestTime));
                return userObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        //登录
        @JavascriptInterface
        public void goLogin() {
            // Started with plain startActivity, not for a result, so nothing is returned to the
            // page.
            Intent toLogin = new Intent(BamenMallActivity.this, LoginActivity.class);
            startActivity(toLogin);
        }


        //通知更新
        @JavascriptInterface
        public void informUpdate(int status) {
        }
    }


    /**
     * Overwritten on each getUserInfo call; currentPageUrl below is volatile because onPageStarted
     * writes it on the UI thread while bridge methods read it on the JavaScript thread.
     */
    private long requestTime;

    // 当前主页面地址
    private volatile String currentPageUrl;

    private boolean isTrustedPage(String url) {
        return WebOriginUtils.isSameOrigin(url, webUrl);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The current page reloads each time the activity pauses.
        mWebView.reload();//刷新
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * No-network retry: hides the offline view and shows the spinner, waits 100 ms on a new
     * thread, then on the main thread hides the spinner and calls loadUrl, which brings the
     * offline view back if there is still no connection.
     */
    @OnClick({R.id.id_tv_defaultPage_noConnectNetwork_reTry})
    public void onclick(View view) {
        offline.setVisibility(View.GONE);
        webViewLoading.show();
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                Thread.sleep(100);
                emitter.onNext("");
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        reload((String) o);
                    }

                    public void reload(String v) {
                        webViewLoading.hide();
                        loadUrl(webUrl);
                    }
                });
    }

}
