/*
 * Shows a paged list of activity entries and reacts to the presenter's results through
 * onActivityListLoaded. Logged-in users get pages from showActivityList and guests from
 * showMoreActivities, both called with pageNum and pageSize. onResume, pull-to-refresh and the
 * LoadSir reload all go back to page one, while the adapter's load-more callback moves pageNum
 * forward. Each result switches the LoadSir overlay between loading, timeout, error, empty and
 * content, and decides whether more pages are offered. Tapping an entry opens its jump URL in a
 * web view, and the coupon row opens the task center.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.appinfo.ActivityEntity;
import com.torvenix.pellanix.mvp.contract.ActivityListContract;
import com.torvenix.pellanix.mvp.presenter.ActivityListPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.ActivityCenterAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.welfare.mvp.view.activity.TaskCenterActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 活动中心
 */
public class ActivityCenter extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, ActivityListContract.ActivityListCallback, OnRefreshListener {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.linear_coupon)
    LinearLayout linearCoupon;

    private ActivityCenterAdapter adapter;

    private ActivityListContract.ActivityListView presenter;

    private LoadService loadService;

    /**
     * One-based page index. loadFirstPage resets it to 1, and loadMore raises it only after a
     * successful request, so a failed page is asked for again.
     */
    private int pageNum = 1;

    private int pageSize = 10;

    /**
     * Set when the last callback delivered a null list and cleared on any non-null list. It makes
     * the next loadMore retry the same page instead of skipping it.
     */
    private boolean loadFailed;

    private void initLoadSir() {
        // The overlay is laid over refreshLayout, so the loading, error and empty screens cover
        // the list area; tapping one of those screens calls onReload.
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) this::onReload);
    }

    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        loadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_centeractivity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        initActionBar();
        // Created with this activity as the callback receiver; loadFirstPage and loadMore both
        // send their requests through it.
        presenter = new ActivityListPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; the first page is put in by setNewData in
        // onActivityListLoaded.
        adapter = new ActivityCenterAdapter(null);
        recyclerView.setAdapter(adapter);
        initLoadSir();
        // The loading overlay stays until onActivityListLoaded shows success, the empty state or
        // an error.
        loadService.showCallback(LoadingCallback.class);
        // The refresh layout's own load-more is turned off; paging comes only from the adapter
        // listener below, which watches recyclerView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        // The coupon row becomes visible only when the "task_switch" preference is true; otherwise
        // it keeps its layout visibility.
        if (SpUtils.getBoolean2("task_switch")) {
            linearCoupon.setVisibility(View.VISIBLE);
        }
        com.jakewharton.rxbinding2.view.RxView.clicks(linearCoupon)
                .subscribe(this::onCouponClick);
    }

    private void onCouponClick(Object o) throws Exception {
        startActivity(new Intent(this, TaskCenterActivity.class).putExtra("hide", true));
    }

    @Override
    protected void onResume() {
        // Every return to the foreground reloads page one, so coming back from another screen
        // shows a fresh first page.
        super.onResume();
        loadFirstPage();
    }

    /**
     * 初始化header
     */
    private void initActionBar() {
        actionBar.setMiddleTitleResource(R.string.activity, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    //返回按钮的点击事件
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Example: after page 2 loads, pageNum goes from 2 to 3; if page 3 comes back null, loadFailed
     * is true, and the next call asks for page 3 again.
     */
    public void loadMore() {
        if (!loadFailed) {
            pageNum++;
        }
        if (SystemUserCache.isLoginStatus()) {
            presenter.showActivityList(pageNum, pageSize);
        } else {
            presenter.showMoreActivities(pageNum, pageSize);
        }
    }

    /**
     * Leaves loadFailed alone; the next callback sets or clears it.
     */
    private void loadFirstPage() {
        pageNum = 1;
        if (SystemUserCache.isLoginStatus()) {
            presenter.showActivityList(pageNum, pageSize);
        } else {
            presenter.showMoreActivities(pageNum, pageSize);
        }
    }

    /**
     * 下拉刷新监听器
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    @Override
    public void onActivityListLoaded(List<ActivityEntity> list) {
        // The refresh spinner and load-more footer are stopped first so that neither keeps
        // running, whatever the result.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        // A null list means the request failed. On page one the whole screen shows TimeoutCallback
        // when there is no network and ErrorCallback otherwise; on later pages only the footer
        // shows the failure and loaded items stay.
        if (list == null) {
            loadFailed = true;
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                adapter.loadMoreFail();
            }
        } else {
            loadFailed = false;
            if (pageNum == 1) {
                // An empty first page shows the empty state. A non-empty one replaces all adapter
                // data, which drops any pages loaded earlier.
                if (list.size() == 0) {
                    EmptyStateHelper.showEmpty(loadService, "暂无活动", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(list);
                }
            } else {
                if (list.size() != 0) {
                    adapter.addData(list);
                }
            }
        }
        // The literal 10 matches pageSize. Example: a page of 4 with 4 items held gives
        // loadMoreEnd(true), which hides the footer; a page of 7 with 17 held gives
        // loadMoreEnd(false), which shows the end footer; a full page of 10 starts preloading when
        // 6 items from the end.
        if (list != null) {
            if (list.size() < 10) {
                if (adapter.getData().size() < 6) {
                    adapter.loadMoreEnd(true);//隐藏加载更多
                } else {
                    adapter.loadMoreEnd(false);//显示加载更多,但全部加载完毕
                }
            } else {
                if (list.size() == 10) {
                    // setPreLoadNumber() 设置滑动到倒数第几个位置时开始预加载更多
                    adapter.setPreLoadNumber(6);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter named adapter hides the field, so the field is reached through this. The
        // entity's name goes out under the key "activityCode".
        ActivityEntity activityEntity = (ActivityEntity) this.adapter.getData().get(position);
        Intent intent = new Intent(this, BmWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", activityEntity.getJumpUrl());
        bundle.putString("activityCode", activityEntity.getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
