// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) entity.MultiItemEntity: not served by any registry here.
package com.chad.library.adapter.base.entity;

/** An item that tells BaseMultiItemQuickAdapter which of its layouts shows it. */
public interface MultiItemEntity {
    int getItemType();
}
