/*
 * Shows a full-screen dialog for a new-user reward and drives the claim flow behind it. loadReward
 * makes a RewardPresenterImpl, and its showRewardInfo callback stores the reward and runs
 * eligibility checks (claim markers, emulator, root) before requesting the claim with device
 * identifiers. onPayFinish records the claim in a flag file and a stored preference, posts two
 * sticky events and shows the dialog. Views are bound and filled only in onCreate, which runs on
 * first show, so rewardInfo must already be set by then; goods type 1 selects the list layout and
 * other types the gift-text layout.
 */
package com.torvenix.welfare.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.NewerWelfareAdapter;
import com.torvenix.welfare.bean.RewardInfoBean;
import com.torvenix.welfare.mvp.contract.RewardContract;
import com.torvenix.welfare.mvp.presenter.RewardPresenterImpl;
import com.torvenix.welfare.mvp.view.activity.NewerWelfareActivity;
import com.torvenix.welfare.mvp.view.activity.NewerWelfareTwoActivity;
import com.torvenix.welfare.navigation.DeviceIdProvider;
import com.torvenix.welfare.navigation.RootChecker;
import com.torvenix.welfare.navigation.SystemFlagFile;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class NewerWelfareDialog extends Dialog implements RewardContract.RewardView{

    private ImageView ivClose;
    private ImageView ivBackground;
    private TextView tvReceive1;
    private TextView tvReceive2;
    private TextView tvIntegralRecord;
    private TextView tvUnderstandMore;
    private TextView tvHint;
    private TextView tvGiftContent;
    private RecyclerView rvNewerWelfare;
    private NewerWelfareAdapter adapter;

    /**
     * Kept for analytics events, for starting activities, and for the Activity check in
     * onPayFinish.
     */
    private Context context;
    private RewardContract.RewardPresenter presenter;
    /**
     * Set by showRewardInfo; while null, both layouts keep their layout-file visibility and no
     * content is filled.
     */
    private RewardInfoBean rewardInfo;

    public NewerWelfareDialog(Context context) {
        super(context, R.style.dialog_full);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newer_welfare);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) also turns cancelable on, so this call must come after
        // it; with it false, neither back nor an outside touch closes the dialog, leaving the
        // close icon and the action buttons as the only ways out.
        setCancelable(false);
        // bindViews must run first because the two following steps use the views it looks up.
        bindViews();
        bindClickListeners();
        bindRewardView();

    }
    
    /**
     * Goods type that selects the points/list layout; any other value, including typeGift, takes
     * the gift-text branch both in bindRewardView and in bindViews.
     */
    private final int typePoint = 1;
    private final int typeGift = 2;

    @SuppressLint("DefaultLocale")
    private void bindRewardView() {
        if(rewardInfo != null){
            if(rewardInfo.getGoodsType() == typePoint){
                int point = rewardInfo.getPoint();
                if(point > 0){
                    tvIntegralRecord.setText(String.format("代金券+%d积分",point));
                    tvIntegralRecord.setVisibility(View.VISIBLE);
                }else {
                    tvIntegralRecord.setVisibility(View.GONE);
                }

                // The adapter starts empty and receives the goods list through setNewData below.
                adapter = new NewerWelfareAdapter(null, getContext());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvNewerWelfare.setLayoutManager(linearLayoutManager);
                rvNewerWelfare.setAdapter(adapter);
                rvNewerWelfare.setHasFixedSize(false);
                rvNewerWelfare.setNestedScrollingEnabled(true);

                List<RewardInfoBean.GoodsInfosBean> goodsInfos = rewardInfo.getGoodsInfos();
                if ((goodsInfos != null && goodsInfos.size() > 0) && adapter != null) {
                    // The count column is turned on for all rows when any one item has num greater
                    // than 1, e.g. nums 1 and 3 turn it on, nums 1 and 1 leave it off.
                    boolean isMany = false;
                    for (RewardInfoBean.GoodsInfosBean goodsInfosBean : goodsInfos) {
                        if(goodsInfosBean.getNum()>1){
                            isMany = true;
                        }
                    }
                    adapter.setShowCount(isMany);
                    adapter.setNewData(goodsInfos);
                }

            }else {
                int point = rewardInfo.getPoint();
                List<RewardInfoBean.GoodsInfosBean> list = rewardInfo.getGoodsInfos();
                // With no goods the gift text is left unchanged, even when point is positive.
                if(list != null && list.size() >0){
                    List<String> temp = new ArrayList<>();
                    for (RewardInfoBean.GoodsInfosBean bean : list) {
                        temp.add(bean.getName());
                    }
                    tvGiftContent.setText(buildGiftText(point, temp));
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private SpannableString buildGiftText(int point, List<String> giftList) {
        // Builds one line per entry, every line after the first starting with "+"; e.g. point 50
        // and gifts ["A","BC"] give "50积分\n+A\n+BC\n", 12 chars.
        StringBuilder sb = new StringBuilder();
        if (point > 0) {
            sb.append(String.format("%d积分\n", point));
        }
        for (int i = 0; i < giftList.size(); i++) {
            if (sb.length() > 0) {
                sb.append("+");
            }
            sb.append(giftList.get(i));
            sb.append("\n");
        }
        SpannableString ss = new SpannableString(sb.toString());

        int index = 0;
        // The points line is the digits plus "积分\n", hence +3; in the example red covers 0 to 5
        // and the 36dp size only the digits 0 to 2. The +4 also skips the next line's "+", so
        // index lands on 6, the start of "A".
        if (point > 0 && ss.length() > String.valueOf(point).length() + 3) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DA222C")), 0, String.valueOf(point).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(36, true), 0, String.valueOf(point).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += String.valueOf(point).length() + 4;
        }

        for (String item : giftList) {
            // Each item span starts at index, and the step of length+2 skips its newline and the
            // next "+": "A" gets 6 to 7, then index 9 gives "BC" 9 to 11. With point 0, "A\n+BC\n"
            // gives 0 to 1 and 3 to 5.
            if (index < ss.length() && item.length() + index < ss.length()) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A21425")), index, index + item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index += item.length() + 2; // 包含 '+' 和 '\n'
        }

        return ss;
    }



    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        ivClose.setOnClickListener(this::onCloseClick);
        // Only this button is throttled: taps within two seconds of an accepted tap are dropped,
        // so quick repeated taps start one activity.
        RxView.clicks(tvUnderstandMore).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onUnderstandClick);
        tvReceive1.setOnClickListener(this::onReceiveOneClick);
        tvReceive2.setOnClickListener(this::onReceiveTwoClick);
    }

    private void onCloseClick(View v) {
        TCAgent.onEvent(context, "新人专享弹窗", "关闭弹窗");
        this.dismiss();
    }

    private void onUnderstandClick(Object v) throws Exception{
        TCAgent.onEvent(context, "新人专享弹窗", "第一种福利了解详情");
        Intent intent = new Intent(context, NewerWelfareActivity.class);
        context.startActivity(intent);
        this.dismiss();
    }

    /**
     * Logs the same event label as onUnderstandClick and opens the same screen.
     */
    private void onReceiveOneClick(View v) {
        TCAgent.onEvent(context, "新人专享弹窗","第一种福利了解详情");
        Intent intent = new Intent(context, NewerWelfareActivity.class);
        context.startActivity(intent);
        this.dismiss();
    }

    private void onReceiveTwoClick(View v) {
        TCAgent.onEvent(context, "新人专享弹窗", "第二种福利了解详情");
        Intent intent = new Intent(context, NewerWelfareTwoActivity.class);
        context.startActivity(intent);
        this.dismiss();
    }

    private LinearLayout llDialogWelfare1;
    private RelativeLayout rlDialogWelfare2;
    private void bindViews() {
        ivClose = findViewById(R.id.iv_close);
        tvReceive1 = findViewById(R.id.tv_receive1);
        tvReceive2 = findViewById(R.id.tv_receive2);

        rvNewerWelfare = findViewById(R.id.rv_newer_welfare);
        tvIntegralRecord = findViewById(R.id.tv_integral_record);

        llDialogWelfare1 = findViewById(R.id.ll_dialog_welfare1);
        rlDialogWelfare2 = findViewById(R.id.rl_dialog_welfare2);

        ivBackground = findViewById(R.id.iv_background);

        tvUnderstandMore = findViewById(R.id.tv_understand_more);
        tvGiftContent = findViewById(R.id.tv_gift_content);

        // Shows exactly one of the two layouts, using the same typePoint test as bindRewardView so
        // the layout that gets filled is the visible one.
        if(rewardInfo != null){
            if(rewardInfo.getGoodsType() == typePoint){
                llDialogWelfare1.setVisibility(View.VISIBLE);
                rlDialogWelfare2.setVisibility(View.GONE);
            }else {
                llDialogWelfare1.setVisibility(View.GONE);
                rlDialogWelfare2.setVisibility(View.VISIBLE);
            }
        }


    }

    private SpannableString buildClickableText() {
        String text = "已发放到帐 了解福利详情";
        SpannableString spannableString = new SpannableString(text);
        int highlightStart = 6;
        int highlightEnd = highlightStart + 6;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TCAgent.onEvent(context, "新人专享弹窗", "第二种福利了解详情");
                Intent intent = new Intent(context, NewerWelfareTwoActivity.class);
                context.startActivity(intent);
                NewerWelfareDialog.this.dismiss();
            }
        };

        spannableString.setSpan(clickableSpan, highlightStart, highlightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF8E71C")), highlightStart, highlightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    private void checkEligibility() { // 领取资格验证

        // The stored value comes back as an Object and is unboxed; a missing value yields FALSE.
        boolean rewardStatus = (boolean) AppStatsUtils.getValue(getContext(), "exclusiv_for_new_users", Boolean.FALSE);

        // Either marker means a prior claim; this case returns without logging, unlike the
        // emulator and root cases. Both markers are written in onPayFinish.
        if (SystemFlagFile.flagExists() || rewardStatus) {
            // 已经领取
            return;
        }
        // The emulator check runs before the root check, so a device matching both logs only the
        // emulator event.
        if (RootChecker.getInstance().isEmulator(getContext())) {
            // 模拟器无法领取
            TCAgent.onEvent(getContext(), "新人专享弹窗", "模拟器无法领取");
            return;
        }
        if (RootChecker.getInstance().isRooted()) {
            // root设备无法领取
            TCAgent.onEvent(getContext(), "新人专享弹窗", "root设备无法领取");
            return;
        }

        requestReward(); // 验证通过，请求领取新人福利
    }

    @SuppressLint("HardwareIds")
    private void requestReward() {
        // Collects three device identifiers and hands them to the presenter, whose outcome comes
        // back through this view's callbacks.
        String oaid = DeviceUtils.getOaid(getContext());
        String androidId = DeviceIdProvider.getAndroidId(getContext());
        String imei = DeviceUtils.getImei(getContext());

        presenter.claimNewUserReward(oaid, androidId, imei);
    }


    @Override
    public void showRewardInfo(RewardInfoBean bean) {
        TCAgent.onEvent(context, "新人专享弹窗", "弹窗显示");
        // Stored before checkEligibility so the views can be filled when a successful claim later
        // shows the dialog.
        this.rewardInfo = bean;
        checkEligibility();
    }

    @Override
    public void showClaimError(int code, String msg) {
    }

    @Override
    public void onPayFinish() {

        // Both markers are written before the dialog shows, so later checkEligibility calls return
        // early.
        SystemFlagFile.createFlagFile();
        AppStatsUtils.putValue(getContext(), "exclusiv_for_new_users", Boolean.valueOf(true));

        TCAgent.onEvent(context, "新人专享弹窗", "领取成功");
        EventBus.getDefault().postSticky(new CommontEvent(8));
        EventBus.getDefault().postSticky(new CommontEvent(13));

        // Shows only if not already visible and the context is an Activity that is not finishing,
        // so the dialog is never attached to a window that is going away.
        if (!this.isShowing()
            && context instanceof Activity
            && !((Activity) context).isFinishing() // activity没结束
        ) {
            super.show();
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
    }


    /**
     * The presenter is created on the first call and reused after; each call requests the reward
     * info again.
     */
    public void loadReward(){
        if(presenter == null){
            presenter = new RewardPresenterImpl(context, this);
        }
        presenter.loadRewardInfo();
    }
}
