/*
 * Shows a vertically scrolling, paged list of topics fetched through TopicPresenter, with
 * pull-to-refresh and a LoadSir status layer over the refresh layout. initViews sets the title,
 * creates the presenter, adapter and load service, then requests page 1. Scrolling to the end
 * calls loadMore, which requests the next page. Every response arrives in onTopicLoaded, which
 * reads only the first template's data. Using the shared pageIndex, it replaces the list, appends
 * to it, or shows a timeout, error or empty state. Tapping an item opens
 * ThematicOldDetailsActivity with that item's fields.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.TopicDetailsEntity;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.mvp.contract.TopicContract;
import com.torvenix.pellanix.mvp.presenter.TopicPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AllTopicsAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

/**
 * 全部专题列表页面
 */
public class AllTopicsActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener,
        TopicContract.TopicCallback, OnRefreshListener {
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    /**
     * Title from the launching intent, also used as the adapter's page name and as the prefix of
     * the item-click analytics event, where a null value concatenates as the text null.
     */
    String topicTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LoadService loadService;
    private AllTopicsAdapter adapter;
    private TopicContract.TopicView presenter;
    /**
     * One-based number of the page most recently requested; onTopicLoaded reads it to choose
     * between replacing the list (1) and appending (greater than 1).
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.all_topics_activity;
    }

    @Override
    public void initViews() {
        initActionBar();
        initRecyclerView();
    }

    private void initActionBar() {
        topicTitle = getIntent().getStringExtra("title");
        // Falls back to the all_topics string when the extra is missing or empty.
        actionBar.setMiddleTitleAndColor(TextUtils.isEmpty(topicTitle) ? getResources().getString(R.string.all_topics) : topicTitle, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initRecyclerView() {
        presenter = new TopicPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllTopicsAdapter(null);
        adapter.setPageName(topicTitle);
        recyclerView.setAdapter(adapter);
        // Registering the load service must come before the next line, because loadService stays
        // null until hideLoading2 assigns it.
        hideLoading2();
        loadService.showCallback(LoadingCallback.class);
        // Paging is driven by the adapter's load-more listener below, so the refresh layout only
        // handles pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        adapter.setOnItemClickListener(this);
        loadFirstPage();
    }


    private void hideLoading2() {
        loadService = LoadSir.getDefault().register(refreshLayout, this::onReload);
    }


    /**
     * Retry handler for taps on a LoadSir status view: shows the loading state again and restarts
     * from page 1.
     */
    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        loadFirstPage();
    }

    @Override
    public void onTopicLoaded(TopicEntity topicList) {
        // Both spinners are stopped on every response, including empty ones.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();

        if (topicList == null || topicList.getTemplates() == null || topicList.getTemplates().size() == 0) {
            // An empty first page shows a timeout state when the device is offline and an error
            // state otherwise; an empty later page undoes the increment made in loadMore, so the
            // same page is requested again next time.
            if (pageIndex == 1) {
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                pageIndex--;
                adapter.loadMoreFail();
            }
        } else {
            if (pageIndex == 1) {
                // Page 1 replaces the adapter data, and a first template with no data items shows
                // the empty state instead.
                if (topicList.getTemplates().get(0).getData() != null && topicList.getTemplates().get(0).getData().size() != 0) {
                    loadService.showSuccess();
                    adapter.setNewData(topicList.getTemplates().get(0).getData());
                } else {
                    EmptyStateHelper.showEmpty(loadService, "暂无专题", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                }
            } else {
                if (topicList.getTemplates() != null && topicList.getTemplates().size() != 0
                        && topicList.getTemplates().get(0).getData() != null) {
                    adapter.addData(topicList.getTemplates().get(0).getData());
                }
            }
        }
        // Ends paging once a page returns fewer than ten items, and the gone flag hides the end
        // footer when the whole list is short. A first page of 4 items leaves 4 in the adapter,
        // under 6, so loadMoreEnd(true) runs. A later page of 3 after 10 leaves 13, so
        // loadMoreEnd(false) keeps the footer.
        if (topicList != null && topicList.getTemplates() != null &&
                topicList.getTemplates().size() != 0 && topicList.getTemplates().get(0).getData() != null) {
            if (topicList.getTemplates().get(0).getData().size() < 10) {

                if (adapter.getData().size() < 6) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreEnd(false);
                }

            } else if (topicList.getTemplates().size() == 10) {
                // Reached only when the page has ten or more items and the template list holds
                // exactly ten entries; the adapter then starts the next load six items before the
                // end.
                adapter.setPreLoadNumber(6);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    /**
     * pageIndex is advanced before the request, and it is rolled back when the load fails.
     */
    private void loadMore() {
        pageIndex++;
        presenter.showTopic("special-topic", pageIndex);
    }

    private void loadFirstPage() {
        pageIndex = 1;
        // Resetting pageIndex before the request makes the response take the replace branch in
        // onTopicLoaded.
        presenter.showTopic("special-topic", pageIndex);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item at the clicked position must be a TopicDetailsEntity, or the cast throws.
        TopicDetailsEntity entity = (TopicDetailsEntity) adapter.getData().get(position);
        TCAgent.onEvent(AllTopicsActivity.this, topicTitle + "-进专题详情", entity.getName());
        Intent intent = new Intent(this, ThematicOldDetailsActivity.class);
        // The data id is converted with 0 passed to ConvertUtils.parseInt as the default value.
        intent.putExtra("jump_common_list_detaid", ConvertUtils.parseInt(entity.getDataId(), 0));
        intent.putExtra("jump_common_list_filter", entity.getFilter());
        intent.putExtra("details_id", entity.getId());
        intent.putExtra("title", entity.getName());
        intent.putExtra("tdCodeName", entity.getDescribe());
        intent.putExtra("imageurl", entity.getBackgroundUrl());
        startActivity(intent);
    }
}
