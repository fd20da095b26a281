/*
 * Shows the ordinary gift bags of one app in a list and lets the user claim a code for one bag.
 * initView reads the app and package from the arguments, wires the adapter, shows a loading page
 * and asks the presenter for the list. The presenter answers through showGameGift, which fills
 * giftBagList, adds a remark footer and posts a GiftCountEvent, or swaps in an empty, offline or
 * retry page instead. A claim stores its row in clickedPosition before requestGiftCdk, and
 * showGiftCdk writes the returned code back to that row. A sticky ReceiveGiftEvent of type 1
 * marked as received reloads the list.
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftBagVoListEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.eventbus.GiftCountEvent;
import com.torvenix.pellanix.data.eventbus.ReceiveGiftEvent;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.mvp.contract.GiftContract;
import com.torvenix.pellanix.mvp.presenter.GiftPresenter;
import com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppGiftAdapter;
import com.torvenix.pellanix.util.RomUtils;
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
 * 礼包
 */
public class AppGiftFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, GiftContract.View2 {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    /**
     * Found in initView; every state page is inflated against this view's parent and then shown as
     * the adapter's empty view.
     */
    RecyclerView recyclerView;

    private AppEntity app;
    private AppPackageEntity appPackage;

    private AppGiftAdapter adapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled on every showGameGift, and
     * click handlers index it with adapter positions.
     */
    private List<GiftBagVoListEntity> giftBagList;
    /**
     * Set in onItemChildClick just before a code is requested and read by showGiftCdk, so it must
     * still point at the same bag when the answer arrives.
     */
    public int clickedPosition;

    private GiftContract.Presenter presenter;

