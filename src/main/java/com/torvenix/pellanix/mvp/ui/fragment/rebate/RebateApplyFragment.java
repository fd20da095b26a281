/*
 * Shows a list of rebate-eligible games in a pull-to-refresh list and opens a submit screen for
 * the tapped entry. The first lazy load puts a loading placeholder into the adapter's empty view.
 * It then asks the presenter for data, using the shared public request parameters. The presenter
 * answers through the View2 callbacks, which either fill the list or swap in a placeholder:
 * failure, no network, or empty with a guide link. Pull-to-refresh and a successful return from
 * the submit screen both rerun the same request.
 */
package com.torvenix.pellanix.mvp.ui.fragment.rebate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.mvp.contract.RebateApplyContract;
import com.torvenix.pellanix.mvp.presenter.RebateApplyPresenter;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateApplySubmitActivity;
import com.torvenix.pellanix.mvp.ui.adapter.RebateApplyAdapter;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Desc 游戏返利列表Fragment
 */

public class RebateApplyFragment extends BaseLazyFragment implements RebateApplyContract.View2 {

    /**
     * Request code for the submit screen; onActivityResult matches on it to decide whether to
     * refresh.
     */
    public static int rebateApplyRequestCode = 3001;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Created in loadMore before initView attaches it, so it is non-null once the view exists.
     */
    private RebateApplyAdapter adapter;

    /**
     * Created on the first loadData call and reused for every later request.
     */
    private RebateApplyContract.Presenter presenter;

    public static RebateApplyFragment newInstance(){
        return new RebateApplyFragment();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run before setAdapter because this is the call that creates the adapter; reversing
        // the two would attach null.
        loadMore();
        recyclerView.setAdapter(adapter);
        // A pull calls loadData; the indicator is closed again by whichever View2 callback the
        // presenter fires.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
    }

    private void onRefresh(RefreshLayout layout) {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rebate_apply;
    }

    private void loadMore() {
        adapter = new RebateApplyAdapter(getActivity(), R.layout.item_rebate_apply, null);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bt_apply:
                if(this.adapter == null) break;
                // The whole current list goes to the submit screen together with the tapped index,
                // so that screen can find the chosen game within it.
                ArrayList<RebateApplyBean.ContentBean> data = (ArrayList<RebateApplyBean.ContentBean>) this.adapter.getData();
                Intent intent = new Intent(getActivity(), RebateApplySubmitActivity.class);
                intent.putParcelableArrayListExtra("rebate_games", data);
                intent.putExtra("rebate_games_position", position);
                // Started for a result so that a RESULT_OK return refreshes this list.
                startActivityForResult(intent, rebateApplyRequestCode);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The loading placeholder goes in before the request so the list is never blank while
        // waiting.
        onEmpty();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == rebateApplyRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (refreshLayout != null) {
                    // autoRefresh fires the refresh listener, which ends in loadData, so the list
                    // reloads with the indicator shown.
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    private void loadData() {
        if (presenter == null) {
            presenter = new RebateApplyPresenter(this);
        }
        // Only the shared public parameters are sent; this list has no paging.
        Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(getActivity());
        presenter.requestRebateApply(paramsMap);
    }

    @Override
    public void showRebateContents(List<RebateApplyBean.ContentBean> contents) {
        // Closes the pull indicator as successful, then the new list replaces whatever the adapter
        // held.
        refreshLayout.finishRefresh(true);

        if (adapter != null) {
            adapter.setNewData(contents);
        }
    }

    /**
     * Puts a loading view into the empty slot; used before the first load and before each retry.
     */
    @Override
    public void onEmpty() {
        if (recyclerView != null) {
            View loadingView = LayoutInflater.from(BamenApplication.getInstance()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(loadingView);
        }
    }

    /**
     * Shows a failure placeholder and closes the pull indicator as failed. With no network it uses
     * the timeout layout, otherwise the generic load-failure layout, and each layout has its own
     * retry button id.
     */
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
                // Retry shows the loading placeholder and then requests again, the same steps as
                // the first lazy load.
                reloadButton.setOnClickListener(v -> onRetryClick(v));
            }
        }
    }

    private void onRetryClick(View v) {
        onEmpty();
        loadData();
    }

    /**
     * Shows the empty placeholder, which has a link that opens the submit screen in guide mode.
     */
    @SuppressLint("CheckResult")
    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh(true);

        FragmentActivity activity = getActivity();
        if (refreshLayout != null) {
            if (activity != null) {
                View unqualifiedView = LayoutInflater.from(activity).inflate(R.layout.view_empty_rebate_apply, (ViewGroup) recyclerView.getParent(), false);

                TextView guildView = unqualifiedView.findViewById(R.id.tv_see_use_case);
                // throttleFirst lets through only the first click in each two-second window, so
                // quick repeated taps open one screen, not several.
                com.jakewharton.rxbinding2.view.RxView.clicks(guildView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(event -> onGuildClick(event));
                showPlaceholder(unqualifiedView);
            }
        }
    }

    private void onGuildClick(Object event) throws Exception {
        Intent intent = new Intent(getActivity(), RebateApplySubmitActivity.class);
        intent.putExtra("isGuild",true);
        startActivity(intent);
    }

    /**
     * Clearing the data and notifying leaves the list empty, which is when the adapter shows the
     * given empty view instead of rows.
     */
    private void showPlaceholder(View unqualifiedView) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(unqualifiedView);
        }
    }

    /**
     * Shows or hides the host's rebate hint, but only when the host is a RebateActivity and the
     * hint view exists.
     */
    private void dispatchVisibility(boolean visible) {
        if (getActivity() != null && getActivity() instanceof RebateActivity) {
            RebateActivity activity = (RebateActivity) this.getActivity();
            if (activity.getRebateHint() != null) {
                if (visible) {
                    activity.getRebateHint().setVisibility(View.VISIBLE);
                } else {
                    activity.getRebateHint().setVisibility(View.GONE);
                }
            }
        }
    }
}
