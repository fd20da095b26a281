/*
 * Horizontal bar with two equal-width text buttons, grey on the left and blue on the right, built
 * once in the constructor with default labels. Callers get a button to attach click listeners,
 * change its text through the setters, or hide either button.
 */
package com.pellanix.basecommonlib.download;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 弹窗底部的左右两个按钮。
 */
public class DialogBottomView extends LinearLayout {

    private final TextView leftBtn;
    private final TextView rightBtn;

    public DialogBottomView(Context context) {
        this(context, null);
    }

    public DialogBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The left button is added first, so it sits at the start of the row; swapping these two
        // calls would swap the buttons on screen.
        leftBtn = createButton(context, Color.parseColor("#666666"));
        rightBtn = createButton(context, Color.parseColor("#00B6EC"));
        leftBtn.setText("取消");
        rightBtn.setText("确定");
    }

    private TextView createButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 48dp to pixels for the current screen; for example, a density of 2.0 gives 96
        // px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // A width of 0 with weight 1 gives each visible button an equal share of the row; when one
        // button is set to GONE, the other fills the whole width.
        addView(button, new LayoutParams(0, height, 1));
        return button;
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setLeftBtnText(CharSequence text) {
        leftBtn.setText(text);
    }

    public void setLeftBtnText(int resId) {
        leftBtn.setText(resId);
    }

    public void setRightBtnText(CharSequence text) {
        rightBtn.setText(text);
    }

    public void setRightBtnText(int resId) {
        rightBtn.setText(resId);
    }

    /** 隐藏按钮：1 为左边，2 为右边 */
    public void hideBtn(int which) {
        (which == 1 ? leftBtn : rightBtn).setVisibility(View.GONE);
    }
}
