/*
 * Shows a paged list of purchase records for platform 7 and product 25, with a header of totals.
 * onViewCreated shows the loading screen and calls refreshData, which asks the presenter for
 * statistics and page 1. The presenter answers through showStatistics and showRecords.
 * Pull-to-refresh resets to page 1 and load-more increments pageNum; showRecords reads the shared
 * pageNum to decide whether to replace the list or append to it. LoadSir shows loading, error,
 * timeout and empty screens over refreshLayout, and its reload starts again from page 1.
 */
package com.melvoto.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.mvp.adapter.AlreadyPurchasedAdapter;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.RecoveryStatsContract;
import com.melvoto.mvp.presenter.RecoveryRecordPresenter;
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

public class AlreadyPurchasedFragment extends AtBaseFragment implements RecoveryStatsContract.View2, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_recycling_trumpet_count)
    TextView tvRecyclingTrumpetCount;
    @BindView(R.id.tv_get_eight_coins)
    TextView tvGetEightCoins;
    private List<InAuditBean> dataList;
    private AlreadyPurchasedAdapter adapter;
    /**
     * 1 means the next result replaces the list; any higher value means the result is appended.
     */
    private int pageNum = 1;
    /**
     * showRecords compares against a literal 10, which equals this value: a shorter page counts as
     * the last one.
     */
    private int pageSize = 10;
    private RecoveryRecordPresenter presenter;
    private LoadService loadService;


    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.already_purchased_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataList = new ArrayList<>();
        presenter = new RecoveryRecordPresenter(this);
        // Must come before the showCallback call below, which uses loadService.
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        initRecyclerView();
        // initRecyclerView has to run first, because refreshData uses the adapter.
        refreshData();
    }

    private void initLoadSir() {
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                refreshData();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new AlreadyPurchasedAdapter(dataList);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with status "1" and the tapped row's order number, read from
        // this.adapter rather than from the listener's parameter of the same name.
        startActivity(new Intent(getActivity(), TransactionDetailsActivity.class)
                .putExtra("status", "1")
                .putExtra("orderNo", this.adapter.getData().get(position).getOrderNo()));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showStatistics(RecoveryRecordStatisticsBean RecoveryRecordStatisticsBean) {
        if (RecoveryRecordStatisticsBean != null) {
            tvRecyclingTrumpetCount.setText(String.valueOf(RecoveryRecordStatisticsBean.getTotalChildUserId()));
            // The expenses total is formatted by AmountFormat.formatCentsFloor and shown with a
            // leading minus sign.
            tvGetEightCoins.setText("-" + AmountFormat.formatCentsFloor(RecoveryRecordStatisticsBean.getTotalExpensesAmount()));
        }
    }

    @Override
    public void showRecords(List<InAuditBean> records) {
        // Both spinners are stopped on every outcome, since either a refresh or a load-more may
        // have sent this request.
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
                // A failed later page steps pageNum back: if page 3 fails, pageNum returns to 2
                // and the next load-more asks for 3 again.
                pageNum--;
            }
        } else if (pageNum == 1) {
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
        if (records != null) {
            // Load-more stays on only after a full page: 10 records turn it on and 7 turn it off.
            // After a failure the setting is left unchanged.
            if (records.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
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
        // pageNum is rolled back in showRecords when this page fails, so a retry asks for the same page.
        pageNum++;
        requestData();
    }

    private void refreshData() {
        pageNum = 1;
        // Turns off the adapter's own load-more, so paging runs only through refreshLayout.
        adapter.setEnableLoadMore(false);
        // The statistics are fetched again on every refresh, together with page 1.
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
}
