/*
 * A full-width dialog whose four clickable views all report to one listener supplied by the
 * caller. The dialog handles no clicks itself, so the caller must tell the views apart and dismiss
 * the dialog when needed. dismiss also unbinds the views when an unbinder is held.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

/**
 * 是否保存草稿 弹窗
 */
public class ShareAppDialog extends BaseDialog {


    @BindView(R.id.dialog_close)
    View dialogClose;
    @BindView(R.id.tv_not_preserved)
    TextView tvNotPreserved;
    @BindView(R.id.ll_save_draft)
    LinearLayout llSaveDraft;
    @BindView(com.torvenix.welfare.R.id.tv_cancel)
    TextView tvCancel;
    Unbinder unbinder;

    public ShareAppDialog(Context context, View.OnClickListener listener) {
        super(context);

        View view = View.inflate(context, R.layout.share_app_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Called after setContentView. It stretches the window to the screen width, while the
        // height wraps the content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same listener receives all four clicks. Nothing here closes the dialog on a click.
        dialogClose.setOnClickListener(listener);
        llSaveDraft.setOnClickListener(listener);
        tvNotPreserved.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets dismiss run safely when no unbinder has been stored.
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}
