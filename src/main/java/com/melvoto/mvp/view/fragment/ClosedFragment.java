/*
 * Shows a paged, pull-to-refresh list of InAuditBean rows fetched through InAuditPresenter, and
 * opens TransactionDetailsActivity when a row is tapped. The first request is deferred: onCreate
 * raises pendingFirstLoad, onViewCreated builds the presenter, the LoadSir wrapper and the
 * adapter, and page 1 is requested only when setUserVisibleHint reports the fragment visible after
 * its view exists. Pull-down refresh, retry from an error screen and load-more all set pageNum and
 * go through requestData. showInAuditList applies each result and chooses between the error
 * screen, the empty state, replacing rows, appending rows and switching load-more on or off.
 */
package com.melvoto.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.mvp.adapter.ClosedAdapter;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.contract.InAuditListContract;
import com.melvoto.mvp.presenter.InAuditPresenter;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClosedFragment extends AtBaseFragment implements InAuditListContract.View2, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page index. loadNextPage raises it before requesting, and showInAuditList lowers
     * it again if that page fails.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size. showInAuditList checks for "fewer than 10 rows" with a literal, so
     * both values must change together.
     */
    private int pageSize = 10;
    private ClosedAdapter adapter;
    private InAuditPresenter presenter;
    /**
     * The list the adapter is built with. Later results go into the adapter through setNewData and
     * addData.
     */
    private List<InAuditBean> items;
    private LoadService loadService;
    /**
     * Raised in onCreate and cleared by the first visible hint that arrives after the view exists,
     * so page 1 is requested once per fragment instance.
     */
    private boolean pendingFirstLoad;
    /**
     * Guards setUserVisibleHint, which can be called before onViewCreated, when the adapter and
     * presenter are still null.
     */
    private boolean viewCreated;

    @Override
    public int getLayoutId() {
        return R.layout.closed_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingFirstLoad = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the other steps of this method. The first load still waits for a later
        // visible hint, because this method does not request data itself.
        viewCreated = true;
        items = new ArrayList<>();
        presenter = new InAuditPresenter(this);
        // Must run before the next line, which uses loadService to show the loading screen.
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        initRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs all three conditions. If the fragment becomes visible before its view exists,
        // nothing is requested here and the load waits for a later visible hint.
        if (isVisibleToUser && pendingFirstLoad && viewCreated) {
            pendingFirstLoad = false;
            reloadFirstPage();
        }
    }

    private void initLoadSir() {
        // Wraps refreshLayout so LoadSir can swap it for the loading, error, timeout or empty
        // screens. A retry tap shows loading again and requests page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                reloadFirstPage();
            }
        });
    }


    private void initRecyclerView() {
        adapter = new ClosedAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // This fragment handles both pull-down and pull-up. Load-more starts enabled, and
        // showInAuditList changes it after each result.
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void showInAuditList(List<InAuditBean> list) {
        //结束加载，关闭加载动画
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null list means the request failed. A non-null list, even an empty one, counts as
        // success.
        if (list == null) {
            // Only a first-page failure replaces the list with an error screen. A failed later
            // page keeps the rows already shown and steps pageNum back so that page is requested
            // again.
            if (pageNum == 1) {
                // With no network the timeout screen is shown; otherwise the generic error screen
                // is shown.
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                // Example: page 3 fails, pageNum drops back to 2, and the next pull-up asks for
                // page 3 again.
                pageNum--;
            }
        } else {
            items = list;
            if (pageNum == 1) {
                //请求刚开始刷新的时候数据这里就做清理
                if (list.size() == 0) {
                    // An empty first page shows the empty-state screen that EmptyStateHelper
                    // builds from 11, and the adapter keeps its old rows.
                    EmptyStateHelper.showEmptyState(loadService, 11);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(list);
                }
            } else {
                // An empty later page adds nothing. The size check below then turns load-more off.
                if (list.size() != 0) {
                    adapter.addData(list);
                }
            }
        }
        // A full page of 10 keeps load-more on, while 7 rows or 0 rows turn it off. After a
        // failure (null) the setting stays as it was.
        if (list != null) {
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
    }

    private void loadNextPage() {
        pageNum++;
        requestData();
    }

    private void reloadFirstPage() {
        pageNum = 1;
        // This switches off the adapter's own load-more, which is separate from the refreshLayout
        // footer that drives paging here.
        adapter.setEnableLoadMore(false);
        requestData();
    }

    /**
     * The body has fixed platform and product ids, the channel id from AppInfoUtils and the
     * current pageNum and pageSize. Callers set pageNum first.
     */
    private void requestData() {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("platformId", 7);
        requestBody.put("productId", 25);
        requestBody.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(getContext()));
        requestBody.put("pageNum", pageNum);
        requestBody.put("pageSize", pageSize);
        presenter.loadInAuditList(requestBody);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row's id from the adapter's data at the tapped position and passes it as a
        // string, with status "5".
        Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class).putExtra("id", String.valueOf(this.adapter.getData().get(position).getId())).putExtra("status", "5");
        startActivity(intent);

    }

}
