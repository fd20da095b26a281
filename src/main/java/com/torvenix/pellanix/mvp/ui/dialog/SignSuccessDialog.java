/*
 * Sign-in result dialog, obtained through create or the constructor and then filled by chained
 * setters. Each setter returns the dialog, makes its own text view visible and writes its text.
 * Taps on the close area are throttled and only dismiss the dialog.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.dialog.base.BmBaseDialog;
import com.xiaoheihe.gamebox.R;

import java.util.concurrent.TimeUnit;

public class SignSuccessDialog extends BmBaseDialog {
    public static SignSuccessDialog create(Context context){
        return new SignSuccessDialog(context);
    }
    @SuppressLint("CheckResult")
    public SignSuccessDialog(Context context) {
        super(context);
        // rootView is inherited from BmBaseDialog.
        rootView = View.inflate(context, R.layout.sign_successfully_pop, null);
        setContentView(rootView);
        ButterKnife.bind(this,rootView);
        // throttleFirst passes the first tap and drops further taps for one second, so rapid taps
        // call dismiss once. The subscription is not kept, which is why the CheckResult lint
        // warning is suppressed. viewClose must already be bound at this point.
        RxView.clicks(viewClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onCloseClick((Object)o));
    }
    /**
     * The throws clause is allowed because RxJava's Consumer.accept, which this lambda implements,
     * may throw.
     */
    private void onCloseClick(Object o) throws Exception {
        dismiss();
    }

    @BindView(R.id.tv_sign_beans)
    TextView tvSignBeans;
    @BindView(R.id.tv_sign_available_beans)
    TextView tvSignAvailableBeans;
    @BindView(R.id.view_close)
    RelativeLayout viewClose;
    @BindView(R.id.tv_sign_card)
    TextView tvSignCard;
    @BindView(R.id.tv_sign_available_card)
    TextView tvSignAvailableCard;

    public SignSuccessDialog setSignBeans(String beans){
        tvSignBeans.setVisibility(View.VISIBLE);
        tvSignBeans.setText(beans);
        return this;
    }

    public SignSuccessDialog setAvailableBeans(String beans){
        tvSignAvailableBeans.setVisibility(View.VISIBLE);
        // The available_beans string is a format pattern that takes beans as its only argument.
        tvSignAvailableBeans.setText(String.format(getContext().getResources().getString(R.string.available_beans), beans));
        return this;
    }

    @SuppressLint("SetTextI18n")
    public SignSuccessDialog setSignCard(int signCard){
        tvSignCard.setVisibility(View.VISIBLE);
        // The card count is placed between a plus sign and a fixed suffix. For example, 3 gives
        // "+3币卡".
        tvSignCard.setText("+"+signCard+"币卡");
        return this;
    }

    @SuppressLint("SetTextI18n")
    public SignSuccessDialog setAvailableCard(int availableCard,int weeklyType){
        // weeklyType 2 shows the round-finished text whatever availableCard is. For any other
        // type, availableCard 0 shows the same text, and a count such as 5 shows the next-day
        // message with 5 inserted.
        if (weeklyType == 2) {
            // 月卡本轮领取已完结
            tvSignAvailableCard.setVisibility(View.VISIBLE);
            tvSignAvailableCard.setText("周卡月卡本轮领取已完结");
        } else {
            if (availableCard == 0) {
                tvSignAvailableCard.setVisibility(View.VISIBLE);
                tvSignAvailableCard.setText("周卡月卡本轮领取已完结");
            } else {
                tvSignAvailableCard.setVisibility(View.VISIBLE);
                tvSignAvailableCard.setText("明日周卡月卡可领取" + availableCard + "币卡");
            }
        }
        return this;
    }
}
