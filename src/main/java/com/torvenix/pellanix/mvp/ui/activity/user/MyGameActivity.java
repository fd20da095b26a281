/*
 * Shows one of two game lists for the user, switched by two tabs, with pull-to-refresh and pull-up
 * loading. loadGames reads tabMode and pageNum: mode 1 calls presenter.requestList and mode 2
 * calls presenter.requestMore. Replies arrive in showAppList, which turns pull-up loading on, or
 * in showMoreApps, which turns it off; failures arrive in showListError. The load service shows a
 * full-page loading, empty, error or timeout state. Download events are cast to AppInfo and passed
 * to the adapter so that game rows can update their progress.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppListContract;
import com.torvenix.pellanix.mvp.presenter.AppListPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MyCollectAdapter;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.welfare.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

@Route(path = "/app/MyGameActivity")
public class MyGameActivity extends BaseObserverFragmentActivity implements AppListContract.View2 {


    private RecyclerView recyclerView;
    private BamenActionBar actionBar;
    /**
     * Null when the adapter is built; after each non-empty reply it points to the adapter's list.
     */
    private List<AppInfoEntity> games;
    private MyCollectAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private int pageNum = 1;
    private int tabMode = 1;   //1、代表我的收藏，2、代表最近玩过
    private TextView collectTab, playedTab;
    /**
     * Built in initData with this activity passed both as the context and as the view that gets
     * the callbacks.
     */
    private AppListContract.Presenter presenter;
    private LoadService loadService;


    @Override
    public void initViews() {
        // The views must be bound first, because initData uses actionBar and refreshLayout and the
        // tab listeners use the tab text views.
        bindViews();
        bindTabClicks();
        initData();
    }

    private void initData() {
        initActionBar();
        presenter = new AppListPresenter(this, this);
        // Registering wraps refreshLayout, so it has to happen after bindViews; a retry tap runs
        // loadGames for the current tab and page.
        loadService = LoadSir.getDefault().register(refreshLayout, view -> this.onReload(view));
        loadGames();
    }

    private void onReload(View view) {
        loadGames();
    }

    private void loadGames() {
        // Puts the full-page loading view over the list for every request, including refreshes and
        // load-more.
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
        // Any mode other than 1 is treated as the recently played list.
        if (tabMode == 1) {
            presenter.requestList(pageNum);
        } else {    //最近玩过
            presenter.requestMore(pageNum);
        }
    }

    private void bindTabClicks() {
        collectTab.setOnClickListener(this::onCollectTabClick);
        playedTab.setOnClickListener(this::onPlayedTabClick);
    }


    /**
     * Switches to mode 1 on page 1 and empties the visible list at once, so rows from the other
     * tab are not shown while the request is running.
     */
    private void onCollectTabClick(View v) {
        collectTab.setBackground(getResources().getDrawable(R.drawable.hometabpage_indicator_text_bg));
        playedTab.setBackground(null);
        tabMode = 1;
        pageNum = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadGames();
        adapter.setNewData(null);
    }

    /**
     * Same steps as the collect tab, but it selects mode 2.
     */
    private void onPlayedTabClick(View v) {
        collectTab.setBackground(null);
        playedTab.setBackground(getResources().getDrawable(R.drawable.hometabpage_indicator_text_bg));
        tabMode = 2;
        pageNum = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadGames();
        adapter.setNewData(null);
    }

    private void initActionBar() {
        actionBar.setMiddleTitleAndColor("我的游戏", "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(com.xiaoheihe.gamebox.R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void bindViews() {
        collectTab = (TextView) findViewById(com.xiaoheihe.gamebox.R.id.tv_collect);
        playedTab = (TextView) findViewById(com.xiaoheihe.gamebox.R.id.tv_played);
        recyclerView = (RecyclerView) findViewById(com.xiaoheihe.gamebox.R.id.recyclerview);
        actionBar = (BamenActionBar) findViewById(com.xiaoheihe.gamebox.R.id.id_bab_activity_actionBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // games is still null at this point.
        adapter = new MyCollectAdapter(games);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(com.xiaoheihe.gamebox.R.id.refresh_layout);
        // A classic header and footer are set explicitly for the pull-down and pull-up gestures.
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(this));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before the request, so the reply is appended.
                pageNum++;
                loadGames();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the rows before going back to page 1, so the reply replaces them.
                if (adapter != null) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

                pageNum = 1;
                loadGames();
            }
        });
    }


    @Override
    public int getEventResult(Object eventInfo) {
        if (null != adapter) {
            // Every event object is cast to AppInfo; the return value is always 0.
            AppInfo appInfo = (AppInfo) eventInfo;
            adapter.updateAppProgress(appInfo);
        }
        return 0;
    }

    @Override
    public void onFirstEvent(Object eventInfo) {
        AppInfo info = (AppInfo) eventInfo;
        if (null != adapter) {
            adapter.notifyAppChanged(info);
        }
    }

    @Override
    public void onSecondEvent(Object eventInfo) {
        AppInfo info = (AppInfo) eventInfo;
        if (null != adapter) {
            adapter.notifyAppChanged(info);
        }
    }

    @Override
    public int getLayoutId() {
        return com.xiaoheihe.gamebox.R.layout.my_game_activity;
    }

    @Override
    public void showAppList(List<AppInfoEntity> data) {
        // Stops both gestures and turns pull-up loading back on for this list.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }


        // A null or empty reply leaves the adapter unchanged. Page 1 replaces the rows and later
        // pages append.
        if (adapter != null && data != null && data.size() > 0) {
            if (pageNum == 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            this.games = adapter.getData();
        }
        // Only page 1 can show the empty view. A later page shows success even when it brings no
        // rows, so the rows already loaded stay visible.
        if (loadService != null) {
            if (pageNum == 1) {
                if (data != null && data.size() > 0) {
                    loadService.showSuccess();
                }else {
                    loadService.showCallback(EmptyCallback.class);
                }
            } else {
                loadService.showSuccess();
            }
        }
    }

    @Override
    public void showListError(int systemState, String err) {
        // A page 1 failure turns pull-up loading off. A later failure marks the list as having no
        // more data.
        if (pageNum == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        } else if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
        }

        // The full-page state is replaced on any failure, whatever the page. It shows a timeout
        // when there is no network and an error otherwise.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            loadService.showCallback(TimeoutCallback.class);
        }else {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void showMoreApps(List<AppInfoEntity> data) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Turns pull-up loading off; only a later showAppList reply turns it on again.
            refreshLayout.setEnableLoadMore(false);
        }

        if (adapter != null && data != null && data.size() > 0) {
            if (pageNum == 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            this.games = adapter.getData();
        }

        // Same state rules as showAppList: the empty view can show only on page 1.
        if (loadService != null) {
            if (pageNum == 1) {
                if (data != null && data.size() > 0){
                    loadService.showSuccess();
                }else {
                    loadService.showCallback(EmptyCallback.class);
                }
            } else {
                loadService.showSuccess();
            }
        }
    }
}
