// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) entity.AbstractExpandableItem: not served by any registry here.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** An IExpandable that keeps its expanded flag and its sub items in a list. */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public T getSubItem(int position) {
        return mSubItems == null || position < 0 || position >= mSubItems.size() ? null : mSubItems.get(position);
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** Returns false when there is no sub item at that index. */
    public boolean removeSubItem(int position) {
        if (mSubItems == null || position < 0 || position >= mSubItems.size()) {
            return false;
        }
        mSubItems.remove(position);
        return true;
    }
}
