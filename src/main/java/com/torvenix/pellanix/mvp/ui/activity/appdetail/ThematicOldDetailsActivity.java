/*
 * Shows a topic detail screen: a collapsing header with an image and a text line, a vertical list
 * of apps loaded page by page, and a share sheet. initViews finds the views and hooks the app bar
 * offset to the title bar fade. initData then reads the intent extras and builds the adapter, the
 * LoadSir wrapper and the presenter, in that order, before it requests the first page.
 * Pull-to-refresh, retry and load-more all go through loadData, and the isRefresh flag tells the
 * presenter which kind of request it is. AppInfo events from EventBus are passed through a Handler
 * to the adapter so that matching rows are redrawn, and the UMShareListener callbacks report how a
 * share ended.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.dialog.DialogManager;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.mvp.contract.HomeSearchContract;
import com.torvenix.pellanix.mvp.presenter.PagedAppListPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.util.ShareResultHandler;
import com.torvenix.basecommonres.base.BaseImmersiveActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.MessageDispatcher;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.modifier.share.contract.ShareContract;
import com.modifier.share.presenter.SharePresenterImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThematicOldDetailsActivity extends BaseImmersiveActivity implements HomeSearchContract.HomeSearchCallback, ShareContract.ShareView, UMShareListener {
    private AppBarLayout appBarLayout;
    private BamenActionBar actionBar;
    public AppCommonAdapter adapter;
    private String title;
    /**
     * Read from the "details_id" extra and used only as the id parameter of the share link.
     */
    private int detailsId;
    /**
     * Read from the "jump_common_list_detaid" extra; it is sent with every list request and
     * becomes the share link's dataId parameter.
     */
    private int detailId;
    private String tdCodeName;
    private String imageUrl;
    private int statusBarHeight;
    private String filter;

    private Toolbar toolbar;
    private ImageView thematicIcon;
    private TextView contentText;
    private HomeSearchContract.HomeSearchView presenter;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * True for the first load, pull-to-refresh and retry, false for load-more; loadData passes the
     * current value to the presenter.
     */
    private boolean isRefresh = true;

    private static final int MSG_ADD_APP = 1;
    private static final int MSG_UPDATE_APP = 2;
    private static final int MSG_REFRESH_APP = 3;
    public LoadService loadService;

    /**
     * This Handler is created with the activity, so it runs callbacks on that thread's looper,
     * which is the main thread for an activity; event handlers post to it so that adapter changes
     * leave the EventBus delivery thread.
     */
    private Handler handler = new Handler(this::handleMessage);

    private ShareContract.SharePresenter sharePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.thematic_old_details_activity;
    }

    @Override
    public void initViews() {
        sharePresenter = new SharePresenterImpl(this);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        thematicIcon = (ImageView) findView(R.id.iv_thematic_icon);
        contentText = (TextView) findView(R.id.tv_thematic_content);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        actionBar = (BamenActionBar) findView(R.id.toolbar);
        toolbar = (Toolbar) findView(R.id.common_toolbar);
        // Top padding of one status bar height keeps the toolbar content below the status bar on
        // this immersive screen.
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        // The offset listener fires on every scroll step of the app bar, so the bar colours follow
        // the header's collapse continuously.
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // 设置偏移监听器
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            updateTitleBarColor(appBarLayout, verticalOffset);
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    // 更新标题栏颜色
    private void updateTitleBarColor(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            // 完全展开
            StatusBarUtils.setLightStatusBar(this);
            actionBar.getMiddleTitle().setTextColor(ContextCompat.getColor(this, R.color.translate));
            actionBar.getParentView().setBackgroundColor(ContextCompat.getColor(this, R.color.translate));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.translate));
        } else {
            // 计算滚动比例
            int fullScrollRange = appBarLayout.getHeight() - statusBarHeight * 4;
            // 完全收起的临界点
            if (Math.abs(verticalOffset) > fullScrollRange) {  // 自定义收起阈值
                StatusBarUtils.setStatusBarColorArgb(this, 0, 182, 236, 255);
                actionBar.getParentView().setBackgroundColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.main_color));
                toolbar.setBackgroundColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.main_color));
                actionBar.getMiddleTitle().setTextColor(ContextCompat.getColor(this, com.torvenix.welfare.R.color.white));
            } else if (Math.abs(verticalOffset) <= fullScrollRange) {
                // 根据滚动比例计算颜色
                int alpha = (int) (255 * (1.0 * Math.abs(verticalOffset) / (fullScrollRange * 1.0)));
                StatusBarUtils.setStatusBarColorArgb(this, 0, 182, 236, alpha);
                // The status bar, action bar, toolbar and title text all use the same RGB 0, 182,
                // 236 with the same alpha, so they fade together.
                actionBar.getParentView().setBackgroundColor(Color.argb(alpha, 0, 182, 236));
                toolbar.setBackgroundColor(Color.argb(alpha, 0, 182, 236));
                actionBar.getMiddleTitle().setTextColor(Color.argb(alpha, 0, 182, 236));
            }
        }
    }

    @Override
    public void initData() {
        // Each missing int extra becomes 0 and each missing string extra becomes null; a null
        // title and filter are passed on unchanged.
        detailId = getIntent().getIntExtra("jump_common_list_detaid", 0);
        filter = getIntent().getStringExtra("jump_common_list_filter");
        title = getIntent().getStringExtra("title");
        detailsId = getIntent().getIntExtra("details_id", 0);
        tdCodeName = getIntent().getStringExtra("tdCodeName");
        imageUrl = getIntent().getStringExtra("imageurl");
        actionBar.setMiddleTitleAndColor(title, "#000000");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new AppCommonAdapter(new ArrayList<AppInfoEntity>());
        adapter.setPageName("专题详情");
        recyclerView.setAdapter(adapter);
        // The LoadSir service has to exist before the presenter, because the presenter's
        // constructor receives it.
        initLoadService();
        initListeners();
        // The presenter is created after the listeners, and loadData skips any request while
        // presenter is still null.
        presenter = new PagedAppListPresenter(adapter, this, loadService, this);
        ((PagedAppListPresenter) presenter).setRetryOnEmpty(true);
        loadData();
        ImageLoaderFacade.loadUrlWithPlaceholder(this, imageUrl, thematicIcon, R.color.color_f4f4f4);
        contentText.setText(tdCodeName);
    }

    private void initLoadService() {
        // Wraps refreshLayout so that loading, error and empty states can replace it; onReload
        // runs when the user taps the retry view.
        loadService = LoadSir.getDefault().register(refreshLayout, this::onReload);
    }

    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        isRefresh = true;
        loadData();
    }

    private void initListeners() {
        // Paging is done by the adapter's load-more listener, not by SmartRefreshLayout, which
        // only handles pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        loadData();
    }

    private void onLoadMore() {
        isRefresh = false;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items without an app are ignored; for the others, navigation uses the app's jump URL and
        // its id converted to text.
        AppInfoEntity appInfoEntity = (AppInfoEntity) adapter.getData().get(position);
        if (appInfoEntity.getApp() != null) {
            DeepLinkRouter.navigateDeepLink(this, appInfoEntity.getApp().getJumpUrl(),
                    String.valueOf(appInfoEntity.getApp().getId()));
        }
    }

    private void loadData() {
        if (presenter != null) {
            // The same call serves both first page and next page; only isRefresh differs.
            presenter.showHomeSearchResult(filter, String.valueOf(detailId), isRefresh);
        }
    }

    /**
     * Presenter callback after a load: it always stops the pull-to-refresh indicator, and when the
     * list is still empty it gives the status bar the main colour.
     */
    @Override
    public void scope() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (adapter != null && ObjectUtils.isEmpty(adapter.getData())) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.torvenix.welfare.R.color.main_color));
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter's search state is cleared before the base class tears down the
            // activity.
            presenter.clearHomeSearch();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate. The isRegistered check avoids a second EventBus
        // registration for the same instance.
        MessageDispatcher.getInstance().setContext(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Each message type needs a non-null obj. ADD goes to refreshAppItem, while UPDATE and REFRESH
     * both go to updateAppItem. Returning false lets Handler also run its own handleMessage.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_APP:
                if (msg.obj != null) {
                    addApp(msg.obj);
                }
                break;
            case MSG_UPDATE_APP:
                if (msg.obj != null) {
                    updateApp(msg.obj);
                }
                break;
            case MSG_REFRESH_APP:
                if (msg.obj != null) {
                    refreshApp(msg.obj);
                }
                break;
        }
        return false;
    }

    @Subscribe
    public void onEvent(ObjectTray event) {
        // The three onEvent methods differ only in message type; each sends the event's value to
        // the Handler, and the handler code casts it to AppInfo.
        Object store = event.value;
        Message msg = new Message();
        msg.what = MSG_ADD_APP;
        msg.obj = store;
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(ObjectSlot event) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_APP;
        msg.obj = event.value;
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(ObjectBox event) {
        Message msg = new Message();
        msg.what = MSG_REFRESH_APP;
        msg.obj = event.value;
        handler.sendMessage(msg);
    }

    /**
     * The value must be an AppInfo, or the cast throws ClassCastException. The return value is
     * always 0.
     */
    public int addApp(Object value) {
        AppInfo appInfo = (AppInfo) value;
        adapter.refreshAppItem(appInfo);
        return 0;
    }

    public void updateApp(Object value) {
        AppInfo appInfo = (AppInfo) value;
        adapter.updateAppItem(appInfo);
    }

    public void refreshApp(Object value) {
        AppInfo appInfo = (AppInfo) value;
        adapter.updateAppItem(appInfo);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // On success the user sees a confirmation, and an analytics event is recorded with the
        // topic title as its label.
        ShareResultHandler.showShareSuccess(this);
        TCAgent.onEvent(this, "专题详情页-分享成功", title);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A failed share is reported by checking whether the app for the chosen platform is
        // installed.
        ShareResultHandler.checkShareAppInstalled(this, share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareResultHandler.showShareCancel(this);
    }

    @Override
    public void showShareInfo(ShareInfoV2 shareInfo) {
        // The loading dialog is dismissed first, so it closes even when shareInfo is empty or
        // building the share fails.
        DialogManager.dismissDialog();
        if (!ObjectUtils.isEmpty(shareInfo)) {
            try {
                String linkUrl = shareInfo.getLinkUrl();
                BmLogUtils.logDebug("linekUrl", linkUrl);
                // With detailsId 5 and detailId 9, a link URL L becomes "L?id=5&dataId=9". The URL
                // is used as given, so L must not already carry a query string.
                String shareUrl = linkUrl + "?id=" + detailsId + "&dataId=" + detailId;
                BmLogUtils.logDebug("linekUrl1111", shareUrl);
                com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(shareUrl);
                web.setTitle(title);
                // A thumbnail comes from imageUrl when it is set, otherwise from the bundled logo.
                // The description falls back to the title when the server content is empty.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                    web.setThumb(new UMImage(this, imageUrl));
                } else {
                    web.setThumb(new UMImage(this, com.torvenix.welfare.R.drawable.logo));
                }
                if (TextUtils.isEmpty(shareInfo.getContent())) {
                    web.setDescription(title);
                } else {
                    web.setDescription(shareInfo.getContent());
                }
                // The share sheet offers five targets and reports back through this activity's
                // UMShareListener methods.
                new ShareAction(this).withMedia(web).setDisplayList(
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA).setCallback(this).open();
            } catch (Exception e) {
                // Any exception while building or opening the share is logged, and no share sheet
                // appears.
                BmLogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onHomeSearchLabelsLoaded(List<HomeSearchLabel> list) {

    }


}
