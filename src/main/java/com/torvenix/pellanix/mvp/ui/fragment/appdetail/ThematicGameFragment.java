/*
 * Shows one topic's apps as a vertical list loaded ten at a time, and keeps each row's download
 * state current. onViewCreated reads dataId, builds the adapter, shows a loading placeholder and
 * asks the presenter for page 1. The presenter answers through the AppListCallback methods: some
 * swap in a placeholder (loading, empty or error), which clears the list, and others replace or
 * append rows. Scrolling near the end calls loadNextPage, and loadMoreFailed decides whether that
 * moves pageNum forward or retries the same page. Download events from EventBus are re-posted to a
 * Handler, whose callback applies them to the adapter rows.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.Preconditions;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppListContract2;
import com.torvenix.pellanix.mvp.presenter.AppListPresenter2;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.MessageDispatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏专题fragment
 */

public class ThematicGameFragment extends BamenFragment implements AppListContract2.AppListCallback {

    /**
     * 分页
     */
    private int pageNum = 1;
    public AppCommonAdapter adapter;
    /**
     * Set when a page load fails, so the next loadNextPage asks for the same page again instead of
     * skipping it. The empty-result, finish and loaded callbacks clear it.
     */
    private boolean loadMoreFailed;

    /**
     * Created in onViewCreated, so requestData and resetAndReload need the view to exist first.
     */
    private AppListContract2.AppListView presenter;
    private int dataId;// 数据id

    /**
     * Built in the constructor on the constructing thread's Looper. The EventBus handlers post
     * here, so adapter changes run on that thread.
     */
    private Handler handler;
    /**
     * Message codes that handleMessage routes to addApp, updateApp and removeApp.
     */
    private static final int MSG_APP_ADDED = 1;
    private static final int MSG_APP_UPDATED = 2;
    private static final int MSG_APP_REMOVED = 3;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public ThematicGameFragment() {
        handler = new Handler(msg -> handleMessage(msg));
    }

