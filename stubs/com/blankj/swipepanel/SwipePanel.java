// Stand-in for SwipePanel (com.blankj.swipepanel): not served by any registry here.
package com.blankj.swipepanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Wraps a view and watches for a drag that starts at its left or right edge. While dragging, the
 * edge's drawable grows in from that edge with the finger; a drag over a third of the width is a
 * full swipe and is reported to the OnFullSwipeListener with its direction (LEFT or RIGHT) when
 * the finger lifts, and its drawable stays until close(direction).
 */
public class SwipePanel extends FrameLayout {
    public static final int LEFT = 0;
    /**
     * This stub handles only the left and right edges, while SwipePanel itself also offers swipes
     * from the top and bottom edges.
     */
    public static final int RIGHT = 2;

    private final int[] edgeSizes = new int[3];
    private final boolean[] enabled = new boolean[3];
    private final Drawable[] drawables = new Drawable[3];
    private OnFullSwipeListener listener;
    private int direction = -1;
    private float downX;
    private float touchY;
    private float progress;

    public interface OnFullSwipeListener {
        void onFullSwipe(int direction);
    }

    public SwipePanel(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setLeftEdgeSize(int size) {
        edgeSizes[LEFT] = size;
    }

    public void setRightEdgeSize(int size) {
        edgeSizes[RIGHT] = size;
    }

    /** Also turns on swiping from the left edge. */
    public void setLeftDrawable(int drawableId) {
        drawables[LEFT] = ContextCompat.getDrawable(getContext(), drawableId);
        enabled[LEFT] = true;
    }

    public void setRightDrawable(int drawableId) {
        drawables[RIGHT] = ContextCompat.getDrawable(getContext(), drawableId);
    }

    public void setRightEnabled(boolean rightEnabled) {
        enabled[RIGHT] = rightEnabled;
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /** Puts this panel in the view's place, with the view inside it. */
    public void wrapView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, params);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Ends the swipe in that direction: its edge drawable, kept after a full swipe, goes away. */
    public void close(int direction) {
        if (direction == this.direction) {
            this.direction = -1;
            progress = 0;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            direction = -1;
            progress = 0;
            downX = ev.getX();
            touchY = ev.getY();
            if (enabled[LEFT] && downX <= edgeSizes[LEFT]) {
                direction = LEFT;
            } else if (enabled[RIGHT] && downX >= getWidth() - edgeSizes[RIGHT]) {
                direction = RIGHT;
            }
            return false;
        }
        float dx = direction == LEFT ? ev.getX() - downX : downX - ev.getX();
        return direction >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (direction < 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = direction == LEFT ? event.getX() - downX : downX - event.getX();
                progress = Math.max(0f, Math.min(1f, dx / (getWidth() / 3f)));
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (progress >= 1f && listener != null) {
                    listener.onFullSwipe(direction);
                } else {
                    close(direction);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                close(direction);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (direction < 0 || progress <= 0 || drawables[direction] == null) {
            return;
        }
        int size = (int) (edgeSizes[direction] * 3 * progress);
        int top = (int) touchY - size / 2;
        int left = direction == LEFT ? 0 : getWidth() - size;
        Drawable drawable = drawables[direction];
        drawable.setBounds(left, top, left + size, top + size);
        drawable.setAlpha((int) (255 * progress));
        drawable.draw(canvas);
    }
}
