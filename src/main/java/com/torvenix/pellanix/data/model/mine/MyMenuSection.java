/*
 * Wraps a menu row for a sectioned list: header rows carry a title and an isMore flag, and item
 * rows carry a MyMenuItem.
 */
package com.torvenix.pellanix.data.model.mine;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the user page's menu: a section header or a menu entry.
 */
public class MyMenuSection extends SectionEntity<MyMenuItem> {
    private boolean isMore;

    public MyMenuSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    /**
     * Leaves isMore false, because only the header constructor sets it.
     */
    public MyMenuSection(MyMenuItem item) {
        super(item);
    }

    public boolean isMore() {
        return isMore;
    }
}
