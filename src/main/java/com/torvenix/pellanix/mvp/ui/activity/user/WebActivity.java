/*
 * Hosts a payment web page in a WebView and passes wallet-app links from that page out to external
 * apps. initViews reads the "bm_sdk_web_url" extra and finds the view. hideLoading2 then
 * configures the settings, registers JsBridge under "bmsdk", installs the URL-routing client and
 * loads the page, adding the extras as query pairs. The page reports back through JsBridge: its
 * methods update the shared payStatus, set an activity result with a "money" extra and finish. A
 * key press ends the screen the same way, and a loading dialog covers each page load.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.view.PayResultSender;
import com.torvenix.plugin.pay.utils.LightProgressDialog;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class WebActivity extends BamenActivity {
    /**
     * Name under which page script reaches the bridge, e.g. a call to bmsdk.back2Game() from the
     * page.
     */
    public static final String JS_INTERFACE_NAME = "bmsdk";
    /**
     * Read by hideLoading2 to append query pairs; this class never assigns it, and while it is
     * null only the base URL is loaded.
     */
    public Bundle extras;
    /**
     * 支付宝二维码链接消息，低版本系统延迟发送
     */
    private static final int MSG_ALIPAY_QR = 1000;
    /**
     * Delay used for the QR message on API 23 and below; newer versions send it at once.
     */
    private static final long DELAY_MS = 1500;

    private WebView webView;

    private String url;
    /**
     * Passed to setResult by every exit path and never changed here, so the caller always receives
     * 2 and must read the "money" extra to tell outcomes apart.
     */
    private int resultCode = 2;
    /**
     * Sent as the "money" extra by back2Game, bindMobile and key-press exits; it starts as
     * "requesting" and becomes "success" or "fail" only from the payment callbacks.
     */
    private String payStatus = "requesting";
    /**
     * Created in hideLoading2 and set to null in onStop, which is why the page callbacks check for
     * null before showing or dismissing it.
     */
    private AlertDialog loadingDialog;
    /**
     * 保证进页面，拉起一次支付
     */
    private volatile boolean intentLaunched;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_QR:
                    break;
                default:
                    break;
            }
        }
    };
    private static final String ALIPAY_QR_PREFIX = "https://qr.alipay.com/";
    private static final String ALIPAY_INTENT_URL = "intent://platformapi/startapp?saId=10000007&" +
            "clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{urlCode}%3F_s" +
            "%3Dweb-other&_t={time}#Intent;" +
            "scheme=alipayqr;package=com.eg.android.AlipayGphone;end";
    /**
     * Parses an intent URI and adds the BROWSABLE category. It clears the component and selector
     * so that normal resolution picks the target instead of any explicit component named in the
     * URI, then starts it. Parse or start failures are only printed.
     */
    private void startIntentUrl(String intentUrl) {
        try {
            Intent intent = Intent.parseUri(intentUrl,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try block, so a failed parse or a missing app still counts as launched.
        intentLaunched = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_layout_act_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        // If the extra is absent this is null, and the string concatenation in hideLoading2 turns
        // it into the text "null".
        url = getIntent().getStringExtra("bm_sdk_web_url");
        // Used only by onPaymentError to send the error broadcast.
        payHelper = PayResultSender.getInstance(this);
        webView = findViewById(R.id.bm_web_main_webView);
        hideLoading2();
    }
    /**
     * Must run after initViews has found webView. The bridge and both clients are attached before
     * loadUrl, so the first page already sees them.
     */
    protected void hideLoading2() {
        //初始化WebView
        WebSettings webSettings = webView.getSettings();
        // Mixed content mode exists only from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath = getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        //最大缓存5M
        webSettings.setAppCacheMaxSize(5*1024*1024L);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The bridge holds this activity; WebView calls its @JavascriptInterface methods on a
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(WebActivity.this), JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付宝二维码链接
                if(url.startsWith(ALIPAY_QR_PREFIX)) {
                    String uCode = url.replace(ALIPAY_QR_PREFIX, "");
                    Message message = Message.obtain();
                    message.what = MSG_ALIPAY_QR;
                    message.obj = uCode;
                    // API 24 and above send now; API 23 and below wait DELAY_MS. Either way the
                    // link then falls to the default decision, so the WebView can still load the
                    // QR page.
                    if(Build.VERSION.SDK_INT > 23) {
                        messageHandler.sendMessage(message);
                    } else {
                        messageHandler.sendMessageDelayed(message, DELAY_MS);
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                if (url.startsWith("weixin://")) {
                    // The WeChat check scans installed packages. Without the app, a toast is shown
                    // and the WebView steps back so the page is not left on a link it cannot load.
                    if (isWeChatInstalled(WebActivity.this)) {
                        Intent payWebIntent = new Intent();
                        payWebIntent.setAction(Intent.ACTION_VIEW);
                        payWebIntent.setData(Uri.parse(url));
                        startActivity(payWebIntent);
                    } else {
                        Toast.makeText(WebActivity.this, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                    return true;
                }
                //支付宝支付
                else if(url.startsWith("alipayqr") || url.startsWith("alipays") ){
                    if(isAlipayInstalled(WebActivity.this)) {
                        Intent payWebIntent = new Intent();
                        payWebIntent.setAction(Intent.ACTION_VIEW);
                        payWebIntent.setData(Uri.parse(url));
                        startActivity(payWebIntent);
                    } else {
                        Toast.makeText(WebActivity.this, "未检测到支付宝客户端", Toast.LENGTH_SHORT).show();
                    }
                }
                // QQ钱包
                else if (url.startsWith("mqqapi://")) {
                    Intent qqWebIntent = new Intent();
                    qqWebIntent.setAction(Intent.ACTION_VIEW);
                    qqWebIntent.setData(Uri.parse(url));
                    startActivity(qqWebIntent);
                    // WebActivity.this.url is the page address from the intent, not the link
                    // parameter. The screen closes after handing off only when that address
                    // contains "jubaopay".
                    if(url.startsWith("mqqapi://") && WebActivity.this.url.contains("jubaopay") ){
                        finish();
                    }
                    return true;
                }
                else if (url.startsWith("intent://platformapi/startapp") || url.startsWith("alipays://platformapi/startapp") ) {
                    // At most one launch per activity; later matches return true and are dropped
                    // without loading.
                    if(!intentLaunched) {
                        startIntentUrl(url);
                    }
                    return true;
                }
                else if (url.startsWith("intent://") && url.contains("com.tencent.mm")) {
                    // Same parse-and-launch steps as startIntentUrl, but not gated by
                    // intentLaunched, so every matching link launches.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // All other links get the default decision, so the WebView loads them normally.
                return super.shouldOverrideUrlLoading(WebActivity.this.webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The null check is needed because onStop clears the dialog; after that, loads run
                // without it.
                if (loadingDialog!=null&&!loadingDialog.isShowing())
                    loadingDialog.show();
            }


            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                super.onPageFinished(view, url);
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        // Builds "params1=1&key=value&..." from extras, using each value's string form as is and
        // leaving a trailing "&". For example, extras {a=5} give "params1=1&a=5&".
        StringBuffer urlBuilder = new StringBuffer();
        if(extras != null){
            urlBuilder.append("params1=1&");
            for (String key : extras.keySet()) {

                urlBuilder.append(key);
                urlBuilder.append("=");
                urlBuilder.append(extras.get(key));
                urlBuilder.append("&");
            }
        }

        // Created before loadUrl, so onPageStarted for the first load can already show it.
        loadingDialog = LightProgressDialog.create(this, "载入中，请稍候...");

       loadingDialog.setCanceledOnTouchOutside(false);
        // No "?" or "&" is inserted, so url must already end with one of them for the pairs to
        // form a query.
        loadUrl(webView, url + urlBuilder.toString());
        System.out.println("url========"+url+urlBuilder.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingDialog = null;
    }

    /**
     * 判断微信客户端是否安装
     *
     * @return true 表示已安装微信, false表示没安装
     */
    private boolean isWeChatInstalled(Context context) {
        // Walks every installed package looking for the WeChat package name; a null list returns
        // false.
        List<PackageInfo> pInfo = context.getPackageManager()
                .getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }


    /**
     * 判断支付宝是否安装
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());

        return componentName != null;
    }

    public class JsBridge {
        private Context context;
        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void back2Game() {
            Intent intent = new Intent();
            intent.putExtra("money", payStatus);//向上个页面传参
            // 设置结果，并进行传送
            setResult(resultCode, intent);
            finish();
        }

        @JavascriptInterface
        public void bindMobile() {
            Intent intent = new Intent();
            intent.putExtra("money", payStatus);//向上个页面传参
            // 设置结果，并进行传送
            setResult(resultCode, intent);
            finish();
        }

        @JavascriptInterface
        public void onPaymentSuccess(String orderNoApp) {
            // The details screen starts before finish, so it opens as this one closes; it receives
            // the "money" extra from this activity's own launch intent, not the order number.
            payStatus = "success";
            startActivity(new Intent(WebActivity.this, TransactionDetailsActivity.class).putExtra("money",getIntent().getStringExtra("money")));
            Intent intent = new Intent();
            intent.putExtra("money", "success");
            // 设置结果，并进行传送
            setResult(resultCode, intent);
            finish();
        }

        @JavascriptInterface
        public void onPaymentError(int errno, String err, String orderNoApp) {
            // Broadcasts the error code, message and order number through payHelper, then returns
            // "fail" to the caller.
            payStatus = "fail";
            Intent payBroadIntent = new Intent("com.torvenix.sdk.ACTION_PAY_ERROR");
            payBroadIntent.putExtra("orderNo", orderNoApp);
            payBroadIntent.putExtra("code", errno);
            payBroadIntent.putExtra("message", err);
            payHelper.sendBroadcast(payBroadIntent);
            Intent intent = new Intent();
            intent.putExtra("money", "fail");
            // 设置结果，并进行传送
            setResult(resultCode, intent);
            finish();
        }

        @JavascriptInterface
        public void showDialog(final String msg) {
        }
    }

    /**
     * Assigned in initViews before the page loads, so bridge callbacks find it set.
     */
    private PayResultSender payHelper;
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending QR messages so none are handled after destruction, then tears down the
        // WebView and clears the field.
        messageHandler.removeCallbacksAndMessages(null);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key code, not only back: it reports payStatus and finishes before passing
        // the event on.
        Intent intent = new Intent();
        intent.putExtra("money", payStatus);//向上个页面传参
        // 设置结果，并进行传送
        setResult(resultCode, intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }


}
