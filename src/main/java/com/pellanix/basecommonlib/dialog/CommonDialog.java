/*
 * Builds a full-width dialog with no title bar from one shared layout. The mode passed to a static
 * factory decides which views stay visible: a single middle button, a left and right button pair,
 * or a single button with a "no tip again" checkbox. The constructor inflates the layout, looks up
 * the views and wires the clicks, so the chained setters only change text. Each button click first
 * reports a fixed index to the registered listener, then dismisses the dialog whether or not a
 * listener is set.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;

/**
 * 描述: 通用的弹窗, 比较常用, 支持2按钮和1个按钮两种弹窗样式<br>
 */
public class CommonDialog extends Dialog {
    /**
     * 1个按钮的模式
     */
    public final static int MODE_MIDDLE_BUTTON = 1;
    /**
     * 2个按钮的模式
     */
    public final static int MODE_TWO_BUTTONS = 2;
    /**
     * 1个按钮并带“不再提示”勾选框的模式
     */
    public final static int MODE_NO_TIP_CHECKBOX = 3;

    public final static int TYPE_MIDDLE=1;

    public final static int TYPE_TWO=2;

    public final static int TYPE_NO_TIP=3;

    private View rootView;

    private TextView titleView;

    private TextView contentView;

    private TextView leftButton, middleButton, rightButton;

    private LinearLayout buttonLayout;
    private CheckBox noTipCheckBox;
    private View splitView;

    private Context context;

    /**
     * Fixed at construction; decides which views initViews hides and whether setRightOrMiddleText
     * and its spannable form write to the right or the middle button.
     */
    private int mode;

    private boolean cancelableOnTouchOutside;

    CommonDialogListener listener;

    public int getMode() {
        return mode;
    }

    /**
     * Returns a new dialog on each call; any mode value other than the MODE_ constants falls back
     * to the single middle-button layout.
     */
    public static CommonDialog create(Context context, int mode, boolean cancelableOnTouchOutside) {
        return new CommonDialog(context, mode, cancelableOnTouchOutside);
    }

    /**
     * Same as the three-argument factory, with outside touches not dismissing the dialog.
     */
    public static CommonDialog create(Context context, int mode) {
        return new CommonDialog(context, mode, false);
    }

    private CommonDialog(Context context, int mode, boolean cancelableOnTouchOutside) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView below, since Android
        // rejects window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Stretches the window to the screen width; the transparent background set above lets only
        // the inflated layout's own background show.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        rootView = View.inflate(context, R.layout.dialog_common_template, null);
        setContentView(rootView);

