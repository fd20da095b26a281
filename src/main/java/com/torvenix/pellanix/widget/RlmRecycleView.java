/*
 * Overrides interception so that the list takes a gesture from its children only after the tracked
 * finger passes its own slop test. It tracks one pointer: the first finger down, or the most
 * recent extra finger, along with that pointer's start position. On MOVE, before dragging has
 * begun, it compares the movement with touchSlop and consults RecyclerView's own interception only
 * if that test passes. Once dragging, the decision is left entirely to RecyclerView. touchSlop
 * follows setScrollingTouchSlop, so it uses the same slop constant RecyclerView was given.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 仅当手指移动超过触摸阈值且方向可滚动时才拦截触摸事件
 */
public class RlmRecycleView extends RecyclerView {
    private static final int INVALID_POINTER_ID = -1;
    private    int activePointerId = INVALID_POINTER_ID;
    private    int initialX, initialY;
    private    int      touchSlop;
    public RlmRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts with the default scaled slop until setScrollingTouchSlop selects another
        // constant.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public RlmRecycleView(Context context) {
        this(context, null);
    }

    public RlmRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop as it was.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        boolean isNavigationAllowed = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel,
                // as the MOVE branch also does.
                initialX = (int) (e.getX() + 0.5f);
                initialY = (int) (e.getY() + 0.5f);
            }

            break;
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A newly added finger becomes the tracked pointer, and its position becomes the
                // new start point.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                initialX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                initialY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked finger is not in this event, so the gesture is not taken.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialX;
                    final int dy = y - initialY;
                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // Horizontal movement counts when it exceeds the slop and either outweighs the
                    // vertical movement or the list can also scroll vertically. For example, with
                    // slop 8, dx 12 and dy 20 on a horizontal-only list, 12 is less than 20, so
                    // this test fails.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // The && short-circuits, so RecyclerView sees this MOVE only after the slop
                    // test passes, and both must agree before the gesture is taken.
                    isNavigationAllowed = startScroll && super.onInterceptTouchEvent(e);
                } else {
                    return super.onInterceptTouchEvent(e);
                }

            }

            return isNavigationAllowed;
            default:
                // UP, CANCEL, POINTER_UP and other actions go straight to RecyclerView.
                return super.onInterceptTouchEvent(e);
        }
        return super.onInterceptTouchEvent(e);
    }


}
