/*
 * Shows a paged list of gift codes that can be copied to the clipboard, with pull-to-refresh,
 * load-more paging and loading, empty and error placeholders. initViews wires the views and
 * adapter, creates the presenter and requests page 1. requestData sends the common request params
 * plus pageNum to the presenter, which answers through the View2 callbacks below. pageNum and
 * loadMoreFailed are the paging state: a first load or refresh resets them, load-more advances
 * pageNum unless the previous page failed, and each data callback ends the refresh animation and
 * settles the adapter's load-more state.
 */
package com.torvenix.pellanix.mvp.ui.activity.rebate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.mvp.contract.RebateGiftCodeContract;
import com.torvenix.pellanix.mvp.presenter.GiftCodePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.RebateGiftCodeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.Map;

/**
 * @Name：礼包码列表
 */
public class RebateGiftCodeActivity extends BamenActivity implements BaseQuickAdapter.OnItemChildClickListener, RebateGiftCodeContract.View2 {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RebateGiftCodeAdapter adapter;
    private RebateGiftCodeContract.Presenter presenter;

    /**
     * When true, the next load-more retries the same pageNum instead of advancing; e.g. page 3
     * fails, pageNum stays 3, and the retry asks for page 3 again.
     */
    private boolean loadMoreFailed;	// 分页时，数据加载失败
    /**
     * Page to request next; it starts at 1 and loadFirstPage resets it to 1.
     */
    private int pageNum = 1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_gift_code;
    }

    @Override
    public void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this::onBackClick);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A pull-down reloads from page 1 rather than refetching the current page.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        initAdapter();
        // The presenter is created before loadFirstPage because requestData calls it. showLoading
        // comes after initAdapter because the placeholder is set on the adapter.
        presenter = new GiftCodePresenter(this, this);
        showLoading();
        loadFirstPage();
    }

    private void onBackClick(View v) {
        finish();
    }


    //刷新数据
    private void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    private void initAdapter() {
        // Starts with no rows; the first successful response fills it through setNewData.
        adapter = new RebateGiftCodeAdapter(null);
        // Load-more is bound to the RecyclerView, so reaching the end of the list calls
        // loadNextPage.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    private void loadFirstPage() {
        pageNum = 1;
        loadMoreFailed = false;
        if (adapter != null) {
            // Load-more is turned off while page 1 loads, so a scroll to the bottom cannot ask for
            // page 2 before page 1's result replaces the list.
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    private void loadNextPage() {
        // After a failed page, pageNum already points at that page, so it is kept and retried.
        if (!loadMoreFailed) {
            pageNum++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    /**
     * Sends pageNum together with the common request params. The presenter reports back through
     * showGiftCodes, showEmpty, showGiftError, onLoadMoreFail or onLoadMoreEnd.
     */
    private void requestData() {
        // Creates the presenter here if it has not been set yet, so the request always has one to
        // go through.
        if(presenter == null){
            presenter = new GiftCodePresenter(this, this);
        }
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("pageNum", pageNum);
        presenter.requestGiftCodes(params);
    }


    /**
     * Replaces the rows when isFirst is true; otherwise appends the page and skips an empty one.
     * In both cases the load-more footer is reset so the next page can be requested.
     */
    @Override
    public void showGiftCodes(boolean isFirst, List<RebateGiftCodeBean> list) {
        // The refreshLayout.finishRefresh(boolean) call finishes the pull-to-refresh animation, passing
        // whether the load succeeded.
        loadMoreFailed = false;
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
        }
        if (adapter != null) {
            if (isFirst) {
                adapter.setNewData(list);
            } else {
                if (list.size() > 0) {
                    adapter.addData(list);
                }
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // Inflating against the RecyclerView's parent gives the loading view matching layout
            // params without attaching it there; showEmptyView then swaps it in for the rows.
            View emptyView = getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup)
                    recyclerView.getParent(), false);
            showEmptyView(emptyView);
        }
    }

    /**
     * Ends the refresh as failed. Unless the activity is already destroyed, it then shows an
     * offline error page when there is no network, or otherwise a toast plus a load-failure page;
     * both retry buttons restart from page 1.
     */
    @Override
    public void showGiftError(String msg) {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(false);
        }
        // On a destroyed activity no view is inflated and no toast is shown.
        if (GlideImageLoader.isContextDestroyed(this)) {
            return;
        } else if (recyclerView != null) {
            View emptyView;
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                emptyView = getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup)
                        recyclerView.getParent(), false);
                TextView tvReTry = (TextView) emptyView.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
                // The retry view may be absent from the inflated layout, so the listener is only
                // set when it is found.
                if (null != tvReTry) {
                    tvReTry.setOnClickListener(this::onRetryNoNetClick);
                }
            } else {
                ToastUtils.show(this, msg);
                emptyView = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup)
                        recyclerView.getParent(), false);
                TextView tvReTry = (TextView) emptyView.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
                if (null != tvReTry) {
                    tvReTry.setOnClickListener(this::onRetryClick);
                }
            }
            showEmptyView(emptyView);
        }
    }

    private void onRetryNoNetClick(View v) {
        showLoading();
        loadFirstPage();
    }

    private void onRetryClick(View v) {
        showLoading();
        loadFirstPage();
    }

    /**
     * Replaces the list with the empty layout and ends the refresh as successful.
     */
    @Override
    public void showEmpty() {
        loadMoreFailed = false;
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
        }
        if (recyclerView != null) {
            View emptyView = getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup)
                    recyclerView.getParent(), false);
            showEmptyView(emptyView);
        }
    }

    @Override
    public void onLoadMoreFail() {
        // A failed later page keeps the rows already shown and sets the flag, so the retry asks
        // for the same page.
        loadMoreFailed = true;
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(false);
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * No further pages: the adapter shows its end-of-list state while the rows already loaded
     * stay.
     */
    @Override
    public void onLoadMoreEnd() {
        loadMoreFailed = false;
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
        }
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    //设置空页面
    private void showEmptyView(View emptyView) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, so the item is looked up there before the view
        // id is checked.
        RebateGiftCodeBean item = (RebateGiftCodeBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", item.getCardNo());
                cmb.setPrimaryClip(clip);
                ToastUtils.show(this, "复制成功~");
                break;
        }
    }
}
