/*
 * Shows the signed-in user's bills as a paged list, optionally narrowed to a date range. Every
 * fetch goes through hideLoading2, which sends pageNum, a fixed page size of 10 and the current
 * dates to the presenter; the reply comes back in showBillList. Pull-to-refresh, a DateBean event
 * from EventBus and the adapter's load-more each set pageNum and then call hideLoading2. pageNum
 * is shared state: when it is 1 a reply replaces the list and sets the full-page state, and
 * otherwise the reply is appended. Tapping a row opens BillDetailsActivity with that bill's fields
 * passed as extras.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.DateBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.BillListContract;
import com.torvenix.pellanix.mvp.presenter.BillFlowPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MyBillAdapter;
import com.torvenix.pellanix.widget.DatePickerPopup;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的账单
 */
public class MyBillActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener,
        BillListContract.View2, OnRefreshListener {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.linear_date_selection)
    LinearLayout mLinearDateSelection;
    @BindView(R.id.bill_select_time)
    TextView mBillSelectTime;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Wraps refreshLayout and swaps between the loading, timeout, empty and success views; its
     * retry action goes to reloadData.
     */
    private LoadService loadService;
    private MyBillAdapter adapter;
    private BillListContract.Presenter presenter;
    /**
     * Both dates are sent as they are until selectTime stores the range from a DateBean event.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * One-based page index; it is read by showBillList to choose between replacing the list and
     * appending to it.
     */
    private int pageNum = 1;
    /**
     * Set by showBillList on a null reply so that loadMore asks for the same page again instead of
     * moving on.
     */
    private boolean loadFailed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mybill;
    }

    @Override
    public void initViews() {
        // Registration lets selectTime receive DateBean events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        presenter = new BillFlowPresenter(this);
        initActionBar();
        adapter = new MyBillAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        initLoadSir();
        // The loading view shows first, then the first request goes out with pageNum 1 and no
        // dates chosen.
        loadService.showCallback(LoadingCallback.class);

        hideLoading2();
        // The refresh layout's own pull-up loading is turned off because paging runs through the
        // adapter's load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);

    }

    private void initLoadSir() {
        // A retry tap re-requests the current pageNum through reloadData.
        loadService = LoadSir.getDefault().register(refreshLayout, view -> reloadData(view));
    }

    private void reloadData(View view) {
        loadService.showCallback(LoadingCallback.class);
        hideLoading2();
    }

    private void initActionBar() {
        actionBar.setMiddleTitleResource(R.string.my_bill, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void showBillList(ModelPageInfo<BillBean> data) {
        // Both indicators are stopped first, because a reply can come from a refresh or from a
        // load-more.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        /**
         * 数据处理 -- loadingService
         */
        if (data == null || data.getContent() == null) {
            loadFailed = true;
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                }else{
                    loadService.showCallback(EmptyCallback.class);
                }
            }else {
                adapter.loadMoreFail();
            }
        }else{
            loadFailed = false;
            if (pageNum == 1) {
               // An empty first page shows the empty state with a message and leaves the adapter's
               // old rows in place.
               if(data.getContent().size() == 0){
                   EmptyStateHelper.showEmptyState(loadService, "暂无账单", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
               }else{
                   loadService.showSuccess();
                   adapter.setNewData(data.getContent());
               }
            }else {
                // An empty later page adds nothing; the end-of-list handling below still runs
                // because content is non-null.
                if(data.getContent().size() != 0){
                    adapter.addData(data.getContent());
                }
            }
        }
        /**
         * 数据处理 -- adapter help
         */

        if (data != null && data.getContent() != null){
            // Fewer than the page size of 10 means this is the last page. Example: page 1 returns
            // 4 rows, the adapter holds 4 (under 6), and loadMoreEnd(true) runs; page 2 returns 3
            // after 10, the adapter holds 13, and loadMoreEnd(false) runs.
            if(data.getContent().size() < 10){
                if(adapter.getData().size() < 6){
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreEnd(false);
                }
            }else {
                // A full page sets the adapter to start the next load while 6 items remain below
                // the visible ones.
                if(data.getContent().size() == 10){
                    adapter.setPreLoadNumber(6);
                }
            }
        }
    }

    @Override
    public void showFlowingList(ModelPageInfo<FlowingInfo> data) {}


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews so this destroyed activity stops getting DateBean
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载账单
     */
    public void hideLoading2() {
        // Parameters are given as "key=value" strings together with the cached user. The page size
        // of 10 here must match the thresholds in showBillList.
        Map<String, String> paramsMap = RequestParamsUtils.buildParams(SystemUserCache.loadUserCache(), "pageNum=" + pageNum, "pageSize=10"
                , "startDate=" + startDate, "endDate=" + endDate);
        presenter.requestBillList(paramsMap);
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.linear_date_selection)
    public void onClick(View view) {
        DatePickerPopup datePickerPopup = new DatePickerPopup(MyBillActivity.this, mBillSelectTime);
        datePickerPopup.setTimeText("筛选日期");
        datePickerPopup.show();
    }

    /**
     * Runs on the main thread because it starts a request whose reply updates views. Resetting
     * pageNum to 1 makes the filtered reply replace the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTime(DateBean dateBean) {
        startDate = dateBean.starttime;
        endDate = dateBean.endtime;
        pageNum = 1;
        hideLoading2();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull refresh always starts again from the first page with the current dates.
        this.pageNum = 1;
        hideLoading2();
    }

    public void loadMore() {
        // After a failed reply pageNum is not advanced. Example: page 3 fails, pageNum stays 3,
        // and the next load-more asks for page 3 again.
        if(!loadFailed){
            pageNum++;
        }
        hideLoading2();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the activity's adapter field. Each extra is read from the same row
        // under lowercase keys.
        Intent intent = new Intent(this,BillDetailsActivity.class);
        intent.putExtra("transname",this.adapter.getData().get(position).getTransName());
        intent.putExtra("createtime",this.adapter.getData().get(position).getCreateTime());
        intent.putExtra("orderno",this.adapter.getData().get(position).getOrderNo());
        intent.putExtra("transamountstr",this.adapter.getData().get(position).getTransAmountStr());
        intent.putExtra("bmbamount",this.adapter.getData().get(position).getBmbAmount());
        intent.putExtra("bmbcardamount",this.adapter.getData().get(position).getBmbCardAmount());
        intent.putExtra("voucheramount",this.adapter.getData().get(position).getVoucherAmount());
        startActivity(intent);
    }
}
