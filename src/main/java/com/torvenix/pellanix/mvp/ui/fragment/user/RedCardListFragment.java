/*
 * Shows a paged list of usage records for a red card. On view creation it sets up a vertical
 * RecyclerView and a pull-to-refresh layout, then asks CashFlowPresenter for the red card. The
 * card's id arrives in showRedCard, becomes relationId and triggers the first page request.
 * Refresh resets page to 1 and load-more increments it, and both go through loadData. Results
 * return through showUseRecords or showCardError, which update the adapter, the refresh state and
 * the LoadSir status views, and both read the shared page field to interpret the response.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.cashflow.RedCardBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.RedCardContract;
import com.torvenix.pellanix.mvp.presenter.CashFlowPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.RedCardListAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.task.BmYiGuoQiAdapter;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.xiaoheihe.gamebox.R;

import java.util.Map;

public class RedCardListFragment extends BamenFragment implements RedCardContract.View2 {

    private RecyclerView recyclerView;
    private RedCardContract.Presenter presenter;
    private RedCardListAdapter redCardAdapter;
    private SystemUserCache userInfo;
    private LoadService loadService;
    private SmartRefreshLayout refreshLayout;
    private BmYiGuoQiAdapter taskAdapter;
    /**
     * The page number is 1-based. With 1, a response replaces the adapter data; with any higher
     * value, it is appended.
     */
    private int page = 1;
    /**
     * Stays -1 until showRedCard supplies a card id, and loadData sends whatever value it holds.
     */
    private int relationId = -1;

    public RedCardListFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, which configures recyclerView and would otherwise find it
        // unset.
        findRecyclerView(view);
        setupViews();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_fragment_red_card;
    }

    public void findRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    private void setupViews() {


    }

    public void initData() {
        page = 1;
        userInfo = SystemUserCache.loadUserCache();
        redCardAdapter = new RedCardListAdapter(null);
        taskAdapter = new BmYiGuoQiAdapter(getActivity(),false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(redCardAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Looked up from rootView rather than the view argument, after the RecyclerView has been
        // configured.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData();
            }
        });
        presenter = new CashFlowPresenter(this);
        // Only the red card is requested here; paging of records starts once showRedCard supplies
        // relationId.
        presenter.requestRedCards(CommonParams.get(getContext()));
        // The refresh layout is wrapped so status views can replace it. Reload calls loadData with
        // the current page unchanged, so it retries the page that was last requested.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        if (refreshLayout != null) {
            loadService.showCallback(LoadingCallback.class);
        }
        // Example: page 2 and relationId 7 send pageNum=2, pageSize=10 and relationId=7, together
        // with what buildParams derives from userInfo.
        Map<String, String> params = RequestParamsUtils.buildParams(userInfo,
                "pageNum=" + page,
                "pageSize=" + 10,
                "relationId=" + relationId);
        presenter.requestUseRecords(params);
    }

    @Override
    public void showUseRecords(ModelPageInfo<UseRecordsBean> redCardBeans) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // An empty response shows the empty view only when the adapter has no rows; otherwise
            // load-more is switched off and the existing rows stay. The return skips showSuccess
            // and the adapter update.
            if (redCardBeans.getContent().size() <= 0) {
                if (redCardAdapter.getData().size() <= 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                return;
            } else {
                // A full page hints that more may follow. For example, 10 rows keep load-more on
                // and 7 rows turn it off. The 10 must match the pageSize sent in loadData.
                if (redCardBeans.getContent().size() == 10) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
            loadService.showSuccess();

        }

        if (redCardAdapter != null) {
            // A refresh resets page to 1, so its result replaces older rows; later pages are added
            // after them.
            if (page == 1) {
                redCardAdapter.setNewData(redCardBeans.getContent());
            } else {
                redCardAdapter.addData(redCardBeans.getContent());
            }
        }

    }

    @Override
    public void showCardError(int errorCode, String errorMessage) {
        // When the first page fails, load-more is disabled. When a later page fails, it is marked
        // as having no more data. In both cases the status view is the timeout one without a
        // network and the error one otherwise.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(true);
            }
        }
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            loadService.showCallback(TimeoutCallback.class);
        } else {
            loadService.showCallback(ErrorCallback.class);
        }

    }

    @Override
    public void showRedCard(RedCardBean redCardBean) {
        if (redCardBean != null) {
            // The card id is needed as relationId before records can be requested; a null card
            // triggers no request.
            relationId = redCardBean.getId();
            loadData();
        }
    }
}
