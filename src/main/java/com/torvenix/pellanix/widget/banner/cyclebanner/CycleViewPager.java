package com.torvenix.pellanix.widget.banner.cyclebanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 循环广告栏: 从中间一圈开始, 左右都能一直翻; startAutoScroll 后每 3 秒翻到下一页
 */
public class CycleViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private boolean autoScrolling;
    private boolean smoothScroll = true;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, smoothScroll);
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CyclePagerAdapter) {
            int real = ((CyclePagerAdapter) adapter).getRealCount();
            if (real > 1) {
                setCurrentItem(real * (CyclePagerAdapter.ROUNDS / 2), false);
            }
        }
    }

    public void setPageTransformer(PageTransformer transformer) {
        setPageTransformer(false, transformer);
    }

    /** 开始自动翻页; smooth 为翻页时是否带滑动动画 */
    public void startAutoScroll(boolean smooth) {
        smoothScroll = smooth;
        removeCallbacks(nextPage);
        autoScrolling = true;
        postDelayed(nextPage, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(nextPage);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /** 当前页对应的数据下标 */
    public int getRealItem() {
        PagerAdapter adapter = getAdapter();
        int real = adapter instanceof CyclePagerAdapter ? ((CyclePagerAdapter) adapter).getRealCount() : 0;
        return real == 0 ? getCurrentItem() : getCurrentItem() % real;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            startAutoScroll(smoothScroll);
        }
    }
}
