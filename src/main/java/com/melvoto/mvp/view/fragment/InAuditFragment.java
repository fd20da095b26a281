/*
 * Shows a paged, pull-to-refresh list of InAuditBean rows through InAuditListPresenter. From a
 * row, the user can open its details, re-edit it, or cancel it with a reason picked in a bottom
 * popup. First-page loading is deferred the same way: pendingFirstLoad and viewCreated must both
 * hold when setUserVisibleHint reports the fragment visible. A child-view tap stores
 * selectedPosition and selectedId. The popup sets selectedReason. submitCancel sends the id and
 * reason, and finishRefresh marks the stored row. The fragment registers on EventBus in
 * onViewCreated and unregisters in onDestroy, and any EditPriceBus event reloads page 1.
 */
package com.melvoto.mvp.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.mvp.adapter.InAuditAdapter;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.contract.ReportShareContract;
import com.melvoto.mvp.presenter.InAuditListPresenter;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.adapter.commadapter.CommonAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.ViewHolder;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InAuditFragment extends AtBaseFragment implements ReportShareContract.View2, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page index. Raised before a load-more request and lowered again if that page
     * fails.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size. showInAuditList compares against a literal 10, so both values must
     * change together.
     */
    private int pageSize = 10;
    private InAuditAdapter adapter;
    private InAuditListPresenter presenter;
    private List<InAuditBean> auditList;
    /**
     * Both views are looked up again each time showCancelPopup inflates a new popup.
     */
    public RecyclerView popupRecyclerView;
    public TextView completeButton;
    /**
     * Id of the row whose child view was last tapped. submitCancel sends it as "id".
     */
    private int selectedId;
    /**
     * A new window is created each time the popup opens. submitCancel dismisses the current one.
     */
    private PopupWindow popupWindow;
    private LoadService loadService;
    private boolean pendingFirstLoad;
    private boolean viewCreated;
    /**
     * Stays null until showReportShare receives a non-empty list. Before that, the popup's list
     * has no adapter.
     */
    private CommonAdapter<ReportShareBean> reasonAdapter;
    /**
     * Report text of the checked reason. If it is empty or null, submitCancel stops.
     */
    private String selectedReason;
    /**
     * Adapter position of the row last acted on. finishRefresh updates that position, whatever row
     * is there at the time.
     */
    private int selectedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.in_audit_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment instance starts with its first load pending again.
        pendingFirstLoad = true;
    }

    private void initLoadSir() {
        // A retry tap on an error or empty screen shows loading again and requests page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, v -> {
            loadService.showCallback(LoadingCallback.class);
            reloadFirstPage();
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Registered here and unregistered in onDestroy, so updateData gets events only between
        // the two.
        EventBus.getDefault().register(this);
        auditList = new ArrayList<>();
        presenter = new InAuditListPresenter(getContext(), this);
        presenter.start();
        // Must run before the next line, which shows the loading screen through loadService.
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        initRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the visible hint arrives before the view exists, nothing is requested and the load
        // waits for a later visible hint.
        if (isVisibleToUser && pendingFirstLoad && viewCreated) {
            pendingFirstLoad = false;
            reloadFirstPage();
        }
    }

    private void initRecyclerView() {
        adapter = new InAuditAdapter(auditList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // The footer drives paging here. showInAuditList turns it off when a page comes back
        // short.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    private void showCancelPopup(View view) {
        View popupWindowView = LayoutInflater.from(view.getContext()).inflate(R.layout.cancel_transaction_pop, null);
        // Measures with unspecified size to get the content's natural size for the constructor.
        // showPopup then replaces it with full width and wrapped height.
        popupWindowView.measure(0, 0);
        int height = popupWindowView.getMeasuredHeight();
        int width = popupWindowView.getMeasuredWidth();
        popupWindow = new PopupWindow(popupWindowView, width, height, false);
        completeButton = popupWindowView.findViewById(R.id.tv_complete);
        popupRecyclerView = popupWindowView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        popupRecyclerView.setLayoutManager(manager);
        // Each opening resets the choice to the first reason. Example: with reasons A, B and C,
        // and B picked last time, the popup reopens with A checked and selectedReason set to A's
        // text.
        if (reasonAdapter != null && reasonAdapter.getDatas().size() > 0) {
            for (ReportShareBean reason : reasonAdapter.getDatas()) {
                reason.setFlag(false);
            }
            reasonAdapter.getDatas().get(0).setFlag(true);
            selectedReason = reasonAdapter.getDatas().get(0).getReport();
        }
        popupRecyclerView.setAdapter(reasonAdapter);
        // Pressing the complete button submits with whatever reason is currently selected.
        completeButton.setOnClickListener(v -> {
            submitCancel(v);
        });
        showPopup(completeButton);
    }

    private void submitCancel(View v) {
        // Shows a toast and leaves the popup open when no reason is selected.
        if (TextUtils.isEmpty(selectedReason)) {
            ToastUtils.show(getActivity(), "请选择取消原因");
            return;
        }
        popupWindow.dismiss();
        // Adds the terminal, the stored row id and the reason to the fixed platform, product and
        // channel fields, then hands them to presenter.loadMoreReportShare.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("platformId", 7);
        requestBody.put("productId", 25);
        requestBody.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(getContext()));
        requestBody.put("terminal", "android");
        requestBody.put("id", selectedId);
        requestBody.put("reason", selectedReason);
        presenter.loadMoreReportShare(requestBody);
    }

    public void showPopup(View parent) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Places the popup at the bottom of the screen, centred horizontally, with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows with auditStatus 4 or 5 get the extra "inAudit" = "3". All other rows get only
        // status "3".
        if (this.adapter.getData().get(position).getAuditStatus() == 4 || this.adapter.getData().get(position).getAuditStatus() == 5) {
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class)
                    .putExtra("id", String.valueOf(this.adapter.getData().get(position).getId()))
                    .putExtra("status", "3").putExtra("inAudit", "3");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class)
                    .putExtra("id", String.valueOf(this.adapter.getData().get(position).getId()))
                    .putExtra("status", "3");
            startActivity(intent);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position and id are stored before branching, so submitCancel and finishRefresh act
        // on this row.
        selectedPosition = position;
        selectedId = this.adapter.getData().get(position).getId();
        int id = view.getId();
        if (id == R.id.tv_cancel_transaction) {
            showCancelPopup(refreshLayout);
        } else if (id == R.id.tv_re_edit) {
            // Re-edit passes the row id as "shopId" and does not change the stored row in this
            // list.
            startActivity(new Intent(getActivity(), IWantSellActivity.class).putExtra("shopId", String.valueOf(this.adapter.getData().get(position).getId())));
        }
    }

    @Override
    public void showInAuditList(List<InAuditBean> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null list means the request failed. Only a first-page failure replaces the list with
        // the timeout or error screen.
        if (list == null) {
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                // Example: page 3 fails, pageNum returns to 2, and the next pull-up requests page
                // 3 again while the rows already shown stay.
                pageNum--;
            }
        } else {
            if (pageNum == 1) {
                if (list.size() == 0) {
                    // An empty first page shows the empty state that EmptyStateHelper builds from
                    // 11, and the adapter keeps its old rows.
                    EmptyStateHelper.showEmptyState(loadService, 11);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(list);
                }
            } else {
                // An empty later page adds nothing. The size check below then disables load-more.
                if (list.size() != 0) {
                    adapter.addData(list);
                }
            }
        }
        // For example, 10 rows keep load-more on and 4 rows turn it off. A null result leaves it
        // unchanged.
        if (list != null) {
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void showReportShare(List<ReportShareBean> reportShareList) {
        // Ignores a null or empty list, and also ignores results that arrive after the activity is
        // destroyed. A previous reasonAdapter then stays in use.
        if (reportShareList != null && reportShareList.size() > 0 && !GlideImageLoader.isContextDestroyed(getActivity())) {
            reasonAdapter = new CommonAdapter<ReportShareBean>(getActivity(), R.layout.cancel_transaction_item, reportShareList) {
                @Override
                protected void convert(ViewHolder holder, ReportShareBean bean, int position) {
                    holder.setText(R.id.tv_reason, bean.getReport());
                    CheckBox reasonCheckBox = (CheckBox) holder.getView(R.id.cb_report);
                    // The checkbox only mirrors the bean's flag. Selection is changed through the
                    // item click listener below.
                    reasonCheckBox.setChecked(bean.isFlag());

                }
            };
            reasonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Keeps a single selection: every flag is cleared, the tapped reason is set
                    // and remembered, and the list is redrawn.
                    for (ReportShareBean reason : reasonAdapter.getDatas()) {
                        reason.setFlag(false);
                    }
                    reasonAdapter.getDatas().get(position).setFlag(true);
                    selectedReason = reasonAdapter.getDatas().get(position).getReport();
                    reasonAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returns false, so long presses are not consumed.
                    return false;
                }
            });

        }
    }

    @Override
    public void finishRefresh() {
        // Sets the stored row to status 4. onItemClick treats 4 like 5, so that row then opens its
        // details with the "inAudit" extra.
        adapter.getData().get(selectedPosition).setAuditStatus(4);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
    }

    private void loadNextPage() {
        pageNum++;
        requestData();
    }

    private void reloadFirstPage() {
        pageNum = 1;
        // This switches off the adapter's own load-more, not the refreshLayout footer used for
        // paging.
        adapter.setEnableLoadMore(false);
        requestData();
    }

    private void requestData() {
        // Unlike submitCancel, this body carries no channel id or terminal: only the fixed ids and
        // the current page. It is sent through presenter.loadReportShare.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("platformId", 7);
        requestBody.put("productId", 25);
        requestBody.put("pageNum", pageNum);
        requestBody.put("pageSize", pageSize);
        presenter.loadReportShare(requestBody);
    }

    /**
     * Any EditPriceBus event reloads page 1, and the event's contents are not read. With the
     * default posting mode, this runs on the thread that posted the event.
     */
    @Subscribe
    public void updateData(EditPriceBus editPriceBus) {
        reloadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
