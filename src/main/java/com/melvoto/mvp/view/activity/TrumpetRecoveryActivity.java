/*
 * Screen where the user picks a game, then one of its sub-accounts, sees that account's value and
 * asks for it to be recycled. Game and account choices arrive as EventBus events from the pick
 * screens it opens. Each event sets or resets childUserId and asks AccountPresenterImpl for the
 * account list or the account value, and the replies come back through the View2 callbacks.
 * childUserId is the shared state: -1 means no recyclable account, which blocks the confirm
 * dialog. initData must run first, since it registers for events and creates the presenter that
 * the handlers call.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.R;
import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.SelectTrumpetBus;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.AccountValueContract;
import com.melvoto.mvp.presenter.AccountPresenterImpl;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.AmountFormat;
import com.melvoto.weiget.LoadingDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.GuidePreferences;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.noviceGuide.NoviceGuide;
import com.pellanix.basecommonlib.widget.noviceGuide.NoviceGuides;
import com.pellanix.basecommonlib.widget.noviceGuide.support.GuideListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小号回收页
 */
@Route(path = "/accounttransaction/TrumpetRecoveryActivity")
public class TrumpetRecoveryActivity extends AtBaseActivity implements AccountValueContract.View2 {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.linear_add_game)
    LinearLayout linearAddGame;
    @BindView(R.id.select_game_id)
    TextView selectGameId;
    @BindView(R.id.linear_game_id)
    LinearLayout linearGameId;
    @BindView(R.id.tv_game_id)
    TextView tvGameId;
    @BindView(R.id.tv_contact_service)
    TextView tvContactService;
    @BindView(R.id.tv_available_bmb)
    TextView tvAvailableBmb;
    @BindView(R.id.btn_applying_for_recycling)
    TextView btnApplyingForRecycling;
    @BindView(R.id.tv_message)
    TextView message;
    @BindView(R.id.tv_bmb)
    TextView tvBmb;
    @BindView(R.id.tv_explain)
    TextView tv_explain;
    @BindView(R.id.tv_explain1)
    TextView tv_explainMin;
    /**
     * Loads the account list, loads account values and sends the recycle request; replies arrive
     * through this activity's View2 methods.
     */
    private AccountPresenterImpl presenter;
    /**
     * Name of the last picked game; while empty, the account row only shows a toast.
     */
    private String gameName;
    private int gameId;
    /**
     * Selected sub-account, or -1 when none is chosen or its value request failed.
     */
    private int childUserId = -1;
    /**
     * Formatted amount from the last successful value reply, shown in the confirm dialog and
     * passed to the record screen.
     */
    private String amountText;

    @Override
    public void initData() {
        // Registered before any pick screen can post, so AddGameBus and SelectTrumpetBus reach the
        // @Subscribe handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        presenter = new AccountPresenterImpl(this);
        initActionBar();
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst lets only the first tap in each 2-second window through, so a double tap
        // cannot open two dialogs or two service pages.
        RxView.clicks(btnApplyingForRecycling).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::showConfirmDialog);
        RxView.clicks(tvContactService).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::openService);
    }

    private void showConfirmDialog(Object object) throws Exception {
        // With no usable account the tap does nothing, so recycling is never requested for -1.
        if (childUserId == -1) return;
        // The dialog text is the application_for_recycling string with amountText filled in, then
        // parsed as HTML.
        CommonDialog.create(this, 2)
                .setTitleText("回收确认")
                .setContentText(Html.fromHtml(String.format(resources.getString(R.string.application_for_recycling), amountText)))
                .setRightOrMiddleText(getString(R.string.immediate_recovery))
                .setLeftText(getString(R.string.cancel))
                .setDialogListener(this::onDialogClick)
                .show();
    }

    private void onDialogClick(CommonDialog dialog, int flag) {
        switch (flag) {
            // Only flag 3 sends the recycle request; any other flag does nothing here.
            case 3:
                TCAgent.onEvent(this, "小号回收", "申请回收");
                requestRecycle();
                break;
        }
    }

    private void openService(Object object) throws Exception {
        TCAgent.onEvent(this, "小号回收", "联系客服");
        startActivity(new Intent(this, AtWebViewActivity.class)
                .putExtra("webUrl", BaseAppConfig.customerServiceUrl)
                .putExtra("title", getString(R.string.servicer))
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.trumpet_recovery_activity;
    }

    private void initActionBar() {
        actionBar.setMiddleTitleWithColorRes(getResources().getString(R.string.trumpet_recovery), R.color.black_000000);
        actionBar.setRightTitleColorRes(getResources().getString(R.string.recovery_record), R.color.black_000000);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        actionBar.getRightTitle().setOnClickListener(this::onRecordClick);

        new LoadingDialog(this, 2).show();
        // The copy text cached under "copyWrite" is parsed by CopyWriteBean; each explain view
        // keeps its layout text when the bean is null or its tip is empty.
        CopyWriteBean copyWriteBean = CopyWriteBean.setDefaultData(CacheManager.get(context).load("copyWrite"));
        if (copyWriteBean != null) {
            if (!TextUtils.isEmpty(copyWriteBean.getRecycle_tip())) {
                tv_explain.setText(copyWriteBean.getRecycle_tip());
            }
            if (!TextUtils.isEmpty(copyWriteBean.getRecycle_tipm())) {
                tv_explainMin.setText(copyWriteBean.getRecycle_tipm());
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRecordClick(View view) {
        TCAgent.onEvent(this, "小号回收", "回收记录");
        startActivity(new Intent(this, RecoveryRecordActivity.class));
    }

    @OnClick({R.id.linear_add_game, R.id.linear_game_id})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.linear_add_game) {
            startActivity(new Intent(this, AddGameActivity.class));
            // 游戏ID
        } else if (id == R.id.linear_game_id) {
            // An account can only be picked within a game, because SelectTrumpetActivity receives
            // gameId as a string extra.
            if (TextUtils.isEmpty(gameName)) {
                ToastUtils.show(this, "请先选择游戏");
                return;
            }
            startActivity(new Intent(this, SelectTrumpetActivity.class).putExtra("gameId", String.valueOf(gameId)));
        }
    }

    /**
     * Sends the selected childUserId with fixed platform, product and channel values; the outcome
     * comes back through the View2 callbacks.
     */
    private void requestRecycle() {
        Map<String, Object> params = new HashMap<>();
        params.put("platformId", 7);
        params.put("productId", 25);
        params.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(this));
        params.put("childUserId", childUserId);

        presenter.start(this, params);
    }

    @Subscribe
    @SuppressLint("SetTextI18n")
    public void setGameName(AddGameBus data) {
        // A new game clears the previous account so confirm cannot recycle an account of the old
        // game; a name over 20 characters shows as its first 19 plus "...", so 25 characters
        // become 22.
        childUserId = -1;
        selectGameId.setText("");
        gameName = data.gameName;
        if (!TextUtils.isEmpty(gameName)) {
            if (gameName.length() > 20) {
                tvGameName.setText(gameName.substring(0, 19) + "...");
            } else {
                tvGameName.setText(gameName);
            }
        }

        gameId = data.gameId;

        String privateToken;
        // Uses the token in AppConstants, falling back to the cached user token, or "" when that
        // is null too.
        if (TextUtils.isEmpty(AppConstants.token)) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            privateToken = userCache.token == null ? "" : userCache.token;
        } else {
            privateToken = AppConstants.token;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("platformId", 7);
        params.put("productId", 25);
        params.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(this));
        params.put("terminal", "android");
        params.put("token", privateToken);
        params.put("gameId", data.gameId);

        // The reply arrives in showTrumpetList.
        presenter.loadTrumpetList(params);
    }

    @Subscribe
    @SuppressLint("SetTextI18n")
    public void setTrumpetId(SelectTrumpetBus data) {
        selectGameId.setText(data.name);
        // The value reply goes to showAccountValue, which sets childUserId back to -1 if the
        // request fails.
        childUserId = data.childUserId;

        Map<String, Object> params = new HashMap<>();
        params.put("platformId", 7);
        params.put("productId", 25);
        params.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(this));
        params.put("terminal", "android");
        params.put("childUserId", data.childUserId);

        presenter.loadAccountValue(params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so events are no longer delivered to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showTrumpetList(List<TrumpetEntity> data) {
        // Auto-selects only when the game has exactly one account; with zero or several the user
        // picks one through linear_game_id.
        if (data != null && data.size() == 1) {
            // Availableness 1 marks a usable account; otherwise a toast says it is frozen and
            // childUserId stays -1 from setGameName.
            if (data.get(0).getAvailableness() == 1) {
                selectGameId.setText(data.get(0).getName());
                childUserId = data.get(0).getChildUserId();

                Map<String, Object> params = new HashMap<>();
                params.put("platformId", 7);
                params.put("productId", 25);
                params.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(this));
                params.put("terminal", "android");
                params.put("childUserId", data.get(0).getChildUserId());

                presenter.loadAccountValue(params);
            } else {
                ToastUtils.show(this, "该游戏小号已冻结无法回收，您可选择其他游戏，如有疑问，请联系客服。");
            }
        }
    }

    @Override
    public void showAccountValue(AtDataObject<AccountValueBean> data) {
        // On success the amount is formatted and shown; on failure 0.0 and the server message are
        // shown, and childUserId becomes -1 so confirm stays blocked.
        if (data.isReqResult() && data.getContent() != null) {
            amountText = AmountFormat.formatCentsOneDecimal(data.getContent().getAmount());

            tvAvailableBmb.setText(amountText);
            message.setVisibility(View.GONE);
        } else {
            childUserId = -1;
            tvAvailableBmb.setText(String.valueOf(0.0));
            message.setVisibility(View.VISIBLE);
            message.setText(data.getMsg());
        }
        // Both outcomes show tvBmb and hide tvGameId.
        tvBmb.setVisibility(View.VISIBLE);
        tvGameId.setVisibility(View.GONE);
    }


    @Override
    public void showLoading2() {
        // Opens the record screen with the amount and finishes, so Back does not return to this
        // screen to submit the same account again.
        startActivity(new Intent(this, RecoveryRecordActivity.class).putExtra("money", amountText));
        finish();
    }


    /**
     * 新手提示
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, but showNoviceGuide does nothing once RECOVERY_GUIDE is marked
        // shown.
        if (hasFocus) {
            showNoviceGuide();
        }
    }

    private void showNoviceGuide() {
        if (!GuidePreferences.isShown(this, GuidePreferences.RECOVERY_GUIDE)) {
            // The guide is placed at linearAddGame, offset by its height plus 10dp; the height is
            // read when the window gains focus rather than during initData.
            final NoviceGuide guide = NoviceGuides.buildAtPositionWithPadding(this, linearAddGame,
                    R.drawable.mengceng_icon_recovery, 3, Integer.MAX_VALUE,
                    linearAddGame.getHeight() + AutoSizeUtils.dp2px(this, 10), true, 1);
            guide.setListener(new GuideListener() {
                @Override
                public void onGuideClick(View view) {
                    guide.dismiss();
                }

                @Override
                public void onShown() {
                    // Marked shown as soon as it appears, so the guide is shown once even if it is
                    // never tapped.
                    GuidePreferences.setShown(TrumpetRecoveryActivity.this, GuidePreferences.RECOVERY_GUIDE);
                }

                @Override
                public void onDismissed() {
                }
            });
            guide.show();
        }
    }
}
