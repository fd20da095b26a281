// Stand-in for RollingTextView (com.yy.mobile.rollingtextview) strategy.Direction: not served by any registry here.
package com.yy.mobile.rollingtextview.strategy;

/** Which way the characters roll: down walks forward through the char order, up backward. */
public enum Direction {
    SCROLL_UP,
    SCROLL_DOWN
}
