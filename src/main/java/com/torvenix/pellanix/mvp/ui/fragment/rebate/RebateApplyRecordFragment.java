/*
 * Shows the user's rebate application records as a paged, pull-to-refresh list and acts on each
 * record's button according to its status. Each page request adds pageNum and a fixed page size of
 * 10 to the shared public parameters. Pull-to-refresh and retry restart at page 1, while the
 * adapter's load-more hook asks for the next page. The presenter reports back through View2
 * callbacks that fill or append rows, end or fail paging, or replace the list with a loading,
 * failure or empty placeholder. The loadMoreFailed flag carries a failed page over to the next
 * load-more call so that the same page is requested again.
 */
package com.torvenix.pellanix.mvp.ui.fragment.rebate;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.rebate.QQContactBean;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;
import com.torvenix.pellanix.mvp.contract.RebateRecordContract;
import com.torvenix.pellanix.mvp.presenter.RebateRecordPresenter;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateApplyReSubmitActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateGiftCodeActivity;
import com.torvenix.pellanix.mvp.ui.adapter.RebateApplyRecordAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.GiftCodeDialog;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Desc 申请记录页面
 */

public class RebateApplyRecordFragment extends BaseLazyFragment implements RebateRecordContract.View2 {
    /**
     * Request code for the resubmit screen; a RESULT_OK return with this code reloads from page 1.
     */
    public static int rebateRecordRequestCode = 3002;
    /**
     * Rows requested per page; a first page shorter than this ends paging at once.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RebateApplyRecordAdapter adapter;
    private RebateRecordContract.Presenter presenter;
    /**
     * Set when a request fails so the next load-more repeats that page instead of skipping it;
     * cleared by a success, an end-of-data or an empty result.
     */
    private boolean loadMoreFailed;
    private TextView giftCodeButton;
    /**
     * 1-based page index sent to the server; every refresh resets it to 1.
     */
    private int pageNum = 1;

    public static RebateApplyRecordFragment newInstance(){
        return new RebateApplyRecordFragment();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        giftCodeButton = view.findViewById(R.id.tv_gift_code);
        // Created here, before initAdapter, so a load-more fired by the adapter already has a
        // presenter; requestRecords still creates one if it is missing.
        presenter = new RebateRecordPresenter(this);
        initAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        giftCodeButton.setOnClickListener(view1 -> onGiftCodeClick(view1));
    }

    private void onRefresh(RefreshLayout layout) {
        loadFirstPage();
    }

