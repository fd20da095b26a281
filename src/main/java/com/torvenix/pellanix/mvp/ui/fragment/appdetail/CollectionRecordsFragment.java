/*
 * Shows the user's collected gift bags as a paged list with pull-to-refresh and adapter load-more.
 * refreshData restarts at page 1, loadMore2 moves to the next page, and requestPage sends the page
 * number with a page size of 10 to the presenter. The presenter callbacks then replace or append
 * rows, end or fail the load-more footer, or swap in loading, empty, error or failure pages
 * through showEmptyView. The loadMoreFailed flag, set by onRetry, decides whether the next
 * load-more repeats the same page. Row taps open the app detail screen, and the copy button puts
 * the row's code on the clipboard.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.UserGiftBagInfo;
import com.torvenix.pellanix.mvp.contract.GiftBagContract;
import com.torvenix.pellanix.mvp.presenter.GiftBagPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGiftActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CollectionRecordsAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.Map;

/**
 * 礼包的收藏记录Fragment
 */
public class CollectionRecordsFragment extends BamenFragment
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        GiftBagContract.View2, OnRefreshListener {

    /**
     * Both views are filled by CollectionRecordsFragment_ViewBinding; they are null before binding
     * and after unbind.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    //礼包presenter
    private GiftBagContract.Presenter presenter;
    /**
     * 1-based page index sent with each request; refreshData resets it and loadMore2 advances it.
     */
    private int pageNum = 1;
    private CollectionRecordsAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.collection_records_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化 presenter
        presenter = new GiftBagPresenter(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        //设置排列方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CollectionRecordsAdapter(null);
        // Asks for the next page when the list is six rows from its end.
        adapter.setPreLoadNumber(6);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Paging runs through the adapter's load-more, not the refresh layout's footer, which
        // stays off.
        mRefreshLayout.setEnableLoadMore(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this::loadMore2, mRecyclerView);
        // The loading layout goes up as the empty view before the first page is requested.
        showEmpty();
        refreshData();
    }

    public void refreshData() {
        // Pull-to-refresh and both retry buttons come through here, so each of them restarts from
        // page 1.
        pageNum = 1;
        requestPage();
    }

    /**
     * Set by onRetry after a failed page load and cleared by showGiftBags, loadMore and refresh.
     */
    private boolean loadMoreFailed = false;

    private void loadMore2() {
        // After a failure the page number is kept so the same page is requested again; e.g. page 2
        // fails, onRetry sets the flag, and the next load-more requests page 2 instead of 3.
        if (!loadMoreFailed) {
            pageNum++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestPage();
    }

    public void requestPage() {
        Map<String, Object> map = RequestParamsUtils.getCommonParams(getContext());
        map.put("pageNum", pageNum);
        // This page size of 10 is the same threshold showGiftBags uses to decide that a first page
        // was the last.
        map.put("pageSize", 10);
        presenter.requestCollection(map);
    }

    @Override
    public void showEmpty() {
        // Shows the loading layout as the list's empty view, not an empty-record page.
        if (mRecyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(inflate);
        }
    }

    @Override
    public void showToast(String msg) {
        // Ends any pull-to-refresh as failed before the early return, so the spinner stops even
        // when the page cannot be shown. The failure page's retry button shows loading and
        // restarts at page 1.
        mRefreshLayout.finishRefresh(false);

        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (mRecyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_default_page_load_failure, (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(inflate);
            TextView tvReTry = inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            tvReTry.setOnClickListener(this::retryAfterFailure);
        }
    }

    private void retryAfterFailure(View view) {
        showEmpty();
        refreshData();
    }

    @Override
    public void loadMore() {
        loadMoreFailed = false;
        // Ends the refresh as successful and shows the empty layout, which has no retry button.
        mRefreshLayout.finishRefresh(true);

        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (mRecyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(inflate);

        }
    }

    @Override
    public void hideEmpty() {
        // Ends the refresh as failed and shows the error layout, whose retry button shows loading
        // and restarts at page 1.
        mRefreshLayout.finishRefresh(false);

        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (mRecyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(inflate);
            TextView tvReTry = inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            tvReTry.setOnClickListener(this::retryAfterError);
        }
    }

    private void retryAfterError(View view) {
        showEmpty();
        refreshData();
    }

    @Override
    public void onRetry() {
        // Marks the failure so loadMore2 repeats the page, and switches the adapter's load-more
        // footer to its failed state.
        loadMoreFailed = true;
        mRefreshLayout.finishRefresh(false);

        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void refresh() {
        // Ends paging, so the adapter stops asking for more pages.
        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);

        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    private void showEmptyView(View emptyView) {
        if (adapter == null) {
            return;
        }
        // Rows are cleared and the change announced before the empty view is set, because the
        // adapter shows that view only when it holds no data.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(emptyView);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void showGiftBags(boolean isRefresh, List<UserGiftBagInfo> giftBagInfos) {

        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        // A refresh replaces all rows, even with a null or empty list; a load-more page is
        // appended only when it has rows.
        if (isRefresh) {
            adapter.setNewData(giftBagInfos);
        } else {
            if (giftBagInfos != null && giftBagInfos.size() > 0) {
                adapter.addData(giftBagInfos);
            }
        }
        int size = giftBagInfos != null ? giftBagInfos.size() : 0;
        // Paging ends here only after a first page of fewer than 10 rows; e.g. 7 rows end it,
        // while 10 rows leave it open for page 2. Later pages call loadMoreComplete whatever their
        // size, so for them only refresh() ends paging.
        if (isRefresh && size < 10) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showPage(int pageCount, int pages) {
        // Writes pageCount into the host's collection count and pages into its application record
        // count, and only when the host is a live MyGiftActivity.
        if (!GlideImageLoader.isContextDestroyed(getActivity())) {
            if (getActivity() instanceof MyGiftActivity) {
                ((MyGiftActivity) getActivity()).mTvCollectionRecordsCount.setText(String.valueOf(pageCount));
                ((MyGiftActivity) getActivity()).mTvApplicationRecordCount.setText(String.valueOf(pages));
            }
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> scope() {
        // Subscriptions converted with this scope are disposed when the fragment reaches
        // ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read before the tapped child is checked. Only the copy button acts, putting
        // the row's code on the clipboard as plain text.
        UserGiftBagInfo userGiftBagInfo = (UserGiftBagInfo) adapter.getData().get(position);
        if (view.getId() == R.id.tv_gift_copy) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", userGiftBagInfo.getCdk());
            // 把数据集设置（复制）到剪贴板
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.show(getActivity(), "复制成功~");
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the app detail screen with the row's app id sent as a string.
        UserGiftBagInfo userGiftBagInfo = (UserGiftBagInfo) adapter.getData().get(position);
        startActivity(new Intent(getActivity(), BmAppDetailActivity.class)
                .putExtra("appId", String.valueOf(userGiftBagInfo.getAppId())));
    }
}
