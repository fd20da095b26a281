// Stand-in for RollingTextView (com.yy.mobile.rollingtextview) strategy.CharOrderStrategy: not served by any registry here.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

/** The characters one place shows while it rolls from one character to another. */
public interface CharOrderStrategy {
    /** from and to are indexes in order; the path starts with from and ends with to. */
    List<Integer> path(int from, int to, int orderSize);
}
