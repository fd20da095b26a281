/*
 * Builds a bar of titles from an adapter, with an indicator layer behind them, inside one content
 * frame. The frame is wrapped in a HorizontalScrollView unless adjust mode is on. init tears down
 * and rebuilds everything when the adapter is set, when its data changes, or when the navigator is
 * attached. After each layout, onLayout records the title bounds, hands them to the indicator and,
 * while idle, snaps to the current index. Page events forwarded by MagicIndicator then update
 * title states, move the indicator and scroll the bar.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.widget.magicindicator.abs.IPagerNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航栏: 一排标题(由适配器提供)加一个指示物, 跟随翻页变色、移动和横向滚动.
 * 等分模式(adjustMode)下标题平分宽度, 否则按自身宽度排开并可横向滚动.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private HorizontalScrollView scrollView;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    /**
     * Fraction of this view's width at which the selected title's center is held while scrolling;
     * 0.5 keeps it in the middle.
     */
    private float scrollPivotX = 0.5f;
    /**
     * Index of the selected title, used to set title states on rebuild and to snap back after
     * layout.
     */
    private int currentIndex;
    /**
     * Latest ViewPager scroll state; onLayout snaps back only while it is idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Bounds of each title in the content frame, refreshed on every layout. The same list instance
     * is handed to the indicator, so the indicator sees each refill.
     */
    private final List<Rect> positions = new ArrayList<>();

    /**
     * Any adapter change rebuilds the whole bar.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    /**
     * Read only by init, so it takes effect on the next rebuild: setAdapter, attach or a data
     * change.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * @param scrollPivotX 选中标题的中心在可滚动标题栏中停留的位置(宽度的比例)
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /**
     * The two containers are reused fields, so they are first taken out of the previous content
     * frame; a view that still has a parent cannot be added again.
     */
    private void init() {
        removeAllViews();
        detach(titleContainer);
        detach(indicatorContainer);
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        positions.clear();
        indicator = null;

        FrameLayout content = new FrameLayout(getContext());
        // Added before the title row, so the indicator draws behind the titles.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to at least the visible width when the titles are
            // narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (currentIndex >= count) {
            // Keeps the selection in range: count 3 with index 5 becomes 2, and an empty adapter
            // gives 0.
            currentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // A title that is not a View is skipped.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
                if (i == currentIndex) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        IPagerIndicator newIndicator = adapter.getIndicator(getContext());
        // A null or non-View indicator leaves the bar without one.
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            indicatorContainer.addView((View) newIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child bounds are relative to titleContainer, which sits at the left of the content
        // frame, so they are also the coordinates scrollTo works in.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            positions.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        // During a drag or settle the pager keeps calling onPageScrolled, so only an idle bar is
        // snapped back to the current index here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            // The title at position leaves by positionOffset and the next one enters by the same
            // amount, while every other title is held fully left. Direction is always reported as
            // left to right.
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Scrolls only in the scrollable mode, and only once a layout has filled positions.
        if (scrollView != null && position >= 0 && position < positions.size()) {
            Rect current = positions.get(position);
            Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
            // Example: centers 100 and 220 with offset 0.5 give 160, and a width of 300 with pivot
            // 0.5 scrolls to 10. HorizontalScrollView clamps the value to its scroll range. The
            // last title moves toward itself.
            float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // Stored first so that a later layout or rebuild keeps this selection.
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Recorded so that onLayout knows whether the pager is still moving.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
