/*
 * Shows the recycle record screen: totals for recycled accounts and coins, plus a paged list of
 * records. Loading starts in initView, and each first-page load asks the presenter for both
 * statistics and records. The presenter answers through showStatistics and showRecords. A LoadSir
 * service wrapped around the list shows loading, error, timeout, empty or content states. pageNum
 * is shared between the request side and the result side: it is raised before a load-more request
 * and lowered again when that page comes back null. When the intent carries a "money" extra, a
 * success dialog opens on arrival.
 */
package com.melvoto.mvp.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.mvp.adapter.RecoveryRecordAdapter;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.RecoveryRecordContract;
import com.melvoto.mvp.presenter.RecoveryRecordPresenter2;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.AmountFormat;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.PurchasedDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回收记录
 */
public class RecoveryRecordActivity extends AtBaseActivity implements RecoveryRecordContract.View2, OnRefreshListener, OnRefreshLoadMoreListener {


    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.tv_recycling_trumpet_count)
    TextView tvRecyclingTrumpetCount;
    @BindView(R.id.tv_get_eight_coins)
    TextView tvGetEightCoins;
    @BindView(R.id.recovery_recycleView)
    RecyclerView recoveryRecycleView;
    /**
     * Built over recordList; later results reach the adapter through setNewData or addData.
     */
    private RecoveryRecordAdapter adapter;
    private List<RecoveryRecordBean> recordList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecoveryRecordPresenter2 presenter;

    /**
     * Wraps recoveryRecycleView, so state layouts replace only the list area and leave the header
     * counts visible.
     */
    private LoadService loadService;

    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNum =1;
    /**
     * Also serves as the threshold for the end of the list: a page with fewer items than this
     * disables load-more.
     */
    private int pageSize = 10;

    @Override
    public void initData() {
        initActionBar();
        initView();
    }

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.recovery_record_activity;
    }

    /**
     * Reload, such as a tap on the error or timeout layout, shows the loading state and starts
     * again from page one.
     */
    private void initLoadSir() {
        //初始化LoadSir
         loadService = LoadSir.getDefault().register(recoveryRecycleView, new Callback.OnReloadListener() {
             @Override
             public void onReload(View v) {
                 loadService.showCallback(LoadingCallback.class);
                 loadFirstPage();
             }
         });
    }

    private void initActionBar() {
        actionBar.setMiddleTitleWithColorRes(getResources().getString(com.melvoto.R.string.recovery_record),
                com.melvoto.R.color.black_000000);
        actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }


    /**
     * The order matters: loadService must exist before showCallback, and the adapter must exist
     * before loadFirstPage, which calls adapter.setEnableLoadMore.
     */
    public void initView() {
        recordList = new ArrayList<>();
        presenter = new RecoveryRecordPresenter2(this);
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        adapter = new RecoveryRecordAdapter(recordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recoveryRecycleView.setLayoutManager(layoutManager);
        recoveryRecycleView.setAdapter(adapter);
        recoveryRecycleView.setHasFixedSize(false);
        recoveryRecycleView.setNestedScrollingEnabled(false);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        // Paging is driven by the SmartRefreshLayout, with this activity receiving both the
        // pull-to-refresh and load-more callbacks.
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recoveryRecycleView.setAdapter(adapter);
        loadFirstPage();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        //显示回收成功弹框
        if (!TextUtils.isEmpty(getIntent().getStringExtra("money"))) {
            PurchasedDialog.create(this).setTitleText(resources.getString(com.melvoto.R.string.recovery_success))
                    .setContentText(String.format(resources.getString(com.melvoto.R.string.recovery_money),getIntent().getStringExtra("money"))).show();
        }
    }

    @Override
    public void showStatistics(RecoveryRecordStatisticsBean data) {
        // A null result leaves the two counters showing whatever text they held before.
        if (data!=null){
            tvRecyclingTrumpetCount.setText(String.valueOf(data.getTotalRecycleAccount()));
            tvGetEightCoins.setText(AmountFormat.formatCentsOneDecimal(data.getTotalRecycleAmount()));
        }
    }

    @Override
    public void showRecords(List<RecoveryRecordBean> data) {
        // Both indicators are stopped first, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Null means the request failed. On page one the state layout reflects network
        // availability: ErrorCallback when online, TimeoutCallback when offline.
        if (data==null){
            if (pageNum==1){
                if (BmNetWorkUtils.isNetworkAvailable()){
                    loadService.showCallback(ErrorCallback.class);
                }else {
                    loadService.showCallback(TimeoutCallback.class);
                }

            }else {
                // Undoes the increment from loadNextPage. For example, a failed page 3 returns
                // pageNum to 2, so the next load-more asks for page 3 again.
                pageNum--;
            }

        }else {
            if (pageNum==1){
                if (data.size()==0){
                    EmptyStateHelper.showEmpty(loadService,11);
                }else {
                    loadService.showSuccess();
                    // A first page replaces all rows, so a pull-to-refresh discards any pages
                    // appended earlier.
                    adapter.setNewData(data);
                }

            }else {
                // Later pages append rows; an empty later page adds nothing.
                if (data.size()!=0){
                    adapter.addData(data);

                }
            }
        }
        // A null result leaves load-more as it was. For example, with pageSize 10, a page of 7
        // turns load-more off and a page of 10 keeps it on.
        if (data != null) {
            //若当前请求数据不为空并且数据少于每页的个数
            if (data.size() < pageSize) {
                //设置状态为没有更多数据
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }


    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    private void loadNextPage() {
        // The page number is raised before the request and is rolled back in showRecords if that
        // request fails.
        pageNum++;
        requestRecords();
    }

    private void loadFirstPage() {
        pageNum = 1;
        // Turns off the adapter's own load-more, so paging comes only from the refresh layout
        // footer.
        adapter.setEnableLoadMore(false);
        // Statistics are refreshed together with the first page, but not when more pages are
        // loaded.
        presenter.loadStatistics(this,7,25);
        requestRecords();
    }

    private void requestRecords() {
        Map<String,Object> params = new HashMap<>();
        // Uses the same platform and product values passed to loadStatistics.
        params.put("platformId",7);
        params.put("productId",25);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        presenter.loadRecords(this,params);

    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

}
