/*
 * Shows one tab of the points records in a pull-to-refresh RecyclerView and pages through them
 * with the presenter. initView builds the list, the refresh header and footer and the presenter,
 * so it must run before onLazyLoad or any refresh calls loadData. pageIndex is the shared state: a
 * refresh resets it to 1, load more raises it, and the presenter's replies read it to decide
 * whether to replace or append rows. A reply through showMorePointDetails turns off further
 * loading, and an error only stops the spinners.
 */
package com.torvenix.membercenter.mvp.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.membercenter.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.membercenter.adapter.IntegralDetailListAdapter;
import com.torvenix.membercenter.bean.IntegralDetailListBean;
import com.torvenix.membercenter.mvp.contract.IntegralDetailContract;
import com.torvenix.membercenter.mvp.presenter.IntegralDetailPresenter;

import java.util.List;

/**
 * One tab of the points detail: the records of the kind named by the "style" argument (0 all,
 * 1 income, 2 expenditure, as the tab titles run), ten to a page, loaded when the tab first shows.
 */
public class IntegralDetailFragment extends BaseLazyFragment implements IntegralDetailContract.IntegralDetailView {

    /**
     * Indexed by the style argument, so style must be 0, 1 or 2, and style 0 sends the empty
     * string; any other value throws ArrayIndexOutOfBoundsException in loadData.
     */
    private static final String[] TRANS_FLAGS = {"", "income", "expenditure"};

    private SmartRefreshLayout refreshLayout;
    private IntegralDetailListAdapter adapter;
    private IntegralDetailContract.IntegralDetailLoader presenter;
    /**
     * Page number sent with each request; it starts at 1 and is read again when the reply arrives.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_detail;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_integral_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new IntegralDetailListAdapter(null, getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Raised before the request is sent; onError leaves it raised.
                pageIndex++;
                loadData();
            }
        });
        presenter = new IntegralDetailPresenter(getContext(), this);
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    private void loadData() {
        // Missing arguments fall back to style 0, and getInt also gives 0 when the key is absent.
        int style = getArguments() == null ? 0 : getArguments().getInt("style");
        presenter.loadPointDetails(TRANS_FLAGS[style], pageIndex);
    }

    @Override
    public void showPointDetails(List<IntegralDetailListBean> details) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A normal page turns load more back on, which showMorePointDetails may have turned off.
        refreshLayout.setEnableLoadMore(true);
        showPage(details);
    }

    @Override
    public void showMorePointDetails(List<IntegralDetailListBean> details) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // After this reply no more pages can be pulled until a later showPointDetails turns
        // loading back on; a plain refresh does not.
        refreshLayout.setEnableLoadMore(false);
        // Page 1 is always passed on, even as null, so it always goes to setNewData; on a later
        // page a null list leaves the rows as they are.
        if (details != null || pageIndex == 1) {
            showPage(details);
        }
    }

    /**
     * Page 1 replaces the adapter's data and later pages append, so pageIndex must still match the
     * page this reply answers.
     */
    private void showPage(List<IntegralDetailListBean> details) {
        if (pageIndex == 1) {
            adapter.setNewData(details);
        } else {
            adapter.addData(details);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Both spinners are stopped because the callback does not say whether a refresh or a load
        // more failed; the list is left unchanged.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
