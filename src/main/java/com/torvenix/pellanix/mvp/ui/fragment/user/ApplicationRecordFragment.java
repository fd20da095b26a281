/*
 * Lists the user's gift-bag records page by page, with pull to refresh, load-more paging and
 * placeholder views for the loading, empty and error states. Requests go through a
 * GiftBagPresenter with public parameters plus pageNum and a page size of 10, and the View2
 * callbacks here update the list and placeholders. pageNum is reset to 1 on resume, pull-refresh
 * and retry. The adapter's load-more callback advances it unless the last load-more failed, so a
 * failed page is asked for again. Tapping a record opens its app detail screen, and tapping its
 * result view shows a gift code or opens the gift application, depending on status.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.UserGiftBagInfo;
import com.torvenix.pellanix.mvp.contract.GiftBagContract;
import com.torvenix.pellanix.mvp.presenter.GiftBagPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.ApplicationRecordAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.GiftCodeDialog;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplicationRecordFragment extends BamenFragment implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, GiftBagContract.View2, OnRefreshListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ApplicationRecordAdapter adapter;
    private GiftBagContract.Presenter presenter;
    
    /**
     * Set by onRetry and cleared by showGiftBags, loadMore and refresh; while true, loadNextPage
     * keeps the same pageNum.
     */
    private boolean loadMoreFailed;
    /**
     * 1-based page index sent with each request.
     */
    private int pageNum = 1;
    
    @Override
    public int getLayoutId() {
        return R.layout.application_record_fragment;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new GiftBagPresenter(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; the first rows come from the request made in onResume.
        adapter = new ApplicationRecordAdapter(null);
        // Load-more triggers six items before the end of the list.
        adapter.setPreLoadNumber(6);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Bottom loading is left to the adapter's load-more, not the refresh layout.
        mRefreshLayout.setEnableLoadMore(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this::loadNextPage, mRecyclerView);
        // Shows the loading placeholder right away, before onResume issues the first request.
        showEmpty();
    }
    
    public void resetPageAndRequest() {
        pageNum = 1;
        requestGiftBags();
    }
    
    /**
     * Example: after page 2 loads, the next call asks for page 3; if page 2 failed and onRetry set
     * the flag, the next call asks for page 2 again.
     */
    private void loadNextPage() {
        if (!loadMoreFailed) pageNum++;
        if (adapter != null) adapter.setEnableLoadMore(true);
        requestGiftBags();
    }
    
    /**
     * Each request uses a page size of 10, the same number showGiftBags compares against after a
     * refresh.
     */
    public void requestGiftBags() {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        presenter.requestGiftRecords(params);
    }
    
    /**
     * A refresh result replaces the list, and a non-empty load-more result is appended. A refresh
     * of fewer than 10 records ends paging, so 7 records leave no load-more, while exactly 10 keep
     * it open; load-more results never end paging here, even when empty.
     */
    @Override
    public void showGiftBags(boolean requestFromRefresher, List<UserGiftBagInfo> events) {
        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);
        if (adapter == null){
            return;
        }
        if(requestFromRefresher) {
            adapter.setNewData(events);
        } else {
            if (events.size() > 0) adapter.addData(events);
        }
        int size = events != null ? events.size() : 0;
        if(requestFromRefresher && size < 10) {
            adapter.loadMoreEnd(true);
        }else {
            adapter.loadMoreComplete();
        }
    }
    
    @Override
    public void showPage(int currentPage, int totalPage) {
    
    }
    
    /**
     * Clears the list and sets the loading layout as the adapter's empty view; skipped until the
     * list view exists.
     */
    @Override
    public void showEmpty() {
        if (mRecyclerView != null) {
            View layout = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(layout);
        }
    }
    
    /**
     * Stops the refresh as failed and, unless the activity is gone, shows the load-failure page
     * whose retry button restarts from page 1.
     */
    @Override
    public void showToast(String message) {
        mRefreshLayout.finishRefresh(false);
    
        if (GlideImageLoader.isContextDestroyed(getActivity())) return;
    
        if (mRecyclerView != null) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.view_default_page_load_failure, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(layout);
            layout.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry).setOnClickListener(this::onFailureRetry);
        }
    }
    
    /**
     * Shows the loading placeholder again and re-requests page 1.
     */
    private void onFailureRetry(View view) {
        showEmpty();
        resetPageAndRequest();
    }
    
    /**
     * Ends the refresh as successful, clears the failure flag and shows the empty layout.
     */
    @Override
    public void loadMore() {
        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);
    
        if (GlideImageLoader.isContextDestroyed(getActivity())) return;
    
        if (mRecyclerView != null) {
            View layout = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(layout);
        }
    }
    
    /**
     * Ends the refresh as failed and shows the error layout, whose retry button restarts from page
     * 1.
     */
    @Override
    public void hideEmpty() {
        mRefreshLayout.finishRefresh(false);
    
        if (GlideImageLoader.isContextDestroyed(getActivity())) return;
    
        if(mRecyclerView != null) {
            View layout = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(layout);
            layout.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry).setOnClickListener(this::onErrorRetry);
        }
    }
    
    private void onErrorRetry(View view) {
        showEmpty();
        resetPageAndRequest();
    }
    
    /**
     * Marks the load-more as failed so the next loadNextPage requests the same page instead of
     * advancing.
     */
    @Override
    public void onRetry() {
        loadMoreFailed = true;
        mRefreshLayout.finishRefresh(false);
        if(adapter != null) {
            adapter.loadMoreFail();
        }
    }
    
    /**
     * Ends paging, so the adapter stops asking for more pages.
     */
    @Override
    public void refresh() {
        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);
        if(adapter != null) {
            adapter.loadMoreEnd();
        }
    }
    
    /**
     * Clears the shown rows before setting the empty view, so only the placeholder appears, and
     * switches load-more back on.
     */
    private void showPlaceholder(View layout) {
        if(adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(layout);
            adapter.setEnableLoadMore(true);
        }
    }
    
    /**
     * Streams using this scope are disposed when the fragment reaches ON_DESTROY.
     */
    @Override
    public <T> AutoDisposeConverter<T> scope() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
    
    /**
     * Only the result view reacts: status 2 shows the record's CDK in a GiftCodeDialog, status 4
     * opens the gift application with 2 and the record's application and app ids, and other
     * statuses do nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_gift_result) {
            UserGiftBagInfo info = (UserGiftBagInfo) adapter.getData().get(position);
            switch (info.getStatus()) {
                case 2:
                    List<String> list = new ArrayList<>();
                    list.add(info.getCdk());
                    new GiftCodeDialog(getActivity(), list).show();
                    break;
                case 4:
                    DeepLinkRouter.openGiftApply(view.getContext(), 2, info.getGiftBagApplicationId(), info.getAppId());
                    break;
            }
        }
    }
    
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        resetPageAndRequest();
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 跳转到应用详情
        UserGiftBagInfo giftBagInfo = (UserGiftBagInfo) adapter.getData().get(position);
        Intent intent = new Intent(getActivity(), BmAppDetailActivity.class);
        // The app id goes into the "appId" extra as a string.
        intent.putExtra("appId", String.valueOf(giftBagInfo.getAppId()));
        startActivity(intent);
    }
    
    /**
     * Reloads from page 1 each time the fragment resumes, so returning to it refreshes the
     * records.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetPageAndRequest();
    }
}
