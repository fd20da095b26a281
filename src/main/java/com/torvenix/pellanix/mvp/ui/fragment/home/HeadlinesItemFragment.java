/*
 * Shows one news tab: a pull-to-refresh list of articles for the category given by dataId, fetched
 * page by page through a RealTimePresenter. onViewCreated reads dataId from the arguments, sets up
 * the list and requests page 1. Pull-to-refresh goes back to page 1, and the adapter's load-more
 * advances the page. Every reply arrives in showRealTimeInfo, which replaces or appends the data,
 * picks an empty or no-network view, and turns paging off after a short page. Tapping an article
 * reports the view and opens its detail page in a web view.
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

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.torvenix.pellanix.mvp.contract.RealTimeContract;
import com.torvenix.pellanix.mvp.presenter.RealTimePresenter;
import com.torvenix.pellanix.mvp.ui.adapter.BmHomeHeadlinesAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.torvenix.pellanix.util.AppDataHelper;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class HeadlinesItemFragment extends BaseObserverFragment implements RealTimeContract.View2, OnRefreshLoadMoreListener {

    @BindView(R.id.rv_headline)
    RecyclerView rv_headline;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last page requested. showRealTimeInfo reads it to decide between replacing the list and
     * appending to it.
     */
    private int page = 1;
    /**
     * Category id taken from the arguments; it is 0 when there are no arguments or the key is
     * missing.
     */
    private int dataId;
    private BmHomeHeadlinesAdapter adapter;
    private RealTimeContract.Presenter presenter;

    
    /**
     * Public, as the fragment manager makes the fragment again by this constructor when it restores
     * the page; newInstance puts dataId into the arguments.
     */
    public HeadlinesItemFragment(){
    }

    /**
     * Keeping dataId in the arguments lets it survive when the fragment is re-created through the
     * no-argument constructor.
     */
    public static HeadlinesItemFragment newInstance(int dataId) {
       Bundle bundle = new Bundle();
       bundle.putInt("dataId",dataId);
       HeadlinesItemFragment fragment = new HeadlinesItemFragment();
       fragment.setArguments(bundle);
       return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_headlines_item;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            dataId = bundle.getInt("dataId",0);
        }
        initRecyclerView();
        // Reset so that the first reply after the view is recreated replaces the list instead of
        // appending to it.
        page = 1;
        presenter = new RealTimePresenter(this,getContext());
        presenter.requestRealTimeInfo(1,dataId);
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (rv_headline != null && adapter != null && adapter.getData().size()  > 0)
            rv_headline.scrollToPosition(0);
    }

    @SuppressLint({"WrongConstant", "DefaultLocale"})
    private void initRecyclerView() {
        // Starts with no data; the first reply fills it through setNewData.
        adapter = new BmHomeHeadlinesAdapter(null);
        adapter.setLoadMoreView(new LoadMoreView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setInitialPrefetchItemCount(8);
        linearLayoutManager.setItemPrefetchEnabled(true);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_headline.setDrawingCacheEnabled(true);
        rv_headline.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The refresh layout's own load-more stays off, because paging is driven by the adapter's
        // load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // Content ignores touches while a refresh or load is running, so the list cannot be tapped
        // or scrolled mid-update.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setFooterHeightPx(30);
        // The cast selects the refresh-only listener overload; this class also implements
        // OnRefreshLoadMoreListener.
        refreshLayout.setOnRefreshListener((OnRefreshListener)this);
        rv_headline.setLayoutManager(linearLayoutManager);
        rv_headline.setAdapter(adapter);
        // The adapter calls loadNextPage when the list, bound here as rv_headline, scrolls near
        // its end.
        adapter.setOnLoadMoreListener(this::loadNextPage, rv_headline);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void loadNextPage() {
        // page is advanced before the request so that the reply is treated as a later page and
        // appended.
        page++;
        presenter.requestRealTimeInfo(page, dataId);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are ignored once the adapter is gone or the position is past the data size.
        if (this.adapter == null || position > this.adapter.getData().size()) {
            return;
        }
        int articleId = this.adapter.getData().get(position).getId();
        AppDataHelper.reportBrowseData(getContext(), articleId);
        // The article id is appended to the detail base URL, so id 42 turns into
        // informationDetailUrl followed by 42.
        String content = String.format("%s%d", BaseAppConfig.informationDetailUrl, articleId);
        DeepLinkRouter.openWebView(getContext(), content, 1, "正文");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        presenter.requestRealTimeInfo(page, dataId);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        
    }

    @Override
    public void showRealTimeInfo(List<RealTimeInfoBean> list) {
        // Both progress indicators are stopped first, whatever the result turns out to be.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        // A null list counts as a failed load. On page 1 it shows the error layout when the
        // network is down and the empty layout otherwise; on later pages the existing items stay.
        if (list == null){
            if(page == 1){
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    View layoutNoNetwork = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) rv_headline.getParent(), false);
                    adapter.setEmptyView(layoutNoNetwork);
                } else {
                    View layoutNoData = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) rv_headline.getParent(), false);
                    adapter.setEmptyView(layoutNoData);
                }
            }
        } else if (page == 1){
            // An empty first page only sets the empty view; the adapter's previous data is not
            // cleared here.
            if(list.size() == 0){
                View layoutNoData = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) rv_headline.getParent(), false);
                adapter.setEmptyView(layoutNoData);
            }else{
                adapter.setNewData(list);
            }
        } else {
            adapter.addData(list);
        }
        if(list!=null){
            // Fewer than ten items is taken as the last page. A reply of 7 items turns load-more
            // off, while 10 items keep it on for another page.
            if (list.size() < 10){
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(true);
            }
        }
    }
}
