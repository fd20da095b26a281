/*
 * Lists one app's recharge gift bags and lets the user claim them. initView registers for
 * EventBus, builds the presenter, reads the app and package entities from the arguments and sets
 * up the list. onResume, onLazyLoad, a successful claim and a matching received-gift event each
 * call loadGifts, whose result comes back through showRechargeGifts. That callback either fills
 * the adapter or swaps in a loading, empty, error or load-failure page through showEmptyView, and
 * the retry buttons on those pages request again. Tapping a row opens GiftDetailActivity, and
 * tapping a claim button either opens an apply deep link or sends a claim request whose reply
 * reloads the list.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.eventbus.ReceiveGiftEvent;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.mvp.contract.GiftContract;
import com.torvenix.pellanix.mvp.presenter.GiftPresenter;
import com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppRechargeGiftAdapter;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  充值礼包界面
 */
public class AppRechargeGiftFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, GiftContract.View2 {

    public static final int STATE_READY = 1;
    public static final int STATE_PENDING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Stays null until initView runs, so the placeholder methods that check it do nothing before
     * the view exists.
     */
    private RecyclerView giftRecyclerView;

    /**
     * Created in initRecyclerView; showEmptyView returns early while it is still null.
     */
    private AppRechargeGiftAdapter giftAdapter;
    /**
     * Rows that the click handlers index by adapter position; showRechargeGifts points it at the
     * same list it hands to the adapter, so positions line up after a non-empty load.
     */
    private List<RechargeGiftListBean> giftList;
    private AppEntity appEntity;
    private AppPackageEntity appPackageEntity;
    private GiftContract.Presenter presenter;
    /**
     * Set to the row of the last claim-button tap.
     */
    private int clickedPosition;
    /**
     * Built once in initView from the two argument entities, then read and updated by
     * checkAppInstalled.
     */
    private AppInfo appInfo;


    public AppRechargeGiftFragment() {
    }

