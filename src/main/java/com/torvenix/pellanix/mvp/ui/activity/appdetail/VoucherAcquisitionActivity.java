/*
 * Lists the vouchers for one game and lets the user claim a single voucher or all of them. The
 * game id comes from the "taurusGameId" extra and is -1 when it is missing. VoucherPresenter does
 * the requests. onVouchersLoaded sets the LoadSir state and whether the claim-all button shows,
 * and onVoucherStatus reports a claim and reloads the list.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.cashflow.GameVouchersBean;
import com.torvenix.pellanix.mvp.contract.VoucherContract;
import com.torvenix.pellanix.mvp.presenter.VoucherPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RedCardVoucherActivity;
import com.torvenix.pellanix.mvp.ui.adapter.VoucherAcquisitionAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VoucherAcquisitionActivity extends BamenActivity implements
        BaseQuickAdapter.OnItemChildClickListener, VoucherContract.VoucherCallback {
    @BindView(R.id.id_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.one_key_collection)
    Button oneKeyCollection;

    private VoucherContract.VoucherView presenter;
    private VoucherAcquisitionAdapter adapter;
    private int gameId;
    private LoadService loadService;

    @Override
    public int getLayoutId() {
        return R.layout.voucher_acquisition_activity;
    }

    private void onLoadOnClick() {
        // Wraps recyclerView so that loading, empty, error and timeout views can replace it; the
        // retry view calls onReload.
        loadService = LoadSir.getDefault().register(recyclerView, this::onReload);
    }

    // 点击重试时重新加载
    private void onReload(View view) {
        loadService.showCallback(LoadingCallback.class);
        requestVouchers();
    }


    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        initActionBar();
        // The id is read before any request is made, since every presenter call below sends it.
        gameId = getIntent().getIntExtra("taurusGameId", -1);
        presenter = new VoucherPresenter(this, this);

        // 初始化recyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new VoucherAcquisitionAdapter(null);
        recyclerView.setAdapter(adapter);
        // The service must exist before the loading view is shown and before the first request,
        // because both the view and the callbacks use loadService.
        onLoadOnClick();
        loadService.showCallback(LoadingCallback.class);

        adapter.setOnItemChildClickListener(this);
        // 获取代金券信息
        requestVouchers();
        // 一键领取
        RxView.clicks(oneKeyCollection)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onCollectClick);
    }


    /**
     * Declared to throw Exception so it fits RxJava's Consumer signature for subscribe.
     */
    private void onCollectClick(Object o) throws Exception {
        presenter.showVoucherExchange(gameId);
    }

    private void initActionBar() {
        actionBar.setMiddleTitleResource(R.string.voucher_acquisition, "#000000");
        actionBar.setRightTitleResource(R.string.card_wrap_title, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);

        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        actionBar.getRightTitle().setOnClickListener(this::openRedCardVoucher);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openRedCardVoucher(View view) {
        startActivity(new Intent(this, RedCardVoucherActivity.class));
    }

    /**
     * 获取代金券信息
     */
    private void requestVouchers() {
        presenter.showVouchers(gameId);
    }

    /**
     * 返回代金券信息
     */
    @Override
    public void onVouchersLoaded(List<GameVouchersBean> vouchers) {
        // A null list means the request failed: the timeout view shows when there is no network,
        // otherwise the error view. An empty list shows the "no vouchers" state and leaves the
        // button as it was.
        if (vouchers != null) {
            if (vouchers.size() == 0) {
                EmptyStateHelper.showEmptyState(loadService, "暂无代金券", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
            } else {
                loadService.showSuccess();
                adapter.setNewData(vouchers);
                // The button shows if any voucher has receiveStatus 0, and the loop stops at the
                // first one. For statuses [1, 0, 1] it is hidden, then shown, then the loop
                // returns.
                for (GameVouchersBean bean : vouchers) {
                    if (bean.getReceiveStatus() == 0) {
                        oneKeyCollection.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        oneKeyCollection.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(TimeoutCallback.class);
            } else {
                loadService.showCallback(ErrorCallback.class);
            }
        }
    }

    @Override
    public void onVoucherStatus(boolean status) {
        // Only hiding the button depends on status; the toast, the event and the reload happen
        // either way.
        if (status) {
            oneKeyCollection.setVisibility(View.GONE);
        }
        ToastUtils.showToast(this, "领取成功，可在“卡券包”中查看~");
        // Other screens listening on EventBus receive a CommontEvent built with code 12.
        EventBus.getDefault().post(new CommontEvent(12));
        requestVouchers();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_receive) {
            // Only the receive button reacts. The voucher comes from this activity's adapter at
            // the clicked position, and its id is sent to showVoucherUse.
            int id = ((GameVouchersBean) this.adapter.getData().get(position)).getId();
            presenter.showVoucherUse(id);
        }
    }
}
