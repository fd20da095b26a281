/*
 * Shows a paged list of cash coupons for the current user and opens a coupon's details when a row
 * is tapped. initViews wires the list, the load-state views and pull-to-refresh. hideLoading2
 * requests page 1 and loadNextPage requests the pages after it; both send the "flag" extra from
 * the launching intent. Replies arrive in onCashCouponListLoaded, which uses the shared pageNum
 * and loadFailed fields to decide whether to replace rows, append rows, or show an error or empty
 * state. Pull-to-refresh and the retry view both restart from page 1 through hideLoading2.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.CardContract;
import com.torvenix.pellanix.mvp.presenter.CardCouponPresenter;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CashCouponAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.Map;

/**
 * 所有卡券
 */
public class AllCashCouponActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, CardContract.CardCallback, OnRefreshListener{
    /**
     * Filled in by AllCashCouponActivity_ViewBinding, and set back to null when it unbinds.
     */
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in initViews. Its replies come back through this activity's CardCallback methods.
     */
    private CardContract.CardView2 presenter;
    private CashCouponAdapter cashCouponAdapter;
    private LoadService loadService;

    /**
     * hideLoading2 resets this to 1. onCashCouponListLoaded compares it with 1 to tell a
     * first-page reply from a load-more reply.
     */
    private int pageNum = 1;//每次加载的页

    /**
     * When true, loadNextPage asks for the same page again instead of moving on. For example, if
     * page 3 fails, the next load-more requests page 3 again.
     */
    private boolean loadFailed;//刷新数据加载数据失败


    @Override
    public int getLayoutId() {
        return R.layout.activity_allcashcoupon;
    }


    @Override
    public void initViews() {
        initActionBar();
        presenter = new CardCouponPresenter(this);
        // The adapter starts with no rows; rows are added later by onCashCouponListLoaded.
        cashCouponAdapter=new CashCouponAdapter(null,1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(cashCouponAdapter);
        // Must run before the next line, because it is what assigns loadService.
        initLoadService();
        loadService.showCallback(LoadingCallback.class);
        hideLoading2();
        // Turns off the refresh layout's own load-more, since paging is done by the adapter's
        // load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        cashCouponAdapter.setOnItemClickListener(this);
        // The adapter calls loadNextPage when the list scrolls near its end.
        cashCouponAdapter.setOnLoadMoreListener(this::loadNextPage,recyclerView);
    }

    private void initActionBar() {
        actionBar.setMiddleTitleResource(R.string.voucher, "#000000");
        actionBar.setRightTitleResource(R.string.explain, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        actionBar.getRightTitle().setOnClickListener(this::onExplainClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onExplainClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", BaseAppConfig.cardHelpUrl);
        intent.putExtra("title", "卡券说明");
        startActivity(intent);
    }

    /**
     * Requests the first page. pageNum is reset before the parameters are built, so the reply is
     * handled as a fresh list and not appended to the old one.
     */
    public void hideLoading2() {
        pageNum = 1;
        Map<String, String> cashCouponParams = RequestParamsUtils.buildParams(SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=10",//一页显示十个
                "flag="+getIntent().getStringExtra("flag"));
        presenter.showCashCouponList(cashCouponParams);
    }

    /**
     * Moves to the next page only if the previous reply succeeded, so a failed page is retried.
     */
    public void loadNextPage() {
        if (!loadFailed) {
            pageNum += 1;
        }
        Map<String, String> cashCouponParams = RequestParamsUtils.buildParams(SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=10",
                "flag="+getIntent().getStringExtra("flag"));
        presenter.showCashCouponList(cashCouponParams);
    }

    /**
     * Both the refresh spinner and the load-more footer are stopped first, so neither keeps
     * spinning whatever the outcome.
     */
    @Override
    public void onCashCouponListLoaded(ModelPageInfo<CashCouponBean> cashCouponBeanPageInfo, String error) {
        refreshLayout.finishRefresh();//隐藏下拉刷新进度条
        cashCouponAdapter.loadMoreComplete();
        // A null page or null content counts as failure. On page 1 a full-screen timeout view (no
        // network) or error view replaces the list. On later pages only the footer shows the
        // failure and the existing rows stay.
        if (cashCouponBeanPageInfo == null||cashCouponBeanPageInfo.getContent() == null ) {
            loadFailed = true;
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                cashCouponAdapter.loadMoreFail();
            }
        } else {
            loadFailed = false;
            if (pageNum == 1) {
                // An empty first page shows the empty-state view instead of an empty list.
                if (cashCouponBeanPageInfo.getContent().size() == 0) {
                    EmptyStateHelper.showEmpty(loadService, "暂无卡券", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                } else {
                    loadService.showSuccess();
                    cashCouponAdapter.setNewData(cashCouponBeanPageInfo.getContent());
                }
            } else {
                if (cashCouponBeanPageInfo.getContent().size() != 0) {
                    cashCouponAdapter.addData(cashCouponBeanPageInfo.getContent());
                }
            }

        }
        // A page with fewer than 10 items ends paging. For example, a first page of 4 items leaves
        // 4 rows, which is under 6, so loadMoreEnd(true). A third page of 3 items after 20 rows
        // leaves 23 rows, so loadMoreEnd(false).
        if (cashCouponBeanPageInfo!=null&&cashCouponBeanPageInfo.getContent() != null ) {
            if (cashCouponBeanPageInfo.getContent().size() < 10) {
                if (cashCouponAdapter.getData().size() < 6) {
                    cashCouponAdapter.loadMoreEnd(true);
                } else {
                    cashCouponAdapter.loadMoreEnd(false);
                }
            } else if (cashCouponBeanPageInfo.getContent().size() == 10) {
                // A full page of 10 means more pages may exist. The adapter starts loading again
                // when the list is 6 items from its end.
                cashCouponAdapter.setPreLoadNumber(6);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        hideLoading2();//刷新操作
    }

    /**
     * Passes the tapped row's id and relationId, both as strings, plus the same flag extra to the
     * details screen.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(new Intent(this, VoucherDetailsActivity.class)
                                      .putExtra("id", String.valueOf(cashCouponAdapter.getData().get(position).getId()) ).
                      putExtra("flag",getIntent().getStringExtra("flag"))
                       .putExtra("relationId",String.valueOf(cashCouponAdapter.getData().get(position).getRelationId())));
    }

    /**
     * Part of CardCallback. This screen only requests coupon lists, so nothing is done here.
     */
    @Override
    public void onCardListLoaded(ModelPageInfo<BmCardBean> cardBeanPageInfo) {

    }

    @Override
    public void onCardResult(DataObject dataObject) {

    }
    /**初始化遮罩帮助类*/
    private void initLoadService() {
        // Wraps refreshLayout with load-state views. Tapping the retry view shows loading and
        // refetches page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, ( Callback.OnReloadListener)view -> {
            loadService.showCallback(LoadingCallback.class);
            hideLoading2();//点击重试请求数据
        });
    }
}
