/*
 * A paged list of growth-value records with pull-to-refresh and load-more. pageIndex is the shared
 * state: refresh resets it to 1, load-more increments it, and each loadData asks the
 * GroupUpPresenter for that page while LoadSir shows its loading view over the refresh layout. The
 * presenter answers through showGroupUp, which leaves load-more enabled, through showMoreGroupUp,
 * which disables it, or through onError. Page 1 replaces the adapter data and later pages append
 * to it. The activity registers with EventBus in initViews and unregisters in onDestroy.
 */
package com.torvenix.membercenter.mvp.view.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.entity.LoginComplete;
import com.example.membercenter.R;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.membercenter.adapter.GroupUpValueAdapter;
import com.torvenix.membercenter.bean.GroupUpValueBean;
import com.torvenix.membercenter.mvp.contract.GroupUpContract;
import com.torvenix.membercenter.mvp.presenter.GroupUpPresenter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GrowthValueDetailActivity extends BmBaseActivity implements GroupUpContract.GroupUpView {
    private BamenActionBar actionBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GroupUpValueAdapter adapter;
    private List<GroupUpValueBean> dataList;
    /**
     * Page numbers start at 1. An error does not roll the index back, so after a failed load-more
     * it stays advanced until a refresh resets it.
     */
    private int pageIndex = 1;
    private GroupUpContract.GroupUpPageLoader presenter;
    /**
     * Created in initData and also handed to the presenter, so it must exist before the presenter
     * is built.
     */
    public LoadService loadService;

    @Override
    public void initViews() {
        //注册事件
        EventBus.getDefault().register(this);
        findViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //订阅
    // A sticky event already posted arrives inside register(), before initData creates the
    // presenter; initData loads the page itself then.
    @Subscribe (sticky = true)
    public void onEvent(LoginComplete complete){
        // A login event with complete false is ignored. A true one reloads the current pageIndex,
        // not page 1.
        if (complete.complete && presenter != null){
            loadData();
        }
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // LoadSir wraps the refresh layout, and tapping its callback view calls onReload, which
        // requests the current page again.
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) this::onReload);
        actionBar.setMiddleTitleAndColor("成长值明细", "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        presenter = new GroupUpPresenter(this,this,loadService);
        loadData();
    }

    private void onReload(View v) {
        loadData();
    }

    private void loadData() {
        presenter.loadPage(pageIndex);
        // The loading callback is shown for every request, including refresh and load-more. The
        // show methods switch back to the content with showSuccess.
        loadService.showCallback(LoadingCallback.class);
    }

    private void setListeners() {
        actionBar.getBackBtn().setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void findViews() {
        actionBar = findViewById(R.id.title_actionbar);
        recyclerView = findViewById(R.id.rv_group_value);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // dataList is still null at this point. After each result it is reassigned to
        // adapter.getData().
        adapter = new GroupUpValueAdapter(dataList,this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader((RefreshHeader)new ClassicsHeader(this));
        refreshLayout.setRefreshFooter((RefreshFooter)new ClassicsFooter(this));
        // Refresh always goes back to page 1, and load-more asks for the next page. For example,
        // two load-mores after a refresh request pages 2 and then 3.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_growth_value_detail;
    }

    @Override
    public void showGroupUp(List<GroupUpValueBean> groupUpBeans) {
        if (loadService != null){
            loadService.showSuccess();
        }
        if (refreshLayout != null){
            refreshLayout.finishRefresh();//复位刷新视图
            refreshLayout.finishLoadMore();//恢复完成状态
            refreshLayout.setEnableLoadMore(true);//允许加载更多
        }
        if (adapter != null){
            // A pageIndex of 1 means a first load or a refresh, so the list is replaced. Any
            // higher page is appended to the rows already shown.
            if (pageIndex == 1){
                adapter.setNewData(groupUpBeans);
            }else {
                adapter.addData(groupUpBeans);
            }
            dataList = adapter.getData();
        }
    }

    @Override
    public void onError(int state, String message) {
        // On page 1 an error turns off load-more until a later success turns it back on. On a
        // later page it marks the list as having no more data, which stops load-more until a
        // refresh.
        if (pageIndex == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(true);//完全加载完毕
            }
        }
    }

    @Override
    public void showMoreGroupUp(List<GroupUpValueBean> moreGroupUpBeans) {
        if (loadService != null){
            loadService.showSuccess();
        }
        if (refreshLayout != null){
            refreshLayout.finishRefresh();//复位刷新视图
            refreshLayout.finishLoadMore();//恢复完成状态
            // Unlike showGroupUp, this turns load-more off, so this page is treated as the last
            // one.
            refreshLayout.setEnableLoadMore(false);//禁止加载更多
        }
        if (adapter != null){
            if (pageIndex == 1){
                adapter.setNewData(moreGroupUpBeans);
            }else {
                adapter.addData(moreGroupUpBeans);
            }
            dataList = adapter.getData();
        }
    }
}
