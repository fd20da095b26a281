/*
 * Shows one notice in detail: a title, a receive time, and an HTML body loaded in a WebView from
 * the message detail URL plus the notice id. initViews reads the NoticeEntity passed under
 * "messageInfo", sets up the header, the optional action button, pull-to-refresh and the WebView.
 * Half a second after creation, a delayed task reports the message id and current user id to the
 * presenter as a submit action. The showAction callback turns the reply into this activity's
 * result. The action button routes to another screen according to the notice's jump kind.
 */
package com.torvenix.pellanix.mvp.ui.activity.messageCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.mvp.contract.CommonActionContract;
import com.torvenix.pellanix.mvp.presenter.CommonDataPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

public class MsgDetailActivity extends BamenActivity implements CommonActionContract.View2 {


    @BindView(R.id.id_bab_activity_receiveRecord_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.message_recordName)
    TextView messageRecordName;
    @BindView(R.id.message_receiveTime)
    TextView messageReceiveTime;
    @BindView(R.id.msgdetail_line)
    View msgdetailLine;
    @BindView(R.id.msg_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.msgdetail_webview)
    WebView mWebView;
    @BindView(R.id.webView_loading)
    CommonProgressBar commonProgressBar;
    @BindView(R.id.action)
    Button mActionButton;
    /**
     * Created in initViews and used later by the delayed task in onCreate, so initViews must have
     * run before that task fires.
     */
    private CommonActionContract.Presenter presenter;
    /**
     * Set once from the launching intent and read by the refresh listener, the WebView loader, the
     * delayed report and the button handler.
     */
    private NoticeEntity notice;
    private int messageId;
    /**
     * Bound to the thread that creates the activity; onDestroy clears every callback on it.
     */
    private Handler handler = new Handler();
    private static final int TYPE_VIEW = 1;
    /**
     * Sent as the action type in the delayed report.
     */
    private static final int TYPE_SUBMIT = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void initViews() {

        presenter = new CommonDataPresenter(this);
        notice = (NoticeEntity) getIntent().getExtras().getSerializable("messageInfo");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleWithColorRes(resources.getString(R.string.message_detail), com.torvenix.welfare.R.color.white_fafafa);
        actionBar.getBackBtn().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageRecordName.setText(notice.getTitle());
        messageReceiveTime.setText(notice.getTimeString());

        // A btnFlag of 1 gives the refresh layout a fixed dp348 height so the action button below
        // it is shown; any other value hides the button.
        if (notice!=null&&notice.getBtnFlag()==1){
            LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp348));
            mSwipeRefreshLayout.setLayoutParams(layoutParams);
            mActionButton.setVisibility(View.VISIBLE);
        }else{
            mActionButton.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the same detail URL; the spinner is switched off by the chrome client
                // once progress reaches 100.
                mSwipeRefreshLayout.setRefreshing(true);
                mWebView.loadUrl(BaseAppConfig.messageDetailUrl+notice.getId());
            }
        });
        initWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs 500 ms after creation; if the activity is destroyed first, onDestroy removes this
        // task so it never runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageId = notice.getId();
                SystemUserCache model = SystemUserCache.loadUserCache();
                // Sends the notice id as a string, the cached user id and TYPE_SUBMIT.
                presenter.requestAction(String.valueOf(messageId), model.userId, TYPE_SUBMIT);
            }
        }, 500);
    }


    @OnClick(R.id.action)
    public void onViewClicked(View view) {
        // Logs a TCAgent event whose label is the notice title, or an empty string when the title
        // is empty.
        TCAgent.onEvent(this, "个推消息_立即参与", TextUtils.isEmpty(notice.getTitle()) ? "" : notice.getTitle());
        switch (view.getId()) {

            case R.id.action:
                if (notice == null) return;
                // Jump kind 1 opens the in-app browser with the link and a name. Kind 2 opens the
                // app detail page only when the template type is "details". Kind 3 hands the link
                // to any app that can view it. Kind 4 opens the in-app browser with the link plus
                // the cached user id and username. Any other kind does nothing.
                switch (notice.getJumpKind()) {
                    case 1:
                        Intent intentBox = new Intent(this, BmWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", notice.getLinkUrl());
                        String name = notice.getName();
                        // Falls back to the notice's middle title when its name is empty.
                        bundle.putString("name", TextUtils.isEmpty(name) ? notice.getMiddleTitle() : name);
                        intentBox.putExtras(bundle);
                        this.startActivity(intentBox);
                        break;
                    case 2:
                        if (TextUtils.isEmpty(notice.getJumpTempType())) return;
                        String type = notice.getJumpTempType();
                        switch (type) {
                            case "details":
                                Intent intent = new Intent(this, BmAppDetailActivity.class);
                                Bundle bundles = new Bundle();
                                // The app id goes in as a string under "appId".
                                bundles.putString("appId", String.valueOf(notice.getAppId()));
                                intent.putExtras(bundles);
                                this.startActivity(intent);
                                break;

                        }
                        break;
                    case 3:
                        Uri uri = Uri.parse(notice.getLinkUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 4:
                        SystemUserCache model = SystemUserCache.loadUserCache();
                        Intent intentWK = new Intent(this, BmWebViewActivity.class);
                        // Kind 4 passes the link under "userId_url" rather than "url", together
                        // with "out_id" and "username".
                        intentWK.putExtra("userId_url", notice.getLinkUrl());
                        intentWK.putExtra("out_id", model.userId);
                        intentWK.putExtra("username", model.username);
                        this.startActivity(intentWK);
                        break;


                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and only leaves the activity when
        // there is nothing left to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class DetailWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only non-empty URLs that do not start with http, https or ftp are sent to an outside
            // app. Returning true stops the WebView from loading them; false lets the WebView load
            // everything else itself.
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    // The BROWSABLE category together with the cleared component and selector
                    // means the intent is resolved only from its data and category.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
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
            // The loading indicator is shown for every page start, including redirects and links
            // followed inside the page.
            commonProgressBar.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            commonProgressBar.hide();
            // Makes the WebView visible once a page finishes, so the body shows only after a load
            // completes.
            mWebView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * 初始化webview设置
     */
    private void initWebView() {


        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies must be allowed per WebView. Older versions
            // only have the global accept switch.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings w = mWebView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS detail page load HTTP resources on Lollipop and later.
            w.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        w.setAppCacheEnabled(true);
        // The cache lives in the app-private "cache" directory, limited to 1024 * 1024 * 5 =
        // 5,242,880 bytes.
        String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        w.setAppCachePath(appCachePath);
        w.setAppCacheMaxSize(1024 * 1024 * 5);
        w.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new DetailWebViewClient());
        // For example, a notice id of 42 loads messageDetailUrl followed by "42".
        mWebView.loadUrl(BaseAppConfig.messageDetailUrl + notice.getId());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress stops the pull-to-refresh spinner, which covers both the
                // first load and later refreshes.
                if (newProgress == 100) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    @Override
    public void showAction(DataObject apps) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, which tell the caller whether the
        // request succeeded.
        if (apps.isReqResult()) {
            //显示已接受
            this.setResult(-1);

        } else {
            this.setResult(0);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown. The handler is then cleared so
        // the pending delayed report cannot reach a destroyed activity.
        mWebView.destroy();//销毁webview
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
