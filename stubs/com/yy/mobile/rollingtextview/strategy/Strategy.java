// Stand-in for RollingTextView (com.yy.mobile.rollingtextview) strategy.Strategy: not served by any registry here.
package com.yy.mobile.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

/** The ready-made char order strategies. */
public final class Strategy {
    private Strategy() {
    }

    /** Every place rolls the same way through the char order, wrapping round at its end. */
    public static CharOrderStrategy SameDirectionAnimation(Direction direction) {
        return (from, to, size) -> {
            int step = direction == Direction.SCROLL_DOWN ? 1 : -1;
            List<Integer> path = new ArrayList<>();
            int index = from;
            path.add(index);
            while (index != to) {
                index = (index + step + size) % size;
                path.add(index);
            }
            return path;
        };
    }
}
