// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) entity.IExpandable: not served by any registry here.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub items BaseQuickAdapter.expand/collapse insert below it or take out. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    /**
     * BRVAH's IExpandable also declares getLevel(); this stub does not.
     */
    List<T> getSubItems();
}
