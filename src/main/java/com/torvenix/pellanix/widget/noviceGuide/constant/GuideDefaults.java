/*
 * Sentinel position values: -1 means unset, and Integer.MAX_VALUE means unlimited.
 */
package com.torvenix.pellanix.widget.noviceGuide.constant;

public class GuideDefaults {
    /**
     * 没有设置位置
     */
    public static final int NONE = -1;

    /**
     * 未限定的位置
     */
    public static final int NO_LIMIT = Integer.MAX_VALUE;
}
