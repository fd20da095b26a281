/*
 * Draws one rounded dot per page in a centered row. Each dot's width and color come from how far
 * it is selected: the current dot shrinks and the next one grows by the scroll fraction.
 * onPageScrolled and onPageSelected only store the index and fraction and redraw, and onDraw
 * derives everything else. setViewPagerCount must be called to set how many dots there are; the
 * adapter-style refresh only redraws.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pellanix.basecommonlib.widget.magicindicator.abs.IPagerNavigator;

/**
 * 圆点导航器: 每页一个点, 选中的点拉长成短线; 翻页时当前点缩回、下一个点拉长, 颜色随之渐变.
 * 宽度与圆角的设置值按 dp 计.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dot = new RectF();
    /**
     * Kept so the dp setters can convert their arguments.
     */
    private final float density;
    private int count;
    private float radius;
    private float lineNormalWidth;
    private float lineSelectWidth;
    private int normalColor = 0xFFDDDDDD;
    private int selectColor = 0xFF101A1E;
    private int currentIndex;
    private float offset;

    public ScaleCircleNavigator(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        lineNormalWidth = 6 * density;
        lineSelectWidth = 12 * density;
    }

    public void setViewPagerCount(int count) {
        this.count = count;
        // A selection beyond the new count restarts at the first dot.
        if (currentIndex >= count) {
            currentIndex = 0;
            offset = 0f;
        }
        requestLayout();
        invalidate();
    }

    public void setRadius(int radiusDp) {
        radius = radiusDp * density;
        invalidate();
    }

    public void setLineNormalWidth(int widthDp) {
        lineNormalWidth = widthDp * density;
        requestLayout();
    }

    public void setLineSelectWidth(int widthDp) {
        lineSelectWidth = widthDp * density;
        requestLayout();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    /** 各点之间的空隙等于点的普通宽度, 高度也等于它 */
    private float totalWidth() {
        // Each dot takes its normal width, every dot but the last is followed by a gap of that
        // width, and one selected dot adds its extra width. Example at density 1 with the defaults
        // and count 3: 18 + 12 + 6 = 36.
        return count <= 0 ? 0 : count * lineNormalWidth + (count - 1) * lineNormalWidth + (lineSelectWidth - lineNormalWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(totalWidth()) + getPaddingLeft() + getPaddingRight();
        // The height equals the normal width, so with the default 3dp radius an unselected 6dp dot
        // draws as a circle.
        int h = (int) Math.ceil(lineNormalWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /** 第 index 个点被选中的程度, 0 为普通, 1 为选中 */
    private float selection(int index) {
        if (index == currentIndex) {
            // Only the current dot and the next take part: offset 0.25 leaves the current at 0.75
            // and the next at 0.25, and all others stay at 0.
            return 1f - offset;
        }
        return index == currentIndex + 1 ? offset : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the row horizontally and the dots vertically.
        float x = (getWidth() - totalWidth()) / 2f;
        float top = (getHeight() - lineNormalWidth) / 2f;
        for (int i = 0; i < count; i++) {
            float s = selection(i);
            // Example at density 1: a fraction of 0.75 gives 6 + 6 * 0.75 = 10.5 wide.
            float w = lineNormalWidth + (lineSelectWidth - lineNormalWidth) * s;
            dot.set(x, top, x + w, top + lineNormalWidth);
            // The color blends from normalColor to selectColor by the same fraction.
            paint.setColor((Integer) EVALUATOR.evaluate(s, normalColor, selectColor));
            canvas.drawRoundRect(dot, radius, radius, paint);
            x += w + lineNormalWidth;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; the dot count changes only through setViewPagerCount.
        invalidate();
    }
}
