/*
 * Shows a paged list of account trade listings and lets the user filter it by game, trade type and
 * price order, with shortcuts to selling, recovery, records and help pages. Every filter change
 * goes through refreshData or loadNextPage into requestList, which passes the shared fields
 * tradeType, page, gameId and sortOrder to the presenter. The presenter answers through the
 * InitContract.View2 callbacks: showHomeList drives the LoadSir states and the adapter's paging,
 * showState sets the recovery button, and showMessage stores the bind-phone text. EventBus events
 * change the game filter, reload the list, or start a first-run guide that leads into an optional
 * bind-phone dialog. onViewCreated must create the presenter before initViews, and bindClicks
 * needs the adapter that initViews builds.
 */
package com.melvoto.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.AccountTransactionContext;
import com.melvoto.constant.AppConstants;
import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.contract.InitContract;
import com.melvoto.mvp.presenter.HomePresenter;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.view.activity.AtWebViewActivity;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.melvoto.mvp.view.activity.GameSearchActivity;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.melvoto.mvp.view.activity.MyTrumpetActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.activity.TransactionRecordActivity;
import com.melvoto.mvp.view.activity.TrumpetRecoveryActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.melvoto.utils.PopupUtils;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.callback.Callback2;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.noviceGuide.NoviceGuide;
import com.pellanix.basecommonlib.widget.noviceGuide.NoviceGuides;
import com.pellanix.basecommonlib.widget.noviceGuide.support.GuideListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BmTransactionFragment extends AtBaseFragment implements InitContract.View2 {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//RecyclerView列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.tv_choice)
    TextView tvChoice;
    @BindView(R.id.tv_new_sell)
    TextView tvNewSell;
    @BindView(R.id.choice_game_img)
    ImageView choiceGameClose;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.my_sellaccout)
    TextView tvMySellaccout;
    @BindView(R.id.my_minaccout)
    TextView tvMyMinaccout;
    @BindView(R.id.transaction_record)
    TextView tvTransactionRecord;
    @BindView(R.id.contact_customer)
    TextView tvContactCustomer;
    @BindView(R.id.at_transaction_details)
    TextView atTransactionDetails;
    @BindView(R.id.trumpet_recovery)
    TextView trumpet_recovery;

    private AtHomeAdapter adapter;//交易列表适配器
    //展示的列表数据
    private List<AtHomeBean> beans;

    private InitContract.Presenter presenter;//传递数据的Presenter

    private LoadService loadService;

    /**
     * Index of the chosen entry in choiceOptions. Index 0 maps tradeType to "sale" and index 1
     * maps it to "clinch".
     */
    private int saleTypeIndex = 0;//销售类型
    /**
     * Price order cycle state. 0 is unsorted, 1 is ascending and 2 is descending, and each price
     * click moves it one step, wrapping from 2 back to 0.
     */
    private int priceSortState = 0;//价格升降序列状态
    /**
     * Null until the first price click, then "asc", "desc" or "". It is passed unchanged to
     * submitOrder.
     */
    private String sortOrder;
    String[] choiceOptions;
    /**
     * Page numbers start at 1. refreshData resets this to 1 and loadNextPage advances it.
     */
    private int page = 1;//页码数
    private String tradeType = "sale";//交易状态
    /**
     * Set when a later page comes back null, so the next load-more asks for the same page again
     * instead of skipping it.
     */
    private boolean loadMoreFailed;
    /**
     * 0 means no game filter. A SearchBus event sets it and the close icon clears it.
     */
    private int gameId = 0;//游戏id,选中某个游戏时会传

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.bm_fragment_transaction;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The EventBus registration here is undone in onDestroy. The presenter must exist before
        // initViews, which calls presenter.init().
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        presenter = new HomePresenter(getActivity(), this);
        presenter.refresh();

        // The header stays pinned until the first page actually returns rows (see showHomeList).
        setAppBarScrollEnabled(false);
        initViews();
        bindClicks();

    }

    /**
     * Guards the one-time initial fetch in loadData. updateData also ignores edit events until
     * this is true.
     */
    private boolean loaded = false;

    /**
     * LoadSir is created lazily because recyclerView may not be bound yet. The reload listener is
     * routed to onReloadClick.
     */
    private void initLoadSir() {
        if (recyclerView==null){
            return;
        }
        loadService = LoadSir.getDefault().register(recyclerView, (Callback.OnReloadListener) this::onReloadClick);
    }


    /**
     * Retry from an error or timeout page: shows the loading state, re-initialises the presenter,
     * then requests page 1 again.
     */
    private void onReloadClick(View v) {
        loadService.showCallback(LoadingCallback.class);
        presenter.init();
        refreshData();
    }

    /**
     * 控制 AppBarLayout下 SmartRefreshLayout 控件是否需要滚动成功
     *
     * @param enabled 默认为false
     */
    private void setAppBarScrollEnabled(boolean enabled) {
        // Only the first child of the app bar gets the scroll flags. Flags of 0 pin it, while
        // SCROLL combined with EXIT_UNTIL_COLLAPSED lets it scroll away with the list.
        View appbar_child = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appbar_child.getLayoutParams();
        if (!enabled) {
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        // The params are set again so the changed flags are applied to the view.
        appbar_child.setLayoutParams(params);
    }

    private void initViews() {
        appBarLayout.setEnabled(false);
        // The option labels are loaded before the null-activity return, so the sort popup always
        // has its labels.
        choiceOptions = resources.getStringArray(com.melvoto.R.array.str_choice);
        beans = new ArrayList<>();
        if (getActivity() == null) {
            return;
        }
        adapter = new AtHomeAdapter(beans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnablePureScrollMode(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Paging comes from the adapter's own load-more (wired in bindClicks), not from the
        // refresh layout, which here only handles pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        presenter.init();
        // The initial visibility comes from the cached user. showState can override it later when
        // the presenter reports.
        if (SystemUserCache.loadUserCache().accountRecycle == 0) {
            trumpet_recovery.setVisibility(View.GONE);
        } else {
            trumpet_recovery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call starts a copy-text fetch and creates LoadSir if it is still missing. Only the
     * first call can start the list: with an empty list and network it shows loading and requests
     * page 1, and offline it shows a toast and the timeout page. loaded is set even in the offline
     * case, so a later retry goes through the reload callback or pull-to-refresh.
     */
    public void loadData() {
        fetchCopyWrite(null);
        if (loadService == null) {
            initLoadSir();
        }
        if (loaded) {
            return;
        }
        if (adapter == null || adapter.getData().size() == 0) {
            if (BmNetWorkUtils.isNetworkAvailable()) {
                if (loadService!=null){
                    loadService.showCallback(LoadingCallback.class);
                }
                // presenter.init() is skipped once showState has reported a true status.
                if (presenter != null && !showTrumpet) {
                    presenter.init();
                }
                refreshData();
            } else {
                if (getActivity()!=null){
                    ToastUtils.showMessage(getActivity(), getString(com.melvoto.R.string.network_err));
                    loadService.showCallback(TimeoutCallback.class);
                }
            }
        }
        loaded = true;
    }

    /**
     * Each click stream uses throttleFirst: the first tap in the window passes and repeats are
     * dropped. Contact uses LONG_INTERVAL, and price uses a fixed 500 ms window so the sort cycle
     * can be stepped quickly.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void bindClicks() {
        //=============================================各按钮点击事件==================
        RxView.clicks(trumpet_recovery).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onRecoveryClick(o));
        RxView.clicks(tvMySellaccout).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onSellClick(o));
        RxView.clicks(tvMyMinaccout).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onMyTrumpetClick(o));
        RxView.clicks(tvTransactionRecord).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onTransactionRecordClick(o));
        RxView.clicks(tvContactCustomer).throttleFirst(AppConstants.LONG_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onContactServiceClick(o));
        RxView.clicks(atTransactionDetails).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onTransactionNoticeClick(o));
        RxView.clicks(tvChoice).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onGameFilterClick(o));
        RxView.clicks(choiceGameClose).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onGameFilterClose(o));
        RxView.clicks(tvNewSell).throttleFirst(AppConstants.DEFAULT_INTERVAL, TimeUnit.SECONDS).subscribe(o -> onSortTypeClick(o));
        RxView.clicks(tvPrice).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onPriceSortClick(o));

        // Pull-to-refresh re-initialises the presenter and reloads page 1 with the current
        // filters.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.init();
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        // The adapter calls onLoadMore as the list nears its end. refreshData turns this off and
        // showHomeList turns it back on.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
    }





    /**
     * Login-gated. The recovery screen opens only for a logged-in user.
     */
    private void onRecoveryClick(Object o) throws Exception {

        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }

        if (SystemUserCache.checkLoginStatus()) {
            TCAgent.onEvent(getActivity(), "交易页", "小号回收");
            startActivity(new Intent(getActivity(), TrumpetRecoveryActivity.class));
        }

    }

    /**
     * Login-gated. A user with no phone number in the cached profile gets a confirm dialog, and
     * only the button reported as 3 posts an IntentMainBus. Otherwise the sell screen opens
     * directly.
     */
    private void onSellClick(Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        TCAgent.onEvent(getActivity(), "交易页", "我要卖号");
        if (TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
            // 未绑定手机号时提示绑定
            DialogHelper.createConfirmDialog(getActivity(), "出售小号需要绑定手机号，以便在交易出现问题时核实角色信息。", "取消", "立即绑定", (dialog, which) -> {
                if (which == 3){
                    EventBus.getDefault().post(new IntentMainBus(AppConstants.DEFAULT_INTERVAL));
                }
            }).show();
        } else {
            startActivity(new Intent(getActivity(), IWantSellActivity.class));
        }

    }

    private void onMyTrumpetClick(Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        TCAgent.onEvent(getActivity(), "交易页", "我的小号");
        startActivity(new Intent(getActivity(), MyTrumpetActivity.class));
    }

    private void onTransactionRecordClick(Object o) throws Exception {
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        TCAgent.onEvent(getActivity(), "交易页", "交易记录");
        startActivity(new Intent(getActivity(), TransactionRecordActivity.class));
    }

    /**
     * Not login-gated. Opens the in-app web view with the customer-service URL and a localized
     * title.
     */
    private void onContactServiceClick(Object o) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "联系客服");
        startActivity(new Intent(getActivity(), AtWebViewActivity.class)
                .putExtra("webUrl", BaseAppConfig.customerServiceUrl)
                .putExtra("title", getString(com.melvoto.R.string.servicer)));
    }

    /**
     * Same web view as contact, but loaded with the instructions URL.
     */
    private void onTransactionNoticeClick(Object o) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "交易须知");
        startActivity(new Intent(getActivity(), AtWebViewActivity.class)
                .putExtra("webUrl", BaseAppConfig.instructionsUrl)
                .putExtra("title", getString(com.melvoto.R.string.transaction_know)));
    }

    private void onGameFilterClick(Object o) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "游戏筛选");
        startActivity(new Intent(getActivity(), GameSearchActivity.class));
    }

    /**
     * Clears the game filter back to gameId 0, restores the default label, hides the close icon
     * and reloads page 1.
     */
    private void onGameFilterClose(Object o) throws Exception {
        gameId = 0;
        tvChoice.setText(resources.getString(com.melvoto.R.string.game_choice));
        choiceGameClose.setVisibility(View.GONE);
        refreshData();
    }

    /**
     * Choosing the index that is already selected returns early, so no duplicate request is sent.
     * Any other choice updates the label and reloads page 1.
     */
    private void onSortTypeClick(Object o) throws Exception {
        PopupUtils.showChoicePopup(tvNewSell, getActivity(), choiceOptions, saleTypeIndex, new Callback2<Integer>() {
            @Override
            public void onResult(Integer integer) {
                if (saleTypeIndex == integer) {
                    return;
                }
                saleTypeIndex = integer;
                tvNewSell.setText(choiceOptions[integer]);
                if (integer == 0) {
                    TCAgent.onEvent(getActivity(), "交易页", "最新出售");
                    tradeType = "sale";
                } else if (integer == 1) {
                    TCAgent.onEvent(getActivity(), "交易页", "最新成交");
                    tradeType = "clinch";
                }
                refreshData();
            }

        });
    }

    /**
     * A three-click cycle. Starting from state 0, the first click sorts ascending with the up
     * icon, the second sorts descending with the down icon, and the third sends "" with the
     * neutral icon. Each click reloads page 1.
     */
    private void onPriceSortClick(Object o) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "价格");
        if (priceSortState == 0) {
            priceSortState = 1;
            sortOrder = "asc";
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.melvoto.R.drawable.icon_price_up, 0);
        } else if (priceSortState == 1) {
            priceSortState = 2;
            sortOrder = "desc";
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.melvoto.R.drawable.icon_price_down, 0);
        } else if (priceSortState == 2) {
            priceSortState = 0;
            sortOrder = "";
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.melvoto.R.drawable.icon_price_normal, 0);
        }
        refreshData();
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * Chooses the detail screen by the viewer's role. The seller opens TransactionDetails with
     * status "2", or with status "4" plus orderNo once clinchTime is set. The buyer opens it with
     * status "1" plus orderNo. Anyone else opens CommodityDetails, where unsold items need login
     * and sold items do not.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the field adapter rather than from the listener's parameter, using
        // the clicked position.
        AtHomeBean atHomeBean = (AtHomeBean) this.adapter.getData().get(position);
        if (atHomeBean.getUserId() == SystemUserCache.loadUserCache().userId) {
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class); //卖方详情
            intent.putExtra("id", String.valueOf(atHomeBean.getId()));
            if (TextUtils.isEmpty(atHomeBean.getClinchTime())) {
                intent.putExtra("status", "2");
            } else {
                intent.putExtra("orderNo", atHomeBean.getOrderNo());
                intent.putExtra("status", "4");
            }
            startActivity(intent);
        } else if (atHomeBean.getBuyUserId() == SystemUserCache.loadUserCache().userId) {
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class); //买方详情
            intent.putExtra("id", String.valueOf(atHomeBean.getId()));
            intent.putExtra("orderNo", atHomeBean.getOrderNo());
            intent.putExtra("status", "1");
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(atHomeBean.getClinchTime())) {
                if (!SystemUserCache.checkLoginStatus()) {
                    ToastUtils.show(getActivity(), "请先登录");
                    return;
                }
            }
            Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
            intent.putExtra("shopId", String.valueOf(atHomeBean.getGoodsId()));
            intent.putExtra("is_clinch", !TextUtils.isEmpty(atHomeBean.getClinchTime()));
            startActivity(intent);
        }
    }

    /**
     * Only events of type 10 start the guide flow. The guide is shown the first time, and after
     * that the flow goes straight to the bind-phone check.
     */
    @Subscribe
    public void onCommentEvent(CommontEvent event) {
        if (event.getType() == 10) {
            //首次引导
            if (!PreferenceUtils.getBoolean(getContext(), PreferenceUtils.KEY_TRANSACTION_GUIDE)) {
                showNoviceGuide();
            } else {
                showBindPhoneIfNeeded();
            }
        }
    }

    /**
     * The guide is anchored below the recovery button. onShown stores the preference so it appears
     * only once. Dismissing it, or failing to build it, continues to the bind-phone check.
     */
    private void showNoviceGuide() {
        if (getActivity() == null) {
            return;
        }
        NoviceGuide guide = NoviceGuides.buildBelowGuide(getActivity(), trumpet_recovery, com.melvoto.R.drawable.transaction_guild);
        if (guide != null) {
            guide.setListener(new GuideListener() {
                @Override
                public void onDismissed() {
                    showBindPhoneIfNeeded();
                }

                @Override
                public void onShown() {
                    PreferenceUtils.putBoolean(getContext(), PreferenceUtils.KEY_TRANSACTION_GUIDE, true);
                }

                @Override
                public void onGuideClick(View v) {
                    guide.dismiss();
                }
            });
            guide.show();
        } else {
            showBindPhoneIfNeeded();
        }

    }

    /**
     * For example, if page 2 fails, page stays at 2 and the next load-more asks for page 2 again.
     * After a success the counter advances to 3.
     */
    private void loadNextPage() {
        if (!loadMoreFailed) {
            page++;
        }
        requestList();
    }

    /**
     * Load-more is switched off so it cannot fire during a page-1 reload. showHomeList turns it
     * back on whatever the result.
     */
    private void refreshData() {
        page = 1;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestList();
    }

    private void requestList() {
        if (presenter != null) {
            // The sort field is always "price". Only the order varies, and it may be null before
            // the first price click.
            presenter.submitOrder(tradeType, page, gameId, "price", sortOrder);
        }
    }


    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        // The status-bar placeholder is full width and as tall as the system status bar.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the cached "game_name" entry when the fragment is destroyed.
        CacheManager.get(getActivity()).remove("game_name");
    }

    /**
     * Applies the game picked in the search screen, shows the close icon and reloads page 1.
     */
    @Subscribe
    public void onEvent(SearchBus event) {
        tvChoice.setText(event.name);
        gameId = event.id;
        choiceGameClose.setVisibility(View.VISIBLE);
        refreshData();
    }

    @Override
    public void showHomeList(List<AtHomeBean> beans) {
        //没加载过,则重新加载
        if (loadService == null) {
            initLoadSir();
        }
        //不管请求成功与否,都调用此方法
        adapter.setEnableLoadMore(true);
        adapter.loadMoreComplete();
        if (beans == null) {
            refreshLayout.finishRefresh(false);
            if (page == 1) {
                setAppBarScrollEnabled(false);
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                loadMoreFailed = true;
                adapter.loadMoreFail();
            }
        } else {
            loadMoreFailed = false;
            refreshLayout.finishRefresh(true);
            if (page == 1) {
                setAppBarScrollEnabled(false);
                if (beans==null||beans.size() == 0) {
                    if (tradeType.equals("sale")) {
                        EmptyStateHelper.showEmpty(loadService, "抱歉,暂无相关出售数据", 0);
                    } else {
                        EmptyStateHelper.showEmpty(loadService, "抱歉,暂无相关成交数据", 0);
                    }
                } else {
                    // The header may scroll only when page 1 has rows, so an empty or error page
                    // keeps it pinned.
                    setAppBarScrollEnabled(true);
                    loadService.showSuccess();
                    adapter.setNewData(beans);
                }
            } else {
                if (beans.size() != 0) {
                    adapter.addData(beans);
                }
            }
        }

        // 10 rows is treated as a full page. With fewer, paging ends, and the end footer is hidden
        // when the list holds under 6 rows. For example, a page 1 of 4 rows hides it, and a page 3
        // of 3 rows after 20 shows it. A full page starts preloading 6 rows before the end.
        if (beans != null) {
            if (beans.size() < 10) {
                if (adapter.getData().size() < 6) {
                    adapter.loadMoreEnd(true);//取消加载更多
                } else {
                    adapter.loadMoreEnd(false);//取消加载更多
                }
            } else if (beans.size() == 10) {
                adapter.setPreLoadNumber(6);//到倒数第6条时开始预加载
            }
        }

    }

    private boolean showTrumpet;

    /**
     * With a true status the recovery button follows userId: hidden for 0, shown otherwise. A
     * false status leaves the visibility unchanged but is still stored, which affects loadData.
     */
    @Override
    public void showState(boolean status, int userId) {
        showTrumpet = status;
        if (showTrumpet){
            if (userId==0){
                trumpet_recovery.setVisibility(View.GONE);
            }else {
                trumpet_recovery.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Text supplied by the presenter through showMessage and used as the bind-phone dialog
     * message.
     */
    private String bindPhone;

    @Override
    public void showMessage(String message) {
        this.bindPhone = message;
    }

    @Subscribe
    public void updateData(EditPriceBus event) {
        if (loaded) {
            if (event.isRestartLogin()) {
                page = 1;
                requestList();
            } else {
                if (page == 1) {
                    requestList();
                }
            }
        }
    }

    /**
     * With no message yet it asks the presenter to refresh. Otherwise the dialog needs a context,
     * the guide flag to be set, and the no-tip flag to be unset.
     */
    private void showBindPhoneIfNeeded() {
        if (TextUtils.isEmpty(bindPhone)) {
            presenter.refresh();
        } else {
            if (getContext() == null) {
                return;
            }
            //首次引导已展示
            if (!PreferenceUtils.getFlag(getContext(), PreferenceUtils.KEY_TRANSACTION_GUIDE)) {
                return;
            }
            if (TextUtils.isEmpty(bindPhone)) {
                return;
            }
            //已勾选不再提示
            if (PreferenceUtils.getFlag(getContext(), PreferenceUtils.KEY_NO_TIP)) {
                return;
            }
            showBindDialog(bindPhone);
        }
    }

    /**
     * Does nothing if the activity is gone or finishing. Only button 2 with the checkbox ticked
     * stores KEY_NO_TIP, which stops later prompts.
     */
    private void showBindDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        CommonDialog dialog = DialogHelper.createNoTipDialog(getContext(), message, (dialog1, which) -> {
            if (which == 2 && dialog1.isNoTipChecked()) {
                PreferenceUtils.putBoolean(getContext(), PreferenceUtils.KEY_NO_TIP, true);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dialog width is the screen width minus 70dp. For example, a 1080 px screen at 3x
        // density gives 1080 - 210 = 870 px.
        lp.width = ScreenUtils.getScreenSize(getActivity())[0] - AutoSizeUtils.dp2px(getActivity(), 70);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Static, so it can run without a fragment. It uses the application context for the cache and
     * skips the request while the "atIsCopyHttp" entry reads "true".
     */
    public static void fetchCopyWrite(Callback2<CopyWriteBean> callback2) {
        String isCopyHttp = CacheManager.get(AccountTransactionContext.appContext).getAsString("atIsCopyHttp");
        if (!"true".equals(isCopyHttp)) {
            AccountTransactionRequest.getInstance().getCopyWrite()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // The callback receives the result even when it is null. Only a
                            // non-null result sets the skip flag, with a 86400 lifetime argument,
                            // and is stored as JSON under "copyWrite".
                            handleCopyWrite((CopyWriteBean) o);
                        }

                        private void handleCopyWrite(CopyWriteBean user) {
                            if (callback2!=null){
                                callback2.onResult(user);
                            }
                            if (user != null) {
                                Gson gson = new Gson();
                                CacheManager.get(AccountTransactionContext.appContext).put("atIsCopyHttp", "true", 86400);
                                String userStr = gson.toJson(user);
                                CacheManager.get(AccountTransactionContext.appContext).putString("copyWrite", userStr);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Errors go to DefaultSubscriber and leave the flag unset, so the next
                            // call requests again.
                            super.onError(t);
                        }
                    });
        }

    }
}
