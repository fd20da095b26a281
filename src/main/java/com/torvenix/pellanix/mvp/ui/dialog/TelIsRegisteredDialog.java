/*
 * A two-button dialog. The left button only closes it. The right button closes it and then
 * finishes the Activity it was created with, so the user returns to the screen beneath that
 * Activity.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.download.DialogBottomView;
import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

public class TelIsRegisteredDialog extends BaseDialog {

    private Activity activity;
    @BindView(R.id.id_dbv_dialog_telIsRegistered_bottomView)
    DialogBottomView bottomView;

    private View rootView;


    public TelIsRegisteredDialog(Context context) {
        super(context);
        // The context must be an Activity. Any other Context type throws ClassCastException here.
        activity = (Activity) context;

        rootView  = View.inflate(context, R.layout.dialog_tel_is_registered, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        setupButtons();
    }

    private void setupButtons() {
        // The left label comes from a different R class than the right label.
        bottomView.setLeftBtnText(com.torvenix.welfare.R.string.no);
        bottomView.setRightBtnText(R.string.go_login_right);
        bottomView.getLeftBtn().setOnClickListener(this::onNoClick);
        bottomView.getRightBtn().setOnClickListener(this::onLoginClick);
    }

    private void onNoClick(View view) {
        dismiss();
    }

    private void onLoginClick(View view) {
        // Dismissing first removes the dialog window before its host Activity finishes.
        dismiss();
        activity.finish();
    }
}
