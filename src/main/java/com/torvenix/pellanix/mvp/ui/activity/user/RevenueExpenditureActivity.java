/*
 * Shows the user's income and expense records as a vertical list that loads ten records per page
 * through a BillListContract presenter. initViews sets up the adapter, puts LoadSir state views
 * over the refresh layout and requests page 1. Every reply comes back to showFlowingList, which
 * picks an empty, error, timeout or success state, or appends the rows. Pull-to-refresh starts
 * again from page 1, and the adapter's load-more listener moves on to later pages. pageNum and
 * hasLoadError are read on both the request side and the reply side. Tapping a row opens
 * BmBeanDetailsActivity with that record.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.BillListContract;
import com.torvenix.pellanix.mvp.presenter.BillFlowPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.RevenueExpenditureAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.io.Serializable;
import java.util.Map;

public class RevenueExpenditureActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, BillListContract.View2, OnRefreshListener{

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Null until onLoadOnClick registers it, so it must be created before any showCallback or
     * showSuccess call.
     */
    private LoadService loadService;
    /**
     * Set by showFlowingList when the reply or its content is null; onLoadMore reads it so a
     * failed page is asked for again instead of skipped.
     */
    private boolean hasLoadError;
    private BillListContract.Presenter presenter;
    private RevenueExpenditureAdapter adapter;
    /**
     * Page of the request in flight; showFlowingList checks for 1 to choose between replacing and
     * appending.
     */
    private int pageNum = 1;




    private void onLoadOnClick() {
        // Makes refreshLayout the target for the loading, error, timeout and empty views, and
        // sends LoadSir's reload callback to onReload.
        loadService = LoadSir.getDefault().register(refreshLayout, (com.kingja.loadsir.callback.Callback.OnReloadListener) this::onReload);
    }

    private void onReload(View v) {
        // Shows the spinner before asking for the first page again.
        loadService.showCallback(LoadingCallback.class);
        loadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_revenueexpenditure;
    }

    @Override
    public void initViews() {
        initActionBar();

        presenter = new BillFlowPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; the first successful page fills it through setNewData.
        adapter = new RevenueExpenditureAdapter(null);
        recyclerView.setAdapter(adapter);

        // Must run before the next line, because loadService is only created here.
        onLoadOnClick();
        loadService.showCallback(LoadingCallback.class);
        loadFirstPage();
        // Paging is driven by the adapter's load-more listener, so the refresh layout's own
        // load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
    }

    private void loadFirstPage() {
        // Reset before building the params so the reply is handled as a first page.
        pageNum = 1;
        // The pageSize of 10 must match the size checks in showFlowingList.
        Map<String, String> requestParams = RequestParamsUtils.buildParams(SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=10");
        presenter.requestFlowingList(requestParams);
    }

    private void initActionBar() {
        actionBar.setMiddleTitleResource(R.string.expenditure_details_title,"#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void showFlowingList(ModelPageInfo<FlowingInfo> flowings) {
        // Stops both the pull spinner and the load-more footer, since either one may have started
        // this request.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        if(flowings != null && flowings.getContent() != null){
            hasLoadError = false;
            // A first page replaces the list or shows the empty view; a later page is only
            // appended, and an empty later page adds nothing.
            if(pageNum == 1){
                if(flowings.getContent().size() == 0){
                    EmptyStateHelper.showEmpty(loadService,"暂无明细",com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                }else{
                    loadService.showSuccess();
                    adapter.setNewData(flowings.getContent());
                }
            }else{
                if(flowings.getContent().size() != 0){
                    adapter.addData(flowings.getContent());
                }
            }
        }else{
            hasLoadError = true;
            // A failed first page swaps the whole screen for a timeout view when there is no
            // network, or for an error view otherwise. A failed later page only marks the footer
            // as failed, so loaded rows stay visible.
            if(pageNum == 1){
                if(!BmNetWorkUtils.isNetworkAvailable()){
                    loadService.showCallback(TimeoutCallback.class);
                }else{
                    loadService.showCallback(ErrorCallback.class);
                }
            }else{
                adapter.loadMoreFail();
            }
        }

        if(flowings != null && flowings.getContent() != null){
            // A short page means there is nothing more to load. With fewer than 6 rows in total
            // the end footer is hidden. For example, a first page of 4 rows gives
            // loadMoreEnd(true), while 10 rows plus 3 gives loadMoreEnd(false). A full page of 10
            // asks for the next load once 6 items remain.
            if(flowings.getContent().size() < 10){
                if (adapter.getData().size() < 6){
                    adapter.loadMoreEnd(true);
                }else {
                    adapter.loadMoreEnd(false);
                }
            }else if(flowings.getContent().size() == 10){
                adapter.setPreLoadNumber(6);
            }
        }

    }

    /**
     * Left empty; this screen only uses the flowing list.
     */
    @Override
    public void showBillList(ModelPageInfo<BillBean> beanFlows) {

    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadFirstPage();
    }


    /**
     * After a failure pageNum is not advanced, so a retry asks for the same page again. For
     * example, if page 2 fails, the next load-more requests page 2 again.
     */
    public void onLoadMore() {
        if(!hasLoadError){
            pageNum ++;
        }
        Map<String, String> requestParams = RequestParamsUtils.buildParams(SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=10");
        presenter.requestFlowingList(requestParams);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

           // Reads the item from the adapter field, not from adapter1. Each item is cast to
           // Serializable, so list items must implement it.
           Intent intent = new Intent(RevenueExpenditureActivity.this, BmBeanDetailsActivity.class);
           //通过Bundle传输序列化数据
           Bundle bndle = new Bundle();
           //第一个参数是key，第二个参数是要序列化的对象
           bndle.putSerializable("flowing", (Serializable) adapter.getData().get(position));
           intent.putExtras(bndle);
           startActivity(intent);

    }
}
