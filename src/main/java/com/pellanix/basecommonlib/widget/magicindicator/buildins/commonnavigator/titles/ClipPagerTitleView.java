/*
 * Draws a text title twice: first across the whole view in textColor, then in clipColor inside a
 * horizontal band from clipStart to clipEnd, given as fractions of the width. The pager callbacks
 * only move that band. onSelected fills the whole width and onDeselected empties it. onLeave
 * shrinks the band from the left and onEnter grows it from the left, so the selected color appears
 * to slide across the text during a swipe. The view sizes itself to the text plus horizontal
 * padding.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题, 翻页时选中色(clipColor)像被裁剪一样从一侧推入或移出, 其余部分是普通色(textColor)
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor;
    private int clipColor;
    /** 选中色所占的区间, 以宽度的比例计 */
    private float clipStart;
    /**
     * Both values are fractions of the width; nothing is drawn in clipColor unless clipEnd is
     * greater than clipStart.
     */
    private float clipEnd;

    public ClipPagerTitleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16sp: scaledDensity includes the user's font scale.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        // 10dp rounded to the nearest pixel, e.g. density 2.75 gives 27.5 + 0.5 = 28 after
        // truncation.
        int padding = (int) (10 * density + 0.5f);
        setPadding(padding, 0, padding, 0);
    }

    public void setText(String text) {
        // Null becomes the empty string, so measureText and drawText never receive null.
        this.text = text == null ? "" : text;
        // The measured width depends on the text, so a new layout pass is needed, not just a
        // redraw.
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text width is rounded up, e.g. 40.2px becomes 41, then the left and right padding is
        // added.
        int w = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an EXACTLY size from the parent and caps the wish at an AT_MOST limit.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Horizontally centered even when the parent gives more or less width than was measured.
        float x = (getWidth() - paint.measureText(text)) / 2f;
        // ascent is negative, so this centers the ascent-to-descent box; e.g. height 60, ascent
        // -30, descent 8 gives baseline 41, with the glyph box spanning 11 to 49.
        float y = (getHeight() - fm.descent - fm.ascent) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // Skips the second pass when the band is empty, as after onDeselected sets (0, 0).
        if (clipEnd > clipStart) {
            canvas.save();
            // e.g. width 100 and band 0.3..1 clip to x 30..100, so only that part of the text is
            // repainted in clipColor.
            canvas.clipRect(getWidth() * clipStart, 0, getWidth() * clipEnd, getHeight());
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    private void setClip(float start, float end) {
        clipStart = start;
        clipEnd = end;
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setClip(0f, 1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setClip(0f, 0f);
    }

    /** 离开时选中色从左侧(向右翻页)移出 */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // As leavePercent goes from 0 to 1 the band shrinks from 0..1 to 1..1; leftToRight is not
        // used.
        setClip(leavePercent, 1f);
    }

    /** 进入时选中色从左侧推入 */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // enterPercent 0.4 shows clipColor over the left 40% of the width.
        setClip(0f, enterPercent);
    }
}
