/*
 * Runs the daily sign-in screen: a horizontal day list, a header line with streak, total and
 * make-up counts, and a row of six cumulative-sign reward tiers. initViews looks up the views,
 * binds throttled click handlers, then builds the presenter and adapter, in that order because the
 * handlers and adapter need non-null views. Each onResume re-reads the member flag to toggle
 * controls, and when logged in asks the presenter for day info and reward totals. Presenter
 * callbacks store the day list in signTaskInfo, and the paused flag drops results that arrive
 * while the screen is in the background.
 */
package com.torvenix.welfare.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.SignTaskAdapter;
import com.torvenix.welfare.bean.LoadUserPointBus;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.bean.SignTaskTotalSignBean;
import com.torvenix.welfare.bean.SupplementarySignBean;
import com.torvenix.welfare.bean.UserPointSuccessBus;
import com.torvenix.welfare.dialog.SignTipDialog;
import com.torvenix.welfare.mvp.contract.SignContract;
import com.torvenix.welfare.mvp.presenter.SignTaskPresenter;
import com.torvenix.welfare.navigation.UrlRouter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 签到任务界面
 */
public class SignTaskActivity extends BmBaseActivity implements SignContract.SignView {

    /**
     * Created in initAdapter, not at construction; onResume and the click handlers assume
     * initViews already ran so this is non-null.
     */
    private SignTaskPresenter signTaskPresenter;

    //View类
    private TextView extraPointText;
    private TextView myIntegralText;
    private TextView buyPlusText;
    private TextView addPointText;
    private TextView receiveButton;
    private TextView receivePointText;
    private TextView signDayLabel1, signDayLabel2, signDayLabel3, signDayLabel4, signDayLabel5, signDayLabel6;
    private TextView signPointText1, signPointText2, signPointText3, signPointText4, signPointText5, signPointText6;

