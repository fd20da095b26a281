package com.torvenix.pellanix.widget.banner.cyclebanner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 广告栏翻页效果: 两侧的页面略微缩小
 */
public class CyclePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    private final CycleViewPager pager;

    public CyclePageTransformer(CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position 相对于可见区域(除去内边距)计算
        float offset = position - (float) pager.getPaddingLeft() / Math.max(1, pager.getMeasuredWidth());
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(offset) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
