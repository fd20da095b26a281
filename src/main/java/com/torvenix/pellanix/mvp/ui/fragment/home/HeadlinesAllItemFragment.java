/*
 * Shows a pull-to-refresh feed of home template modules, then of real-time info items, in one
 * RecyclerView. The first page comes from the bean passed to newInstance. Refresh and later
 * template pages come from HeadlinePresenter, which answers through showHomeContent. Once a
 * template response ends with a hasEndModule flag of 1, load-more switches to RealTimePresenter,
 * which pages by pageIndex plus the last template's dataId and answers through showRealTimeInfo.
 * Paging runs through the adapter's load-more footer, not the refresh layout's.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.torvenix.pellanix.mvp.contract.HomeContentContract;
import com.torvenix.pellanix.mvp.contract.RealTimeContract;
import com.torvenix.pellanix.mvp.presenter.HeadlinePresenter;
import com.torvenix.pellanix.mvp.presenter.RealTimePresenter;
import com.torvenix.pellanix.mvp.ui.adapter.BmNewHomePageAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesAllItemFragment extends BaseObserverFragment
        implements HomeContentContract.View2, RealTimeContract.View2, OnRefreshLoadMoreListener {

    @BindView(R.id.rv_headline)
    RecyclerView rv_headline;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BmNewHomePageAdapter adapter;
    private DataHomeContentBean contentBean;
    private HomeContentContract.Presenter contentPresenter;
    /**
     * True once the template modules are exhausted; it selects which presenter loadMore calls.
     */
    private boolean lastModuleEnd = false;
    /**
     * Template page number for HeadlinePresenter; page 1 replaces the adapter data and any other
     * page appends to it.
     */
    private int page = 1;
    /**
     * dataId of the template that ended the modules, sent with every real-time request.
     */
    private int lastDataId = -1;
    private RealTimeContract.Presenter realTimePresenter;
    /**
     * Real-time page number, kept separately from page.
     */
    private int pageIndex = 1;
    /**
     * When true, prepareLoad sends the current pageIndex again instead of advancing it.
     */
    private boolean skipPageIncrement = false;

    public HeadlinesAllItemFragment() {}

    public static HeadlinesAllItemFragment newInstance(DataHomeContentBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("appInfoEntity", bean);
        HeadlinesAllItemFragment fragment = new HeadlinesAllItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initViews must run before showHomeContent, which uses the adapter and the refresh layout.
     * With a null bean, that first call shows the empty or error view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentBean = (DataHomeContentBean) arguments.getSerializable("appInfoEntity");
        }
        initViews();
        contentPresenter = new HeadlinePresenter(this, getContext());
        realTimePresenter = new RealTimePresenter(this, getContext());
        showHomeContent(contentBean);
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        adapter = new BmNewHomePageAdapter(getContext(), null);
        adapter.setLoadMoreView(new LoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setInitialPrefetchItemCount(8);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_headline.setDrawingCacheEnabled(true);
        rv_headline.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The refresh layout's own load-more is switched off; paging is driven by the adapter's
        // footer, which is why onLoadMore is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setFooterHeightPx(30);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);//刷新回调
        rv_headline.setLayoutManager(layoutManager);
        rv_headline.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreView());
        // The footer calls loadMore when it scrolls into view; rv_headline must already have this
        // adapter set.
        adapter.setOnLoadMoreListener(this::loadMore, rv_headline);
    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        // Example: after a template page whose last item has hasEndModule 1, the next footer hit
        // asks for real-time info after that item's dataId; otherwise the next template page is
        // requested.
        if (lastModuleEnd) {
            prepareLoad(lastDataId);
        } else {
            page++;
            contentPresenter.requestHomeContent(page);
        }
    }

    /**
     * pageIndex is advanced before the request, and showRealTimeInfo steps it back on a failed
     * (null) response, so the retry asks for the same page.
     */
    private void prepareLoad(int lastId) {
        if (!skipPageIncrement) {
            pageIndex++;
        }

        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        loadPage(lastId);
    }

    private void loadPage(int lastId) {
        if (realTimePresenter == null) {
            return;
        }

        realTimePresenter.requestRealTimeInfo(pageIndex, lastId);
    }

    /**
     * Scrolls only when the views are bound and there is data to show.
     */
    public void scrollToTop() {
        if (rv_headline != null) {
            if (adapter != null && adapter.getData().size() > 0) {
                rv_headline.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Both counters restart at 1. lastModuleEnd is recomputed only when the response carries
     * templates.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        pageIndex = 1;
        contentPresenter.requestHomeContent(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_headlines_item;
    }

    /**
     * Both the refresh spinner and the load-more footer are stopped first, whatever the response
     * holds.
     */
    @Override
    public void showHomeContent(DataHomeContentBean bean) {
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        if (bean != null && bean.getTemplates() != null && bean.getTemplates().size() != 0) {
            List<Object> templateList = new ArrayList<>();
            templateList.addAll(bean.getTemplates());
            if (page == 1) {
                adapter.setNewData(templateList);
            } else {
                adapter.addData(templateList);
            }
        } else if (page == 1) {
            // An empty first page shows the error layout when offline and the empty layout
            // otherwise. An empty later page adds nothing.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) rv_headline.getParent(), false);
                adapter.setEmptyView(emptyView);
            } else {
                View emptyView = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) rv_headline.getParent(), false);
                adapter.setEmptyView(emptyView);
            }
        }
        // Example: a page of 10 templates with no end flag keeps load-more on, 6 templates turn it
        // off, and a last template with hasEndModule 1 keeps it on for the real-time stage.
        if (bean != null && bean.getTemplates() != null && bean.getTemplates().size() != 0) {
            // 如果最后一个数据的hasEndModule为1，说明本栏的模块已经请求完毕
            BmHomeNewTemplates template = bean.getTemplates().get(bean.getTemplates().size() -1);
            if (template != null) {
                if (1 == template.getHasEndModule()) {
                    lastModuleEnd = true;
                    lastDataId = template.getDataId();
                    adapter.setEnableLoadMore(true);
                } else {
                    lastModuleEnd = false;
                    if (bean.getTemplates().size() < 10) {
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.setEnableLoadMore(true);
                    }
                }
            }
        }
    }

    /**
     * A null list is treated as a failed request, and a list shorter than 10, including an empty
     * one, ends paging while online.
     */
    @Override
    public void showRealTimeInfo(List<RealTimeInfoBean> data) {
        adapter.loadMoreComplete();
        if (BmNetWorkUtils.isNetworkAvailable()) {
            // A null list means the request failed, so the retry footer is shown and the retry
            // asks for the same page again.
            if (data == null) {
                pageIndex--;
                adapter.loadMoreFail();
            } else {
                adapter.addData(data);
                // Example: 7 items are appended, then the footer switches to its no-more-data
                // state.
                if (data.size() == 0 || data.size() < 10) {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (data == null) {
                pageIndex--;
                adapter.loadMoreFail();
            } else if (data.size() == 0) {
                adapter.loadMoreFail();
            }
        }
    }

}
