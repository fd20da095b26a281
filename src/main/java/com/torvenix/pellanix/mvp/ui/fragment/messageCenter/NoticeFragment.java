/*
 * Shows a paged list of notices for the cached user in a pull-to-refresh RecyclerView, asking a
 * MessagePresenter for one page at a time and receiving each result in showNotices. The page field
 * is the shared cursor: refresh and reloadFirstPage reset it to 1, loadNextPage advances it only
 * after a successful load, and showNotices reads it to choose between replacing and appending
 * rows. LoadSir covers the refresh layout with loading, empty, timeout or error screens for the
 * first page, while failures on later pages go to the adapter's load-more footer. Tapping a notice
 * opens MsgDetailActivity for a result, and an OK result marks that stored item as read and
 * redraws its row.
 */
package com.torvenix.pellanix.mvp.ui.fragment.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.messageCenter.MessageInfo;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.data.model.messageCenter.NoticePageEntity;
import com.torvenix.pellanix.mvp.contract.NoticeContract;
import com.torvenix.pellanix.mvp.presenter.MessagePresenter;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.messageCenter.NoticeAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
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

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the presenter's view callback, the item click listener and the
 * pull-to-refresh listener.
 */
public class NoticeFragment extends BamenFragment implements
        BaseQuickAdapter.OnItemClickListener,
        NoticeContract.View2, OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private NoticeAdapter adapter;
    /**
     * One-based page number sent with every request and read back by showNotices to decide between
     * replacing and appending.
     */
    private int page = 1;
    private final static int DETAIL_REQUEST_CODE = 8888;
    private NoticeContract.Presenter presenter;
    /**
     * Index of the last tapped row, kept so onActivityResult can reach the same entity once the
     * detail screen returns.
     */
    private int selectedPosition;
    private LoadService loadService;
    /**
     * Set when the last response had no page or no content, so loadNextPage asks for the same page
     * again instead of skipping it.
     */
    private boolean loadFailed;
    /**
     * Comma-joined ids of every loaded notice, rebuilt after each successful response.
     */
    public String noticeIds = "";

    private void initLoadService() {

        // LoadSir swaps the refresh layout for status screens; tapping reload on one of them runs
        // reload.
        this.loadService = LoadSir.getDefault().register(this.refreshLayout, (Callback.OnReloadListener) ((view) -> {
            this.reload(view);
        }));
    }

    /**
     * Status screens appear only after a first-page response, so page is 1 whenever this runs and
     * the first page is fetched again.
     */
    private void reload(View it) {

        this.loadService.showCallback(LoadingCallback.class);
        loadData();
    }


    public static NoticeFragment newInstance() {

        Bundle args = new Bundle();

        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView already calls loadData.
        this.presenter = new MessagePresenter(this);


        this.initView();
        this.loadData();
    }



    private void initView() {

        // Starts with no rows; the first successful page fills it through setNewData.
        this.adapter = new NoticeAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);

        initLoadService();
        loadService.showCallback(LoadingCallback.class);
        this.loadData();
        // The refresh layout handles only pull-down; paging comes from the adapter's load-more
        // listener set below.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) this);

        this.adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
        this.adapter.setOnLoadMoreListener(() -> {
            this.loadNextPage();
        }, this.recyclerView);
    }


    public void loadData() {

        // The user id is read from the cache on each call rather than stored in a field.
        SystemUserCache userCache = SystemUserCache.loadUserCache();

        this.presenter.requestNotices(userCache.userId, this.page);
    }


    public void reloadFirstPage() {

        this.page = 1;
        this.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 8888 is DETAIL_REQUEST_CODE and -1 is Activity.RESULT_OK; any other result leaves the
        // list unchanged.
        if (requestCode == 8888 && resultCode == -1) {
            // MessageInfo(1) is posted only if the flag was "0" before being overwritten with "2",
            // so reopening the same notice posts nothing more.
            if ("0".equals(((NoticeEntity) this.adapter.getData().get(this.selectedPosition)).getReaded())) {
                EventBus.getDefault().post(new MessageInfo(1));
            }

            ((NoticeEntity) this.adapter.getData().get(this.selectedPosition)).setReaded("2");
            this.adapter.notifyItemChanged(this.selectedPosition);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragemt_recyclerview;
    }

    @Override
    public void showNotices(NoticePageEntity noticePage) {

        // Both spinners are stopped first so they end whatever the outcome.
        this.refreshLayout.finishRefresh();
        this.adapter.loadMoreComplete();
        // A null or empty page, or one with null content, is handled as a failed load.
        if (!ObjectUtils.isEmpty(noticePage) && noticePage.getContent() != null) {

            this.loadFailed = false;
            // The first page replaces the rows or shows the empty screen; a later page is appended
            // only when it has content.
            if (this.page == 1) {
                if (noticePage.getContent().size() == 0) {
                    EmptyStateHelper.showEmpty(loadService,"暂无数据", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                } else {
                    this.loadService.showSuccess();
                    this.adapter.setNewData(noticePage.getContent());
                }
            } else if (noticePage.getContent().size() != 0) {
                this.adapter.addData(noticePage.getContent());
            }

            // 以逗号拼接当前已加载的全部通知 id
            this.noticeIds = "";

            // Ids 5, 9 and 12 give "5,9,12": a comma goes before every id except the first.
            for (int i = 0; i < this.adapter.getData().size(); ++i) {
                if (i != 0) {
                    this.noticeIds = this.noticeIds.concat(",");
                }

                this.noticeIds = this.noticeIds.concat(((NoticeEntity) this.adapter.getData().get(i)).getId() + "");
            }
        } else {
            this.loadFailed = true;
            // A first-page failure shows the timeout screen when no network is available and the
            // error screen otherwise; later pages show the footer's retry state.
            if (this.page == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    this.loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                this.adapter.loadMoreFail();
            }
        }

        // Ten items is taken as a full page. Fewer ends paging, hiding the end footer while under
        // 6 rows exist: a first page of 4 hides it, 10 then 3 (13 rows) shows it. Exactly 10 keeps
        // paging on and starts loading 6 rows before the end.
        if (!ObjectUtils.isEmpty(noticePage) && noticePage.getContent() != null) {
            if (noticePage.getContent().size() < 10) {
                if (this.adapter.getData().size() < 6) {
                    this.adapter.loadMoreEnd(true);
                } else {
                    this.adapter.loadMoreEnd(false);
                }
            } else if (noticePage.getContent().size() == 10) {
                this.adapter.setPreLoadNumber(6);
            }
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Restarts from page 1 and also asks the presenter for the message count.
        this.page = 1;
        this.loadData();
        SystemUserCache userCache = SystemUserCache.loadUserCache();

        this.presenter.requestMessageCount(userCache.userId);
    }

    public void loadNextPage() {

        // After a failure the page is not advanced, so a failed page 3 is requested as page 3
        // again.
        if (!this.loadFailed) {
            ++this.page;
        }

        this.loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        this.selectedPosition = position;
        Intent intent = new Intent(this.activity, MsgDetailActivity.class);
        // The tapped entity is passed whole as a Serializable extra under "messageInfo".
        intent.putExtra("messageInfo", (Serializable) this.adapter.getData().get(position));
        this.startActivityForResult(intent, 8888);
    }
}