    /**
     * Both entities travel as Serializable arguments under the keys "app" and "appPackage", which
     * initView reads back under the same keys.
     */
    public static AppGiftFragment newInstance(AppEntity app, AppPackageEntity appPackage) {
        AppGiftFragment fragment = new AppGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", app);
        bundle.putSerializable("appPackage", appPackage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Registering here delivers any pending sticky ReceiveGiftEvent straight away; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        presenter = new GiftPresenter(getContext(), this);
        giftBagList = new ArrayList<>();
        // app must be present, because loadGiftList and onItemClick read its id without a null
        // check.
        app = (AppEntity) getArguments().getSerializable("app");
        appPackage = (AppPackageEntity) getArguments().getSerializable("appPackage");
        recyclerView = view.findViewById(R.id.gift_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with no data; rows arrive later through setNewData.
        adapter = new AppGiftAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // The loading page is shown first and stays until the presenter calls showGameGift.
        showLoading();
        loadGiftList();

    }


    /**
     * 查询该游戏的礼包
     */
    private void loadGiftList() {
        // Common request parameters plus this app's id; the answer comes back through
        // showGameGift.
        Map<String, Object> map = RequestParamsUtils.buildRequestParams(getContext());
        map.put("appId", app.getId());
        presenter.requestGameGift(map);
    }


    /**
     * 收到领取礼包事件后，重新请求礼包列表
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onEvent(ReceiveGiftEvent event) {
        //清除该sticky事件
        EventBus.getDefault().removeStickyEvent(event);
        // The sticky copy has already been removed, so a later registration does not replay it.
        // Only type 1 events with isReceived set trigger a reload.
        if (event.getType() == 1) {

            if (event.isReceived()) {
                loadGiftList();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showGiftCdk(AppGiftCdk appGiftCdk) {

        // Status 1 counts as success. The code is stored on the bag at clickedPosition and its
        // remaining count is lowered locally, for example from 10 to 9, without reloading the
        // list. Otherwise the server message is shown, or the network error text if there is none.
        if (appGiftCdk != null && appGiftCdk.getStatus() == 1) {
            giftBagList.get(clickedPosition).setCdk(appGiftCdk.getCdk());
            giftBagList.get(clickedPosition).getGiftBag().setRemainNum(giftBagList.get(clickedPosition).getGiftBag().getRemainNum() - 1);
        } else if (appGiftCdk != null && !TextUtils.isEmpty(appGiftCdk.getMsg())) {
            ToastUtils.showToast(activity, appGiftCdk.getMsg());
        } else {
            ToastUtils.showToast(activity, R.string.network_err);
        }

        // Runs in every branch, so the list is redrawn even after a failed claim.
        adapter.setNewData(giftBagList);
    }


    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showRechargeGifts(List<RechargeGiftListBean> rechargeGifts) {

    }


    /**
     * 在此处设置礼包
     */
    @Override
    public void showGameGift(GameGiftEntity gameGiftEntity) {
        // Cleared first, so an empty or failed answer leaves no stale bags behind.
        giftBagList.clear();

        // A null or empty entity counts as a failed request and falls to the last branch.
        if (!ObjectUtils.isEmpty(gameGiftEntity)) {
            if (gameGiftEntity.getGiftBagVoList() != null && gameGiftEntity.getGiftBagVoList().size() > 0) {

                giftBagList.addAll(gameGiftEntity.getGiftBagVoList());
                adapter.setNewData(giftBagList);

                /*
                 * 如果礼包说明item有数据，就添加
                 */
                if (!TextUtils.isEmpty(giftBagList.get(0).getGiftBag().getRemark())
                        && ! GlideImageLoader.isContextDestroyed(getActivity())) {
                    // The remark is taken from the first bag only. Old footers are removed first,
                    // so repeated loads do not stack them. The footer is skipped if the activity
                    // is already destroyed.
                    adapter.removeAllFooterView();
                    View view = (View) createFooterView(giftBagList.get(0).getGiftBag().getRemark());
                    if (view != null) adapter.addFooterView(view);
                }
                //有礼包
                EventBus.getDefault().post(new GiftCountEvent(giftBagList.size()));
            } else {
                //没有礼包
                loadMore();
                // The tab is told there are zero bags, and the empty-record page is shown.
                EventBus.getDefault().post(new GiftCountEvent(0));
            }
        } else {
            // Failed response: the count is posted as zero. The page then shows the offline error
            // when there is no network, and otherwise the retry page.
            EventBus.getDefault().post(new GiftCountEvent(0));

            if (!BmNetWorkUtils.isNetworkConnected()) {
                showNetworkError();

            } else {
                refresh();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appdetail_gift;
    }


    /**
     * Built in onInstallDialogResult and then reused by onVersionDialogResult and checkAppStatus,
     * so those may run only after it is set.
     */
    private AppInfo appInfo;

    /**
     * Returns a blank AppInfo if either entity is missing. Otherwise the factory builds one from
     * the package plus the app's name, icon and start mode.
     */
    private AppInfo buildAppInfo() {
        if (appPackage == null || app == null) {
            return new AppInfo();
        }
        return AppInfoFactory.createFromPackageEntity(appPackage, app.getName(), app.getIcon(), app.getStartMode());
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the gift detail screen for the tapped row; ids are passed as strings and the
        // entities as serializable extras.
        Intent intent = new Intent(activity, GiftDetailActivity.class);
        intent.putExtra("appId", String.valueOf(app.getId()));
        intent.putExtra("app", app);
        intent.putExtra("appPackage", appPackage);
        intent.putExtra("giftBagId", String.valueOf(giftBagList.get(position).getGiftBag().getId()));
        activity.startActivity(intent);

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

        // Anything thrown while handling the click, such as a stale position, is printed and the
        // click is dropped.
        try {
            switch (view.getId()) {
                case R.id.item_btn_gift_receive://领取普通礼包
                    //检测登录
                    if (!SystemUserCache.checkLoginStatus()) {
                        return;
                    }
                    // Without the app installed, no code is requested; the answer to the install
                    // prompt goes to onInstallDialogResult.
                    if (!RomUtils.isPackageInstalled(activity, appPackage.getPackageName())) {
                        // 弹窗提示用户安装
                        DialogHelper.showDismissableDialog(activity, "领取礼包需要安装该应用，是否立即安装?", "取消", "好的", this::onInstallDialogResult).show();
                        return;
                    }


                    //申请礼包代码
                    clickedPosition = position;
                    // The position is saved before the request because showGiftCdk relies on it.
                    GiftBagVoListEntity giftBagVoList = giftBagList.get(position);
                    Map<String, Object> map = RequestParamsUtils.buildRequestParams(getContext());
                    // The request ids come from the bag itself, not from this fragment's app.
                    map.put("appId", giftBagVoList.getGiftBag().getAppId());
                    map.put("giftBagId", giftBagVoList.getGiftBag().getId());
                    presenter.requestGiftCdk(map);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only which == 3 goes on; any other value just closes the dialog. When the sign is "1", a
     * second dialog asks which version to fetch. Otherwise the download starts at once. The cast
     * requires the host activity to be a BmAppDetailActivity.
     */
    private void onInstallDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            appInfo = buildAppInfo();
            if (TextUtils.equals("1", appInfo.getSign())) {
                DialogHelper.showDismissableDialog(activity, "请选择版本", "加速版", "官方版", this::onVersionDialogResult).show();
            } else {
                checkAppStatus();
                AppInfoFactory.onDownloadClicked(activity, appInfo, ((BmAppDetailActivity) activity).detailBottomDown);
            }
        }
    }

    /**
     * For which == 3, the download URL is replaced with the package's own URL and the sign set to
     * "0" before downloading. For which == 2, the built appInfo is used unchanged. Any other value
     * does nothing.
     */
    private void onVersionDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            checkAppStatus();
            appInfo.setDownloadUrl(appPackage.getDownloadUrl());
            appInfo.setSign("0");
            AppInfoFactory.onDownloadClicked(activity, appInfo, ((BmAppDetailActivity) activity).detailBottomDown);
        } else if (which == 2) {
            checkAppStatus();
            AppInfoFactory.onDownloadClicked(activity, appInfo, ((BmAppDetailActivity) activity).detailBottomDown);
        }

    }


    /**
     * 安装状态检测
     */
    public void checkAppStatus() {


        // State 2 shows a hint toast. The returns here end only this method; both callers start
        // the download afterwards either way.
        if (appInfo.getState() == 2) {
            ToastUtils.showToast(activity, activity.getString(R.string.downloadhint));
            return;
        }

        // The app status is 2 but the package is no longer on the device, so the status is reset
        // to 0. The new status is then posted as a sticky ObjectSlot for subscribers.
        if (appInfo.getAppstatus() == 2) {
            boolean isInstalled = PackageUtils.isPackageInstalled(activity, appInfo.getApppackagename());
            if (!isInstalled) {
                ToastUtils.showToast(activity, "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                return;
            }
        }
    }


    /**
     * Inflates the instructions layout without a parent and puts the given text into it.
     */
    public View createFooterView(String gift_instructions_text) {
        View footerView = View.inflate(getContext(), R.layout.gift_instructions_text, null);
        TextView tvInstructions = footerView.findViewById(R.id.tv_instructions);
        tvInstructions.setText(gift_instructions_text);
        return footerView;
    }

    @Override
    public void showGiftDetails(GiftDetailsBean giftBag) {

    }

    @Override
    public void showRechargeGiftDetails(RechargeGiftDetailsEntity rechargeGiftDetailsEntity) {

    }

    /**
     * This and the other state pages do nothing once the activity is destroyed or before
     * recyclerView exists.
     */
    public void showLoading() {
        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            // The page is inflated against the list's parent with attachToRoot false, so it gets
            // fitting layout params without being added there.
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_loading, (ViewGroup) recyclerView.getParent(), false);
            showStateView(inflate);
        }
    }

    /**
     * Shows the load-failure page; its retry text shows loading again and re-requests the list.
     */
    public void refresh() {
        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            showStateView(inflate);
            TextView viewById = (TextView) inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            viewById.setOnClickListener(v -> {
                showLoading();
                loadGiftList();
            });
        }
    }


    /**
     * Shows the empty-record page; showGameGift uses it when the response has no bags.
     */
    public void loadMore() {
        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_default_page_record_empty, (ViewGroup) recyclerView.getParent(), false);
            showStateView(inflate);
        }
    }

    /**
     * Shows the error layout with the same retry behaviour as refresh.
     */
    public void showNetworkError() {
        if (GlideImageLoader.isContextDestroyed(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(com.torvenix.welfare.R.layout.loadsir_layout_error, (ViewGroup) recyclerView.getParent(), false);
            showStateView(inflate);

            TextView viewById = (TextView) inflate.findViewById(com.torvenix.welfare.R.id.id_tv_defaultPage_loadFailure_reTry);
            viewById.setOnClickListener(v -> {
                showLoading();
                loadGiftList();
            });
        }
    }

    /**
     * The adapter's rows are cleared and the adapter notified, so the given page shows as the
     * empty view in place of the list.
     */
    private void showStateView(View inflate) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(inflate);
            adapter.setEnableLoadMore(true);

        }
    }

}
