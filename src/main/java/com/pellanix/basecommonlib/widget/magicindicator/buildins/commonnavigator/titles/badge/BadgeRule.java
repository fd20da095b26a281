/*
 * An immutable rule for one axis: an anchor plus a pixel offset that the badge title adds to that
 * anchor's edge when it lays out the badge.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标在一个方向上的位置: 参照点加偏移(px)
 */
public class BadgeRule {
    private final BadgeAnchor anchor;
    private final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
