/*
 * Lists the signed-in user's shares in pages of 10 and shows a banner counting their locally
 * stored drafts. The first page loads once per created view, from onViewCreated when the fragment
 * is already visible or from setUserVisibleHint later. loadShareList sends pageNum and pageSize to
 * the presenter, and showAppList replaces the rows for page 1 and appends them otherwise,
 * switching LoadSir screens for empty, error and timeout. Pull-to-refresh resets to page 1 and
 * re-reads the drafts.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.mvp.contract.ReportReasonContract;
import com.torvenix.pellanix.mvp.presenter.ReportPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.MyShareAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.basecommonres.view.EmptyCallback;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的分享
 */
public class MyShareFragment extends BamenFragment implements ReportReasonContract.View2{
    @BindView(R.id.common_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.share_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_share_drafts)
    TextView tvShareDrafts;

    LoadService loadService;
    /**
     * Set in onCreate and onViewCreated and cleared after the first visible load, so the share
     * list loads automatically once per created view.
     */
    private boolean isCreated;
    /**
     * Set only in onViewCreated, so a visibility change cannot load into unbound views.
     */
    private boolean isViewCreated;
    private int pageNum = 1;
    private ReportReasonContract.Presenter presenter;
    public MyShareAdapter shareAdapter;
    private List<AppShareInfo> drafts = new ArrayList<>();
    /**
     * Taken from the database manager singleton when the fragment is constructed, so that manager
     * must be ready before this fragment is created.
     */
    public AppShareInfoDao appShareInfoDao = UserDatabaseManager.getInstance().getDaoSession().getAppShareInfoDao();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&isCreated&&isViewCreated) {
            isCreated = false;
            loadShareList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_share_fragment;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        isCreated = true;
        pageNum = 1;
        initAdapter();
        // The fragment is already visible when its view is created, so no later visibility
        // callback will start the first load.
        if (getUserVisibleHint()) {
            isCreated = false;
            loadShareList();
        }
    }

    @SuppressLint("CheckResult")
    public void initAdapter() {
        //初始化Presenter
        this.presenter = new ReportPresenter(this);

        // The adapter is built before initRefreshLayout, which registers its load-more listener on
        // it.
        shareAdapter = new MyShareAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shareAdapter);

        initRefreshLayout();
        initLoadService();
        refreshDrafts();
    }

    private void initRefreshLayout() {
        // Load-more is left to the adapter's footer; the refresh layout handles only pulls.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> handleRefresh(refreshLayout));
        shareAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);

    }

    private void handleRefresh(RefreshLayout refreshLayout) {
        resetAndLoad();
    }

    private void initLoadService() {
        loadService = LoadSir.getDefault().register(mSmartRefreshLayout, (Callback.OnReloadListener) (view) -> {
            loadService.showCallback(LoadingCallback.class);
            loadShareList();
        });
    }

    public void loadShareList() {
        Map<String, Object> params = RequestParamsUtils.getBaseParams(getContext());
        // pageNum is one-based; the pageSize of 10 matches the divisor in loadMore and the
        // last-page test in showAppList.
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        presenter.requestAppList(params);

        // Every request sets the click listener again, replacing the earlier one.
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.onItemClick(adapter, view, position);
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (shareAdapter != null) {
            long size = shareAdapter.getData().size();
        }
    }

    /**
     * 刷新/重置
     */
    public void resetAndLoad() {
        pageNum = 1;
        // Drafts are re-read together with the list so the banner count matches the database after
        // a pull.
        loadShareList();
        refreshDrafts();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (shareAdapter != null) {
            // 30 loaded rows give page 4, and 35 give page 4 too, because integer division drops
            // the remainder.
            pageNum = (shareAdapter.getData().size() / 10) + 1;
        }
        loadShareList();

    }

    @Override
    public void showAppList(List<AppInfoEntity> appInfoEntityList) {
        // Ignores the callback if the adapter, refresh layout or load service has not been set up
        // yet.
        if (null == shareAdapter || null == mSmartRefreshLayout || null == loadService) {
            return;
        }
        shareAdapter.loadMoreComplete();
        mSmartRefreshLayout.finishRefresh();
        if (null == appInfoEntityList) {
            // On page 1 a null list shows the error screen when online and the timeout screen when
            // offline; later pages only mark the footer as failed.
            if (pageNum == 1) {
                if (BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showCallback(TimeoutCallback.class);
                }

            } else {
                shareAdapter.loadMoreFail();
            }

        } else {
            if (pageNum == 1) {
                if (appInfoEntityList.size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showSuccess();
                    shareAdapter.setNewData(appInfoEntityList);
                }

            } else {
                shareAdapter.addData(appInfoEntityList);
            }
        }
        // A page of fewer than 10 items ends paging; with more than 6 rows loaded the end footer
        // stays visible, and with fewer loadMoreEnd(true) hides it.
        if (null != appInfoEntityList && appInfoEntityList.size() < 10) {
            if (shareAdapter.getData().size() > 6) {
                shareAdapter.loadMoreEnd();
            } else {
                shareAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void showReportReasons(List<ReportReasonEntity> reasonEntityList) {

    }

    @Override
    public void showReportResult(CommonSuccessBean commonSuccessBean) {

    }

    @SuppressLint("SetTextI18n")
    public void refreshDrafts() {
        // If the query or a view update throws, the exception is caught and the banner keeps its
        // previous state.
        try {
            // Drafts are filtered by the cached user id, so only the current user's drafts are
            // counted.
            drafts = appShareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.UserId.eq(SystemUserCache.loadUserCache().userId)).list();
            if (drafts != null && drafts.size() > 0) {
                tvShareDrafts.setVisibility(View.VISIBLE);
                tvShareDrafts.setText("您有" + drafts.size() + "篇草稿");
            } else {
                tvShareDrafts.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }

    }

}