    /**
     * The keys "app" and "appPackage" must match the ones initView reads back.
     */
    public static AppRechargeGiftFragment newInstance(AppEntity app, AppPackageEntity appPackageEntity) {
        AppRechargeGiftFragment fragment = new AppRechargeGiftFragment();
        Bundle args = new Bundle();
        args.putSerializable("app", app);
        args.putSerializable("appPackage", appPackageEntity);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {


    }

    /**
     * Returns a blank AppInfo instead of calling the factory when either entity is null.
     */
    private AppInfo buildAppInfo() {
        return appPackageEntity != null && appEntity != null ? AppInfoFactory.createFromPackageEntity(appPackageEntity, appEntity.getName(),
                appEntity.getIcon(), appEntity.getStartMode()) : new AppInfo();
    }



    @Override
    public int getLayoutId() {
        return R.layout.recharge_gift_fragment;
    }

    @Override
    protected void initView(View view) {
        // 事件注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化 presenter
        presenter = new GiftPresenter(getContext(), this);

        // The arguments must have been set, as newInstance does; without them getArguments returns
        // null and these lines throw.
        appEntity = (AppEntity) getArguments().getSerializable("app");
        appPackageEntity = (AppPackageEntity) getArguments().getSerializable("appPackage");
        appInfo = buildAppInfo();

        giftRecyclerView = view.findViewById(R.id.gift_recycler_view);

        giftList = new ArrayList<>();

        // giftAdapter is created here, and showRechargeGifts later uses it without a null check.
        initRecyclerView();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again each time the fragment comes back to the foreground.
        loadGifts();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Shows the loading placeholder on first lazy load and sends the request again.
        refresh();
        loadGifts();
    }

    private void initRecyclerView() {
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; showRechargeGifts supplies rows later. This fragment handles both
        // row taps and claim-button taps.
        giftAdapter = new AppRechargeGiftAdapter(null);
        giftRecyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(this);
        giftAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadGifts() {
        // Depends on appEntity and presenter from initView; the response reaches this fragment
        // through the GiftContract.View2 callbacks below.
        Map<String, Object> map = RequestParamsUtils.getCommonParams(getContext());
        map.put("appId", appEntity.getId());
        presenter.requestRechargeGifts(map);
    }


    @Override
    public void showRechargeGifts(List<RechargeGiftListBean> list) {
        // giftList is cleared first in every case. A non-empty list then replaces the rows, an
        // empty list shows the empty-record page, and a null list shows the error page when
        // offline or the load-failure page when online.
        giftList.clear();
        if (list != null) {
            if (list.size() == 0) {
                showEmpty();
            } else {
                giftList = list;
                giftAdapter.setNewData(list);

                // The footer text comes only from the first bag's remark; e.g. with three bags
                // whose first remark is empty, the footer is left as it was, even if the later
                // bags have remarks. The footer is also left alone once the activity is destroyed.
                String remark = list.get(0).getGiftBag().getRemark();
                if (!TextUtils.isEmpty(remark) && !GlideImageLoader.isContextDestroyed(getActivity())) {
                    // Old footers are removed before a new footer is added; with an empty
                    // remark no footer is added.
                    giftAdapter.removeAllFooterView();
                    View inflate = createFooterView(remark);
                    // createFooterView returns null once the fragment has no context, so nothing
                    // is added then.
                    if (inflate != null) {
                        giftAdapter.addFooterView(inflate);
                    }
                }
            }
        } else if (!BmNetWorkUtils.isNetworkAvailable()) {
            // Null result while offline: error page whose retry button calls reloadOnError.
            showError();
        } else {
            // Null result while online: load-failure page whose retry button calls retryLoad.
            loadMore();
        }
    }

    @Override
    public void showRechargeGiftDetails(RechargeGiftDetailsEntity giftDetails) {
        // Closes the loading dialog opened in onItemChildClick before either outcome. A non-empty
        // result reloads the list so the claimed bag shows its new state; otherwise only the
        // network error text is shown.
        hideLoading3();
        if (!ObjectUtils.isEmpty(giftDetails)) {
            loadGifts();
            ToastUtils.show(getContext(), "领取成功");
        } else {
            ToastUtils.show(getContext(), R.string.network_err);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Also closes the claim loading dialog, so a message reply to a claim does not leave it on
        // screen; blank messages are not shown.
        hideLoading3();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(getActivity(), msg);
        }
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showGameGift(GameGiftEntity gameGiftEntity) {

    }

    @Override
    public void showGiftDetails(GiftDetailsBean giftDetailsBean) {

    }

    @Override
    public void showGiftCdk(AppGiftCdk giftCdk) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Skipped when detached. position indexes giftList, so giftList and the adapter's rows
        // must line up. Both ids are sent as strings, and both entities are passed to the detail
        // screen.
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), GiftDetailActivity.class);
            intent.putExtra("appId", String.valueOf(appEntity.getId()));
            intent.putExtra("app",appEntity);
            intent.putExtra("appPackage",appPackageEntity);
            intent.putExtra("giftBagId", String.valueOf(giftList.get(position).getGiftBag().getId()));
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_btn_gift_receive) {// 领取
            clickedPosition = position;
            RechargeGiftListBean.GiftBagBean giftBag = giftList.get(position).getGiftBag();
            // Type 3 bags never send a claim request here: availability state 1 opens the apply
            // deep link, state 2 shows a not-eligible toast, and any other state does nothing.
            if (giftBag.getType() == 3) {
                if (giftList.get(position).getApplicationAvailableState() == 1) {
                    DeepLinkRouter.openGiftApply(view.getContext(), 1, giftBag.getId(), giftBag.getAppId());
                }else if(giftList.get(position).getApplicationAvailableState() == 2){
                    ToastUtils.show(getContext(), "抱歉，尚未达到领取资格");
                }
                return;
            }

            // Every other bag type is claimed directly; the loading dialog shown here is closed by
            // showRechargeGiftDetails or showMessage.
            showLoading("请求中...");
            Map<String, Object> map = RequestParamsUtils.getCommonParams(getContext());
            // The app id sent here comes from the gift bag, not from appEntity.
            map.put("appId", giftBag.getAppId());
            map.put("giftBagId", giftBag.getId());
            presenter.requestRechargeGiftDetails(map);
        }
    }

    /**
     * 检查应用是否正在下载，是否已经卸载
     */
    public void checkAppInstalled() {
        // appInfo is built in initView from the fragment arguments.
        if (appInfo.getState() == 2) {
            // A state of 2 stops here with the download hint and skips the install check.
            ToastUtils.show(getContext(), getContext().getString(R.string.downloadhint));
            return;
        }
        // An appstatus of 2 whose package is no longer installed is reset to 0 on the shared
        // appInfo. The object is then posted as a sticky ObjectSlot, so EventBus subscribers,
        // including ones registered later, receive the updated object.
        if (appInfo.getAppstatus() == 2 &&
                !PackageUtils.isPackageInstalled(getContext(), appInfo.getApppackagename())) {
            ToastUtils.show(getContext(), "发现您已经卸载该应用，请重新安装");
            appInfo.setAppstatus(0);
            EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
            return;
        }
    }


    //添加footer
    public View createFooterView(String remark){
            // Inflated without a parent. Returns null when the fragment is detached, and
            // showRechargeGifts checks for that before adding the footer.
            if (getContext() != null) {
                View inflate = View.inflate(getContext(), R.layout.gift_instructions_text, null);
                TextView tvInstructions = inflate.findViewById(R.id.tv_instructions);
                tvInstructions.setText(remark);
                return inflate;
        }
        return null;
    }


    /**
     * 领取礼包的通知
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onEvent(ReceiveGiftEvent event) {
        // The sticky event is removed first so it is not delivered again at the next registration;
        // only a type 2 event marked received reloads the list.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getType() == 2 && event.isReceived()) {
            // 重新加载礼包列表
            loadGifts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; EventBus holds a reference to this fragment
        // until this call.
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {

        // Puts the loading layout in as the list's empty view. Does nothing once the activity is
        // destroyed or before initView has set giftRecyclerView.
        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (giftRecyclerView != null) {
            // Inflated against the list's parent for layout params but not attached; showEmptyView
            // hands it to the adapter.
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) giftRecyclerView.getParent(), false);
            showEmptyView(inflate);
        }
    }

    public void loadMore() {

        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (giftRecyclerView != null) {
            // Shows the load-failure page; its retry button goes through retryLoad, which shows
            // loading and requests again.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_default_page_load_failure, (ViewGroup) giftRecyclerView.getParent(), false);
            showEmptyView(inflate);
            TextView tvReTry = inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            tvReTry.setOnClickListener(this::retryLoad);
        }
    }

    private void retryLoad(View view) {
        refresh();
        loadGifts();
    }

    public void showEmpty() {

        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (giftRecyclerView != null) {
            // Empty-record page with no retry button.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_default_page_record_empty, (ViewGroup) giftRecyclerView.getParent(), false);
            showEmptyView(inflate);

        }
    }

    public void showError() {

        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (giftRecyclerView != null) {
            // Error page; its retry button goes through reloadOnError, which shows loading and
            // requests again.
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) giftRecyclerView.getParent(), false);
            showEmptyView(inflate);
            TextView tvReTry = inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            tvReTry.setOnClickListener(this::reloadOnError);
        }
    }

    private void reloadOnError(View view) {
        refresh();
        loadGifts();
    }

    private void showEmptyView(View emptyView) {
        if (giftAdapter == null) {
            return;
        }
        // Existing rows are cleared and the change announced before the empty view is set, because
        // the adapter shows its empty view only when it holds no data.
        giftAdapter.getData().clear();
        giftAdapter.notifyDataSetChanged();
        giftAdapter.setEmptyView(emptyView);
        giftAdapter.setEnableLoadMore(true);
    }
}
