/*
 * Gathers dialog builders behind static methods. Most of them configure a CommonDialog through its
 * chained setters, choose a mode (one button, two buttons, a dismissable pair or a no-tip
 * checkbox) and return it. Several overloads only forward to showTwoButtonDialog with a null title
 * or fixed labels. The progress dialog is built from plain views and returned as an
 * AlertDialog.Builder, and account details go to UserPasswordDialog. Whether a returned dialog is
 * already visible depends on those classes, not on the method name.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 常用弹窗的工厂。按钮序号同 CommonDialog：左 1，中 2，右 3；两个按钮的弹窗右边是确认。
 */
public final class DialogHelper {

    /**
     * Private, so the class holds static methods only.
     */
    private DialogHelper() {
    }

    /** 加载中弹窗：转圈加一行提示，调用方 create() 后显示 */
    public static AlertDialog.Builder showProgressDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 20 dp in pixels, for example 40 px at a density of 2; it pads the whole layout and
        // separates the text from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(context).setView(layout);
    }

    /** 一个按钮的确认弹窗 */
    public static CommonDialog showConfirmDialog(Context context, String title, String content, String button,
                                                 CommonDialog.CommonDialogListener listener) {
        // The single label goes through setRightOrMiddleText, the same setter the two-button forms
        // use for their right button.
        return CommonDialog.create(context, CommonDialog.MODE_MIDDLE_BUTTON)
                .setTitleText(title)
                .setContentText(content)
                .setRightOrMiddleText(button)
                .setDialogListener(listener);
    }

    /** 一个按钮、内容带样式的弹窗 */
    public static CommonDialog showSpannableDialog(Context context, String title, SpannableString content, String button,
                                                   CommonDialog.CommonDialogListener listener) {
        return CommonDialog.create(context, CommonDialog.MODE_MIDDLE_BUTTON)
                .setTitleText(title)
                .setContentSpannableText(content)
                .setRightOrMiddleText(button)
                .setDialogListener(listener);
    }

    /** 两个按钮的弹窗 */
    public static CommonDialog showTwoButtonDialog(Context context, String title, String content, String left, String right,
                                                   CommonDialog.CommonDialogListener listener) {
        // All the two-button overloads below end here, so a change to this chain changes every one
        // of them.
        return CommonDialog.create(context, CommonDialog.MODE_TWO_BUTTONS)
                .setTitleText(title)
                .setContentText(content)
                .setLeftText(left)
                .setRightOrMiddleText(right)
                .setDialogListener(listener);
    }

    public static CommonDialog createTwoButtonDialog(Context context, String title, String content, String left, String right,
                                                     CommonDialog.CommonDialogListener listener) {
        return showTwoButtonDialog(context, title, content, left, right, listener);
    }

    public static CommonDialog createTwoButtonDialog(Context context, String content, String left, String right,
                                                     CommonDialog.CommonDialogListener listener) {
        // Same as the titled overload with a null title; the four-label createConfirmDialog is
        // identical.
        return showTwoButtonDialog(context, null, content, left, right, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, String content, String left, String right,
                                                   CommonDialog.CommonDialogListener listener) {
        return showTwoButtonDialog(context, null, content, left, right, listener);
    }

    /** 取消与确定两个按钮 */
    public static CommonDialog createConfirmDialog(Context context, String content, CommonDialog.CommonDialogListener listener) {
        // Fixed labels: 取消 on the left and 确定 on the right.
        return showTwoButtonDialog(context, null, content, "取消", "确定", listener);
    }

    public static CommonDialog showWarningDialog(Context context, String content, CommonDialog.CommonDialogListener listener) {
        // An alias only: the warning has the same cancel and confirm buttons.
        return createConfirmDialog(context, content, listener);
    }

    /** 两个按钮，点击弹窗外可关闭 */
    public static CommonDialog showDismissableDialog(Context context, String content, String left, String right,
                                                     CommonDialog.CommonDialogListener listener) {
        // Passing true to create is the only difference from the other two-button forms, apart
        // from the missing title.
        return CommonDialog.create(context, CommonDialog.MODE_TWO_BUTTONS, true)
                .setContentText(content)
                .setLeftText(left)
                .setRightOrMiddleText(right)
                .setDialogListener(listener);
    }

    /** 两个按钮，内容与按钮文字都带样式，内容里的链接可点击 */
    public static CommonDialog showTripleBuilderDialog(Context context, String title, SpannableStringBuilder content,
                                                       SpannableStringBuilder left, SpannableStringBuilder right,
                                                       CommonDialog.CommonDialogListener listener) {
        // Uses setContentClickableText rather than setContentText so that links in the content can
        // take taps, and spannable setters for both buttons.
        return CommonDialog.create(context, CommonDialog.MODE_TWO_BUTTONS)
                .setTitleText(title)
                .setContentClickableText(content)
                .setLeftSpannableText(left)
                .setRightOrMiddleSpannableText(right)
                .setDialogListener(listener);
    }

    /** 购买确认：价格与抵扣两行 */
    public static CommonDialog showBuyDialog(Context context, String title, String price, String deduction, String left,
                                             String right, CommonDialog.CommonDialogListener listener) {
        // The content is two lines; for example, price 30 and deduction 5 give 价格：30\n抵扣：5. A null
        // input appears as the text null.
        return showTwoButtonDialog(context, title, "价格：" + price + "\n抵扣：" + deduction, left, right, listener);
    }

    /** 一个按钮加“不再提示”勾选框 */
    public static CommonDialog createNoTipDialog(Context context, String content, CommonDialog.CommonDialogListener listener) {
        // The button text is always 我知道了.
        return CommonDialog.create(context, CommonDialog.MODE_NO_TIP_CHECKBOX)
                .setContentText(content)
                .setRightOrMiddleText("我知道了")
                .setDialogListener(listener);
    }

    /** 显示账号与密码的弹窗 */
    public static UserPasswordDialog showAccountDialog(Context context, String userName, String password,
                                                       UserPasswordDialog.UserPasswordDialogListener listener) {
        // Only the two texts and the listener are set; the dialog itself comes from
        // UserPasswordDialog.create.
        return UserPasswordDialog.create(context)
                .setUserNameText(userName)
                .setPasswordText(password)
                .setDialogListener(listener);
    }
}
