/*
 * Shows a paged list of sold records for platform 7 and product 25, with a header showing the
 * total income. Views and the presenter are set up in onViewCreated, but the first request goes
 * out only when setUserVisibleHint reports that the fragment is visible. From then on, refreshData
 * fetches the statistics and page 1, and the presenter answers through showStatistics and
 * showRecords. Load-more increments the shared pageNum, and LoadSir shows loading, error, timeout
 * and empty screens over refreshLayout.
 */
package com.melvoto.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.mvp.adapter.AlreadySoldAdapter;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.InAuditContract;
import com.melvoto.mvp.presenter.RecycleRecordPresenter;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.melvoto.utils.AmountFormat;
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
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlreadySoldFragment extends AtBaseFragment implements InAuditContract.View2, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_recycling_trumpet_count)
    TextView tvRecyclingTrumpetCount;
    @BindView(R.id.tv_get_eight_coins)
    TextView tvGetEightCoins;
    private List<InAuditBean> dataList;
    private AlreadySoldAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private RecycleRecordPresenter presenter;
    /**
     * Stays true until the first request is made. It is set in onCreate, so each fragment instance
     * loads once on its own.
     */
    private boolean firstLoad;
    /**
     * Set once the views, adapter and presenter exist, so setUserVisibleHint cannot call
     * refreshData before them.
     */
    private boolean viewCreated;
    private LoadService loadService;

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.already_sold_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        dataList = new ArrayList<>();
        presenter = new RecycleRecordPresenter(this);
        initLoadSir();
        // The loading screen stays up until the fragment first becomes visible and the request it
        // then sends returns.
        loadService.showCallback(LoadingCallback.class);
        initRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All three conditions must hold. If the visible hint arrives before onViewCreated, this
        // call sends no request.
        if (isVisibleToUser && firstLoad && viewCreated) {
            firstLoad = false;
            refreshData();
        }
    }

    private void initLoadSir() {
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reloading after a failure shows the loading screen and starts again from page 1.
                loadService.showCallback(LoadingCallback.class);
                refreshData();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new AlreadySoldAdapter(dataList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshFooter((RefreshFooter) new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showRecords(List<InAuditBean> records) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null list means the request failed. On page 1 the whole area shows the timeout screen
        // when there is no network and the error screen otherwise.
        if (records == null) {
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                // A failed later page steps pageNum back: if page 2 fails, pageNum returns to 1
                // and the next load-more asks for 2 again.
                pageNum--;
            }
        } else {
            dataList = records;
            if (pageNum == 1) {
                if (records.size() == 0) {
                    // An empty first page shows the empty screen instead of the list.
                    EmptyStateHelper.showEmptyState(loadService, 11);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(records);
                }
            } else {
                if (records.size() != 0) {
                    adapter.addData(records);
                }
            }
        }
        if (records != null) {
            // Load-more stays on only after a full page of 10, pageSize's value. A page of 4 turns
            // it off, and after a failure the setting is left unchanged.
            if (records.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void showStatistics(RecoveryRecordStatisticsBean RecoveryRecordStatisticsBean) {
        if (RecoveryRecordStatisticsBean != null) {
            tvRecyclingTrumpetCount.setText(String.valueOf(RecoveryRecordStatisticsBean.getTotalChildUserId()));
            // The income total is formatted by AmountFormat.formatCentsFloor and shown with no
            // sign.
            tvGetEightCoins.setText(AmountFormat.formatCentsFloor(RecoveryRecordStatisticsBean.getTotalIncomeAmount()));
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshData();
    }

    private void loadNextPage() {
        // pageNum is stepped back in showRecords if this request fails.
        pageNum++;
        requestData();
    }

    private void refreshData() {
        pageNum = 1;
        // Turns off the adapter's own load-more, so paging runs only through refreshLayout.
        adapter.setEnableLoadMore(false);
        presenter.loadStatistics(getContext(), 7, 25);
        requestData();
    }

    private void requestData() {
        // Each request sends platformId 7, productId 25, the current pageNum and a pageSize of 10.
        Map<String, Object> map = new HashMap<>();
        map.put("platformId", 7);
        map.put("productId", 25);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.loadRecords(getContext(), map);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with status "4" and the order number of the tapped row in
        // this.adapter.
        startActivity(new Intent(getActivity(), TransactionDetailsActivity.class)
                .putExtra("orderNo", this.adapter.getData().get(position).getOrderNo())
                .putExtra("status", "4"));
    }
}
