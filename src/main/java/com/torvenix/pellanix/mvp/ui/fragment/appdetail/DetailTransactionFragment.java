/*
 * Lists sale items for one game in pages and opens the matching detail screen on tap.
 * onViewCreated builds the list and adapter, then loadData shows a loading page and asks the
 * presenter for page 1. The presenter answers through showHomeList, which replaces or appends data
 * and decides from the page size whether more pages follow. Scrolling near the end calls
 * loadNextPage through the adapter's load-more listener. A LoadSir state page around refreshLayout
 * shows loading, timeout, error and empty states, and its retry reloads page 1.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.contract.InitContract;
import com.melvoto.mvp.presenter.HomePresenter;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class DetailTransactionFragment extends BamenFragment implements InitContract.View2 {
    @BindView(R.id.detail_transaction_rv)
    RecyclerView rv;
    @BindView(R.id.detail_transavtion_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private InitContract.Presenter presenter;
    private LoadService loadService;
    private AtHomeAdapter adapter;
    private List<AtHomeBean> items;
    /**
     * 1-based page last requested; loadNextPage raises it first, and a null answer for a later
     * page lowers it again.
     */
    private int pageNum;
    private long gameId ;

    @Override
    public int getLayoutId()  {
        return R.layout.detail_transaction_fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so it exists before onViewCreated calls loadData.
        presenter = new HomePresenter(getActivity(),this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupListeners();
        loadData();
    }
    private void initViews(){
        items = new ArrayList<>();
        // Without an activity, the adapter is not created and gameId is not read.
        if (getActivity() == null) return;
        adapter = new AtHomeAdapter(items);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // All SmartRefreshLayout gestures are off; paging runs through the adapter's own load-more
        // instead.
        refreshLayout.setEnablePureScrollMode(false);
        rv.setHasFixedSize(false);
        rv.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);

        Bundle arguments = getArguments();
        // Written by newInstance; a missing key reads as 0.
        gameId = arguments.getLong("gameId");

    }
    private void setupListeners() {
        // The adapter's load-more only fires once showHomeList has called setEnableLoadMore(true).
        adapter.setOnLoadMoreListener(this::onLoadMore, rv);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AtHomeBean data = this.adapter.getData().get(position);
        // Items owned by the current cached user open the seller-side detail screen; all others
        // open the commodity screen.
        if (data.getUserId() == SystemUserCache.loadUserCache().userId) {
            //跳后台售卖详情页
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class);
            intent.putExtra("id", String.valueOf(data.getId()));
            // An item with no clinch time gets status "2"; one with a clinch time also carries its
            // orderNo and gets status "4".
            if(TextUtils.isEmpty(data.getClinchTime())) {
                intent.putExtra("status", "2");
            }else {
                intent.putExtra("orderNo", data.getOrderNo());
                intent.putExtra("status", "4");
            }
            startActivity(intent);


        }else {
            // Another user's item opens only if it already has a clinch time or the user is logged
            // in; otherwise a toast asks for login.
            if (!TextUtils.isEmpty(data.getClinchTime()) || SystemUserCache.checkLoginStatus()) {
                //跳商品详情页
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                intent.putExtra("shopId", String.valueOf(data.getGoodsId()));
                intent.putExtra("is_clinch", !TextUtils.isEmpty(data.getClinchTime()));
                intent.putExtra("title", true);
                startActivity(intent);
            } else {
                ToastUtils.show(getActivity(), "请先登录");
            }
        }
    }

    public  static DetailTransactionFragment newInstance(long gameId){
        DetailTransactionFragment fragment = new DetailTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("gameId",gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void loadData() {
        //初始化加载状态页
        if (loadService == null) {
            initLoadService();
        }
        // Loads only while nothing is shown, so repeated calls after data arrives do nothing.
        if (adapter == null || adapter.getData().size() == 0) {
            if (BmNetWorkUtils.isNetworkAvailable()) {
                // If initLoadService returned early, loadService is still null here and the
                // resulting exception is caught and printed.
                try {
                    loadService.showCallback(LoadingCallback.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadFirstPage();
            } else if (getActivity() != null) {
                ToastUtils.showShort(getActivity(),getString(R.string.network_err));
                try {
                    loadService.showCallback(TimeoutCallback.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void initLoadService() {
        if (refreshLayout == null) return;
        // The state pages' retry callback is onRetry.
        loadService = LoadSir.getDefault().register(refreshLayout, this::onRetry);
    }

    private void onRetry(View view) {
        loadService.showCallback(LoadingCallback.class);
        reloadFirstPage();
    }

    private void loadNextPage() {
        pageNum++;
        requestData();
    }
    private void reloadFirstPage() {
        pageNum = 1;
        // Load-more is paused during a first-page reload; showHomeList turns it back on.
        adapter.setEnableLoadMore(false);
        requestData();
    }

    private void requestData() {
        // The first, fourth and fifth arguments are fixed: "sale", "price" and an empty string.
        presenter.submitOrder("sale", pageNum, gameId,"price","");
    }

    @Override
    public void showHomeList(List<AtHomeBean> homeListBeans) {
        if (adapter != null && getActivity() != null) {
            if(loadService == null){
                initLoadService();
            }
            // Indicators are reset before the result is examined, for every answer.
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
            refreshLayout.finishRefresh();
            // A null list means the request failed: page 1 shows the timeout or error page
            // depending on the network, and a later page steps back and marks load-more failed so
            // it can be retried.
            if (homeListBeans == null) {
                if (pageNum == 1) {
                    if (!BmNetWorkUtils.isNetworkAvailable()) {
                        loadService.showCallback(TimeoutCallback.class);
                    } else {
                        loadService.showCallback(ErrorCallback.class);
                    }
                } else {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            } else {
                if (pageNum == 1) {
                    // An empty first page shows the empty state with its message.
                    if (homeListBeans.size() == 0) {
                        EmptyStateHelper.showEmpty(loadService,"抱歉,暂无相关出售数据",0);
                    } else {
                        loadService.showSuccess();
                        adapter.setNewData(homeListBeans);
                    }
                } else {
                    if (homeListBeans.size() != 0) {
                        adapter.addData(homeListBeans);
                    }
                }

                // Pages hold 10 items, so fewer than 10 ends paging. loadMoreEnd gets true when
                // fewer than 6 items are held in total and false otherwise; for example 10 + 3 =
                // 13 held gives false. A full page sets the preload number to 6.
                if (homeListBeans.size() < 10) {
                    if(adapter.getData().size() < 6) {
                        adapter.loadMoreEnd(true);
                    }else{
                        adapter.loadMoreEnd(false);
                    }
                } else if(homeListBeans.size() == 10){
                    adapter.setPreLoadNumber(6);
                }
            }
        }
    }
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showState(boolean b, int i) {

    }
}
