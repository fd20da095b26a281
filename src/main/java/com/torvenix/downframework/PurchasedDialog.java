/*
 * Shows a purchase-success dialog built from its own layout, with a title, content text, an
 * optional success icon and a bottom-right button that dismisses it. Each setter returns the
 * dialog, so calls can be chained after create, for example create(ctx).setTitleText(t).show().
 */
package com.torvenix.downframework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenix.downframework.dialog.BaseDialog;
import com.torvenix.downloadframework.R;

/**
 * 购买成功提示
 */

public class PurchasedDialog extends BaseDialog {

    public static PurchasedDialog create(Context context) {
        return new PurchasedDialog(context);
    }
    ImageView successIcon;

    TextView bottomRightButton;

    TextView contentText;

    TextView titleText;

    public PurchasedDialog(Context context) {

        super(context);

        this.context = context;

        resources = context.getResources();

        // The inflated view becomes the dialog's content before findViewById, which looks up these
        // ids within that content.
        contentView = View.inflate(context, R.layout.dialog_already_purchased, null);

        this.setContentView(contentView);

        successIcon = (ImageView) findViewById(R.id.iv_success);

        bottomRightButton = (TextView) findViewById(R.id.id_tv_dialog_common_bottomRightButton);

        contentText = (TextView) findViewById(R.id.id_tv_dialog_common_content);

        titleText = (TextView) findViewById(R.id.id_tv_dialog_common_title);

        bottomRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    /**
     * Hiding uses GONE, so the icon takes no layout space.
     */
    public PurchasedDialog setSuccessVisible(boolean visible) {

        if (visible) {
            successIcon.setVisibility(View.VISIBLE);
        } else {
            successIcon.setVisibility(View.GONE);
        }

        return this;
    }

    public PurchasedDialog setTitleText(String title) {

        this.titleText.setText(title);

        return this;
    }

    public PurchasedDialog setContentText(String title) {

        this.contentText.setText(title);

        return this;
    }


    public PurchasedDialog setBottomRightText(String string) {

        this.bottomRightButton.setText(string);

        return this;
    }


}
