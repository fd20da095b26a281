/*
 * Full-screen dialog announcing an equity upgrade, built from a check bean given at construction.
 * onCreate sets the layout, finds the views, wires the two clicks and then fills the text; that
 * order matters because the click and content steps use the view fields. The learn-more link opens
 * the member center and closes the dialog, and the close icon only closes it.
 */
package com.torvenix.membercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.example.membercenter.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.membercenter.mvp.view.activity.MemberCenterActivity;

import java.util.concurrent.TimeUnit;

public class EquityUpgradeDialog extends Dialog {
    private ImageView closeIcon;
    private TextView contentText, leanMoreText;
    private Context context;
    private PlusCheckBean plusCheckBean;

    public EquityUpgradeDialog(@NonNull Context context,@NonNull PlusCheckBean plusCheckBean) {
        super(context, R.style.dialog_equity_upgradefull);
        this.context = context;
        this.plusCheckBean = plusCheckBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equity_upgrade);
        // Stretches the window to the full screen after the content is set, on top of the size set
        // by the dialog style.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        // Called last, so the back key does not cancel the dialog; the close icon and the
        // learn-more link dismiss it.
        setCancelable(false);
        initViews();
        bindClicks();
        bindContent();
    }

    @SuppressLint("DefaultLocale")
    private void bindContent() {
        if (null != plusCheckBean) {
            // The bean's HTML give-content replaces the text only when give flag is 1; otherwise
            // the layout's own text stays.
            if (plusCheckBean.getGiveFlag() == 1) {
                contentText.setText(Html.fromHtml(plusCheckBean.getGiveContent()));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst takes the first tap and ignores further taps on the same view for 2
        // seconds, so a double tap cannot start the activity twice.
        RxView.clicks(leanMoreText).throttleFirst(2,TimeUnit.SECONDS).subscribe(this::onLeanMoreClicked);
        RxView.clicks(closeIcon).throttleFirst(2,TimeUnit.SECONDS).subscribe(this::onCloseClicked);
    }

    private void onLeanMoreClicked(Object o) throws Exception {
        // Starts the member center from the context passed in, then closes this dialog.
        context.startActivity(new Intent(context, MemberCenterActivity.class));
        dismiss();
    }

    private void onCloseClicked(Object o) throws Exception {
        dismiss();
    }

    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        leanMoreText = (TextView) findViewById(R.id.tv_lean_more);
    }
}
