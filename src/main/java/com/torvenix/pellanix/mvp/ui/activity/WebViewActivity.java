/*
 * Hosts one web page in a WebView. The start URL, title, bridge name and notice id come from the
 * launching intent. initViews reads those extras and calls hideLoading2, which sets up cookies and
 * WebView settings, installs the JavaScript bridge, the download handler and the page client, and
 * then calls loadPage. When there is no network, loadPage shows the offline panel instead of
 * loading. The page client keeps currentPageUrl and backPressed current for the bridge, and
 * h5Parameter answers only while the shown page shares the start URL's origin.
 */
package com.torvenix.pellanix.mvp.ui.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.WebOriginUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AboutUsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.resource.ResourceManager;
import com.xiaoheihe.gamebox.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web view 容器
 */

@Route(path = "/app/WebViewActivity")
public class WebViewActivity extends BamenActivity {
    @BindView(R.id.id_wv_activity_forum_webview)
    WebView mWebView;

    @BindView(R.id.id_bab_activity_forum_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.activity_user_offline)
    LinearLayout offline;

    @BindView(R.id.activity_user_loadlose)
    LinearLayout loadlose;

    @BindView(R.id.webView_loading)
    CommonProgressBar webViewLoading;

    private TextView reTryButton;
    private String title;
    private String webUrl;
    // WebView 当前的页面；桥接口只回应与 webUrl 同源的页面
    private volatile String currentPageUrl;
    private String bridgeName;
    /**
     * Set to true on every back press and cleared whenever the page client intercepts a
     * navigation, so script can use persisted() to tell a history step back from a forward link.
     */
    private boolean backPressed;
    /**
     * Request code used to start the recharge screen; onActivityResult acts only on results
     * carrying this same value.
     */
    private int requestCode = 1;
    // 充值金额
    private String payMoney ="requesting";
    /**
     * Stays "false" until the recharge screen returns a data intent, then becomes "true"; script
     * polls it through goPayByAndroidResult.
     */
    String payResult ="false";
    /**
     * Holds -1 when the intent has no "id" extra.
     */
    private int noticeId;

    @Override
    public void initViews() {
        actionBar.setVisibility(View.VISIBLE);
        webUrl = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");
        bridgeName = getIntent().getStringExtra("bmsdk");
        noticeId = getIntent().getIntExtra("id", -1);
        // A missing or blank "bmsdk" extra falls back to "obj", the name under which page script
        // sees the bridge object.
        if(TextUtils.isEmpty(bridgeName)) {
            bridgeName = "obj";
        }

        reTryButton = loadlose.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
        reTryButton.setOnClickListener(this::onRetryClick);
        offline.setOnClickListener(this::onOfflineClick);
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleWithColorRes(title, com.torvenix.welfare.R.color.white_fafafa);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // Despite its name, hideLoading2 does the whole WebView setup and the first load, so it
        // must run after the views are bound and bridgeName is settled.
        hideLoading2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum;
    }

    /**
     * Retry reruns the full setup through hideLoading2, which re-registers the bridge and clients
     * and reloads webUrl, before hiding the failure panel.
     */
    private void onRetryClick(View view) {
        hideLoading2();
        loadlose.setVisibility(View.GONE);
    }

