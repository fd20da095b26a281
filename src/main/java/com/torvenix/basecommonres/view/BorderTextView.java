/*
 * Text view that centers a left compound drawable together with its text, and draws a one-pixel
 * line near its bottom edge behind the text whenever text is present. setButtomShowHide switches
 * that line between grey and white and triggers a redraw.
 */
package com.torvenix.basecommonres.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView {
    private boolean bottomLineVisible = true;
    /**
     * Distance in pixels above the bottom edge at which the line is drawn.
     */
    private int bottomLineOffset = 2;

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftDraw = null;
        if (drawables != null) {
            leftDraw = drawables[0]; //获取设置的图片
        }
        if (leftDraw != null) {
            // Example: width 200, text 80, drawable 24, padding 8 give a body of 112 and a shift
            // of (200 - 112) / 2 = 44, which moves the text, drawable and later line right
            // together.
            float textWidth = getPaint().measureText(getText().toString()); //获取文字的长度
            float drawablePadding = getCompoundDrawablePadding(); //获取设置的间隔
            float drawableWidth = leftDraw.getIntrinsicWidth(); //获取图片的长度
            float bodyWidth = textWidth + drawableWidth + drawablePadding; //获取控件整体的长度
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        // The line is drawn before super.onDraw, so the text paints over it.
        Paint targetPaint = new Paint();
        targetPaint.setColor(Color.parseColor("#e8e8e8"));
        targetPaint.setStrokeWidth(1);
        if (!TextUtils.isEmpty(getText())) {
            if (bottomLineVisible) {
                canvas.drawLine(0, this.getHeight() - bottomLineOffset, this.getWidth(), this.getHeight() - bottomLineOffset, targetPaint); //绘制line
            } else {
                // When hidden, the line is still drawn, only in white.
                targetPaint.setColor(Color.WHITE);
                canvas.drawLine(0, this.getHeight() - bottomLineOffset, this.getWidth(), this.getHeight() - bottomLineOffset, targetPaint);
            }

        }
        super.onDraw(canvas);

    }

    public void setButtomShowHide(boolean isShow) {
        bottomLineVisible = isShow;
        // invalidate makes onDraw run again with the new flag.
        invalidate();
    }
}
