/*
 * Shows one gift bag's details and lets the user claim it. initViews reads the app, the package
 * and two numeric ids from the intent, wires throttled copy and claim clicks, and shows a LoadSir
 * loading state over the details layout. onResume, a reload tap and a completed-login event all
 * call requestGiftDetails, and the presenter answers through the GiftContract.View2 callbacks.
 * showGiftDetails caches the bean with its type and form, and renderGiftDetails and hideLoading2
 * branch on them to show a single code, a list of codes or a record list. Successful claims post
 * sticky ReceiveGiftEvent messages on EventBus.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.eventbus.ReceiveGiftEvent;
import com.torvenix.pellanix.data.eventbus.UpdateDownloadEvent;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.mvp.contract.GiftContract;
import com.torvenix.pellanix.mvp.presenter.GiftPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.GiftDetailsAccountAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.GiftDetailsTrumpetAdapter;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.util.AppInfoFactory;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view: GiftPresenter is built with this activity and pushes results into
 * the show* callbacks on this class.
 */
public class GiftDetailActivity extends BamenActivity implements GiftContract.View2 {


    private GiftDetailsTrumpetAdapter trumpetAdapter;


    private GiftContract.Presenter presenter;
    private GiftDetailsAccountAdapter accountAdapter;

    @BindView(R.id.item_gift_count)
    TextView tvGiftCount;

    @BindView(R.id.item_btn_gift_receive)
    Button btnReceive;

    @BindView(R.id.tv_app_gift_code)
    TextView tvCode;
    @BindView(R.id.tv_gift_desc_more)
    TextView tvGiftDescMore;

    @BindView(R.id.tv_gift_validate)
    TextView tvGiftValidate;

    @BindView(com.daasuu.ei.R.id.action_bar)
    BamenActionBar mActionBar;