    /**
     * Hides the offline panel and shows the spinner, then loads webUrl on the main thread after
     * about 100 ms; if the network is still down, loadPage shows the offline panel again.
     */
    private void onOfflineClick(View view) {
        offline.setVisibility(View.GONE);
        webViewLoading.show();
        Flowable.create(WebViewActivity::emitDelayed, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        reloadPage((String) o);
                    }

                    public void reloadPage(String result) {
                        loadPage(webUrl);
                    }
                });

    }

    /**
     * Runs on the new thread chosen by subscribeOn and emits a single empty string without
     * completing, so the subscriber's onNext fires once.
     */
    private static void emitDelayed(FlowableEmitter emitter) throws Exception {
        Thread.sleep(100);
        emitter.onNext("");
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Back first walks the WebView history and finishes the activity only when no history is left.
     * Result code 3002 is set only when the title equals the mall string resource.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if(getString(R.string.bamen_mall).equals(title)) {
                setResult(3002);
            }
            super.onBackPressed();
        }
    }

    private void hideLoading2() {
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and later, third-party cookies are enabled for this WebView; older versions
        // only switch on cookie acceptance in general.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView,true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // HTTPS pages may not load HTTP subresources on API 21 and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // The cache lives in an app-private directory capped at 5 * 1024 * 1024 = 5,242,880 bytes.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);

        webSettings.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // With the default name, page script calls methods such as obj.h5Parameter(path, query).
        mWebView.addJavascriptInterface(new JavaScriptCallBack(this), bridgeName);
        mWebView.setDownloadListener(new DownloadHandler());
        mWebView.setWebViewClient(new PageEventClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        loadPage(webUrl);
    }

    /**
     * Loads only when the network is available. The requested URL is recorded in currentPageUrl
     * before loadUrl, so the bridge's origin check sees the new target even before onPageStarted
     * fires.
     */
    private void loadPage(String url) {
        // 用于判断网络
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            if(null != offline) {
                offline.setVisibility(View.VISIBLE);
            }
            if(null != webViewLoading) {
                webViewLoading.hide();
            }
        } else {
            if(null != offline) {
                offline.setVisibility(View.GONE);
            }
            if(null != mWebView) {
                currentPageUrl = url;
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Detaches the WebView from its parent before destroying it; any throwable during teardown is
     * swallowed so finishing the activity cannot crash here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeJavascriptInterface("obj");
            if (mWebView != null)
                mWebView.destroy();
        } catch (Throwable throwable) {}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     *  自定义Javascript对象名称，供JS调用
     */

    public class JavaScriptCallBack {
        /**
         * Bridge methods are called by the WebView on a background thread rather than the main
         * thread, which is why currentPageUrl is volatile. The context held here is this activity.
         */
        private Context mContext;
        /**
         * Seconds since the epoch at the last h5Parameter call; the same value goes into the token
         * digest and both time fields, so they always agree.
         */
        long currentTime;

        public JavaScriptCallBack(Context mContext) {
            this.mContext = mContext;
        }


        /**
         * 添加QQ好友接口
         * @param qqNumber QQ号
         */
        @JavascriptInterface
        public void addQQFriend(String qqNumber) {
            CustomerServiceOpener.openPersonalChat(mContext, qqNumber);
        }

        /**
         * 加入QQ群的接口
         * @param groupKey  加入群要有群号key
         */
        @JavascriptInterface
        public void joinQQGroup(String groupKey) {
            CustomerServiceOpener.openGroupChat(mContext, groupKey);
        }

        /**
         * 获取html端的h5Parameter参数
         * @param path  接口地址
         * @param queryParams   接口queryParams
         * @return  参数
         */
        @JavascriptInterface
        public String h5Parameter(String path, String queryParams) {
            // Returns null to script unless the current page has the same origin as the start URL,
            // so pages reached by navigating elsewhere get no signed parameters.
            if (!WebOriginUtils.isSameOrigin(currentPageUrl, webUrl)) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            // Splits on "&" and then on "=", keeping only the first two pieces. For example,
            // "page=2&size=10" gives {page=2, size=10}, "a=b=c" gives a→b, and "a=" is dropped. A
            // later duplicate key overwrites an earlier one.
            if(!TextUtils.isEmpty(queryParams)) {
                String[] arrays = queryParams.split("&");
                for(String s : arrays) {
                    String[] strings = s.split("=");
                    if(strings.length > 1) {
                        map.put(strings[0], strings[1]);
                    }
                }
            }
            // Milliseconds are truncated to whole seconds, e.g. 1700000000123 becomes 1700000000.
            currentTime = System.currentTimeMillis() / 1000;
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            // userId and time are put after the query pairs, so they replace any same-named query
            // values before the sign is computed over the map.
            map.put("userId", String.valueOf(userCache.userId));
            map.put("time", String.valueOf(currentTime));
            try {
                // The token digests "bamen", the access id, the path and the second joined with
                // colons, and AccessSign digests that token plus the secret. A different path or
                // second therefore gives a different signature.
                String token = RequestParamsUtils.digest("bamen" + ResourceManager.getValue("ACCESS_ID") + ":" + path + ":" + currentTime);
                String accessSign = RequestParamsUtils.digest(token + ResourceManager.getValue("ACCESS_SECRET"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AccessId", ResourceManager.getValue("ACCESS_ID"));
                // Prefers the in-memory token and falls back to the cached user's token only when
                // that one is empty.
                jsonObject.put("AccessToken", TextUtils.isEmpty(BaseAppConfig.token) ? SystemUserCache.loadUserCache().token : BaseAppConfig.token);
                jsonObject.put("AccessSign", accessSign);
                jsonObject.put("appId", "0");
                jsonObject.put("taurusAppId", ResourceManager.getValue("TAURUS_APP_ID"));
                jsonObject.put("userId", userCache.userId);
                jsonObject.put("sign", RequestParamsUtils.getSign(map));
                jsonObject.put("time",  String.valueOf(currentTime));
                jsonObject.put("platformId", 7);
                jsonObject.put("productId", 25);
                jsonObject.put("terminal", "android");
                jsonObject.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(WebViewActivity.this));
                jsonObject.put("source", "HONGGUO_3.7.8_3708010");
                jsonObject.put("packageName", AppUtils.getPackageName(WebViewActivity.this));
                jsonObject.put("childUserId", "0");
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 判断是否是android退出的页面跳转
         * @return  true 是android退出的，false不是
         */
        @JavascriptInterface
        public boolean persisted() {
            return backPressed;
        }

        /**
         *  打开充值页面
         */
        @JavascriptInterface
        public void goPayByAndroid(){
            Intent intent=new Intent(WebViewActivity.this, BmRechargeActivity.class);
            // The outcome arrives in onActivityResult; script learns of it only by polling
            // goPayByAndroidResult.
            startActivityForResult(intent,requestCode);
        }
        /**
         *  判断支付是否成功
         */
        @JavascriptInterface
        public String goPayByAndroidResult() {
            return payResult;
        }

        /**
         *  获取公告 id
         */
        @JavascriptInterface
        public int getNoticeId() { return noticeId ;}


        /**
         *  支付成功后打开关于页面
         */
        @JavascriptInterface
        public void onPaymentSuccess(String data) {
            // The data argument is not read; any call opens the about screen.
            startActivity(new Intent(WebViewActivity.this, AboutUsActivity.class));
        }
    }

    private class PageEventClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failure panel shown here stays visible after onPageFinished; only the retry path
            // hides it.
            if (null != loadlose) {
                loadlose.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs whose scheme does not start with "http" or "ftp" are handed to the system
            // through an implicit intent, such as "mailto:x". Returning true stops the WebView
            // from loading them, and a missing handler only prints a trace. For http, https and
            // ftp it returns false and lets the WebView load the URL.
            backPressed = false;
            if (!TextUtils.isEmpty(url)
                    && !url.startsWith("http")
                    && !url.startsWith("https")
                    && !url.startsWith("ftp")) {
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
            // Updated for every page start, including redirects, so the bridge checks the origin
            // of the page actually loading.
            currentPageUrl = url;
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
            // With a network, the title bar shows the document's own title; without one, it falls
            // back to the title from the intent.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                actionBar.setMiddleTitleWithColorRes(title, com.torvenix.welfare.R.color.white_fafafa);
            } else {
                if (null != actionBar) {
                    actionBar.setMiddleTitleWithColorRes(view.getTitle(), com.torvenix.welfare.R.color.white_fafafa);
                }
            }
        }
    }

    /**
     * Every download is passed to the system as an ACTION_VIEW intent for its URL; nothing is
     * saved inside the WebView.
     */
    class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     *  充值页面返回结果
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching request code with a non-null data intent stores the "money" extra and marks
        // payResult "true". The result code is not consulted.
        if(requestCode==this.requestCode){
            if (data!=null){
                payMoney=data.getStringExtra("money");
                payResult="true";
            }
        }

    }
}