    // Utility variables.
    private boolean autoSign;
    /**
     * Set in onPause and cleared in onResume; showSignResult, showSignTotal,
     * showSignTotalAfterSign and showSignRewardDialog check it to skip UI work and dialogs while
     * the activity is not in the foreground.
     */
    private boolean paused = false;
    /**
     * Wall-clock millis of the last showSignTaskInfo; onScrollPositionChanged ignores callbacks
     * within 100 ms of it.
     */
    private long lastUpdateTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_sign_task;
    }

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBar(this);

        // Registration here is paired with unregister in onDestroy; onEvent(UserPointSuccessBus)
        // only receives while registered.
        EventBus.getDefault().register(this);
        // Must run before bindClickListeners and initAdapter, which dereference the views it
        // assigns.
        onPayFinish();
        bindClickListeners();
        initAdapter();
    }
    //对view初始化
    private void onPayFinish() {
        // Fills every view field, including ones declared further down the class; an id missing
        // from the layout leaves its field null and the later click binding fails.
        extraPointText   = findViewById(R.id.tv_sign_task_extrapoint);
        ruleText         = findViewById(R.id.tv_see_rule);
        myIntegralText   = findViewById(R.id.tv_my_integral);
        integralShopText = findViewById(R.id.tv_sign_integral_shop);
        buyPlusText      = findViewById(R.id.tv_buy_plus);
        signPointText1   = findViewById(R.id.tv_sign_point1);
        signPointText2   = findViewById(R.id.tv_sign_point2);
        signPointText3   = findViewById(R.id.tv_sign_point3);
        signPointText4   = findViewById(R.id.tv_sign_point4);
        signPointText5   = findViewById(R.id.tv_sign_point5);
        signPointText6   = findViewById(R.id.tv_sign_point6);
        addPointText     = findViewById(R.id.tv_sign_task_add_point);
        iconItem1        = findViewById(R.id.iv_icon_item1);
        iconItem2        = findViewById(R.id.iv_icon_item2);
        iconItem3        = findViewById(R.id.iv_icon_item3);
        iconItem4        = findViewById(R.id.iv_icon_item4);
        iconItem5        = findViewById(R.id.iv_icon_item5);
        iconItem6        = findViewById(R.id.iv_icon_item6);
        signTaskStatusButton = findViewById(R.id.iv_sign_task_status);
        supplementarySignImage = findViewById(R.id.iv_supplementary_signature);
        scrollLeftButton = findViewById(R.id.iv_sign_go_left);
        scrollRightButton = findViewById(R.id.iv_sign_go_right);
        backButton = findViewById(R.id.iv_sign_back);
        memberSplitLine1 = findViewById(R.id.view_member_split1);
        memberSplitLine2 = findViewById(R.id.view_member_split2);
        memberSplitLine3 = findViewById(R.id.view_member_split3);
        memberSplitLine5 = findViewById(R.id.view_member_split5);
        signDayLabel1 = findViewById(R.id.tv_sign_day1);
        signDayLabel2 = findViewById(R.id.tv_sign_day2);
        signDayLabel3 = findViewById(R.id.tv_sign_day3);
        signDayLabel4 = findViewById(R.id.tv_sign_day4);
        signDayLabel5 = findViewById(R.id.tv_sign_day5);
        signDayLabel6 = findViewById(R.id.tv_sign_day6);
        receiveButton = findViewById(R.id.tv_sign_receive);
        receivePointText = findViewById(R.id.tv_sign_task_receive_point);
        signRecyclerView = findViewById(R.id.rv_sign_task);



    }
    //控件监听
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes the first click and drops further clicks for two seconds, so double
        // taps cannot fire two sign or receive requests.
        RxView.clicks(backButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onBackClicked);
        RxView.clicks(signTaskStatusButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onSignClicked);
        RxView.clicks(ruleText).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onRuleClicked);
        RxView.clicks(integralShopText).throttleFirst(2, TimeUnit.SECONDS).subscribe(SignTaskActivity::onRewardsClicked);
        RxView.clicks(buyPlusText).throttleFirst(2, TimeUnit.SECONDS).subscribe(SignTaskActivity::onBuyPlusClicked);
        RxView.clicks(receiveButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onReceiveClicked);
        // The scroll arrows use a shorter 300 ms window so a user can page quickly through the
        // list.
        RxView.clicks(scrollLeftButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onScrollLeftClicked);
        RxView.clicks(scrollRightButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onScrollRightClicked);
        RxView.clicks(iconItem1).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(this::onIconItem1Clicked);
        RxView.clicks(iconItem2).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(this::onIconItem2Clicked);
        RxView.clicks(iconItem3).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(this::onIconItem3Clicked);
        RxView.clicks(iconItem4).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(this::onIconItem4Clicked);
        RxView.clicks(iconItem5).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(this::onIconItem5Clicked);
        RxView.clicks(iconItem6).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(this::onIconItem6Clicked);
    }

    //点击返回
    private void onBackClicked(Object click) throws Exception {
        // Goes through the overridden finish, so leaving by the back icon also reports RESULT_OK
        // to the caller.
        finish();
    }

    //签到按钮响应
    private void onSignClicked(Object click) throws Exception {
        // The same presenter call is used by the sign button, by tapping today's unsigned item and
        // by auto-sign; its result arrives in showSupplementarySign.
        signTaskPresenter.loadSupplementarySign();
    }

    //签到规则
    private void onRuleClicked(Object click) throws Exception {
        UrlRouter.openWebPage(this, BaseAppConfig.signInUrl, 1, "签到规则");
    }

    //跳转到积分商城
    private static void onRewardsClicked(Object click) throws Exception {
        // The shop page is opened by route path with its address passed under the "url" key of the
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("url", BaseAppConfig.shopUrl);
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
    }

    //跳转到开通会员
    private static void onBuyPlusClicked(Object click) throws Exception {
        ARouter.getInstance().build("/app/BuyPlusMemberActivity").navigation();
    }


    //领取积分
    private void onReceiveClicked(Object click) throws Exception {
        // The receive button asks the presenter to refresh status; the reward-claim outcome comes
        // back through showSignTotalAfterSign.
        signTaskPresenter.refreshSignStatus();
    }

    //向左边滑动一次列表宽度
    private void onScrollLeftClicked(Object click) throws Exception {
        // Scrolls by the list's own width, so one tap moves one visible page; the arrows
        // themselves are shown or hidden by onScrollPositionChanged.
        signRecyclerView.smoothScrollBy(-signRecyclerView.getWidth(), 0);
    }

    //向右边滑动一次列表宽度
    private void onScrollRightClicked(Object click) throws Exception {
        signRecyclerView.smoothScrollBy(signRecyclerView.getWidth(), 0);
    }

    //以下会员奖励icon提示框控制
    private void onIconItem1Clicked(Object click) throws Exception {
        // All six reward icons lead to the same member prompt; which tier was tapped is not used.
        showMemberDialog();
    }
    private void onIconItem2Clicked(Object click) throws Exception {
        showMemberDialog();
    }
    private void onIconItem3Clicked(Object click) throws Exception {
        showMemberDialog();
    }
    private void onIconItem4Clicked(Object click) throws Exception {
        showMemberDialog();
    }
    private void onIconItem5Clicked(Object click) throws Exception {
        showMemberDialog();
    }
    private void onIconItem6Clicked(Object click) throws Exception {
        showMemberDialog();
    }

    //会员弹窗
    private void showMemberDialog() {
        // The membership prompt appears only to a non-member (isVipUser). A member's taps on
        // reward icons do nothing.
        if(! BaseAppConfig.isVipUser) {
            DialogHelper.showDismissableDialog(this,
                    "您还不是会员，开通会员可享累计签到奖励。",
                    "取消",
                    "立即开通",
                    SignTaskActivity::onUpgradeDialogResult).show();
        }
    }

    //处理弹窗输入
    private static void onUpgradeDialogResult(CommonDialog dialog, int eventId){
        // Only eventId 3 navigates to the buy-member route; any other result just leaves the
        // dialog's default behaviour.
        if(eventId == 3){
            ARouter.getInstance().build("/app/BuyPlusMemberActivity").navigation();
        }
    }

    //Rv的adapter
    private RecyclerView signRecyclerView;
    private SignTaskAdapter signTaskAdapter;
    private SignTaskInfoBean signTaskInfo;
    //rv初始化
    private void initAdapter() {
        // The presenter takes this activity both as context and as the SignView that receives its
        // callbacks.
        signTaskPresenter = new SignTaskPresenter(this, this);

        // Starts with no data; showSignTaskInfo later supplies the list through setNewData. The
        // second argument is the position callback that drives the arrows.
        signTaskAdapter = new SignTaskAdapter(null, this::onScrollPositionChanged);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        signRecyclerView.setLayoutManager(manager);
        signRecyclerView.setAdapter(signTaskAdapter);
        signRecyclerView.setHasFixedSize(false);
        signRecyclerView.setNestedScrollingEnabled(false);
        // Item taps go to onSignItemClicked, which reads the tapped position from signTaskInfo
        // rather than from the adapter.
        signTaskAdapter.setOnItemClickListener(this::onSignItemClicked);

        //是否启动自动签到
        autoSign = this.getIntent().getBooleanExtra("autoSign", false);

        // Shows the cached point balance right away so the header is filled before any network
        // result; onEvent refreshes it later.
        if(SystemUserCache.loadUserCache().loginStatus) {
            myIntegralText.setText(String.valueOf(SystemUserCache.loadUserCache().points));
        }
    }

    //根据当前位置更新左右箭头
    //数据刷新后100毫秒内不处理
    private void onScrollPositionChanged(int position) {
        // With no list there is no last index to compare against, so the arrows keep their current
        // state.
        if(signTaskInfo == null || signTaskInfo.getSignInfo() == null ||
            signTaskInfo.getSignInfo().size() == 0)
            return;

        // Example: data shown at 1000 ms and a callback at 1060 ms gives interval 60, under 100,
        // so it returns and the arrows stay as they are.
        final long currentTime = System.currentTimeMillis();
        final long interval = currentTime - lastUpdateTime;
        if(interval < 100) return;

        //限制左右箭头消失
        if (position == 0) {
            // At the first item there is nothing further left, so only the right arrow stays
            // visible.
            scrollLeftButton.setVisibility(View.INVISIBLE);
            scrollRightButton.setVisibility(View.VISIBLE);
        } else if (position == signTaskInfo.getSignInfo().size() - 1) {
            scrollLeftButton.setVisibility(View.VISIBLE);
            scrollRightButton.setVisibility(View.INVISIBLE);
        } else {
            // For middle positions both arrows become visible; the checks only change visibility
            // that is currently INVISIBLE.
            if(scrollLeftButton.getVisibility() == View.INVISIBLE) {
                scrollLeftButton.setVisibility(View.VISIBLE);
            }
            if(scrollRightButton.getVisibility() == View.INVISIBLE) {
                scrollRightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //点击签到项：补签或签到
    private void onSignItemClicked(BaseQuickAdapter adapter, View view, int position) {
        try {
            // The make-up path depends on the day list and the remaining count, so taps before the
            // first load do nothing.
            if (signTaskInfo == null) return;
            if (BaseAppConfig.isVipUser) {

                // Tapping a missed day only requests a make-up sign-in for a member, and only while
                // the month's remaining make-up count (getLaveTimes) is above zero. Otherwise a
                // toast reports that the limit is reached.
                if (signTaskInfo.getSignInfo().get(position).getSignStatus() == STATUS_MISSED) {
                    if (signTaskInfo.getLaveTimes() <= 0) {
                        ToastUtils.show(this, "本月补签次数已达上限");
                    } else {
                        signTaskPresenter.signIn(signTaskInfo.getSignInfo().get(position).getDate());
                    }
                } else { //点击今日未签到项时直接签到
                    // Only the second-to-last entry counts as today here, matching
                    // showSignTaskInfo; an unsigned entry at any other position is ignored.
                    if (signTaskInfo.getSignInfo().get(position).getSignStatus() == STATUS_UNSIGNED &&
                        position == signTaskInfo.getSignInfo().size() - 2) {
                        signTaskPresenter.loadSupplementarySign();
                    }
                }
            } else {
                // A non-member tapping a missed day gets a purchase prompt instead of a make-up
                // request.
                if (signTaskInfo.getSignInfo().get(position).getSignStatus() == STATUS_MISSED) {
                    DialogHelper.showDismissableDialog(this,
                            "您还不是会员，无法进行补签，开通会员可享受每月5次补签机会和签到积分加成。",
                            "取消",
                            "立即开通",
                            SignTaskActivity::onSupplementDialogResult).show();
                } else {
                    if(signTaskInfo.getSignInfo().get(position).getSignStatus() == STATUS_UNSIGNED &&
                      position == signTaskInfo.getSignInfo().size() - 2) {
                        signTaskPresenter.loadSupplementarySign();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in this handler, including an out-of-range position, is printed and
            // the tap has no further effect.
            e.printStackTrace();
        }
    }

    //处理弹窗结果
    private static void onSupplementDialogResult(CommonDialog dialog, int eventId) {
        if(eventId == 3){
            ARouter.getInstance().build("/app/BuyPlusMemberActivity").navigation();
        }
    }


    @Override
    public void finish() {
        // Every exit from this screen, by the back icon or the system, returns RESULT_OK to the
        // launching activity.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    //补签按钮
    private ImageView supplementarySignImage;
    //签到按钮
    private ImageView signTaskStatusButton;
    //左右滑动按钮
    private ImageView scrollLeftButton;
    private ImageView scrollRightButton;
    private ImageView backButton;
    private TextView ruleText;
    private TextView integralShopText;
    //会员icon
    private ImageView iconItem1, iconItem2, iconItem3, iconItem4, iconItem5, iconItem6;
    //线
    private View memberSplitLine1;
    private View memberSplitLine2;
    private View memberSplitLine3;
    private View memberSplitLine5;

    //常量
    //0为未签到，1为已签到，2为补签
    public static final int STATUS_UNSIGNED = 0;
    /**
     * Compared with each day entry's getSignStatus in the item click handler and in
     * showSignTaskInfo.
     */
    public static final int STATUS_SIGNED   = 1;
    public static final int STATUS_MISSED   = 2;
    private static final int STATE_PENDING_LOCAL = 0;
    private static final int STATE_LOADING_LOCAL = 1;
    private static final int STATE_ERROR_LOCAL   = 2;

    @Override
    protected void onResume() {
        super.onResume();
        // Membership can change while the screen is away, so the member-dependent controls are
        // reset on every resume.
        paused = false;

        // Membership (isVipUser) switches the bottom controls. For a member the receive button
        // shows and make-up and buy-member are hidden; for a non-member, the reverse.
        if (BaseAppConfig.isVipUser) {
            supplementarySignImage.setVisibility(View.GONE);
            buyPlusText.setVisibility(View.GONE);
            receiveButton.setVisibility(View.VISIBLE);
        } else {
            supplementarySignImage.setVisibility(View.VISIBLE);
            buyPlusText.setVisibility(View.VISIBLE);
            receiveButton.setVisibility(View.GONE);
        }

        // Both loads run only for a logged-in user; otherwise the list and reward row stay as they
        // were.
        if(SystemUserCache.checkLoginStatus()) {
            signTaskPresenter.loadSignTaskInfo();
            signTaskPresenter.loadSignTotal();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as backgrounded so later presenter callbacks skip their UI work.
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //对SignTaskInfoBean进行处理
    @Override
    public void showSignTaskInfo(SignTaskInfoBean signTaskInfo) {
        // A null result keeps the previous data and timestamp untouched.
        if(signTaskInfo == null) return;
        //记录数据刷新时间
        lastUpdateTime = System.currentTimeMillis();
        // Stored for the click handler, the arrow logic and the reward dialog, which all index
        // into its day list.
        this.signTaskInfo = signTaskInfo;

        // Html.fromHtml renders the font tags so the three numbers appear in red inside one
        // TextView.
        String pointExtraText = "已连续签到<font color=\"#FF3B30\">"+ signTaskInfo.getContinueSignDay()
                                + "</font>天,累计签到<font color=\"#FF3B30\">" + signTaskInfo.getTotalSignDay()
                                + "</font>天,本月剩<font color=\"#FF3B30\">"  + signTaskInfo.getLaveTimes()
                                + "</font>次补签";
        extraPointText.setText(Html.fromHtml(pointExtraText));

        // The adapter receives the same list object that signTaskInfo holds, so positions in both
        // refer to the same entries.
        signTaskAdapter.setNewData(signTaskInfo.getSignInfo());

        // The list is read with today at size-2 and tomorrow at size-1; with seven entries that is
        // index 5 and index 6. Lists of two or fewer entries skip this block.
        if(signTaskInfo.getSignInfo() != null && signTaskInfo.getSignInfo().size() > 2){
            SignTaskInfoBean.SignInfoBean today    = signTaskInfo.getSignInfo().get(signTaskInfo.getSignInfo().size() - 2);
            SignTaskInfoBean.SignInfoBean tomorrow = signTaskInfo.getSignInfo().get(signTaskInfo.getSignInfo().size() - 1);

            // A today status other than unsigned or signed, such as missed, leaves the button and
            // point text unchanged.
            if(today.getSignStatus() == STATUS_UNSIGNED){    //未签到
                String todayPoint = "今日 +<font color=\"#FCC83F\">"+today.getPoint()+"</font>";
                addPointText.setText(Html.fromHtml(todayPoint));
                signTaskStatusButton.setClickable(true);
                signTaskStatusButton.setBackgroundResource(R.mipmap.icon_go_sign);
                //如果是自动签到,则直接调用签到接口.
                if(autoSign && signTaskPresenter != null) {
                    // Auto-sign fires on every refresh in which today is still unsigned; once a
                    // refresh shows today signed it stops firing.
                    signTaskPresenter.loadSupplementarySign();
                }
            } else if ( today.getSignStatus() == STATUS_SIGNED) {
                // Once today is signed the button is made unclickable and the point text switches
                // to tomorrow's reward.
                signTaskStatusButton.setBackgroundResource(R.mipmap.icon_signed);
                signTaskStatusButton.setClickable(false);
                String tomorrowPoint = "明日 +<font color=\"#FCC83F\">"+tomorrow.getPoint()+"</font>";
                addPointText.setText(Html.fromHtml(tomorrowPoint));
            }
        }

        // Jumps to the last entry so the newest days are in view; with an empty list this scrolls
        // to position -1.
        signRecyclerView.scrollToPosition(signTaskAdapter.getData().size() - 1);
    }

    //签到结果
    @Override
    public void showSignResult(DataObject<Integer> result) {
        // A result arriving while backgrounded is dropped, so neither the point refresh event nor
        // the dialog is produced.
        if(paused) return;

        // Status 1 counts as success; a null result or any other status shows the failure toast.
        if (result != null && result.getStatus() == 1) {
            EventBus.getDefault().postSticky(new LoadUserPointBus());
            // The reward shown is today's entry at size-2, read from the list loaded before the
            // sign call.
            showSignRewardDialog(signTaskInfo.getSignInfo().get(signTaskInfo.getSignInfo().size() - 2).getPoint());
        } else {
            ToastUtils.makeText(this, "签到失败,请稍后重试...", Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onEvent(UserPointSuccessBus event){
        // Reads the balance from the user cache rather than the event, so it shows whatever the
        // cache holds when the event arrives.
        myIntegralText.setText(String.valueOf(SystemUserCache.loadUserCache().points));
    }

    //签到成功弹窗
    private void showSignRewardDialog(int points) {
        // The dialog is built even when it will not be shown, because the paused check comes last.
        SignTipDialog signTipDialog =new SignTipDialog(this);

        // Without day data the dialog keeps its default point values; the next-day points come
        // from the last list entry.
        if(signTaskInfo != null && signTaskInfo.getSignInfo() != null && signTaskInfo.getSignInfo().size() >= 1) {
            signTipDialog.setAddPoints(points);
            signTipDialog.setNextPoints(signTaskInfo.getSignInfo().get(signTaskInfo.getSignInfo().size() - 1).getPoint());
        }
        // Dismissing the dialog reloads both the day list and the reward totals, so the signed
        // state and new tier status appear afterward.
        signTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                signTaskPresenter.loadSignTaskInfo();
                signTaskPresenter.loadSignTotal();
            }
        });

        // If the screen is paused the dialog is never shown, so its dismiss listener and the
        // reload it triggers never run.
        if(! paused) {
            signTipDialog.show();
        }
    }

    //补签
    @Override
    public void showSupplementarySign(SupplementarySignBean bean) {
        // A null bean or no loaded day list is treated as a failure; otherwise the bean's point
        // value goes into the reward dialog.
        if (signTaskInfo == null || bean == null) {
            ToastUtils.makeText(this, "签到失败,请稍后重试...", Toast.LENGTH_LONG).show();
        } else {
            EventBus.getDefault().postSticky(new LoadUserPointBus());
            showSignRewardDialog(bean.getPoint());
        }
    }

    //会员奖励
    @SuppressLint("DefaultLocale")
    @Override
    public void showSignTotal(SignTaskTotalSignBean signTotal) {
        // bindRewardViews reads indexes 0 to 5, so fewer than six tiers leaves the reward row as
        // it was.
        if( paused || signTotal == null
                || signTotal.getTotalSignRewardVoList() == null
                || signTotal.getTotalSignRewardVoList().size() < 6 ) {
            return;
        }

        bindRewardViews(signTotal);

        int state;

        // Only used for the claimable label; a zero or negative value hides it.
        int receivePoints = signTotal.getReceivePoint();

        // Example: tiers met and received, met and received, met and unclaimed gives state 1 and
        // an active button.
        state = computeReceiveState(signTotal.getTotalSignRewardVoList());
        if(state == 1) {
            receiveButton.setBackgroundResource(R.drawable.bt_sign);
            receiveButton.setText("立即领取");
            receiveButton.setClickable(true);
            // The pending-point count is shown only when it is positive and the user is a member.
            if (receivePoints > 0 && BaseAppConfig.isVipUser) {
                receivePointText.setText(String.format("%d积分待领取", receivePoints));
                receivePointText.setVisibility(View.VISIBLE);
            } else {
                receivePointText.setVisibility(View.GONE);
            }
        } else if(state == 2){
            // State 2 means every met tier is already claimed, so the button shows the claimed
            // label and is disabled.
            receiveButton.setBackgroundResource(R.drawable.bg_btn_received);
            receiveButton.setText("已领取");
            receiveButton.setClickable(false);
            receivePointText.setVisibility(View.GONE);
        } else {
            // State 0 means no tier is met yet: the button keeps its claim text but is grey and
            // not clickable.
            receiveButton.setBackgroundResource(R.drawable.bg_btn_received);
            receiveButton.setText("立即领取");
            receiveButton.setClickable(false);
            receivePointText.setVisibility(View.GONE);
        }
    }

    //计算累计奖励领取状态：1可领取，2已领取，0不可领取
    private int computeReceiveState(List<SignTaskTotalSignBean.TotalSignRewardVoListBean> totalSignRewardVoList) {
        // Scans tiers in order and stops at the first met but unclaimed one; met and claimed tiers
        // only set the fallback flag.
        if(totalSignRewardVoList == null)
            return 0;

        boolean canReceive = false;
        boolean receivedSomething = false;
        for (SignTaskTotalSignBean.TotalSignRewardVoListBean totalSignReward : totalSignRewardVoList) {
            // Tiers whose condition is not met are ignored for both flags.
            if(totalSignReward.getConditionStatus() == 1) {
                if(totalSignReward.getReceiveStatus() == 0) {
                    canReceive = true;
                    break;
                } else {
                    receivedSomething = true;
                }
            }
        }
        // Claimable wins over claimed. Example: met/claimed then met/unclaimed returns 1; only
        // met/claimed returns 2; nothing met returns 0.
        if(canReceive)
            return 1;
        else if(receivedSomething)
            return 2;
        else
            return 0;
    }

    //领取累计签到奖励后刷新
    @Override
    public void showSignTotalAfterSign(SignTaskTotalSignBean signTotal) {
        // Same guard as showSignTotal, so a short or missing tier list after claiming leaves the
        // row and button unchanged and posts no event.
        if(paused || signTotal == null
                || signTotal.getTotalSignRewardVoList() == null
                || signTotal.getTotalSignRewardVoList().size() < 6) {
            return;
        }

        bindRewardViews(signTotal);
        // Sets the claimed state directly instead of calling computeReceiveState, because this
        // callback only follows a claim.
        receiveButton.setBackgroundResource(R.drawable.bg_btn_received);
        receiveButton.setText("已领取");
        receiveButton.setClickable(false);
        receivePointText.setVisibility(View.GONE);

        // The sticky post lets a subscriber that registers later still receive the request to
        // reload points.
        EventBus.getDefault().postSticky(new LoadUserPointBus());
        ToastUtils.show(this, "领取成功");
    }

    //进行会员签到ui赋值
    @SuppressLint("DefaultLocale")
    private void bindRewardViews(SignTaskTotalSignBean signTotal) {
        // Callers guarantee at least six entries; indexes 0 to 3 are weekly tiers and 4 and 5
        // monthly tiers.
        List<SignTaskTotalSignBean.TotalSignRewardVoListBean> totalSignRewardVoList
            = signTotal.getTotalSignRewardVoList();

        bindPointView(signPointText1, totalSignRewardVoList.get(0));
        bindPointView(signPointText2, totalSignRewardVoList.get(1));
        bindPointView(signPointText3, totalSignRewardVoList.get(2));
        bindPointView(signPointText4, totalSignRewardVoList.get(3));

        // The fifth and sixth point labels only get their text, so their colour is left as set in
        // the layout.
        signPointText5.setText(String.format("+%d积分", totalSignRewardVoList.get(4).getPoint()));
        signPointText6.setText(String.format("+%d积分", totalSignRewardVoList.get(5).getPoint()));

        // The first four icons use the weekly image set, with one image each for claimable,
        // claimed and not met.
        bindWeekIcon(iconItem1, totalSignRewardVoList.get(0));
        bindWeekIcon(iconItem2, totalSignRewardVoList.get(1));
        bindWeekIcon(iconItem3, totalSignRewardVoList.get(2));
        bindWeekIcon(iconItem4, totalSignRewardVoList.get(3));

        // The last two icons use the monthly image set with the same three-way choice.
        bindMonthIcon(iconItem5, totalSignRewardVoList.get(4));
        bindMonthIcon(iconItem6, totalSignRewardVoList.get(5));


        // Each split line takes its colour from the tier to its right; no line is bound to tier 4
        // and tier 0 has none.
        bindSplitLine(memberSplitLine1, totalSignRewardVoList.get(1));
        bindSplitLine(memberSplitLine2, totalSignRewardVoList.get(2));
        bindSplitLine(memberSplitLine3, totalSignRewardVoList.get(3));
        bindSplitLine(memberSplitLine5, totalSignRewardVoList.get(5));


        // Each day label shows the tier's condition value with a day suffix.
        signDayLabel1.setText(String.format("%d天",totalSignRewardVoList.get(0).getCondition()));
        signDayLabel2.setText(String.format("%d天",totalSignRewardVoList.get(1).getCondition()));
        signDayLabel3.setText(String.format("%d天",totalSignRewardVoList.get(2).getCondition()));
        signDayLabel4.setText(String.format("%d天",totalSignRewardVoList.get(3).getCondition()));
        signDayLabel5.setText(String.format("%d天",totalSignRewardVoList.get(4).getCondition()));
        signDayLabel6.setText(String.format("%d天",totalSignRewardVoList.get(5).getCondition()));
    }

    @SuppressLint("DefaultLocale")
    private void bindPointView(TextView view, SignTaskTotalSignBean.TotalSignRewardVoListBean bean) {
        // Met tiers get orange text and all others grey; the text is always the tier's points with
        // a plus sign.
        if(bean.getConditionStatus() == 1) {
            view.setTextColor(Color.parseColor("#FB9120"));
        } else {
            view.setTextColor(Color.parseColor("#909090"));
        }
        view.setText(String.format("+%d积分", bean.getPoint()));
    }

    private void bindWeekIcon(ImageView view, SignTaskTotalSignBean.TotalSignRewardVoListBean bean) {
        // Claim status is only checked for met tiers; an unmet tier shows the cannot-claim image
        // whatever its receive status.
        if(bean.getConditionStatus() == 1) {
            if(bean.getReceiveStatus() == 0) {
                view.setBackgroundResource(R.mipmap.icon_week_can_receive);
            } else {
                view.setBackgroundResource(R.mipmap.icon_week_received);
            }
        } else {
            view.setBackgroundResource(R.mipmap.icon_week_cant_receive);
        }
    }

    /**
     * Same decision as bindWeekIcon but choosing among the monthly images.
     */
    private void bindMonthIcon(ImageView view, SignTaskTotalSignBean.TotalSignRewardVoListBean bean) {
        if(bean.getConditionStatus() == 1) {
            if(bean.getReceiveStatus() == 0) {
                view.setBackgroundResource(R.mipmap.icon_month_can_receive);
            } else {
                view.setBackgroundResource(R.mipmap.icon_month_received);
            }
        } else {
            view.setBackgroundResource(R.mipmap.icon_month_cant_receive);
        }
    }

    /**
     * A met tier colours its line light orange; any other condition status gives the grey line.
     */
    private void bindSplitLine(View view, SignTaskTotalSignBean.TotalSignRewardVoListBean bean) {
        if(bean.getConditionStatus() == 1) {
            view.setBackgroundColor(Color.parseColor("#FFDEC8"));
        } else {
            view.setBackgroundColor(Color.parseColor("#E5E9EA"));
        }
    }
}
