/*
 * Shows a web page, whose URL comes from the launching intent, in a WebView, with offline and
 * load-failure views and a close button. initViews reads the extras, wires the retry button and
 * calls initWebView. initWebView configures the WebView, attaches the script bridge and clients,
 * then calls loadPage, which shows the offline view instead when there is no network. The
 * WebViewClient keeps currentPageUrl in step with navigation and toggles the spinner and fallback
 * views. The bridge hands user credentials only to pages sharing an origin with the start URL.
 * Closing, or going back past the first page, goes through hideLoading2.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.WebOriginUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.resource.ResourceManager;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class BamenSmallProgramActivity extends BamenActivity {

    @BindView(R.id.id_wv_activity_small_webview)
    WebView mWebView;

    @BindView(R.id.activity_user_loadlose)
    LinearLayout loadlose;//加载失败的页面

    @BindView(R.id.activity_user_offline)
    LinearLayout offline;//离线页面

    @BindView(R.id.img_small_close)
    ImageView imgSmallClose;

    @BindView(R.id.tv_progress)
    TextView tvProgress;

    private String pageTitle;
    private String webUrl;
    // WebView 当前的页面；桥接口只回应与 webUrl 同源的页面
    private volatile String currentPageUrl;

    /**
     * Seconds since the epoch, set on each getUserInfo call; the same value goes into both the
     * signature and the "time" field it returns.
     */
    private long requestTime;

    @BindView(R.id.webView_loading)
    CommonProgressBar webViewLoading;

    /**
     * Fallback for the "type" extra; -1 means the extra was absent and selects the MainActivity
     * path in hideLoading2.
     */
    private int defaultType = -1;
    private TextView retryButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_program;
    }

    @Override
    public void initViews() {
        webUrl = getIntent().getStringExtra("webUrl");
        pageTitle = getIntent().getStringExtra("title");

        BmLogUtils.e("gl", "url = " + webUrl);
        // The retry button sits inside the failure layout, so it is looked up there with a
        // resource id from another module's R class. Tapping it rebuilds the WebView setup and
        // reloads webUrl, then hides the failure view.
        retryButton =  (TextView) loadlose.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWebView();
                loadlose.setVisibility(View.GONE);
            }
        });
        initWebView();
    }


    @Override
    public void onBackPressed() {
        // Walks back through the WebView's own history first; only when no earlier page exists
        // does back close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            hideLoading2();
        }
    }

    /**
     * 初始化 webView
     */
    private void initWebView() {
        //处理 webView 中的 cookie,兼容低版本
        CookieManager mCookieManager = CookieManager.getInstance();
        // API 21+ needs third-party cookies enabled per WebView; older versions only have the
        // global accept switch.
        if (Build.VERSION.SDK_INT >= 21) {
            mCookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            mCookieManager.setAcceptCookie(true);
        }

        //设置一些属性
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ an HTTPS page may never load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAppCacheEnabled(true);//启用缓存
        settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 5 * 1024 * 1024 = 5,242,880 bytes of application cache.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//H5缓存
        settings.setDatabaseEnabled(true);//数据中的存储
        settings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //设置可以支持缩放
        settings.setSupportZoom(true);
        // Pages reach JsBridge's annotated methods as a global script object under the name passed
        // here.
        mWebView.addJavascriptInterface(new JsBridge(), "chomoogame");
        mWebView.setWebViewClient(new BamenWebViewClient());
        mWebView.setWebChromeClient(new BamenWebChromeClient());
        loadPage(webUrl);

        // After the offline view is hidden, a new thread sleeps 200 ms and emits one item; the
        // main thread then reloads webUrl through loadPage, which rechecks the network.
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offline != null) {
                    offline.setVisibility(View.GONE);
                }
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> e) throws Exception {
                        Thread.sleep(200);
                        e.onNext("");
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onRetried((String) o);
                    }

                    public void onRetried(String o) {
                        loadPage(webUrl);
                    }
                });
            }
        });
    }

    /**
     * 加载 web 页面
     */
    private void loadPage(String html) {
        // With no network the page is not requested at all: the offline view replaces the failure
        // view and the spinner stops.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            if (offline != null) {
                offline.setVisibility(View.VISIBLE);
                if (loadlose != null)
                    loadlose.setVisibility(View.GONE);
            }
            if (webViewLoading != null) {
                webViewLoading.hide();
            }
        } else {
            if (offline != null)
                offline.setVisibility(View.GONE);
            if (mWebView != null) {
                // Recorded before loadUrl so bridge calls from the first page are compared against
                // this URL even before onPageStarted runs.
                currentPageUrl = html;
                mWebView.loadUrl(html);
            }
        }
    }

    private class BamenWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class BamenWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than continuing, which surfaces as a
            // load error.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failure view is shown first and hidden again when the network is down; the
            // offline view from loadPage or onPageFinished then covers that case instead.
            if (loadlose != null)
                loadlose.setVisibility(View.VISIBLE);
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                if (loadlose != null)
                    loadlose.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs not starting with "http" or "ftp" are intercepted; empty URLs and web URLs
            // return false so the WebView loads them itself.
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    // The scheme URI goes out as an implicit intent for another app to handle; if
                    // nothing can take it, the exception is caught and the link is still reported
                    // as handled by returning true.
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
            // Updated on every navigation, including links and redirects, so the bridge's origin
            // check follows the page actually shown.
            currentPageUrl = url;
            if (webViewLoading != null) {
                webViewLoading.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (webViewLoading != null) {
                webViewLoading.hide();
                tvProgress.setVisibility(View.GONE);
            }
            if (mWebView != null)
                mWebView.setVisibility(View.VISIBLE);
            // A page can finish loading while offline, so the offline view then replaces the
            // WebView.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                if (offline != null) {
                    offline.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The page is reloaded each time the activity pauses, before the superclass call.
        mWebView.reload();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.activity_user_offline)
    public void onclick(View v) {
        offline.setVisibility(View.GONE);
        // Shows the spinner and progress text for 100 ms on a background timer, then hides them on
        // the main thread and calls loadPage, which shows the offline view again if the network is
        // still down.
        webViewLoading.show();
        tvProgress.setVisibility(View.VISIBLE);
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                Thread.sleep(100);
                e.onNext("");
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                onRetried((String) o);
            }

            public void onRetried(String o) {
                webViewLoading.hide();
                tvProgress.setVisibility(View.GONE);
                loadPage(webUrl);
            }
        });
    }

    @OnClick(R.id.img_small_close)
    public void webClose(View v) {
        hideLoading2();
    }

    /**
     * 关闭当前页面
     */
    public void hideLoading2() {
        // A "type" extra other than -1 means the screen just finishes. Otherwise MainActivity is
        // started with the "messageInfo" and "tabConfigs" extras copied from this intent, then
        // this screen finishes. Each path records its own analytics event.
        int defaultPage = this.getIntent().getIntExtra("type", defaultType);
        if (defaultPage != -1) {
            finish();
            TCAgent.onEvent(this, "首页顶部小游戏", "返回小黑盒手游");

        } else {
            Intent mIntent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("messageInfo", getIntent().getExtras().getSerializable("messageInfo"));
            bundle.putSerializable("tabConfigs", getIntent().getExtras().getSerializable("tabConfigs"));
            mIntent.putExtras(bundle);
            startActivity(mIntent);
            finish();
            TCAgent.onEvent(this, "开屏小游戏", "返回小黑盒手游");
        }
    }

    /**
     * Annotated methods are called from page script on a WebView background thread, not the main
     * thread, which is why currentPageUrl is volatile.
     */
    public class JsBridge {
        @JavascriptInterface
        public String getUserInfo(String uri) {
            // Returns null to any page whose current URL does not share an origin with webUrl, as
            // WebOriginUtils judges it.
            if (!WebOriginUtils.isSameOrigin(currentPageUrl, webUrl)) {
                return null;
            }
            BmLogUtils.e("gl", "getUserInfo  ");
            // Milliseconds divided by 1000 and truncated, e.g. 12345678 ms gives 12345.
            requestTime = System.currentTimeMillis() / 1000L;
            SystemUserCache userCache = SystemUserCache.loadUserCache();

            try {
                JSONObject obj = new JSONObject();
                obj.put("userId", userCache.userId);
                obj.put("AccessId", ResourceManager.getResource("ACCESS_ID"));
                obj.put("AccessToken", BaseAppConfig.token);
                // The signature encodes "bamen" + access id + ":" + uri + ":" + requestTime,
                // appends the access secret to that result and encodes again, so it ties the
                // page-supplied uri to this exact second.
                obj.put("AccessSign", RequestParamsUtils.encode(RequestParamsUtils.encode("bamen" + ResourceManager.getResource("ACCESS_ID") + ":" + uri + ":" + requestTime) + ResourceManager.getResource("ACCESS_SECRET")));
                obj.put("time", String.valueOf(requestTime));
                return obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when building the JSON throws.
            return null;
        }

        @JavascriptInterface
        public String getHeightWidth() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            final float scale = displayMetrics.density;
            final int density = displayMetrics.densityDpi;
            // Gives physical and density-independent sizes, the latter truncated to int; e.g.
            // 1080x1920 at density 3.0 gives "bamen_1080_1920_360_640".
            return "bamen_" + width + "_" + height + "_" + ((int) (width / scale)) + "_" + ((int) (height / scale));
        }
    }
}
