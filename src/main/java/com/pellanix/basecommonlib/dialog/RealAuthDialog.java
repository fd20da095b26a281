/*
 * Shows a dialog with no title bar, holding a title, a message and three buttons, with its look
 * taken from the library's dialog style. The constructor inflates the layout and wires the clicks;
 * after that, chained setters change the two texts. Each click reports one of the TYPE_ constants
 * to the listener, then dismisses the dialog.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pellanix.basecommonlib.R;

public class RealAuthDialog extends Dialog {
    public final static int TYPE_WECHAT=1;

    public final static int TYPE_CARD_ID=2;

    public final static int TYPE_CANCEL=3;

    private TextView titleView;

    private TextView contentView;

    private Button weChatButton, cardIdButton,cancelButton;

    private Context context;

    RealAuthDialogListener listener;

    public static RealAuthDialog create(Context context) {
        return new RealAuthDialog(context);
    }

    public RealAuthDialog(@NonNull Context context) {
        // The style is passed to Dialog, so the window's look comes from that resource rather than
        // from code.
        super(context, R.style.BMDialog);
        this.context = context;
        initViews();
    }

    /**
     * Runs once from the constructor; requestWindowFeature must come before setContentView, and a
     * second call would fail because content is already set.
     */
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(context, R.layout.dialog_real_authentication, null));
        titleView = (TextView) findViewById(R.id.tv_real_title);
        contentView = (TextView) findViewById(R.id.tv_real_content);
        weChatButton = (Button) findViewById(R.id.btu_real_weChat);
        cardIdButton=(Button)findViewById(R.id.btn_real_cardId);
        cancelButton=(Button)findViewById(R.id.btn_cancel);
        setButtonListeners();
    }

    /**
     * Unlike the other dialogs' setters, this has no null check: the value goes straight to
     * setText.
     */
    public RealAuthDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public RealAuthDialog setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    private void setButtonListeners() {
        weChatButton.setOnClickListener(v -> {
            onWeChatClicked(v);
        });

        cardIdButton.setOnClickListener(v->{
            onCardIdClicked(v);
        });

        cancelButton.setOnClickListener(v -> {
            onCancelClicked(v);
        });
    }

    private void onWeChatClicked(View v) {
        if (listener != null) {
            listener.onDialogButtonClick(this, TYPE_WECHAT);
        }
        // Dismissal follows the callback, with or without a listener.
        dismiss();
    }

    private void onCardIdClicked(View v) {
        if (listener != null) {
            listener.onDialogButtonClick(this, TYPE_CARD_ID);
        }
        dismiss();
    }

    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onDialogButtonClick(this, TYPE_CANCEL);
        }
        dismiss();
    }

    public RealAuthDialog setDialogListener(RealAuthDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // 对话框按钮事件回调
    public interface RealAuthDialogListener {
        /**
         * index is TYPE_WECHAT, TYPE_CARD_ID or TYPE_CANCEL, depending on the button pressed.
         */
        void onDialogButtonClick(RealAuthDialog dialog, int index);
    }
}
