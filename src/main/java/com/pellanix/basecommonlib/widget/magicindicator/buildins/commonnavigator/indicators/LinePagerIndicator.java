/*
 * Draws one rounded bar along the bottom edge. Its ends move between the current title and the
 * next by the scroll fraction, and its color blends between their colors. Everything is computed
 * in onPageScrolled from the positions list last handed over, and onDraw only paints the stored
 * rectangle. lineWidth applies only in MODE_EXACTLY; otherwise the bar spans the title.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 标题下方的直线指示物, 翻页时从当前标题滑到下一个标题
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** 线与标题等宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线宽固定为 lineWidth, 在标题下居中 */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays empty until the first onPageScrolled that has positions.
     */
    private final RectF lineRect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private int[] colors = {0xFF000000};
    private List<Rect> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3dp high and 10dp wide.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * @param colors 各标题下线的颜色, 依次循环使用
     */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called before any layout has supplied positions, it leaves the bar where it was.
        if (positions == null || positions.isEmpty() || position < 0) {
            return;
        }
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        // At the last title, next equals current, so the bar stays put.
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        float currentLeft = lineLeft(current);
        float currentRight = lineRight(current);
        // Example in MODE_MATCH_EDGE: current [0,100], next [100,160] and offset 0.5 give left 50
        // and right 130. In MODE_EXACTLY with width 20, the centers 50 and 130 give a bar from 80
        // to 100.
        lineRect.left = currentLeft + (lineLeft(next) - currentLeft) * positionOffset;
        lineRect.right = currentRight + (lineRight(next) - currentRight) * positionOffset;
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        // Colors cycle by index: with two colors, position 3 blends from colors[1] to colors[0].
        int currentColor = colors[position % colors.length];
        int nextColor = colors[(position + 1) % colors.length];
        paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, currentColor, nextColor));
        invalidate();
    }

    private float lineLeft(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float lineRight(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }

    /**
     * Position changes arrive only through onPageScrolled, which CommonNavigator also calls after
     * layout.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }
}