        // Views must be found before listeners are attached, because setButtonListeners
        // dereferences the button fields.
        initViews();
        setButtonListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        middleButton = (TextView) findViewById(R.id.tv_middle);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_two_btn);
        splitView = (View) findViewById(R.id.view_split);
        noTipCheckBox = (CheckBox) findViewById(R.id.cb_no_tip_again);
        // Applied here because the constructor only stores the flag.
        setCanceledOnTouchOutside(cancelableOnTouchOutside);

        switch (mode) {
            case MODE_MIDDLE_BUTTON:
                buttonLayout.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                noTipCheckBox.setVisibility(View.GONE);
                break;
            case MODE_TWO_BUTTONS:
                middleButton.setVisibility(View.GONE);
                noTipCheckBox.setVisibility(View.GONE);
                break;
            case MODE_NO_TIP_CHECKBOX:
                buttonLayout.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                break;
            // Unknown modes, including 0, are shown like MODE_MIDDLE_BUTTON, so
            // setRightOrMiddleText still writes a button left visible.
            default:
                buttonLayout.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                noTipCheckBox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null argument leaves the current text untouched; every text setter below follows the same
     * rule and returns this for chaining.
     */
    public CommonDialog setTitleText(String title) {
        if (title == null) {
            return this;
        }
        titleView.setText(title);
        return this;
    }

    /**
     * 获取"no tip again"是否被勾选
     * @return true 说明"no tip again"被勾选
     */
    public boolean isNoTipChecked() {
        if (noTipCheckBox == null) {
            return false;
        }
        return noTipCheckBox.isChecked();
    }

    public CommonDialog setLeftText(String leftBtnText) {
        if (leftBtnText == null) {
            return this;
        }
        leftButton.setText(leftBtnText);
        return this;
    }

    public CommonDialog setLeftSpannableText(SpannableStringBuilder ssLeftBtn) {
        if (ssLeftBtn == null) {
            return this;
        }
        leftButton.setText(ssLeftBtn);
        return this;
    }

    public CommonDialog setRightOrMiddleText(String rightOrMiddleBtnText) {
        if (rightOrMiddleBtnText == null) {
            return this;
        }
        // Every mode except MODE_TWO_BUTTONS leaves the middle button visible, so the text goes
        // there; MODE_TWO_BUTTONS hides the middle button, so the right one is used.
        if (mode != MODE_TWO_BUTTONS) {
            middleButton.setText(rightOrMiddleBtnText);
        } else {
            rightButton.setText(rightOrMiddleBtnText);
        }
        return this;
    }

    public CommonDialog setRightOrMiddleSpannableText(SpannableStringBuilder ssRightOrMiddleBtn) {
        if (ssRightOrMiddleBtn == null) {
            return this;
        }
        if (mode != MODE_TWO_BUTTONS) {
            middleButton.setText(ssRightOrMiddleBtn);
        } else {
            rightButton.setText(ssRightOrMiddleBtn);
        }
        return this;
    }

    public CommonDialog setContentText(CharSequence content) {
        if (content == null) {
            return this;
        }
        contentView.setText(content);
        return this;
    }

    public CommonDialog setContentHtmlText(CharSequence content) {
        if (content == null) {
            return this;
        }
        // Appending an empty string turns the CharSequence into a String, so any spans on the
        // input are dropped and only its HTML markup shapes the result.
        contentView.setText(Html.fromHtml(content + ""));
        return this;
    }

    public CommonDialog setContentSpannableText(SpannableString ssContent) {
        if (ssContent == null) {
            return this;
        }
        contentView.setText(ssContent);
        return this;
    }

    public CommonDialog setContentClickableText(SpannableStringBuilder stringBuilder) {
        if (stringBuilder == null) {
            return this;
        }
        contentView.setText(stringBuilder);
        // LinkMovementMethod makes ClickableSpans in the text react to taps; the transparent
        // highlight keeps the tapped span from being tinted.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        return this;
    }

    private void setButtonListeners() {
        leftButton.setOnClickListener(v -> {
            onLeftClicked(v);
        });

        middleButton.setOnClickListener(v -> {
            onMiddleClicked(v);
        });

        rightButton.setOnClickListener(v -> {
            onRightClicked(v);
        });
    }

    // 回调的按钮序号: 左=1, 中=2, 右=3
    private void onLeftClicked(View v) {
        if (listener != null) {
            listener.OnViewClick(this, 1);
        }
        // Dismissed after the callback, so the listener can still read isNoTipChecked from the
        // dialog it receives.
        dismiss();
    }

    private void onMiddleClicked(View v) {
        if (listener != null) {
            listener.OnViewClick(this, 2);
        }
        dismiss();
    }

    private void onRightClicked(View v) {
        if (listener != null) {
            listener.OnViewClick(this, 3);
        }
        dismiss();
    }

    /**
     * Replaces any earlier listener; with null, no callback runs, but the buttons still dismiss
     * the dialog.
     */
    public CommonDialog setDialogListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // 对话框按钮事件回调
    public interface CommonDialogListener {
        /**
         * Called from a click on the UI thread, before the dialog is dismissed.
         */
        void OnViewClick(CommonDialog dialog, int index);
    }
}
