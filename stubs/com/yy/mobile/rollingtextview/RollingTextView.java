// Stand-in for RollingTextView (com.yy.mobile.rollingtextview) RollingTextView: not served by any registry here.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView whose setText(String) rolls each character, right-aligned, from the old text's
 * character to the new one through the added char orders, over the animation duration. Characters
 * in no order change at half time.
 */
public class RollingTextView extends AppCompatTextView {
    private final List<String> charOrders = new ArrayList<>();
    private long animationDuration = 750L;
    private CharOrderStrategy charStrategy = (from, to, size) -> {
        List<Integer> path = new ArrayList<>();
        int step = to >= from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            path.add(i);
        }
        path.add(to);
        return path;
    };
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void addCharOrder(String order) {
        charOrders.add(order);
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        this.charStrategy = strategy;
    }

    public void setText(String text) {
        if (animator != null) {
            animator.cancel();
        }
        String from = getText().toString();
        String to = text == null ? "" : text;
        if (animationDuration <= 0 || from.equals(to)) {
            super.setText(to);
            return;
        }
        int length = Math.max(from.length(), to.length());
        List<List<Character>> paths = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            paths.add(path(charAt(from, i - length + from.length()), charAt(to, i - length + to.length())));
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            float progress = (float) a.getAnimatedValue();
            StringBuilder frame = new StringBuilder();
            for (List<Character> path : paths) {
                char c = path.get(Math.min(path.size() - 1, (int) (progress * path.size())));
                if (c != 0) {
                    frame.append(c);
                }
            }
            // Each frame here is pushed through the plain TextView text. RollingTextView itself
            // draws its rolling characters on the canvas in onDraw.
            super.setText(progress >= 1f ? to : frame.toString());
        });
        animator.start();
    }

    private static char charAt(String text, int index) {
        return index >= 0 && index < text.length() ? text.charAt(index) : 0;
    }

    /** The characters one place shows on its way from one character to the other (0 shows nothing). */
    private List<Character> path(char from, char to) {
        List<Character> path = new ArrayList<>();
        for (String order : charOrders) {
            int start = order.indexOf(from);
            int end = order.indexOf(to);
            if (start >= 0 && end >= 0) {
                for (int index : charStrategy.path(start, end, order.length())) {
                    path.add(order.charAt(index));
                }
                return path;
            }
        }
        path.add(from);
        path.add(to);
        return path;
    }
}