    @BindView(R.id.tv_gift_must_see)
    TextView tvGiftMustSee;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.linear_gift_details)
    LinearLayout giftDetails;
    @BindView(R.id.txt_introduce)
    TextView tvIntroduce;
    @BindView(R.id.linear_ordinary_gift)
    LinearLayout linearOrdinaryGift;
    @BindView(R.id.tv_app_gift_copy)
    TextView appGiftCopy;
    @BindView(R.id.linear_requirement)
    LinearLayout linearRequirement;
    @BindView(R.id.title_desc)
    TextView titleDesc;
    @BindView(R.id.title_count)
    TextView titleCount;
    @BindView(R.id.title_introduce)
    TextView titleIntroduce;
    @BindView(R.id.title_validate)
    TextView titleValidate;

    /**
     * Parsed from string extras and sent with every details and claim request; both fall back to 0
     * when parsing fails.
     */
    private int appId;
    private int giftBagId;
    /**
     * Copied from the gift bag on each details load; value 1 selects the single-code path in both
     * rendering and claiming, ahead of any giftType check.
     */
    private int bagForm;
    /**
     * Copied from the gift bag on each details load; 1, 2 and 3 each take their own branch in
     * renderGiftDetails, updateReceiveButton and hideLoading2.
     */
    private int giftType;
    private AppEntity app;

    /**
     * Holds the claimed code, set either by a claim result or by the details response; the copy
     * handler does nothing while it is empty.
     */
    private String cdk;


    private LoadService loadService;

    private AppPackageEntity appPackage;

    private ClipboardManager clipboardManager;
    /**
     * Null until the first non-empty details response arrives; hideLoading2 reads its application
     * state on the type-3 path.
     */
    private GiftDetailsBean giftDetailsBean;

    /**
     * Seeded from the bag's remaining number on each render and lowered by one locally after a
     * successful single-code claim.
     */
    private int remainingCount;


    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_detail;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initViews() {
        // Registered here and unregistered in onDestroy, so login and other events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        presenter = new GiftPresenter(this, this);
        mActionBar.setBackBtnResource(R.drawable.icon_back);
        mActionBar.setActionBarBackgroundColor("#FFFFFF");

        mActionBar.getBackBtn().setOnClickListener(this::onBackClick);
        app = (AppEntity) getIntent().getSerializableExtra("app");
        appPackage = (AppPackageEntity) getIntent().getSerializableExtra("appPackage");
        mActionBar.setMiddleTitleWithColorRes("礼包详情", com.torvenix.welfare.R.color.white);
        // Integer.parseInt also throws NumberFormatException for a missing extra, so a null or
        // non-numeric id resets both ids to 0, even if only the second one fails.
        try {
            appId = Integer.parseInt(getIntent().getStringExtra("appId"));
            giftBagId = Integer.parseInt(getIntent().getStringExtra("giftBagId"));
        } catch (NumberFormatException e) {
            appId = 0;
            giftBagId = 0;
            e.printStackTrace();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        initLoadSir();
        // Loading is shown before any request; the first request is made by onResume, which runs
        // after this setup.
        loadService.showCallback(LoadingCallback.class);

        // throttleFirst passes only the first click in each one-second window, so taps at 0.0 s
        // and 0.5 s copy once.
        RxView.clicks(appGiftCopy).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCopyClick);

        // A two-second window keeps quick repeated taps from firing a second claim request while
        // the first is still pending.
        RxView.clicks(btnReceive).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiveClick);


    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCopyClick(Object o) throws Exception {
        // Copies the displayed code text rather than the field; the shown code paths set both from
        // the same value.
        if (!TextUtils.isEmpty(cdk)) {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", tvCode.getText().toString().trim());
            clipboardManager.setPrimaryClip(clipData);
            DialogHelper.showConfirmDialog(this, "礼包码复制成功", cdk, "确定", null).show();

        }
    }

    private void onReceiveClick(Object o) throws Exception {
        // The claim flow in hideLoading2 runs only when checkLoginStatus reports a logged-in user.
        if (SystemUserCache.checkLoginStatus()) {
            hideLoading2();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //是否领取礼包在这里处理
        requestGiftDetails();
    }

    private void initLoadSir() {
        // Wraps the details layout so its loading, error and timeout states cover that area; a tap
        // on a state view triggers onReloadClick.
        loadService = LoadSir.getDefault().register(giftDetails, this::onReloadClick);
    }

    private void onReloadClick(View view) {
        loadService.showCallback(LoadingCallback.class);
        requestGiftDetails();
    }


    private void requestGiftDetails() {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("appId", appId);
        params.put("giftBagId", giftBagId);
        // The presenter answers with showGiftDetails on success or with showError or showMessage
        // on failure.
        presenter.requestGiftDetails(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginComplete complete) {
        // Refreshes only when the event reports completion, so the button state reflects the newly
        // logged-in user.
        if (complete.complete) {
            requestGiftDetails();
        }
    }


    //请求礼包CDK的结果
    @Override
    public void showGiftCdk(AppGiftCdk appGiftCdk) {
        dismissDialog();
        // Status 1 is the only success case; anything else falls through to the server message,
        // then to a generic network error toast.
        if (appGiftCdk != null && appGiftCdk.getStatus() == 1) {
            cdk = appGiftCdk.getCdk();
            linearOrdinaryGift.setVisibility(View.VISIBLE);
            tvCode.setText(appGiftCdk.getCdk());
            btnReceive.setBackgroundResource(R.drawable.new_bg_gift_received);
            btnReceive.setText(getString(R.string.received_gift));
            btnReceive.setClickable(false);
            // Decrements locally instead of reloading. For example, a count of 0 becomes -1 and is
            // shown as 0 by the clamp below.
            remainingCount = remainingCount - 1;
            tvGiftCount.setText("剩余数量:" + (remainingCount >= 0 ? remainingCount : 0));
            ReceiveGiftEvent receiveGiftEvent = new ReceiveGiftEvent(1);
            receiveGiftEvent.setReceived(true);
            // Sticky posting keeps the event for subscribers that register after it is sent; 1
            // marks this as a single-code claim.
            EventBus.getDefault().postSticky(receiveGiftEvent);
            ToastUtils.showToast(this, "领取成功");

        } else if (appGiftCdk != null && !TextUtils.isEmpty(appGiftCdk.getMsg())) {
            ToastUtils.showToast(this, appGiftCdk.getMsg());

        } else {
            ToastUtils.showToast(this, R.string.network_err);
        }

    }


    //请求充值礼包成功 回掉方法
    @Override
    public void showRechargeGifts(List<RechargeGiftListBean> giftsBeans) {

    }

    @Override
    public void showGameGift(GameGiftEntity giftBean) {

    }

    @Override
    public void showRechargeGiftDetails(RechargeGiftDetailsEntity giftDetailsEntity) {
        dismissDialog();
        // Any non-empty result marks the button as received and triggers a reload of the details;
        // a 2 in the event marks it as this kind of claim.
        if (!ObjectUtils.isEmpty(giftDetailsEntity)) {
            btnReceive.setBackgroundResource(R.drawable.new_bg_gift_received);
            btnReceive.setText(getString(R.string.received_gift));
            requestGiftDetails();
            ReceiveGiftEvent event = new ReceiveGiftEvent(2);
            event.setReceived(true);
            EventBus.getDefault().postSticky(event);

        }
    }

    private void showTrumpetList(String text, List<GiftDetailsBean.ChildUserCdkListBean> records) {
        // A new adapter is built on each call, replacing whatever list the recycler view showed
        // before.
        trumpetAdapter = new GiftDetailsTrumpetAdapter(null, this, text);
        recyclerView.setAdapter(trumpetAdapter);
        trumpetAdapter.setNewData(records);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showAccountList(GiftDetailsBean giftDetailsBean) {
        // Passes the current giftType and the bag's app id to the account adapter along with the
        // application records.
        accountAdapter = new GiftDetailsAccountAdapter(null, giftType, giftDetailsBean.getGiftBag().getAppId());
        recyclerView.setAdapter(accountAdapter);
        accountAdapter.setNewData(giftDetailsBean.getApplicationRecordList());
        recyclerView.setVisibility(View.VISIBLE);
    }

    //请求结果出错 回掉方法
    @Override
    public void showMessage(String msg) {
        dismissDialog();
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showErrorToast(this, msg);
    }


    //礼包详情请求成功
    @Override
    public void showGiftDetails(GiftDetailsBean giftDetailsBean) {

        // An empty bean or bag leaves both the cached fields and the current LoadSir state as they
        // are.
        if (ObjectUtils.isEmpty(giftDetailsBean) || ObjectUtils.isEmpty(giftDetailsBean.getGiftBag())) {
            //数据为空时
            return;
        }
        this.giftDetailsBean = giftDetailsBean;
        giftType = giftDetailsBean.getGiftBag().getType();
        bagForm = giftDetailsBean.getGiftBag().getBagForm();
        // The success state must be shown before rendering so the filled views are visible.
        loadService.showSuccess();
        renderGiftDetails(giftDetailsBean);


    }

    @Override
    public void showError(int errorCode, String msg) {
        // Connectivity is checked first, so when offline the timeout state wins whatever the error
        // code is.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            loadService.showCallback(TimeoutCallback.class);
        } else if (errorCode == 40100) {
            com.torvenix.basecommonres.utils.EmptyStateHelper.showLoginRequired(loadService);
        } else {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    /**
     * Each optional section is shown with its title only when its text is non-empty and hidden
     * otherwise, so stale text from an earlier load never stays visible.
     */
    private void renderGiftDetails(GiftDetailsBean giftDetailsBean) {

        if (!TextUtils.isEmpty(giftDetailsBean.getRequireStr())) {
            linearRequirement.setVisibility(View.VISIBLE);
            tvGiftMustSee.setVisibility(View.VISIBLE);
            tvGiftMustSee.setText(giftDetailsBean.getRequireStr());
        } else {
            linearRequirement.setVisibility(View.GONE);
            tvGiftMustSee.setVisibility(View.GONE);
        }
        if (!ObjectUtils.isEmpty(giftDetailsBean.getGiftBag())) {
            GiftDetailsBean.GiftBagBean bag = giftDetailsBean.getGiftBag();
            if (!TextUtils.isEmpty(bag.getIntroduction())) {
                titleDesc.setVisibility(View.VISIBLE);
                tvGiftDescMore.setVisibility(View.VISIBLE);
                tvGiftDescMore.setText(bag.getIntroduction());
            } else {
                titleDesc.setVisibility(View.GONE);
                tvGiftDescMore.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bag.getRemark())) {
                titleIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(bag.getRemark());
            } else {
                titleIntroduce.setVisibility(View.GONE);
                tvIntroduce.setVisibility(View.GONE);
            }
            // Types 1 and 3 hide the count and always go to updateReceiveButton. Other types show
            // the count and disable the button when it is 0 or less, for example type 2 with
            // remainNum 0 shows the no-stock state.
            remainingCount = bag.getRemainNum();
            if (1 == giftType || 3 == giftType) {
                updateReceiveButton(giftDetailsBean);
                titleCount.setVisibility(View.GONE);
                tvGiftCount.setVisibility(View.GONE);

            } else {
                titleCount.setVisibility(View.VISIBLE);
                tvGiftCount.setVisibility(View.VISIBLE);
                tvGiftCount.setText(String.valueOf(remainingCount));
                if (remainingCount > 0) {
                    updateReceiveButton(giftDetailsBean);

                } else {
                    btnReceive.setClickable(false);
                    btnReceive.setBackgroundResource(R.drawable.no_stock_gift_bg);
                    btnReceive.setText(getString(R.string.no_stock_gift));
                    btnReceive.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_C4C4C4));
                }
            }

            // For form 1 the code row appears only when the server has returned a code; other
            // forms show the list of codes when it is non-empty.
            if (1 == bagForm) {
                if (!TextUtils.isEmpty(giftDetailsBean.getCdk())) {
                    cdk = giftDetailsBean.getCdk();
                    tvCode.setText(giftDetailsBean.getCdk());
                    linearOrdinaryGift.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }
            } else if (!ObjectUtils.isEmpty(giftDetailsBean.getChildUserCdkList()) && giftDetailsBean.getChildUserCdkList().size() > 0) {
                // The bag is already known to be non-empty here, so the remark is always the text
                // passed to the adapter.
                showTrumpetList(!ObjectUtils.isEmpty(giftDetailsBean.getGiftBag()) ? giftDetailsBean.getGiftBag().getRemark() : "", giftDetailsBean.getChildUserCdkList());
                linearOrdinaryGift.setVisibility(View.GONE);
            }

        }

        if (!TextUtils.isEmpty(giftDetailsBean.getValidityStr())) {
            titleValidate.setVisibility(View.VISIBLE);
            tvGiftValidate.setVisibility(View.VISIBLE);
            tvGiftValidate.setText(giftDetailsBean.getValidityStr());
        } else {
            titleValidate.setVisibility(View.GONE);
            tvGiftValidate.setVisibility(View.GONE);
        }


    }

    //点击领取按钮后的处理
    public void hideLoading2() {
        // When the game is not installed, form-1 bags ask the user to download it first, and no
        // request is sent.
        if (bagForm == 1 && appPackage != null && app != null && !PackageUtils.isPackageInstalled(this, appPackage.getPackageName())) {
            DialogHelper.showDismissableDialog(this,
                    getString(R.string.gift_message),
                    "取消",
                    "好的", (dialog, which) -> onDownloadDialogClick(dialog, which)).show();
            return;
        }

        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("appId", appId);
        params.put("giftBagId", giftBagId);
        // Form is checked before type, so a form-1 bag always requests a code whatever its type.
        if (1 == bagForm) {
            showCancelableDialog("请求中...");
            presenter.requestGiftCdk(params);

        } else if (3 == giftType) {
            // State 1 opens the application flow and state 2 shows an ineligible toast; any other
            // state does nothing.
            if (giftDetailsBean.getApplicationAvailableState() == 1) {
                DeepLinkRouter.openGiftApply(this,1,giftDetailsBean.getGiftBag().getId(),giftDetailsBean.getGiftBag().getAppId());
            } else if (giftDetailsBean.getApplicationAvailableState() == 2) {
                ToastUtils.showToast(this, "抱歉，尚未达到领取资格");
            }
        } else if (1 == giftType || 2 == giftType) {
            showCancelableDialog("请求中...");
            presenter.requestRechargeGiftDetails(params);
        } else {
            ToastUtils.showToast(this, "抱歉，尚未达到领取资格");
        }

    }


    private void onDownloadDialogClick(CommonDialog dialog, int which) {
        // Acts only when the dialog reports button 3; other buttons just close it.
        if (which == 3) {
            // If the built app info reports state 2, only a hint is shown. Otherwise an
            // UpdateDownloadEvent is posted and the screen closes.
            if (AppInfoFactory.createAppInfo(0L, appPackage.getDownloadUrl(), app.getName(), app.getIcon(), appId, appPackage.getPackageName(), appPackage.getVersionCode(), "", "0").getState() == 2) {
                ToastUtils.showToast(this, getString(R.string.downloadhint));
            } else {
                EventBus.getDefault().post(new UpdateDownloadEvent());
                finish();
            }
        }
    }

    public void updateReceiveButton(GiftDetailsBean giftDetailsBean) {

        // Type 3 reads the application state and other types read the receive state; state 1 gets
        // the active background, and all other values get the received background.
        if (3 == giftType) {
            if (giftDetailsBean.getApplicationAvailableState() == 1) {
                btnReceive.setBackgroundResource(com.torvenix.welfare.R.drawable.shape_101a1e_r4);
                btnReceive.setText(getString(R.string.receive_gift_kefu));
            } else if (giftDetailsBean.getApplicationAvailableState() == 3) {
                btnReceive.setBackgroundResource(R.drawable.new_bg_gift_received);
                btnReceive.setText(getString(R.string.received_gift_kefu));
            } else {
                btnReceive.setBackgroundResource(R.drawable.new_bg_gift_received);
                btnReceive.setText(getString(R.string.receive_gift_kefu));
            }
            linearOrdinaryGift.setVisibility(View.GONE);
            // The record list is shown only when it has entries; otherwise the recycler view keeps
            // whatever it showed before.
            if (giftDetailsBean.getApplicationRecordList() != null && giftDetailsBean.getApplicationRecordList().size() > 0){
                showAccountList(giftDetailsBean);
            }
        } else {
            if (giftDetailsBean.getReceiveState() == 1) {
                btnReceive.setBackgroundResource(com.torvenix.welfare.R.drawable.shape_101a1e_r4);
                btnReceive.setText(getString(R.string.detail_receive_gift));
            } else if (giftDetailsBean.getReceiveState() == 3) {
                btnReceive.setBackgroundResource(R.drawable.new_bg_gift_received);
                btnReceive.setText(getString(R.string.received_gift));
            } else {
                btnReceive.setBackgroundResource(R.drawable.new_bg_gift_received);
                btnReceive.setText(getString(R.string.receive_gift));
            }
        }
        // Resets the text color to white, undoing the grey set by the no-stock branch if stock
        // comes back on a later load.
        btnReceive.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.white));
    }
}
