/*
 * A single-line, centered TextView title that changes color only at selection boundaries:
 * onSelected applies selectedColor and onDeselected applies normalColor. The swipe callbacks do
 * nothing here, and subclasses override them to animate between the two colors.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题: 选中时用选中色, 否则用普通色
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Protected so subclasses can read both colors while interpolating during swipes.
     */
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp horizontal padding, rounded to the nearest pixel.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        // Text too wide for the title is cut with an ellipsis at the end rather than wrapping.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        // Only stores the color; it shows at the next onSelected or onDeselected call.
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
