/*
 * Shows a paged list of app entries grouped by date headers, loaded page by page through a
 * presenter and shown by an adapter. initViews registers with EventBus, wires the title bar,
 * adapter, sticky decoration and pull-to-refresh, shows a loading placeholder and requests page 1.
 * The presenter answers through the AppInfoCallback methods, which fill or extend the list, end
 * paging, or swap in an empty or error placeholder. Download events from EventBus are passed
 * through a Handler to update adapter items, and some of them re-check active downloads to toggle
 * the title bar's download indicator.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppInfoContract;
import com.torvenix.pellanix.mvp.presenter.AppSearchPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppListByDateAdapter;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.torvenix.pellanix.widget.StickyDecoration;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGameReleaseActivity extends BamenActivity implements AppInfoContract.AppInfoCallback {

    private BmHomepageDetailTitleView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private final static int PAGE_SIZE = 10;
    private static final int MSG_ADD = 1;
    private static final int MSG_UPDATE = 2;
    private static final int MSG_REMOVE = 3;

    private AppInfoContract.AppInfoView presenter;
    /**
     * Set true only by hideLoading2 and cleared by every other result callback, so loadNextPage
     * asks for the same page again after a failure instead of moving on.
     */
    private boolean loadFailed;
    /**
     * One-based page index, reset to 1 by reload and sent with each request.
     */
    private int pageNum = 1;
    private AppListByDateAdapter adapter;

    private Handler handler = new Handler(this::handleMessage);

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; the onEvent methods receive nothing before this
        // call.
        EventBus.getDefault().register(this);

        titleView = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView =  findViewById(R.id.recycler_view);

        presenter = new AppSearchPresenter(this, this);

        String title = "";
        // Without extras the title bar's middle title is never set.
        if (getIntent() != null && getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            titleView.setMiddleTitle(title,com.torvenix.welfare.R.color.black_000000);
        }
        titleView.setBackBtnResource(R.drawable.icon_back);
        titleView.getBackBtn().setOnClickListener(this::onBackClick);

        refreshDownloadState();

        initAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        StickyDecoration decoration = new StickyDecoration(NewGameReleaseActivity.this) {
            @Override
            public String getGroupName(int position) {
                String date = "";
                // The bounds check covers positions past the loaded data, such as a load-more
                // footer; those positions and items without a date get an empty group name.
                if (adapter != null && position < adapter.getData().size()) {
                    AppInfoEntity entity = adapter.getData().get(position);
                    if (!TextUtils.isEmpty(entity.getDate()))
                        date = entity.getDate();
                }
                return date;
            }
        };
        recyclerView.addItemDecoration(decoration);

        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);

        // Clears the list and shows the loading layout until the first page answers.
        onAppInfoCleared();
        reload();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    private void refreshDownloadState() {
        boolean isHaveDown = false;
        List<AppInfo> appInfos = BMDownloadService.getInstance(getApplicationContext()).getDownloadList();
        if (appInfos != null) {
            for (int i = 0; i < appInfos.size(); i++) {
                int state = appInfos.get(i).getState();
                // Any entry with a state from 0 to 4, or with appstatus 3, turns the indicator on;
                // the loop scans every entry rather than stopping at the first match.
                if ((state >= 0 && state < 5) || appInfos.get(i).getAppstatus() == 3) {
                    isHaveDown = true;
                }
            }
        }
        if (isHaveDown) {
            if (titleView != null) {
                titleView.setHasDownload(true);
            }
        } else {
            if (titleView != null) {
                titleView.setHasDownload(false);
            }
        }
    }

    private void initAdapter() {
        adapter = new AppListByDateAdapter(this, null);
        // The load-more listener is bound to recyclerView, so this must run after the view lookup.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
    }

    private void reload() {
        // Load-more is turned off so a scroll can't ask for page 2 while page 1 is still loading.
        pageNum = 1;
        if (adapter != null)
            adapter.setEnableLoadMore(false);
        requestPage();
    }

    private void loadNextPage() {
        // Example: page 3 fails, loadFailed is true, and the next load-more asks for page 3 again
        // rather than page 4.
        if (!loadFailed) {
            pageNum++;
        }
        if (adapter != null)
            adapter.setEnableLoadMore(true);
        requestPage();
    }

    private void requestPage() {
        if (presenter != null) {
            // Paging values go in as strings on top of the shared public parameters.
            Map<String, Object> stringObjectMap = RequestParamsUtils.getPublicParams(NewGameReleaseActivity.this);
            stringObjectMap.put("pageNum", String.valueOf(pageNum));
            stringObjectMap.put("pageSize", String.valueOf(PAGE_SIZE));
            presenter.showAppInfo(stringObjectMap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAppInfoListLoaded(boolean isFirstPage, List<AppInfoEntity> appInfoList) {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null)
            return;

        // A first page replaces the data, even when it is null, while later pages are appended
        // only when they are non-empty.
        if (isFirstPage)
            adapter.setNewData(appInfoList);
        else if (appInfoList != null && appInfoList.size() > 0)
            adapter.addData(appInfoList);

        final int itemCount = appInfoList != null ? appInfoList.size() : 0;
        // Example: a first page of 7 items, which is under PAGE_SIZE 10, ends paging at once.
        // Later pages always complete normally, and onAppInfoFinish ends paging for them by
        // calling loadMoreEnd.
        if (isFirstPage && itemCount < PAGE_SIZE)
            adapter.loadMoreEnd(isFirstPage);
        else
            adapter.loadMoreComplete();
    }

    @Override
    public void onAppInfoCleared() {
        if (recyclerView != null)
            showStateView(getLayoutInflater().inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) recyclerView.getParent(), false));
    }

    @Override
    public void onAppInfoRetry() {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        // Keeps the empty layout from being inflated into an activity that is already destroyed.
        if (GlideImageLoader.isContextDestroyed(this)) return;
        if (refreshLayout != null)
            showStateView(LayoutInflater.from(this).inflate(com.torvenix.welfare.R.layout.loadsir_layout_empty, (ViewGroup) recyclerView.getParent(), false));
    }

    @Override
    public void onAppInfoMessage(String msg) {
        refreshLayout.finishRefresh(false);
        if (GlideImageLoader.isContextDestroyed(this)) return;
        if (recyclerView != null) {
            View view;
            // With no network the connection-error layout is shown, and otherwise the generic
            // failure layout; both must hold the retry TextView that gets the click listener.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                view = LayoutInflater.from(this).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) recyclerView.getParent(), false);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            }
            showStateView(view);
            ((TextView) view.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry)).setOnClickListener(this::onRetryClick);
        }
    }

    /**
     * Retry goes back to the loading placeholder and starts again from page 1.
     */
    private void onRetryClick(View view) {
        onAppInfoCleared();
        reload();
    }

    @Override
    public void hideLoading2() {
        loadFailed = true;
        // loadMoreFail lets the adapter offer a retry of the same page, which pairs with the
        // loadFailed check in loadNextPage.
        refreshLayout.finishRefresh(false);
        if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void onAppInfoFinish() {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null)
            adapter.loadMoreEnd();
    }

    private void showStateView(View emptyView) {
        if (adapter != null) {
            // The data is cleared in place and the adapter notified before the empty view is set,
            // so the placeholder shows instead of old rows; load-more is turned back on for later
            // pages.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * Messages with a null obj or an unknown what are ignored. Returning false lets the Handler's
     * own handleMessage run as well, as the Handler.Callback contract allows.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD:
                if (msg.obj != null)
                    addApp(msg.obj);
                break;
            case MSG_UPDATE:
                if (msg.obj != null)
                    updateApp(msg.obj);
                break;
            case MSG_REMOVE:
                if (msg.obj != null)
                    removeApp(msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * ObjectTray events become MSG_ADD messages that carry the event's value.
     */
    @Subscribe
    public void onEvent(ObjectTray objectTray) {
        Object object = objectTray.value;
        Message message = new Message();
        message.what = MSG_ADD;
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * ObjectSlot events become MSG_UPDATE messages that carry the event's value.
     */
    @Subscribe
    public void onEvent(ObjectSlot objectSlot) {
        Message message = new Message();
        message.what = MSG_UPDATE;
        message.obj = objectSlot.value;
        handler.sendMessage(message);
    }

    @Subscribe
    public void onEvent(ObjectBox objectBox) {
        // The indicator is recomputed here on the posting thread before the removal is queued.
        refreshDownloadState();
        Message message = new Message();
        message.what = MSG_REMOVE;
        message.obj = objectBox.value;
        handler.sendMessage(message);
    }

    /**
     * This event only recomputes the download indicator, and it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectWrapper objectWrapper) {
        refreshDownloadState();
    }

    /**
     * The object is cast to AppInfo and passed to the adapter's refreshItem; the return value is
     * always 0.
     */
    public int addApp(Object object) {
        if (adapter != null) {
            AppInfo appInfo = (AppInfo) object;
            adapter.refreshItem(appInfo);
        }
        return 0;
    }

    public void updateApp(Object object) {
        AppInfo appInfo = (AppInfo) object;
        if (adapter != null) {
            adapter.updateItem(appInfo);
        }
    }

    /**
     * Removals go through the adapter's updateItem, the same path as updates.
     */
    public void removeApp(Object object) {
        AppInfo appInfo = (AppInfo) object;
        if (adapter != null) {
            adapter.updateItem(appInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_game_release;
    }
}