    /**
     * Stores dataId in the arguments, and onViewCreated reads it back from there. A fragment built
     * with the bare constructor has no arguments to read.
     */
    public static ThematicGameFragment newInstance(int dataId) {
        ThematicGameFragment fragment = new ThematicGameFragment();
        Bundle args = new Bundle();
        args.putInt("dataId", dataId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.thematic_game_fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MessageDispatcher.getInstance().setContext(getContext());
        // The guard skips registration when the view is recreated for the same instance, because
        // EventBus rejects a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataId = getArguments().getInt("dataId");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AppCommonAdapter(new ArrayList());
        adapter.setPageName("专题详情");
        // Lets the adapter ask for the next page while six rows are still left before the end, not
        // only at the last row.
        adapter.setPreLoadNumber(6);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is off. Within this class, a reload happens only through the retry
        // buttons.
        mRefreshLayout.setEnableRefresh(false);

        presenter = new AppListPresenter2(this);
        // Shows the loading placeholder before the first request, so the list is not blank while
        // page 1 is fetched.
        onAppListCancel();

        requestData();

        setupListeners();
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        // The adapter's load-more listener drives paging, so the refresh layout's own load-more is
        // turned off.
        mRefreshLayout.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), mRecyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> openAppDetail(adapter, view, position));
    }


    /**
     * 打开应用详情
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void openAppDetail(BaseQuickAdapter adapter, View view, int position) {
        AppInfoEntity appInfo = ((List<AppInfoEntity>) adapter.getData()).get(position);
        // Rows whose entry has no app object are ignored. Otherwise the jump URL and the app id,
        // as text, go to the deep-link router.
        if (appInfo.getApp() != null) {
            DeepLinkRouter.navigateDeepLink(getContext(), appInfo.getApp().getJumpUrl(), String.valueOf(appInfo.getApp().getId()));
        }
    }


    public void resetAndReload() {
        // Only the page number is reset. loadMoreFailed keeps its value, and the current rows stay
        // until a callback replaces or clears them.
        this.pageNum = 1;
        requestData();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Example: page 2 fails and onAppListEmpty sets the flag, so the next call asks for page 2
        // again. After a success the flag is clear, and page 3 follows.
        if (!loadMoreFailed) {
            this.pageNum++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    /**
     * 获取app列表的方法
     */
    public void requestData() {
        Map<String, Object> map = RequestParamsUtils.getBaseParams(getContext());
        map.put("dataId", dataId);
        map.put("pageNum", pageNum);
        // Sends a fixed page size of 10, along with the base parameters, dataId and the current
        // pageNum.
        map.put("pageSize",10);
        presenter.showAppList(map);
    }

    /**
     * 加载提示语
     */
    @Override
    public void onAppListCancel() {
        //显示加载页面
        if (mRecyclerView != null) {
            // Inflated against the list's parent to get its layout params, but not attached to it.
            // The adapter shows it as its empty view.
            View inflate = getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(inflate);
        }
    }

    /**
     * 加载错误的提示语
     */
    @Override
    public void onAppListError(String message) {
        if (mRecyclerView != null) {
            View errorView = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(errorView);
            TextView reTry = errorView.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            // Retry shows the loading placeholder and asks for page 1 again.
            reTry.setOnClickListener(view -> onRetryClicked(view));
        }
    }

    /**
     * 重试按钮点击事件
     *
     * @param view view
     */
    private void onRetryClicked(View view) {
        onAppListCancel();
        resetAndReload();
    }

    /**
     * 显示数据为空时的提示页面
     */
    @Override
    public void onAppListStart() {
        // Clears the failure flag and shows the empty-result placeholder, which removes any rows
        // already listed.
        loadMoreFailed = false;
        if (mRecyclerView != null) {
            View inflate = getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(inflate);
        }
    }

    /**
     * 显示加载错误的提示页面
     */
    @Override
    public void onAppListRefresh() {
        if (mRecyclerView != null) {
            View inflate = getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) mRecyclerView.getParent(), false);
            showPlaceholder(inflate);
            TextView reTry = inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            // Same retry path as the load-failure page: loading placeholder, then page 1.
            reTry.setOnClickListener(view -> onErrorRetryClicked(view));
        }
    }

    /**
     * 重试按钮点击事件
     *
     * @param view view
     */
    private void onErrorRetryClicked(View view) {
        onAppListCancel();
        resetAndReload();
    }

    /**
     * 加载更多失败
     */
    @Override
    public void onAppListEmpty() {
        // Marks the page as failed so loadNextPage retries it, and lets the adapter show its
        // load-failed footer.
        loadMoreFailed = true;
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * 加载结束
     */
    @Override
    public void onAppListFinish() {
        loadMoreFailed = false;
        if (adapter != null) {
            // Tells the adapter that no more pages exist, so it stops firing load-more.
            adapter.loadMoreEnd();
        }
    }

    /**
     * 清空列表并显示占位页面
     *
     * @param plachView 占位布局
     */
    private void showPlaceholder(View plachView) {
        if (adapter != null) {
            // The data is cleared and the change announced because the adapter shows the empty
            // view only when it has no rows. Load-more is switched back on so paging works again
            // once data returns.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(plachView);
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * 刷新列表
     *
     * @param refresh  refresh
     * @param appInfos appInfos
     */
    @Override
    public void onAppListLoaded(boolean refresh, List<AppInfoEntity> appInfos) {
        loadMoreFailed = false;
        // Ends the refresh indicator before the adapter null check, even though refresh is
        // disabled.
        mRefreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        // A refresh result replaces all rows and a later page is appended. An empty later page
        // adds nothing, but the load-more is still completed.
        if (refresh) {
            //该方法自带数据刷新功能，传入新的数据即可
            adapter.setNewData(appInfos);
        } else {
            //否者添加数据并刷新
            if (appInfos.size() > 0) {
                adapter.addData(appInfos);
            }
        }
        adapter.loadMoreComplete();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void setPresenter(AppListContract2.AppListView presenter) {
        // Rejects a null presenter before storing it.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> scope() {
        // Streams bound with this converter are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    private boolean handleMessage(Message msg) {

        // Messages with a null object or an unknown code are ignored. Returning false lets the
        // Handler's own handleMessage run as well.
        switch (msg.what) {
            case MSG_APP_ADDED:
                if (msg.obj != null) {
                    addApp(msg.obj);
                }
                break;
            case MSG_APP_UPDATED:
                if (msg.obj != null) {
                    updateApp(msg.obj);
                }
                break;
            case MSG_APP_REMOVED:
                if (msg.obj != null) {
                    removeApp(msg.obj);
                }
                break;
        }
        return false;
    }


    @Subscribe
    public void onEvent(ObjectTray event) {
        // Each EventBus handler only wraps the event value in a message and posts it, so the
        // adapter is touched on the handler's thread and not on the posting thread.
        Object app = (Object) event.value;
        Message message = new Message();
        message.what = MSG_APP_ADDED;
        message.obj = app;
        handler.sendMessage(message);
    }

    @Subscribe
    public void onEvent(ObjectSlot event) {
        Message message = new Message();
        message.what = MSG_APP_UPDATED;
        message.obj = (Object) event.value;
        handler.sendMessage(message);

    }

    @Subscribe
    public void onEvent(ObjectBox event) {
        Message message = new Message();
        message.what = MSG_APP_REMOVED;
        message.obj = (Object) event.value;
        handler.sendMessage(message);

    }


    /**
     * 更新下载状态
     *
     * @param obj 应用信息
     */
    public int addApp(Object obj) {
        // The value must be an AppInfo, or the cast throws. The returned 0 is the same on every
        // call.
        AppInfo appInfo = (AppInfo) obj;
        adapter.refreshAppItem(appInfo);
        return 0;
    }


    public void updateApp(Object obj) {
        AppInfo appInfo = (AppInfo) obj;
        adapter.updateAppItem(appInfo);

    }


    public void removeApp(Object obj) {
        AppInfo appInfo = (AppInfo) obj;
        adapter.updateAppItem(appInfo);

    }


}
