/*
 * Shows a phone-binding prompt with a two-button bottom bar. bindMode, fixed at construction,
 * chooses the labels and actions. In bind mode the message is shown, the left button only closes,
 * and the right button opens BindTelActivity. Otherwise the layout's own tip text stays, and the
 * left button opens BmRechargeActivity when rechargeFlag is non-zero. Every button calls the
 * optional DismissListener before dismissing. The flag and the listener are read at click time, so
 * their setters may be called after construction.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.pellanix.basecommonlib.download.DialogBottomView;
import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

public class ShowBindTelTipsDialog extends BaseDialog {

    private Activity activity;
    /**
     * Read only when the left button is pressed outside bind mode.
     */
    private int rechargeFlag = 0;//用于控制在没绑定手机弹出绑定提示中点击稍后绑定  是否是以充值的桥梁   0 不是  其它数字则是

    @BindView(R.id.id_dbv_dialog_bindTelTips_bottomView)
    DialogBottomView bottomView;
    @BindView(R.id.id_tv_dialog_bindTelTips_tips)
    TextView tv_content;
    private String content;
    private boolean bindMode = false;//是否为绑定模式，默认为false，也就是不绑定模式
    /**
     * Package-private. When it is null, the buttons skip the callback and only dismiss.
     */
    DismissListener dismissListener;

    public interface DismissListener {
        void dismiss();
    }

    public ShowBindTelTipsDialog(Context context, String msg, boolean bindMode) {
        super(context);
        // The context must be an Activity. Any other Context type throws ClassCastException here.
        activity = (Activity) context;
        content = msg;
        this.bindMode = bindMode;
        View view = View.inflate(context, R.layout.dialog_show_bindtel_tips, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        setupButtons();
    }

    public void setRechargeFlag(int rechargeFlag) {
        this.rechargeFlag = rechargeFlag;
    }


    private void setupButtons() {
        // The message text is set only in this branch. Outside bind mode, the msg passed to the
        // constructor is not shown.
        if (bindMode) {
            bottomView.setLeftBtnText("取消");
            bottomView.setRightBtnText("立即绑定");
            tv_content.setText(content);
            bottomView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so the listener sees the dialog still
                    // showing.
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                    dismiss();
                }
            });
            bottomView.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                    dismiss();
                    activity.startActivity(new Intent(activity, BindTelActivity.class));
                }
            });
        } else {
            bottomView.setLeftBtnText(R.string.next_times);
            bottomView.setRightBtnText(R.string.bind);
            bottomView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                    dismiss();
                    // For example, after setRechargeFlag(1) the later button closes the dialog and
                    // opens the recharge screen. With the default of 0 it only closes the dialog.
                    if (rechargeFlag != 0) {
                        activity.startActivity(new Intent(activity, BmRechargeActivity.class));
                    }
                }
            });
            bottomView.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                    dismiss();
                    // Started through the stored Activity rather than the dialog's own context,
                    // after the dialog has been dismissed.
                    activity.startActivity(new Intent(activity, BindTelActivity.class));
                }
            });
        }

    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
