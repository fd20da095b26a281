/*
 * Shows the app's paged home feed in a pull-to-refresh list and reacts to download events so it
 * can send download-state reports. On view creation it builds the adapter and the presenter, shows
 * a cached first page if one exists, and requests fresh data. The presenter calls back into the
 * show* methods, and these update the adapter. Paging state lives in pageIndex, lastLoadFailed and
 * hasEndModule. Once a page's last template has an end module, further load-more calls page that
 * module's app list through reportEvent instead of requesting more templates. EventBus events and
 * download callbacks update the floating buttons and the download badge, and each reportable
 * download transition is reported through the presenter.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.CustomerServiceBean;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.HomeScollEvent;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.google.gson.Gson;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.DoTask;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.mvp.contract.HomeContract2;
import com.torvenix.pellanix.mvp.presenter.HomePresenter;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmNewHomePageAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageSearchView;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.torvenix.pellanix.util.SharedPrefs;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.model.ObjectCarrier;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PrefsUtils;
import com.torvenix.welfare.mvp.view.activity.NewerWelfareActivity;
import com.torvenix.welfare.mvp.view.activity.NewerWelfareTwoActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the HomeContract2 view that the presenter drives, and also as the click and refresh
 * listener for its own widgets.
 */
public class BmNewHomeFragment extends BaseObserverFragment implements View.OnClickListener, HomeContract2.View2,
        OnMultiListener, OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.id_iv_main_customer_service)
    ImageView customerService;

    @BindView(R.id.id_iv_main_activity)
    ImageView id_iv_main_activity;

    @BindView(R.id.id_rl_activity_main_customer_service)
    RelativeLayout id_rl_activity_main_customer_service;

    @BindView(R.id.id_iv_customer_service_close)
    ImageView id_iv_customer_service_close;

    @BindView(R.id.homePage_search)
    BmHomepageSearchView homePageSearch;
    @BindView(R.id.id_iv_main_welfare)
    ImageView mainWelfare;
    @BindView(R.id.id_rl_activity_main_welfare_container)
    RelativeLayout activityContainer;
    @BindView(R.id.id_iv_welfare_main_close)
    ImageView welfareClose;


    /**
     * Set only by showCustomerService, and read when the customer-service button is tapped.
     */
    private CustomerServiceBean customerServiceInfo;

    private BmNewHomePageAdapter adapter;
    /**
     * Stays null until onViewCreated, so every request path depends on the view having been
     * created first.
     */
    private HomeContract2.Presenter
            presenter;
    /**
     * Handed to the adapter's constructor. Later pages reach the list through adapter.setNewData
     * and adapter.addData.
     */
    private List<Object> templateData;
    /**
     * Collects the end module's app entries so that loadMore can work out the next page number.
     * onRefresh clears it.
     */
    private List<AppInfoEntity> appList;
    /**
     * Holds "1" or "0" from the sign of the most recent onDataEvent and is sent with every
     * download report. It is null until the first such event.
     */
    private String featureFlag;
    /**
     * Keyed by app id. A URL is stored here once a start report is sent, which stops the start
     * report from repeating until onCompleteEvent removes the entry.
     */
    private SharedPrefs downloadAppStore;
    private LinearLayoutManager layoutManager;
    private SuspensionBallInfo suspensionBall;
    /**
     * Template page number, starting at 1. Page 1 replaces the adapter data and shows its errors
     * as full-screen status pages; later pages append to the list or fail in the list footer.
     */
    private int pageIndex = 1;
    /**
     * Once true, loadMore stops requesting templates and pages the end module's apps instead.
     * onRefresh resets it.
     */
    private boolean hasEndModule = false;
    private boolean atTop = true;
    /**
     * Set from a sticky CommontEvent. A value of 1 opens NewerWelfareActivity and any other value
     * opens NewerWelfareTwoActivity.
     */
    private int welfareType = 1;
    private LoadService loadService;
    private View emptyView;
    private int loginRefreshCount = 0;
    //日志上报

    boolean successReportPending = true;
    /**
     * Set by onErrorEvent. The next onDataEvent whose state is not 4 sends a flag-4 report and
     * clears it.
     */
    private boolean downloadRetryPending;

    /**
     * Returns the value the scroll listener last computed, or true right after scrollToTop.
     */
    public boolean isAtTop() {
        return atTop;
    }

    /**
     * Wraps refreshLayout so LoadSir status pages can take its place. Tapping reload shows the
     * loading page and re-requests the current pageIndex.
     */
    private void initLoadSir() {
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) view1 -> {
            loadService.showCallback(LoadingCallback.class);
            loadHomeData();
        });
    }

    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        // Spans the full width, with a height equal to the status bar height.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
        return layoutParams;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_newhome_fragment;
    }


    /**
     * A message count of -1 leaves the badge as it is.
     */
    @Subscribe
    public void onEvent(RedPointEvent event) {
        if (event.msgNum != -1)
            showMsgCount(event.msgNum);
    }

    /**
     * A count of 150 shows "99+", a count of 7 shows "7", and zero or less hides the badge.
     */
    private void showMsgCount(int i) {
        TextView msgCountVeiw = homePageSearch.getMsgCountVeiw();

        if (i > 0) {
            if (i > 99) {
                msgCountVeiw.setText("99+");
            } else {
                msgCountVeiw.setText(String.valueOf(i));
            }
            msgCountVeiw.setVisibility(View.VISIBLE);
        } else {
            msgCountVeiw.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter, the lists and the adapter must exist before the listeners and requests
        // below use them. The adapter shares templateData.
        presenter = new HomePresenter(this, getContext());
        templateData = new ArrayList<>();
        appList = new ArrayList<>();
        adapter = new BmNewHomePageAdapter(getContext(), templateData);
        adapter.setLoadMoreView(new LoadMoreView());
        layoutManager = new LinearLayoutManager(getContext());
        // Prefetching 8 items and caching 20 item views keeps scrolling smoother on this long
        // mixed list.
        layoutManager.setInitialPrefetchItemCount(8);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        refreshLayout.setOnMultiListener(this);
        // The layout's own load-more stays off, so its onLoadMore is empty. Paging comes from the
        // adapter's load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // The content is disabled while a refresh or load is running, so taps cannot reach items
        // that are about to be replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setFooterHeightPx(30);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An offset of 0 means the first item sits flush with the top. Events are posted
                // only when the value changes: 2 when the list reaches the top and 1 when it
                // leaves it.
                boolean isat = (getScrollOffset() == 0) ? true : false;
                if (isat != atTop) {
                    atTop = isat;
                    if (atTop) {
                        EventBus.getDefault().post(new HomeScollEvent(2));
                    } else {
                        EventBus.getDefault().post(new HomeScollEvent(1));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Must be set after setAdapter, because it takes the RecyclerView as an argument.
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning false lets every touch pass through. A down or move event pauses the
                // recommend auto-scroll and schedules a resume 500 ms later, so a gesture with no
                // up event still resumes. Each move event resets that delay, so the resume runs
                // 500 ms after the last move.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        pauseLoading();
                        handler.removeCallbacks(resumeTask);
                        handler.postDelayed(resumeTask, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        resumeLoading();
                        handler.removeCallbacks(resumeTask);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        downloadAppStore = new SharedPrefs(getActivity(), "downloadAppId");
        // The common request parameters are shared by the hot-words and suspension-ball requests.
        // The switch-content and advert requests take none.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
        presenter.requestHotWords(params);
        presenter.requestSuspensionBall(params);
        presenter.requestSwitchContent();
        presenter.requestAdvContent();
        // Must run before showCallback, because loadService is null until it is registered.
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);

        // Shows any cached first page and then requests fresh data. refreshDownloadStatus sets the
        // download badge from the current task list.
        loadCachedHome();
        refreshDownloadStatus();
        mainWelfare.setOnClickListener(this);
        id_iv_main_activity.setOnClickListener(this);
        welfareClose.setOnClickListener(this);
        id_iv_customer_service_close.setOnClickListener(this);
        customerService.setOnClickListener(this);
        // Inflated against the list's parent without attaching it, so it can later be handed to
        // adapter.setEmptyView when the first page is empty.
        emptyView = getLayoutInflater().inflate(R.layout.view_default_page_collectlist_empty, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * pageIndex moves forward only after a successful load, so a failed page is requested again
     * with the same number. For example, if page 3 fails, the next load-more call requests 3
     * again.
     */
    private void loadMore() {
        if (!hasEndModule) {
            if (!lastLoadFailed) {
                pageIndex++;
            }
            presenter.requestHomeData(pageIndex);
        } else {
            // the end module pages its app list in steps of 10
            int pageNo = appList.size() / 10 + 1;
            // With 25 apps already loaded, pageNo is 25 / 10 + 1 = 3. The filter and dataId values
            // come from the end module captured in showHomeTemplates.
            presenter.reportEvent(filter, String.valueOf(dataId), pageNo);
        }
    }

    /**
     * Called from the reload status page. Switch content is requested again only while the
     * customer-service widget is hidden, either because it never showed or because it was closed.
     */
    public void loadHomeData() {
        presenter.requestHomeData(pageIndex);
        if (id_rl_activity_main_customer_service.getVisibility() == View.GONE) {
            presenter.requestSwitchContent();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        hasEndModule = false;
        appList.clear();
        pageIndex = 1;
        if (adapter != null) {
            adapter.resetBindFlags(true);
            Log.i("TAGTAG", "isOnRefresh:运行了这里");
        }
        presenter.requestHomeData(pageIndex);
        presenter.requestSwitchContent();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState.isDragging && newState.isHeader) {
            statusBarFixView.setVisibility(View.GONE);
            homePageSearch.setVisibility(View.GONE);
        }
        if (!newState.isDragging && !newState.isHeader && !newState.isFinishing) {
            statusBarFixView.setVisibility(View.VISIBLE);
            homePageSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean flag) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean flag) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarMode(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_main_activity:
                // Uses the jump URL of the last suspension ball that had an icon. If there is
                // none, only the analytics event is sent.
                if (suspensionBall != null){
                    DeepLinkRouter.navigateDeepLink(getContext(),suspensionBall.getJumpUrl());
                }
                TCAgent.onEvent(getContext(), "首页-活动悬浮球点击");
                break;
            case R.id.id_iv_main_welfare:


                if (getContext() != null) {
                    // Both welfare screens receive isReceive set to true; welfareType chooses
                    // which one opens.
                    if (welfareType == 1) {
                        Intent intent = new Intent(getContext(), NewerWelfareActivity.class);
                        intent.putExtra("isReceive", true);
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), NewerWelfareTwoActivity.class);
                        intent.putExtra("isReceive", true);
                        getContext().startActivity(intent);
                    }
                }
                TCAgent.onEvent(getContext(), "首页-新手福利悬浮球点击");
                break;
            case R.id.id_iv_customer_service_close:
                id_rl_activity_main_customer_service.setVisibility(View.GONE);
                break;
            case R.id.id_iv_main_customer_service:
                // Requires the info saved by showCustomerService. The value of b() chooses the
                // group opener, the enterprise opener or the personal opener. The personal opener
                // gets c(), or the literal fallback when c() is empty.
                if (customerServiceInfo != null && getContext() != null) {
                    if ("group".equals(customerServiceInfo.b())) {
                        CustomerServiceOpener.openGroupChat(getContext(), customerServiceInfo.a());
                    } else if ("enterprise".equals(customerServiceInfo.b())) {
                        CustomerServiceOpener.openEnterpriseChat(getContext(), customerServiceInfo.a());
                    } else {
                        CustomerServiceOpener.openPersonalChat(getContext(), TextUtils.isEmpty(customerServiceInfo.c()) ? "123456789" : customerServiceInfo.c());
                    }
                }
                break;
            case R.id.id_iv_welfare_main_close:
                activityContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScoll(HomeScollEvent event) {
        // Flag 3 asks for a scroll to the top. Flags 1 and 2 are posted by this fragment's own
        // scroll listener and are ignored here.
        if (event.flag == 3) {
            scrollToTop();
        }
    }

    /**
     * Lets checkWelfareState run its login check only once for each fragment instance.
     */
    private boolean firstCheck = true;

    @Subscribe(sticky = true)
    public void onEvent(LoginComplete loginComplete) {
        loginRefreshCount++;
    }

    @Subscribe
    public void doTask(DoTask task) {
        // For "grabredpacket", the points are parsed as an int; a value that cannot be parsed
        // leaves the cached points unchanged. "download" has no action.
        switch (task.getTaskCode()) {
            case "grabredpacket":
                try {
                    SystemUserCache.setPoints(Integer.parseInt(task.getUserPoints()));
                } catch (Exception e) {

                }
                break;
            case "download":

                break;
        }
    }

    /**
     * Set when templates come back null and cleared by a non-empty page. An empty page leaves it
     * unchanged.
     */
    private boolean lastLoadFailed;

    @Override
    public void showHomeTemplates(List<BmHomeNewTemplates> templates) {
        // The footer and the header are stopped first, so they end in every outcome. With null
        // templates on page 1, the screen shows TimeoutCallback when there is no network and
        // ErrorCallback otherwise; on a later page the footer shows a failure.
        adapter.loadMoreComplete();
        refreshLayout.finishRefresh();
        if (templates == null) {
            lastLoadFailed = true;
            if (pageIndex == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                adapter.loadMoreFail();
            }
        } else if (templates.size() == 0) {
            if (pageIndex == 1) {
                loadService.showSuccess();
                adapter.setEmptyView(emptyView);
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            lastLoadFailed = false;
            // Copied into a List of Object because the adapter holds mixed item types.
            List<Object> data = new ArrayList<>();
            data.addAll(templates);

            if (templates.size() > 0) {
                // Each template's app list is shuffled in place before display. Because data holds
                // the same objects, the shuffle affects the entries that are shown.
                for (int i = 0; i < templates.size(); i++) {
                    if (i < data.size()) {
                        Object template = data.get(i);
                        if (template instanceof BmHomeNewTemplates) {
                            shuffleTemplate((BmHomeNewTemplates) template);
                        }
                    }
                }
                // The first page restyles the search bar and removes the status page. It also
                // drops LoadingActivity's cached copy, so that copy is not shown again, and
                // replaces the adapter data.
                if (pageIndex == 1) {
                    homePageSearch.getIdIvSearchDownload().setImageResource(R.drawable.xiazai_b);
                    homePageSearch.getIconHomeNews().setVisibility(View.GONE);
                    homePageSearch.getBottomLine().setVisibility(View.GONE);
                    homePageSearch.getSearchLL().setBackgroundResource(R.drawable.bm_bg_shape_homepage_search2);
                    loadService.showSuccess();
                    if (!ObjectUtils.isEmpty(LoadingActivity.dataCache.get("homeOneData"))) {
                        LoadingActivity.dataCache.clear();
                    }
                    adapter.setNewData(data);
                    checkWelfareState();
                } else {
                    adapter.addData(data);
                    adapter.setPreLoadNumber(6);
                }

                // Only the last template of a page can switch paging to the end module. If its
                // data is empty, the earlier dataId and filter are kept.
                BmHomeNewTemplates temp = templates.get(templates.size() - 1);
                if (temp.getHasEndModule() == 1) {
                    hasEndModule = true;
                    if (temp.getData() != null && temp.getData().size() > 0) {
                        dataId = temp.getData().get(0).getDataId();
                        filter = temp.getData().get(0).getFilter();
                    }
                }
                // Guarded because this callback can arrive after the fragment has detached or its
                // activity is finishing.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    StatusBarUtils.setStatusBarMode(getActivity(), true);
                }
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * Acts only when randSort is 1 and the data list is not empty. The first load on a new day
     * stores the time and keeps the server's order; later loads on the same day get shuffled.
     */
    private void shuffleTemplate(BmHomeNewTemplates template) {
        if (template.getRandSort() == 1) {
            List<BmHomeAppInfoEntity> list = template.getData();
            if (ObjectUtils.isEmpty(list)) {
                return;
            }
            if (shouldReportAgain(template.getStatisticsType())) {
                shuffleList(list);
            }
        }
    }

    /**
     * Swaps each index with a random index from 0 to size - 1, because Math.random() is below 1.
     * With size 4, i = 0 and a random value of 0.6 give j = 2, so entries 0 and 2 swap places.
     */
    private void shuffleList(List<BmHomeAppInfoEntity> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int j = (int) (Math.random() * size);
            BmHomeAppInfoEntity tem = list.get(i);
            list.set(i, list.get(j));
            list.set(j, tem);
        }
    }

    /**
     * Stores a non-empty first page both in LoadingActivity's in-memory cache and in CacheManager,
     * with a lifetime argument of 10 * 60 = 600.
     */
    private void cacheHomeData(DataHomeContentBean data) {
        if (getActivity() != null) {
            if (ObjectUtils.isEmpty(data))
                return;
            LoadingActivity.dataCache.put("homeOneData", data);
            CacheManager.get(getActivity().getApplication()).put("homeOneData", data, 10 * 60);
        }
    }

    @Subscribe(sticky = true)
    public void onCommentEvent(CommontEvent event) {
        if (event.getType() == 5) {
            if (!TextUtils.isEmpty(event.getMsg())) {
                welfareType = event.getParams1();
                mainWelfare.setVisibility(View.VISIBLE);
                ImageLoaderFacade.loadFragmentUrlWithPlaceholder(this, event.getMsg(), mainWelfare, -1);
            } else {
                mainWelfare.setVisibility(View.GONE);
            }
        }
    }

    private void checkWelfareState() {
        // Runs after each successful first page, but the check itself happens only once. A
        // logged-in cache whose userId is -1, or whose token or auth is empty, adds to
        // loginRefreshCount.
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        if (firstCheck && userCache.loginStatus) {
            if (userCache.userId == -1 || TextUtils.isEmpty(userCache.token) || TextUtils.isEmpty(userCache.auth)) {
                loginRefreshCount++;
            }
            firstCheck = false;
        }
    }

    @Override
    public void showAdvContent(AdvContentData advContentData) {
        // Any missing level returns silently. Only the first data entry of the first template is
        // passed to MainActivity, and only when the host is a MainActivity.
        if (advContentData == null || advContentData.getTemplates() == null || advContentData.getTemplates().size() == 0 || advContentData.getTemplates().get(0) == null || advContentData.getTemplates().get(0).getData() == null || advContentData.getTemplates().get(0).getData().size() == 0) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setAdvData(advContentData.getTemplates().get(0).getData().get(0));
            }
        }
    }

    @Override
    public void showHotWords(List<HotWordsInfo> hotWordsList) {
        // The event is posted even for a null or empty list. Non-empty words are stored as JSON
        // under "hot_words" before the search view reloads them.
        EventBus.getDefault().post(new CommontEvent(14));
        if (hotWordsList != null && hotWordsList.size() > 0 && getActivity() != null) {
            CacheManager.get(getActivity()).putString("hot_words", new Gson().toJson(hotWordsList));
            homePageSearch.loadHotWords();
        }
    }

    @Override
    public void showAppList(List<AppInfoEntity> appsInfoList) {
        adapter.loadMoreComplete();
        if (BmNetWorkUtils.isNetworkAvailable()) {
            if (appsInfoList == null) {
                adapter.loadMoreFail();
            } else {
                appList.addAll(appsInfoList);
                adapter.addData(appsInfoList);
                if (appsInfoList.size() == 0 || appsInfoList.size() < 10) {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (appsInfoList == null || appsInfoList.size() == 0) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void showSuspensionBall(SuspensionBallInfo suspensionBallInfo) {
        if (ObjectUtils.isEmpty(suspensionBallInfo) || TextUtils.isEmpty(suspensionBallInfo.getIcon())) {
            activityContainer.setVisibility(View.GONE);
        } else {
            suspensionBall = suspensionBallInfo;
            activityContainer.setVisibility(View.VISIBLE);
            ImageLoaderFacade.loadFragmentUrlHidingLayout(this, suspensionBallInfo.getIcon(), id_iv_main_activity, activityContainer);
        }
    }

    @Override
    public void showCustomerService(CustomerServiceBean customerServiceBean) {
        if (customerServiceBean == null || TextUtils.isEmpty(BaseAppConfig.emptyTextBuffer)) {
            id_rl_activity_main_customer_service.setVisibility(View.GONE);
        } else {
            customerServiceInfo = customerServiceBean;
            id_rl_activity_main_customer_service.setVisibility(View.VISIBLE);
            ImageLoaderFacade.loadFragmentUrlWithPlaceholder(this, BaseAppConfig.emptyTextBuffer, customerService, -1);
        }

    }

    @Override
    public void onErrorEvent(Object data) {
        // The data is cast to AppInfo. State 3 or 6 marks a retry report as pending for the next
        // onDataEvent.
        AppInfo appInfo = (AppInfo) data;
        if (appInfo.getState() == 3 || appInfo.getState() == 6) {
            downloadRetryPending = true;
        }
    }

    @Subscribe
    public void onEvent(ObjectWrapper objectWrapper) {
        refreshDownloadStatus();
    }

    @Subscribe
    public void onEvent(ObjectCarrier objectCarrier) {
        AppInfo appInfo = (AppInfo) objectCarrier.value;
        scheduleDownloadReport(appInfo);
    }

    private void refreshDownloadStatus() {
        // The badge turns on if any task has a state from 0 to 4, or an appstatus of 3. A task
        // with state 5 and appstatus 2 does not count. activity is taken from the base class.
        List<AppInfo> list = BMDownloadService.getInstance(activity.getApplicationContext()).getDownloadList();
        boolean hasDownloadApp = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int state = list.get(i).getState();
                if ((state < 5 && state >= 0) || list.get(i).getAppstatus() == 3) {
                    hasDownloadApp = true;
                    break;
                }
            }
        }
        if (hasDownloadApp)
            homePageSearch.setHasDownload(true);
        else
            homePageSearch.setHasDownload(false);
    }


    @SuppressLint("CheckResult")
    public void scheduleDownloadReport(AppInfo appInfo) {
        Flowable.timer(140L, TimeUnit.SECONDS).subscribe((Long sequence) -> {
            String pkgName = appInfo.getApppackagename();
            if (TextUtils.isEmpty(pkgName))
                return;
            if (!PackageUtils.isPackageInstalled(activity, pkgName)) {
                BmLogUtils.log("app_download", "下载安装失败上报--" + appInfo.getAppid() + ":" + appInfo.getApppackagename() + ":" + pkgName);
                reportDownloadState(appInfo, 5);
            }
        });
    }

    @Override
    public int onDataEvent(Object o) {
        AppInfo info = (AppInfo) o;
        if (downloadRetryPending && info.getState() != 4) {
            BmLogUtils.log("app_download", "下载重试网络断开上报--" + info.getAppid());
            reportDownloadState(info, 4);
            downloadRetryPending = false;
        }
        if (TextUtils.equals("1", info.getSign())) {
            featureFlag = "1";
        } else {
            featureFlag = "0";
        }
        // A start report needs state 0 or 1, appstatus 0 or 3, and "-1" as the stored value for
        // this app. Storing the URL afterwards stops the report from repeating until the download
        // completes.
        if ((info.getState() == 0 || info.getState() == 1) && (info.getAppstatus() == 0 || info.getAppstatus() == 3) && downloadAppStore.getString((int) info.getAppid()).equals("-1")) {
            downloadAppStore.putString(String.valueOf(info.getAppid()), info.getDownloadUrl());
            BmLogUtils.log("app_download", "下载上报--" + info.getAppid());
            reportDownloadState(info, 1);
        }
        if (info.getState() == 2) {
            successReportPending = true;
        }
        if (info.getState() == 5 && (info.getAppstatus() == 0 || info.getAppstatus() == 1) && successReportPending) {
            successReportPending = false;
            BmLogUtils.log("app_download", "下载成功上报--" + info.getAppid());
            reportDownloadState(info, 2);
        }

        // No gate applies here, so every event with state 5 and appstatus 2 reports again. A
        // timeseconds value of 6 selects flag 6 instead of flag 3.
        if (info.getState() == 5 && info.getAppstatus() == 2) {
            BmLogUtils.log("app_download", "下载安装成功上报--" + info.getAppid());
            if (info.getTimeseconds() == 6L) {
                reportDownloadState(info, 6);
            } else {
                reportDownloadState(info, 3);
            }
        }
        return 0;
    }

    @Override
    public void onCompleteEvent(Object o) {
        AppInfo info = (AppInfo) o;
        BmLogUtils.log("app_download", info.getAppname() + info.getState());
        downloadAppStore.remove(String.valueOf(info.getAppid()));
        refreshDownloadStatus();
    }

    public void scrollToTop() {
        // Sets atTop directly and posts no HomeScollEvent. The scroll listener posts one only if
        // it sees a change afterwards.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            atTop = true;
        }
    }

    public int getScrollOffset() {
        // Estimates the offset as position × first-visible height − top, which assumes the items
        // are of equal height. Position 0 with top 0 gives 0; position 2 with height 300 and top
        // −50 gives 650.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        return firstVisibleItemPosition * firstVisibleView.getHeight() - firstVisibleView.getTop();
    }

    public void reportDownloadState(AppInfo appInfo, int reportFlag) {
        // App id -10 is never reported. Each report carries the featureFlag from the most recent
        // onDataEvent.
        if (appInfo.getAppid() == -10) return;

        Map<String, Object> params = com.pellanix.basecommonlib.utils.CommonParams.getObjectMap();
        params.put("appId", appInfo.getAppid());
        params.put("reportFlag", reportFlag);
        params.put("userId", SystemUserCache.loadUserCache().userId);
        params.put("featureFlag", featureFlag);
        presenter.requestDownloadReport(params);
    }

    // Returns true when the stored time for this key falls on the same day as now; otherwise stores now.
    private boolean shouldReportAgain(String key) {
        long startTime = PrefsUtils.getCommonLong(key);
        long endTime = System.currentTimeMillis();
        if (DateUtils.isSameDay(startTime, endTime)) {
            return true;
        } else {
            PrefsUtils.putCommonLong(key, endTime);
            return false;
        }
    }

    /**
     * Created at field initialisation without a Looper argument, so it runs on the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    private ResumeLoadingTask resumeTask = new ResumeLoadingTask();

    /**
     * A single reused instance lets removeCallbacks cancel the pending resume before a new one is
     * posted.
     */
    class ResumeLoadingTask implements Runnable {
        @Override
        public void run() {
            resumeLoading();
        }
    }

    /**
     * The adapter null-check covers calls that arrive before onViewCreated has built the adapter.
     */
    public void pauseLoading() {
        if (adapter != null) {
            adapter.setRecommendAutoScroll(false);
        }
    }

    public void resumeLoading() {
        if (adapter != null) {
            adapter.setRecommendAutoScroll(true);
        }
    }

    public void loadCachedHome() {
        // The cached first page is passed through showHomeTemplates, which clears the cache on
        // success. A fresh request for pageIndex follows in every case.
        if (ObjectUtils.isNotEmpty(LoadingActivity.dataCache.get("homeOneData"))) {
            DataHomeContentBean data = LoadingActivity.dataCache.get("homeOneData");
            if (data != null) {
                showHomeTemplates(data.getTemplates());
            }
        }
        presenter.requestHomeData(pageIndex);
    }

    /**
     * Both come from the end module's first entry and are passed to reportEvent when loadMore
     * pages that module.
     */
    private int dataId;
    private String filter;
}
