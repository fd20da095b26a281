/*
 * A full-width dialog with an upload action, a default-avatar action and a close view. All three
 * share the one click listener passed in.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

/**
 * 自定义头像
 */
public class CustomAvatarDialog extends BaseDialog {

    @BindView(R.id.upload_head_dialog)
    TextView mUploadHeadDialog;
    @BindView(R.id.select_default_dialog)
    TextView mSelectDefaultDialog;
    @BindView(R.id.dialog_close)
    View dialogClose;

    Unbinder unbinder;

    public CustomAvatarDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        View contentView = View.inflate(context, R.layout.dialog_custom_avatar, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // Makes the window as wide as the screen and only as tall as its content; this must come
        // after setContentView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caller tells the three actions apart by the clicked view's id, and this dialog does
        // not dismiss itself on a click.
        mUploadHeadDialog.setOnClickListener(onClickListener);
        mSelectDefaultDialog.setOnClickListener(onClickListener);
        dialogClose.setOnClickListener(onClickListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // unbind runs only when an Unbinder has been stored in this field.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
