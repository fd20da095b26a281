/*
 * Makes a horizontal scroll view act as a pager whose pages are the children of its single direct
 * child container. Touch handling records where a drag starts. On release it picks the previous or
 * next page from the distance moved, or else from the speed, or stays on the current page, and
 * then smooth-scrolls to that page's left edge. currentPage is shared by the touch logic,
 * getPageScrollX (which clamps it to the valid range) and onScrollChanged, which turns each scroll
 * position into a page index and fraction for the registered ViewPager.OnPageChangeListener. The
 * container is looked up in onFinishInflate, so the pages must already be inside it when the view
 * is inflated from layout.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.torvenix.welfare.R;

public class PageHorizontalScrollView extends HorizontalScrollView {
    private int currentPage = 0;
    private Context context;
    private int downX;
    private long downTime;
    /**
     * Speed limit in pixels per second, used only when the release moved less than the distance
     * threshold.
     */
    private final int swipeThreshold = 50;
    private ViewGroup childContainer;
    /**
     * True from the first MOVE of a gesture until UP or CANCEL; onScrollChanged uses it to tell
     * finger drags from the settle animation.
     */
    private boolean dragging = false;

    private ViewPager.OnPageChangeListener listener;

    public PageHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setListener(@NonNull ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childContainer = (ViewGroup) getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The start point and time are taken again at the first MOVE, so for a drag
                // distance and velocity are measured from when dragging actually begins.
                if (!dragging) {
                    downX = (int) event.getX();
                    downTime = System.currentTimeMillis();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled the same way as UP, so an interrupted gesture still ends on a
            // page.
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (childContainer != null) {
                    float value = getVelocity(event);
                    // A move longer than the dp_80 dimension is decided by direction alone: a
                    // positive (rightward) finger motion goes back a page and a leftward one goes
                    // forward. For example, down at 300 and up at 150 gives -150, which moves to
                    // the next page if 150 exceeds that dimension.
                    if (Math.abs(event.getX() - downX) > getResources().getDimension(R.dimen.dp_80)) {
                        if (event.getX() - downX > 0) {
                            scrollToPreviousPage();
                        } else {
                            scrollToNextPage();
                        }
                    } else if (value > swipeThreshold) {
                        scrollToPreviousPage();
                    } else if (value < -swipeThreshold) {
                        scrollToNextPage();
                    } else {
                        snapToCurrentPage();
                    }
                    // Returning without calling the base class keeps it from handling the release
                    // itself, so only the page snap moves the view.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private float getVelocity(MotionEvent event) {
        float distance = event.getX() - downX;
        long time = System.currentTimeMillis() - downTime;
        // Speed in pixels per second: the signed distance times 1000, divided by the elapsed
        // milliseconds since the recorded start.
        return distance * 1000f / time;
    }

    private void snapToCurrentPage() {
        int targetScrollX = getPageScrollX(currentPage);
        smoothScrollTo(targetScrollX, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Positions are reported unless a drag pushes past the first or last page; during the
        // settle animation they are always reported.
        if (!isAtEdge(l, oldl) || !dragging) {
            View view = childContainer.getChildAt(currentPage);
            float width = view.getWidth();
            if (listener != null) {
                if (dragging) {
                    // While dragging, a rightward scroll moves from currentPage toward the next
                    // page, so the fraction is measured from currentPage's left edge; a leftward
                    // scroll is measured from the page before it.
                    if (l > oldl) {
                        int dealt = Math.abs(l - childContainer.getChildAt(currentPage).getLeft());
                        float offset = Math.abs(dealt / width);
                        listener.onPageScrolled(currentPage, offset, dealt);
                    } else {
                        int dealt = Math.abs(l - childContainer.getChildAt(currentPage - 1).getLeft());
                        float offset = Math.abs(dealt / width);
                        listener.onPageScrolled(currentPage - 1, offset, dealt);
                    }
                } else {
                    // While settling, a rightward scroll is measured against the previous page,
                    // and reaching a full page width is reported as currentPage at offset 0. For
                    // example, with width 1000, the previous page's left at 0 and l at 1000, the
                    // offset is 1.
                    if (l > oldl) {
                        if (childContainer.getChildAt(currentPage - 1) == null) {
                            return;
                        }
                        int dealt = Math.abs(l - childContainer.getChildAt(currentPage - 1).getLeft());
                        float offset = Math.abs(dealt / width);
                        if (offset == 1) {
                            listener.onPageScrolled(currentPage, 0, dealt);
                            return;
                        }
                        listener.onPageScrolled(currentPage - 1, offset, dealt);
                    } else {
                        int dealt = Math.abs(l - childContainer.getChildAt(currentPage).getLeft());
                        float offset = Math.abs(dealt / width);
                        listener.onPageScrolled(currentPage, offset, dealt);
                    }
                }
            }
        }
    }

    private boolean isAtEdge(int l, int oldl) {
        // True on the last page when not moving left, or on the first page when not moving right.
        return (currentPage == childContainer.getChildCount() - 1 && l >= oldl) || (currentPage == 0 && l <= oldl);
    }

    private void scrollToNextPage() {
        currentPage++;
        snapToCurrentPage();
    }

    private void scrollToPreviousPage() {
        currentPage--;
        snapToCurrentPage();
    }

    /**
     * Besides returning the target, this clamps currentPage into range, so going past either end
     * leaves the index on the first or last page.
     */
    private int getPageScrollX(int pageIndex) {
        if (pageIndex < 0) {
            currentPage = 0;
            return 0;
        }
        final int lastNoTab = childContainer.getChildCount() - 1;
        // Any index at or past the last child maps to the last child's left edge.
        if (pageIndex >= lastNoTab) {
            currentPage = lastNoTab;
            return childContainer.getChildAt(lastNoTab).getLeft();
        }
        return childContainer.getChildAt(pageIndex).getLeft();
    }
}