    private void onGiftCodeClick(View view) {
        //跳转礼包码界面
        startActivity(new Intent(getActivity(), RebateGiftCodeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rebate_apply_record;
    }

    private void initAdapter() {
        adapter = new RebateApplyRecordAdapter(getActivity(), R.layout.item_rebate_apply_record, null);
        // The adapter calls loadNextPage when the list is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bt_apply:
                if (this.adapter == null) break;
                if (this.adapter.getData().get(position) == null) break;
                RebateApplyRecordBean.ContentBean contentBean = this.adapter.getData().get(position);
                if (contentBean.getRebateApplication() == null)break;
                // Status 4 opens the resubmit screen for that application id. Status 2 with at
                // least one code shows the codes in a dialog. Any other case requests the
                // customer-service contact config, whose result is handled by showRebateConfig.
                if(this.adapter.getData().get(position).getRebateApplication().getStatus()==4) {
                    //重新申请
                    int Id = this.adapter.getData().get(position).getRebateApplication().getId();
                    Intent intent = new Intent(getActivity(), RebateApplyReSubmitActivity.class);
                    intent.putExtra("rebate_application_id", Id);
                    startActivityForResult(intent, rebateRecordRequestCode);
                }else if(2==this.adapter.getData().get(position).getRebateApplication().getStatus() && contentBean.getRebateApplication().getCdks() != null && contentBean.getRebateApplication().getCdks().size()>0){
                    List<String> strings = new ArrayList<>();
                    // Collects only the code strings, in list order, for the dialog.
                    for (RebateApplyRecordBean.ContentBean.CdksBean bean : contentBean.getRebateApplication().getCdks()) {
                        strings.add(bean.getCdk());
                    }
                    new GiftCodeDialog(getContext(),strings).show();
                }else {
                    //联系客服
                    if (presenter != null) {
                        presenter.requestRebateConfig("customer_service_qq");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The loading placeholder goes in first so the list is not blank during the first request.
        onEmpty();
        loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == rebateRecordRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (refreshLayout != null) {
                    // autoRefresh triggers the refresh listener, which reloads from page 1.
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    private void loadFirstPage() {
        pageNum = 1;
        if (adapter != null) {
            // Load-more is switched off while page 1 loads, so a scroll cannot ask for page 2
            // while the list is being replaced.
            adapter.setEnableLoadMore(false);
        }
        requestRecords();
    }

    private void loadNextPage() {
        // Example: page 2 succeeds, so the next call asks for page 3. If page 3 then fails,
        // refresh() sets the flag, and the following call asks for page 3 again rather than page
        // 4.
        if (!loadMoreFailed) {
            pageNum++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestRecords();
    }

    private void requestRecords() {
        if (presenter == null) {
            presenter = new RebateRecordPresenter(this);
        }
        Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(getActivity());
        // Both values are sent as strings, for example pageNum "2" and pageSize "10".
        paramsMap.put("pageNum", String.valueOf(pageNum));
        paramsMap.put("pageSize", String.valueOf(PAGE_SIZE));
        presenter.requestRebateRecords(paramsMap);
    }

    @Override
    public void showRebateRecords(boolean isFirstPage, List<RebateApplyRecordBean.ContentBean> contents) {
        loadMoreFailed = false;

        refreshLayout.finishRefresh(true);

        if (adapter == null) return;
        // Page 1 replaces all rows; later pages append, and an empty later page adds nothing.
        if (isFirstPage) {
            adapter.setNewData(contents);
        } else {
            if (contents.size() > 0) {
                adapter.addData(contents);
            }
        }

        int contentCount = contents != null ? contents.size() : 0;
        // Only a short first page ends paging here: 7 rows on page 1 calls loadMoreEnd, while 10
        // rows calls loadMoreComplete so that scrolling fetches page 2. Later pages always call
        // loadMoreComplete, and only the loadMore callback ends paging for them.
        if (isFirstPage && contentCount < PAGE_SIZE) {
            adapter.loadMoreEnd(isFirstPage);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void refresh() {
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadMore() {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showRebateConfig(DataObject<CommonSingleConfig> dataObject) {
        if (dataObject == null)return;
        if (dataObject.getContent() == null) return;
        if (dataObject.getContent().getValue() != null) {
            try {
                // The config value is URL-encoded JSON, so it is decoded as UTF-8 before Gson maps
                // it to the contact bean.
                String s = URLDecoder.decode(dataObject.getContent().getValue(), "UTF-8");
                Gson gson = new Gson();
                QQContactBean qqContactBean = gson.fromJson(s, QQContactBean.class);
                // The chat opens only while the host activity is still alive, since the config can
                // arrive after the user has left.
                if (!GlideImageLoader.isContextDestroyed(getActivity())) {
                    CustomerServiceOpener.openPersonalChat(getActivity(), qqContactBean.getCustomerServiceQQ());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEmpty() {
        // Puts the loading view into the empty slot; used before the first load and before each
        // retry.
        if (recyclerView != null) {
            View loadingView = LayoutInflater.from(BamenApplication.getInstance()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(loadingView);
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.finishRefresh(false);
        if (recyclerView != null) {
            View view;
            TextView reloadButton;
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                view = LayoutInflater.from(BamenApplication.getInstance()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_timout, (ViewGroup) recyclerView.getParent(), false);
                reloadButton = view.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_noConnectNetwork_reTry);
            }else {
                view = LayoutInflater.from(BamenApplication.getInstance()).inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
                reloadButton = view.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            }
            showPlaceholder(view);

            if (reloadButton != null) {
                reloadButton.setOnClickListener(v -> onRetryClick(v));
            }
        }
    }

    private void onRetryClick(View v) {
        // Retry shows the loading view again and restarts from page 1, the same steps as the first
        // lazy load.
        onEmpty();
        loadFirstPage();
    }

    @Override
    public void hideLoading() {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (refreshLayout != null) {
            View rebateRecordEmptyView = LayoutInflater.from(BamenApplication.getInstance()).inflate(R.layout.view_page_rebate_record_empty, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(rebateRecordEmptyView);
        }
    }

    /**
     * Clearing the rows and notifying empties the list, which is when the adapter shows the given
     * empty view.
     */
    private void showPlaceholder(View unqualifiedView) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(unqualifiedView);
        }
    }
}
