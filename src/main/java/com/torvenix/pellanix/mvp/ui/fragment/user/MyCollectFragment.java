/*
 * Lists the user's apps in one of two modes chosen by the "status" argument, with pull-to-refresh,
 * paged load-more handled by the adapter, and download progress shown per row. loadData sends
 * pageNum and a page size of 10 to the presenter: requestAppList when status is true,
 * requestAppPage otherwise. Both modes answer through showAppList. In status mode a long press
 * opens a confirmation dialog, which calls requestAppExtra with the app id; showResult removes the
 * remembered row when the reply's status is 1.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppListContract3;
import com.torvenix.pellanix.mvp.presenter.AppListPresenter3;
import com.torvenix.pellanix.mvp.ui.adapter.MyCollectAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.data.entity.AppInfo;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.Map;

public class MyCollectFragment extends BaseObserverFragment
        implements BaseQuickAdapter.OnItemLongClickListener, AppListContract3.View2, OnRefreshListener {
    private AppListContract3.Presenter presenter;
    private MyCollectAdapter adapter;
    /**
     * Row index kept between the confirm dialog and showResult. A second confirmation overwrites
     * it, so only the latest pending removal is tracked.
     */
    private int removePosition;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LoadService loadService;

    /**
     * true:获取收藏列表，长按可取消收藏
     */
    private boolean status;

    private int pageNum = 1;

    /**
     * Set by showAppList. While it is true, loadMore requests the same pageNum again instead of
     * advancing.
     */
    private boolean loadFailed;

    /**
     * 异常页点击刷新重试按钮回调
     */
    private Callback.OnReloadListener onReloadListener = v -> {
        loadService.showCallback(LoadingCallback.class);
        loadData();
    };

    private void initLoadService(){
        loadService = LoadSir.getDefault().register(refreshLayout, onReloadListener);
    }

    /**
     * The fragment should be created here, because onViewCreated reads "status" from the
     * arguments.
     */
    public static MyCollectFragment newInstance(boolean status){
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_collect_fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        status = getArguments().getBoolean("status");
        initViews();
    }

    private void initViews() {
        presenter = new AppListPresenter3(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MyCollectAdapter(null);
        recyclerView.setAdapter(adapter);
        // loadService is registered before loadData so that showAppList can switch state pages.
        initLoadService();
        loadData();
        loadService.showCallback(LoadingCallback.class);
        // The refresh layout's own load-more is off; paging comes from the adapter's load-more
        // listener instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnLoadMoreListener(this::loadMore,recyclerView);
    }

    public void loadData(){
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
        params.put("pageNum",pageNum);
        params.put("pageSize",10);
        if (status)
            presenter.requestAppList(params);
        else
            presenter.requestAppPage(params);
    }

    @Override
    public void showAppList(List<AppInfoEntity> data) {
        // Both the refresh and load-more indicators are stopped first, whatever the result.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        // A null list means failure. On page 1 it shows the timeout page when offline or the error
        // page otherwise; on later pages the adapter's load-more is marked failed.
        if (data == null) {
            loadFailed = true;
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                adapter.loadMoreFail();
            }
        } else {
            loadFailed = false;
            if (pageNum == 1) {
                // An empty first page shows the empty state with its own text and image instead of
                // clearing the list.
                if (data.size() == 0) {
                    EmptyStateHelper.showEmpty(this.loadService, "暂无数据", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(data);
                }
            } else {
                if (data.size() != 0) {
                    adapter.addData(data);
                }
            }
        }
        if (data != null) {
            // For example, a short page of 4 leaving 4 rows in total calls loadMoreEnd(true),
            // while leaving 14 rows calls loadMoreEnd(false). A full page of 10 sets the preload
            // distance to 6 rows.
            if (data.size() < 10){
                if (adapter.getData().size() < 6){
                    adapter.loadMoreEnd(true);
                }else {
                    adapter.loadMoreEnd(false);
                }
            }else if (data.size() == 10){
                adapter.setPreLoadNumber(6);
            }
        }
    }

    @Override
    public void showResult(DataObject dataObject) {
        if (dataObject != null ) {
            if (dataObject.getStatus() == 1){
                ToastUtils.show(getContext(), getString(R.string.canceled));
                // The row is removed by index from the adapter's data and the whole list is
                // redrawn. Any other status shows the reply's message.
                adapter.getData().remove(removePosition);
                adapter.notifyDataSetChanged();
            }else {
               ToastUtils.show(getContext(),dataObject.getMsg());
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        pageNum = 1;
        loadData();
    }

    private void loadMore(){
        // After a failure pageNum stays as it is, so the failed page is requested again.
        if (!loadFailed) {
            pageNum ++;
        }
        loadData();
    }

    @Override
    public int onDataEvent(Object o) {
        if (adapter != null) {
            // Event objects are cast to AppInfo and passed to the adapter to update progress or
            // redraw the matching row.
            AppInfo appInfo = (AppInfo) o;
            adapter.updateAppProgress(appInfo);
        }
        return 0;
    }

    @Override
    public void onErrorEvent(Object o) {
        AppInfo appInfo = (AppInfo) o;
        if (adapter != null) {
            adapter.notifyAppChanged(appInfo);
        }
    }

    @Override
    public void onCompleteEvent(Object o) {
        AppInfo appInfo = (AppInfo) o;
        if (adapter != null) {
            adapter.notifyAppChanged(appInfo);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only status mode offers cancelling; the dialog's confirm callback carries the tapped
        // position.
        if (status){
            DialogHelper.showDismissableDialog(getContext(), "是否取消收藏该游戏?", "是", "否", (dialog, which) -> onDialogConfirm(position, dialog, which)).show();
        }
        return false;
    }

    private void onDialogConfirm(int position, CommonDialog dialog, int which) {
        // Only a which value of 2 sends the request; any other button just closes the dialog.
        if (which == 2) {
            removePosition = position;
            Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
            params.put("appId", ((AppInfoEntity)adapter.getData().get(position)).getApp().getId());
            presenter.requestAppExtra(params);
        }
    }
}
