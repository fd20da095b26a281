/*
 * Shows the user's cash coupons in one paged list switched between three tabs, each tab tied to a
 * flag string "1", "2" or "3" that is sent with every request. Tab clicks and the refresh and
 * load-more gestures set pageNum and flag, then loadCoupons builds the user request parameters and
 * asks the presenter for one page of 10. Results come back through onCashCouponListLoaded, which
 * fills the list only when the returned flag equals the current tab. Results for other flags only
 * label their tab with a total, so the three requests sent on first load give every tab a count.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.CardContract;
import com.torvenix.pellanix.mvp.presenter.CardCouponPresenter;
import com.torvenix.pellanix.mvp.ui.activity.user.VoucherDetailsActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CashCouponAdapter;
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

public class CouponFragment extends BamenFragment implements CardContract.CardCallback {

    private TextView canUseView;
    private TextView usedView;
    private TextView outTimeView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CashCouponAdapter adapter;
    private CardContract.CardView2 presenter;
    private LoadService loadService;

    /**
     * 1-based page index sent as pageNum. Tab switches and refresh reset it to 1 and load more
     * increments it; onCashCouponListLoaded reads it again to decide whether to replace the list
     * or append to it.
     */
    private int pageNum = 1;

    /**
     * Current tab, set to "1", "2" or "3" by the three click handlers. A result whose flag differs
     * is treated as count-only, and this value is passed to the details screen as the "flag"
     * extra.
     */
    public String flag = "1";


    @Override
    public int getLayoutId() {
        return R.layout.bm_fragment_coupon;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initListeners();
        initData();

    }

    private void initListeners() {
        canUseView.setOnClickListener(this::onCanUseClick);
        usedView.setOnClickListener(this::onUsedClick);
        outTimeView.setOnClickListener(this::onOutTimeClick);
    }

    private void onCanUseClick(View v) {
        // The tabs are made unclickable so no other tab can be chosen while this request is in
        // flight; onCashCouponListLoaded (for a matching flag) or a refresh makes them clickable
        // again.
        setTabsClickable(false);
        updateTabStyle(v.getId());
        flag = "1";
        // Resetting to page 1 makes the result replace the previous tab's items instead of being
        // appended to them.
        pageNum = 1;
        loadCoupons();
    }

    private void onUsedClick(View v) {
        setTabsClickable(false);
        updateTabStyle(v.getId());
        flag = "2";
        pageNum = 1;
        loadCoupons();
    }

    private void onOutTimeClick(View v) {
        setTabsClickable(false);
        updateTabStyle(v.getId());
        flag = "3";
        pageNum = 1;
        loadCoupons();
    }

    /**
     * For example, after two load-more gestures on the "2" tab this sends pageNum=3, pageSize=10,
     * flag=2.
     */
    public void loadCoupons() {
        if (refreshLayout != null) {
            // The loading view covers refreshLayout, which is where initData registers
            // loadService.
            loadService.showCallback(LoadingCallback.class);
        }
        Map<String, String> mapCanUse = RequestParamsUtils.getUserParams(
                SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=" + 10,
                "flag=" + flag);
        presenter.showCashCouponList(mapCanUse);
    }

    // Requests all three tabs so that each tab can show its total count.
    public void loadAllCoupons() {
        if (refreshLayout != null) {
            loadService.showCallback(LoadingCallback.class);
        }
        // All three requests use the same pageNum, which initData has just set to 1. Only the
        // response whose flag equals the current flag ("1" at start) fills the list.
        Map<String, String> mapCanUse = RequestParamsUtils.getUserParams(
                SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=" + 10,
                "flag=" + 1);
        presenter.showCashCouponList(mapCanUse);

        Map<String, String> mapUsed = RequestParamsUtils.getUserParams(
                SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=" + 10,
                "flag=" + 2);
        presenter.showCashCouponList(mapUsed);

        Map<String, String> mapOutTime = RequestParamsUtils.getUserParams(
                SystemUserCache.loadUserCache(),
                "pageNum=" + pageNum,
                "pageSize=" + 10,
                "flag=" + 3);
        presenter.showCashCouponList(mapOutTime);
    }

    /**
     * Highlights the tapped tab with white text on shape_101a1e_r2 and resets the other two to
     * main_color text on shape_d8ddde_r2. An unknown id changes nothing.
     */
    private void updateTabStyle(int viewId) {
        switch (viewId) {
            case R.id.tv_canuse:
                canUseView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.white));
                usedView.setTextColor((getResources().getColor(com.torvenix.welfare.R.color.main_color)));
                outTimeView.setTextColor((getResources().getColor(com.torvenix.welfare.R.color.main_color)));
                canUseView.setBackgroundResource(R.drawable.shape_101a1e_r2);
                usedView.setBackgroundResource(R.drawable.shape_d8ddde_r2);
                outTimeView.setBackgroundResource(R.drawable.shape_d8ddde_r2);
                break;

            case R.id.tv_used:
                canUseView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
                usedView.setTextColor((getResources().getColor(com.torvenix.welfare.R.color.white)));
                outTimeView.setTextColor((getResources().getColor(com.torvenix.welfare.R.color.main_color)));
                canUseView.setBackgroundResource(R.drawable.shape_d8ddde_r2);
                usedView.setBackgroundResource(R.drawable.shape_101a1e_r2);
                outTimeView.setBackgroundResource(R.drawable.shape_d8ddde_r2);
                break;
            case R.id.tv_outtime:
                canUseView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
                usedView.setTextColor((getResources().getColor(com.torvenix.welfare.R.color.main_color)));
                outTimeView.setTextColor((getResources().getColor(com.torvenix.welfare.R.color.white)));
                canUseView.setBackgroundResource(R.drawable.shape_d8ddde_r2);
                usedView.setBackgroundResource(R.drawable.shape_d8ddde_r2);
                outTimeView.setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            default:
                break;
        }
    }

    // Appends the total only while the tab still shows its bare three-character title.
    @SuppressLint("DefaultLocale")
    private void updateTabCount(int total, String flag) {
        // For example, a three-character title receiving a total of 12 gets a space and "12"
        // appended and is now six characters long. Later results, including load-more pages, then
        // leave the count as it was first set.
        switch (flag) {
            case "1":
                if (canUseView.getText().toString().length() == 3) {
                    canUseView.setText(String.format("可使用 %d", total));
                }
                break;
            case "2":
                if (usedView.getText().toString().length() == 3) {
                    usedView.setText(String.format("已使用 %d", total));
                }
                break;
            case "3":
                if (outTimeView.getText().toString().length() == 3) {
                    outTimeView.setText(String.format("已过期 %d", total));
                }
                break;
        }
    }

    /**
     * Order matters: the adapter, the listeners, the presenter and loadService all have to exist
     * before loadAllCoupons runs, because its results and loading state use them.
     */
    public void initData() {
        pageNum = 1;
        SystemUserCache.loadUserCache();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts with no data; rows arrive through setNewData or addData in
        // onCashCouponListLoaded.
        adapter = new CashCouponAdapter(null, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout job) {
                // pageNum is advanced before the request so that the result is appended rather
                // than replacing the list.
                pageNum += 1;
                loadCoupons();
            }

            @Override
            public void onRefresh(RefreshLayout job) {
                pageNum = 1;
                loadCoupons();
                // A refresh also makes the tabs clickable again, in addition to a matching result.
                setTabsClickable(true);
            }
        });
        // Opens VoucherDetailsActivity for the tapped coupon, passing its id and relationId as
        // strings along with the flag of the tab currently shown.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            startActivity(new Intent(getContext(), VoucherDetailsActivity.class)
                    .putExtra("id", String.valueOf(((CashCouponBean) adapter.getData().get(position)).getId()))
                    .putExtra("flag", flag)
                    .putExtra("relationId", String.valueOf(((CashCouponBean) adapter.getData().get(position)).getRelationId())));
        });

        presenter = new CardCouponPresenter(this);
        // A tap on any LoadSir state page calls onReload, which retries the current tab at the
        // current pageNum.
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) this::onReload);
        loadAllCoupons();
    }

    private void onReload(View v) {
        loadCoupons();
    }

    private void setTabsClickable(boolean clickable) {
        canUseView.setClickable(clickable);
        usedView.setClickable(clickable);
        outTimeView.setClickable(clickable);
    }

    public void bindViews(View view) {
        canUseView = view.findViewById(R.id.tv_canuse);
        usedView = view.findViewById(R.id.tv_used);
        outTimeView = view.findViewById(R.id.tv_outtime);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerview);
    }


    /**
     * The card callbacks of CardCallback are not used by this screen and do nothing.
     */
    @Override
    public void onCardResult(DataObject dataObject) {

    }

    @Override
    public void onCardListLoaded(ModelPageInfo<BmCardBean> pageInfo) {

    }

    @Override
    public void onCashCouponListLoaded(ModelPageInfo<CashCouponBean> pageInfo, String flag) {
        // Only a result for the tab currently shown touches the list, the refresh indicators and
        // the status page.
        if (this.flag.equals(flag)) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (pageInfo != null && pageInfo.getContent() != null) {
                    updateTabCount(pageInfo.getTotal(), flag);
                    // Fewer than 10 items marks the last page. For example, 7 items turns load
                    // more off, while exactly 10 keeps it on.
                    if (pageInfo.getContent().size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
            }
            if (adapter != null) {
                if (pageInfo != null && pageInfo.getContent() != null) {
                    // Page 1 replaces the list and later pages append. If pageInfo or its content
                    // is null, the list is left unchanged.
                    if (pageNum == 1) {
                        adapter.setNewData(pageInfo.getContent());
                    } else {
                        adapter.addData(pageInfo.getContent());
                    }
                }
            }
            setTabsClickable(true);
            // With no network the timeout page is shown whatever the data. Otherwise the empty
            // page appears only for a first page with zero items, and a null pageInfo or null
            // content shows the error page.
            if (!BmNetWorkUtils.isNetworkConnected()) {
                loadService.showCallback(TimeoutCallback.class);
            } else {
                if (pageInfo != null && pageInfo.getContent() != null) {
                    if (pageInfo.getContent().size() == 0 && pageNum == 1) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                    }

                } else
                    loadService.showCallback(ErrorCallback.class);
            }
        }else {
            // A result for another tab only sets that tab's count; the list and the tabs'
            // clickable state stay as they are.
            if (pageInfo != null) {
                updateTabCount(pageInfo.getTotal(), flag);
            }
        }
    }
}
