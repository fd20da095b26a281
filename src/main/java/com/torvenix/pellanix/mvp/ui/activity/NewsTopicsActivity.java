/*
 * Lists news topics page by page. initViews asks the presenter for page 1, the adapter's load-more
 * callback asks for the next page, and pull-to-refresh starts again at page 1. Every reply arrives
 * in showNewsSpecial, which reads the shared page field to decide whether to replace or append the
 * list and whether paging has ended. A tap opens the detail screen with the topic's id, name and
 * thumbnail.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;
import com.torvenix.pellanix.mvp.contract.NewsSpecialContract;
import com.torvenix.pellanix.mvp.presenter.NewsSpecialPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmNewsTopicAdapter;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 资讯专题列表(早新闻 -> 更多): 分页加载, 点击进入专题详情
 */
public class NewsTopicsActivity extends BamenActivity implements NewsSpecialContract.View2 {

    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private BmNewsTopicAdapter adapter;
    private NewsSpecialContract.Presenter presenter;
    /**
     * The page most recently requested; showNewsSpecial reads it to handle the reply.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_topics;
    }

    @Override
    public void initViews() {
        BamenActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setMiddleTitleAndColor(getString(R.string.news_topics_title), "#101A1E");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BmNewsTopicAdapter(null);
        adapter.setLoadMoreView(new LoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setOnItemClickListener(this::onTopicClick);
        // The refresh layout's own load-more is off; paging runs through the adapter's listener
        // instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            presenter.requestNewsSpecial(page);
        });
        presenter = new NewsSpecialPresenter(this, this);
        presenter.requestNewsSpecial(page);
    }

    private void loadNextPage() {
        // Raised before the request; a failed reply lowers it again.
        page++;
        presenter.requestNewsSpecial(page);
    }

    private void onTopicClick(BaseQuickAdapter adapter, View view, int position) {
        NewsSpecialBean topic = (NewsSpecialBean) adapter.getData().get(position);
        // By name: the detail page lists the topic's news through the headline fragment, which routes through DeepLinkRouter.
        Intent intent = new Intent().setClassName(this, "com.torvenix.pellanix.mvp.ui.activity.NewsTopicDetailActivity");
        intent.putExtra("dataId", topic.getDataId());
        intent.putExtra("title", topic.getName());
        intent.putExtra("imgUrl", topic.getThumbnail());
        startActivity(intent);
    }

    @Override
    public void showNewsSpecial(List<NewsSpecialBean> info) {
        // Both indicators are stopped on every reply, whichever gesture caused it.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        // A null list means failure. Example: page 3 fails, page goes back to 2, and the next
        // load-more asks for 3 again. A failed first page leaves the list as it was.
        if (info == null) {
            if (page > 1) {
                page--;
                adapter.loadMoreFail();
            }
            return;
        }
        if (page == 1) {
            adapter.setNewData(info);
        } else {
            adapter.addData(info);
        }
        // Example: 10 items keep load-more on, while 7 end it.
        if (info.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        }
    }
}
