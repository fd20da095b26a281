/*
 * Shows one list of apps whose data source is chosen by the arguments, with pull-to-refresh, paged
 * loading and an optional size filter. onCreate reads the arguments and registers for EventBus.
 * initView sets up the adapter, the LoadSir state views, the refresh layout and the
 * PagedAppListPresenter, and onLazyLoad starts the first fetch. loadData picks a presenter call by
 * listType and passes refreshing to tell a reload from a next page. Download events arrive through
 * EventBus, are re-posted through messageHandler and update the matching rows and the ranking
 * header. In search mode it also shows label chips and reports whether a search found results.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.mvp.contract.HomeSearchContract;
import com.torvenix.pellanix.mvp.presenter.PagedAppListPresenter;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.torvenix.pellanix.mvp.ui.view.item.BmRankingItem;
import com.torvenix.pellanix.mvp.ui.view.item.searchpage.BmSearchLabelItem;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.NoLoginCallback;
import com.torvenix.basecommonres.view.SearchEmptyCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.MessageDispatcher;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppCommonListFragment extends BaseLazyFragment implements HomeSearchContract.HomeSearchCallback {

    /**
     * Message codes for messageHandler. Each message carries an AppInfo in obj.
     */
    private static final int MSG_ADD_APP = 0x01;
    private static final int MSG_UPDATE_APP = 0x02;
    private static final int MSG_REMOVE_APP = 0x03;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_common;
    }

    /**
     * Tab type passed to the adapter; "tabTop" adds a ranking header. onCreate replaces it with
     * the code argument, which is null if absent.
     */
    private String codeKey = "code";
    private String tabName;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    AppCommonAdapter adapter;
    LoadService loadService;

    /**
     * Read as an int argument and sent to the presenter as a string.
     */
    private long categoryId;
    /**
     * Size range in bytes, where the defaults mean no limit. filterBySize sets it, and every later
     * common or shareapp load reuses it.
     */
    private long minSize = 0;
    private long maxSize = Long.MAX_VALUE;
    private boolean isLoading;
    /**
     * True means the next load replaces the list (first load, pull or filter), and false means it
     * appends a page. It also gates the ranking header update in scope.
     */
    private boolean refreshing = true;
    /**
     * Selects the presenter call in loadData. Values not matched there load nothing.
     */
    private String listType = "common";
    private String filter;
    private String keyword;
    private String tdCode;
    /**
     * When true, the pull gesture is disabled, but the adapter's load more still works.
     */
    private boolean noRefresh;
    LinearLayout labelContainer;
    /**
     * Non-empty means the search returned labels. scope then treats an empty list as success.
     */
    private List<HomeSearchLabel> searchLabels;
    private HomeSearchContract.HomeSearchView presenter;
    /**
     * Created when the fragment is constructed and bound to that thread's looper. Event callbacks
     * post here, so row updates run in order on that thread.
     */
    private Handler messageHandler = new Handler(this::handleMessage);

    /**
     * Exists only when codeKey is "tabTop".
     */
    private BmRankingItem rankingItem;

    @Override
    protected void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.common_recyclerview);
        labelContainer = new LinearLayout(getContext());
        labelContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp bottom margin separates the chips from the rows.
        params.setMargins(0, 0, 0, AutoSizeUtils.dp2px(getContext(), 10f));
        labelContainer.setLayoutParams(params);
        refresh();

    }

    private void refresh() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppCommonAdapter(new ArrayList<>());
        adapter.setTabType(codeKey);
        adapter.setPageName(tdCode);
        adapter.setLoadMoreView(new LoadMoreView());
        recyclerView.setAdapter(adapter);

        if ("tabTop".equals(codeKey)) {
            // tab 排行榜
            rankingItem = new BmRankingItem(getContext());
            rankingItem.setRankingTitle(tdCode);
            adapter.addHeaderView(rankingItem);
        }

        // loadService must exist before the presenter is built, since it is handed to the
        // presenter below. initRefresh needs the adapter and recyclerView set above.
        loadMore();
        initRefresh();

        // Fetching waits for onLazyLoad; only the search hint is requested here, and only in
        // search mode.
        presenter = new PagedAppListPresenter(adapter, getActivity(), loadService, this);
        // 搜索关键词热点
        if (TextUtils.equals("search", listType)) {
            presenter.showHomeSearchHint(keyword);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadData();
    }

    /**
     * Runs after a load. It stops the pull spinner and fills the ranking header from the adapter
     * data, but only on a refresh, not on a page append.
     */
    @Override
    public void scope() {
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
        // tab 排行榜
        if (adapter != null && adapter.getData().size() > 0 && "tabTop".equals(codeKey) && refreshing
                && rankingItem != null) {
            rankingItem.setData(adapter.getData());
            adapter.notifyDataSetChanged();
        }

        // 搜索上报
        if (TextUtils.equals("search", listType)) {
            // Example outcomes: empty results with no labels report "NO" and show the timeout view
            // if offline. Empty results with labels show success so the chips stay visible. Any
            // other case, including a null adapter or loadService, reports "YES".
            if (adapter != null && adapter.getData().size() == 0 && loadService != null) {
                if (ObjectUtils.isEmpty(searchLabels)){
                    //上报搜索统计并且没查到游戏
                    UserDataReporter.getInstance().reportSearch(getContext(), keyword, "NO");
                    if (!BmNetWorkUtils.isConnected()) {
                        loadService.showCallback(TimeoutCallback.class);
                    }
                }else {
                    loadService.showSuccess();
                }
            } else {
                //上报搜索统计并且查到游戏
                UserDataReporter.getInstance().reportSearch(getContext(), keyword, "YES");
            }
        }
    }

    @Override
    public void onHomeSearchLabelsLoaded(List<HomeSearchLabel> homeSearchLabels) {
        // A null or empty list leaves the previous labels and header untouched. Old chips are
        // removed before the container is refilled.
        if (!ObjectUtils.isEmpty(homeSearchLabels) && homeSearchLabels.size() > 0) {
            searchLabels = homeSearchLabels;
            labelContainer.removeAllViews();
            for (HomeSearchLabel item: homeSearchLabels) {
                BmSearchLabelItem searchLabelItem = new BmSearchLabelItem(getContext());
                searchLabelItem.setTvLabel(item.getName());
                labelContainer.addView(searchLabelItem);
                searchLabelItem.setOnClickListener(v -> onLabelClick(item, v));
            }
            adapter.addHeaderView(labelContainer);
        }
    }

    private void onLabelClick(HomeSearchLabel item, View v) {
        // Opens the indicator screen for the tag, passing its name as title, its id as the
        // collection id and "tagname" as the page code.
        Intent intent = new Intent(getContext(), AppCommonIndicatorActivity.class);
        intent.putExtra("title", item.getTagName());
        intent.putExtra("jump_common_list_detaid", item.getId());
        intent.putExtra("pageCode", "tagname");
        startActivity(intent);
    }

    private void loadMore() {
        // Wraps refreshLayout in LoadSir state views, starting in the loading state. Tapping a
        // state view calls onReload.
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new SearchEmptyCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new NoLoginCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(refreshLayout, this::onReload);
    }

    /**
     * Returns to the loading view and fetches again with the current refreshing value.
     */
    private void onReload(View view) {
        loadService.showCallback(LoadingCallback.class);
        loadData();
    }

    private void initRefresh() {
        // Paging comes from the adapter's load more, not from the refresh layout.
        refreshLayout.setEnableLoadMore(false);
        if (noRefresh){
            //如果设置无需刷新
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            onRefresh(refreshlayout);
        });
        //设置 Adapter 加载更多
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
    }

    /**
     * Setting true makes the result replace the list.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        refreshing = true;
        loadData();
    }

    /**
     * Setting false makes the result append to the list.
     */
    private void onLoadMore() {
        refreshing = false;
        loadData();
    }

    private void loadData() {
        // Does nothing until initView has built the presenter. "common" and "shareapp" share the
        // paged query with category and size range; "search" and "kaifu" use the keyword.
        if (presenter != null) {
            switch (listType) {
                case "common":
                case "shareapp":
                    presenter.showHomeSearchPage(filter, String.valueOf(categoryId), refreshing, minSize, maxSize);
                    break;
                case "search":
                    presenter.showHomeSearchStatus(keyword, refreshing);
                    break;
                case "kaifu":
                    presenter.updateHomeSearchStatus(keyword, refreshing);
                    break;
            }
        }
    }

    /**
     * Stores the range even when no fetch happens, so the next load uses it. It fetches
     * immediately only for "common", as a refresh from the first page; for example 0 and
     * 20,971,520 means under 20M.
     */
    public void filterBySize(long minSize, long maxSize) {
        refreshing = true;
        this.minSize = minSize;
        this.maxSize = maxSize;
        if (presenter != null && "common".equals(listType)) {
            presenter.showHomeSearchPage(filter, String.valueOf(categoryId), refreshing, minSize, maxSize);
        }
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate set up: the presenter data, the EventBus registration and the
        // dispatcher context.
        if (presenter != null) {
            presenter.clearHomeSearch();
        }

        EventBus.getDefault().unregister(this);
        MessageDispatcher.getInstance().clearContext();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Registers before super.onCreate. The check avoids registering the same instance twice.
        MessageDispatcher.getInstance().setContext(getActivity());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //集合id
            categoryId = getArguments().getInt("jump_common_list_detaid", 0);
            filter = getArguments().getString("jump_common_list_filter");
            // Defaults to "common" when the key is absent.
            listType = getArguments().getString("jump_common_ohter_list_http", "common");
            //无需刷新
            noRefresh = getArguments().getBoolean("jump_common_no_refresh", false);
            keyword = getArguments().getString("jump_common_list_keyword");
            // 总条目名称
            tdCode = getArguments().getString("tdCodeName");
            BmLogUtils.logTag("Tab栏目点击4", tdCode);
            codeKey = getArguments().getString("code");
            //  大tab栏目
            tabName = getArguments().getString("tab_name");
            BmLogUtils.logTag("Tab栏目点击8", tabName);
        }
    }

    /**
     * Null payloads are skipped and unknown codes ignored. Returning false also lets the Handler
     * run its own handleMessage.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_APP:
                if (msg.obj != null) {
                    addAppInfo(msg.obj);
                }
                break;

            case MSG_UPDATE_APP:
                if (msg.obj != null) {
                    updateAppInfo(msg.obj);
                }
                break;
            case MSG_REMOVE_APP:
                if (msg.obj != null) {
                    removeAppInfo(msg.obj);
                }
                break;
        }
        return false;
    }

    @Subscribe
    public void onEvent(ObjectTray event) {
        // Re-posts the add event as MSG_ADD_APP, so the UI work runs on messageHandler's thread.
        Object object = event.value;
        Message message = new Message();
        message.what = MSG_ADD_APP;
        message.obj = object;
        messageHandler.sendMessage(message);
    }

    @Subscribe
    public void onEvent(ObjectSlot event) {

        Message message = new Message();
        message.what = MSG_UPDATE_APP;
        message.obj = event.value;
        messageHandler.sendMessage(message);

    }

    @Subscribe
    public void onEvent(ObjectBox event) {

        Message message = new Message();
        message.what = MSG_REMOVE_APP;
        message.obj = event.value;
        messageHandler.sendMessage(message);

    }

    /**
     * value must be an AppInfo, or the cast throws ClassCastException. It updates the ranking
     * progress, then refreshes the row, and always returns 0.
     */
    public int addAppInfo(Object value) {
        if (null != adapter) {
            AppInfo appInfo = (AppInfo) value;
            if (rankingItem != null){
                rankingItem.updateDownloadProgress(appInfo);
            }
            adapter.refreshAppItem(appInfo);
        }
        return 0;
    }

    /**
     * The ranking header is updated even when the adapter is null.
     */
    public void updateAppInfo(Object value) {
        final AppInfo appInfo = (AppInfo) value;
        if (rankingItem != null){
            rankingItem.updateDownloadProgress(appInfo);
        }
        if (null != adapter) {
            adapter.updateAppItem(appInfo);
        }
    }

    /**
     * Handled the same way as an update: the ranking progress call and then updateAppItem.
     */
    public void removeAppInfo(Object value) {
        final AppInfo appInfo = (AppInfo) value;
        if (rankingItem != null){
            rankingItem.updateDownloadProgress(appInfo);
        }
        if (null != adapter) {
            adapter.updateAppItem(appInfo);
        }
    }


    /**
     * Attaches the bundle; onCreate lists the keys it reads.
     */
    public static AppCommonListFragment newInstance(Bundle bundle) {
        AppCommonListFragment appCommonListFragment = new AppCommonListFragment();
        appCommonListFragment.setArguments(bundle);
        return appCommonListFragment;
    }
}
