package com.torvenix.pellanix.mvp.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvenix.pellanix.mvp.ui.view.PinnedHeaderListView;

/**
 * An adapter that wraps group items and child items together.
 * <p/>
 * The adapter will take care of returning the correct view depending on the position. You need
 * to override number of sections, section item count and the header and child item views to make
 * the adapter work.
 */
public abstract class SectionedListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderProvider {

    /**
     * Both static fields are never assigned, so both are always 0; a subclass that uses more types
     * must override the getters.
     */
    private static int headerViewType;
    private static int childViewType;

    /*
     * Since getSectionForPosition and getPositionInSection may be expensive to calculate,
     * we cache the values in a SparseArray. Do the values change, notifyDataSetChanged or
     * notifyDataSetInvalidated should be called in order to clear this values.
     */
    private SparseArray<Integer> sectionIndexCache = new SparseArray<>();
    private SparseArray<Integer> positionInSectionCache = new SparseArray<>();
    private SparseArray<Integer> sectionSizeCache = new SparseArray<>();
    /**
     * A value of -1 marks an empty cache; counts are never negative, so 0 stays a valid cached
     * value.
     */
    private int totalCountCache = -1;
    private int sectionCountCache = -1;



    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        positionInSectionCache.clear();
        sectionSizeCache.clear();
        totalCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        positionInSectionCache.clear();
        sectionSizeCache.clear();
        totalCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * Each section uses one header row plus its items; for sizes 2 and 3 the total is 2+3+2=7.
     */
    @Override
    public final int getCount() {
        // Cache result
        if (totalCountCache >= 0) {
            return totalCountCache;
        }
        int total = 0;
        // add all section sizes
        final int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; ++i) {
            total += getSectionSize(i);
        }
        // add all headers
        total += sectionCount;
        totalCountCache = total;
        return total;
    }

    /**
     * On a header position posInSection is -1, which is passed to getChildItem as it stands.
     */
    @Override
    public final Object getItem(int position) {
        int sectionIndex = getSectionForPosition(position);
        int posInSection = getPositionInSection(position);
        return getChildItem(sectionIndex, posInSection);
    }

    @Override
    public final long getItemId(int position) {
        int sectionIndex = getSectionForPosition(position);
        int posInSection = getPositionInSection(position);
        return getChildItemId(sectionIndex, posInSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (isHeaderPosition(position)) {
            int sectionIndex = getSectionForPosition(position);
            result = getHeaderView(sectionIndex, convertView, parent);
        } else {
            int sectionIndex = getSectionForPosition(position);
            int posInSection = getPositionInSection(position);
            result = getChildView(sectionIndex, posInSection, convertView, parent);
        }
        return result;
    }

    @Override
    public final int getItemViewType(int position) {
        int result;
        if (isHeaderPosition(position)) {
            int sectionIndex = getSectionForPosition(position);
            // Header types are offset by the child type count; with the default counts a header
            // reports type 1 and a child type 0, both within getViewTypeCount.
            result = getChildViewTypeCount() + getHeaderViewType(sectionIndex);
        } else {
            int sectionIndex = getSectionForPosition(position);
            int posInSection = getPositionInSection(position);
            result = getChildViewType(sectionIndex, posInSection);
        }
        return result;
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getChildViewTypeCount();
    }

    public abstract int getSectionItemCount(int sectionIndex);
    @Override
    public abstract View getHeaderView(int sectionIndex, View convertView, ViewGroup parent);
    public abstract int computeSectionCount();
    public abstract Object getChildItem(int sectionIndex, int posInSection);
    public abstract long getChildItemId(int sectionIndex, int posInSection);
    public abstract View getChildView(int sectionIndex, int posInSection, View convertView,
        ViewGroup parent);

    public int getHeaderViewTypeCount() {
        return 1;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    /**
     * With sizes 2 and 3, positions 0-2 map to section 0 and 3-6 to section 1; positions outside
     * the range return 0 and are not cached.
     */
    @Override
    public final int getSectionForPosition(int position) {
        // Check if position is available in cache
        Integer cachedValue = sectionIndexCache.get(position);
        if (cachedValue != null) {
            return cachedValue;
        }
        // Position is not found in cache, so we have to calculate its value and store it in the
        // cache
        int count = 0;
        final int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; ++i) {
            int size = getSectionSize(i);
            int nextCount = count + size + 1;
            if (position >= count && position < nextCount) {
                sectionIndexCache.put(position, i);
                return i;
            }
            count = nextCount;
        }
        return 0;
    }

    /**
     * The header row gives -1 and the items give 0 onward; at position 4 with sizes 2 and 3 the
     * result is 4-3-1=0.
     */
    public int getPositionInSection(int position) {
        // Check if position is available in cache
        Integer cachedValue = positionInSectionCache.get(position);
        if (cachedValue != null) {
            return cachedValue;
        }
        // Position is not found in cache, so we have to calculate its value and store it in the
        // cache
        int count = 0;
        final int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; ++i) {
            int size = getSectionSize(i);
            int nextCount = count + size + 1;

            if (position >= count && position < nextCount) {
                int positionInSection = (position - count) - 1;
                positionInSectionCache.put(position, positionInSection);
                return positionInSection;
            }

            count = nextCount;
        }
        return 0;
    }

    /**
     * Not cached, so each call walks the sections from the start.
     */
    @Override
    public final boolean isHeaderPosition(int position) {
        boolean result = false;
        int count = 0;
        final int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; ++i) {
            if (position == count) {
                result = true;
                break;
            } else if (position < count) {
                break;
            }
            count += getSectionSize(i) + 1;
        }
        return result;
    }

    public int getChildViewType(int sectionIndex, int posInSection) {
        return SectionedListAdapter.childViewType;
    }

    @Override
    public int getHeaderViewType(int sectionIndex) {
        return SectionedListAdapter.headerViewType;
    }

    /**
     * Each section size is read from the subclass once, then reused until the next notify call
     * clears the caches.
     */
    private int getSectionSize(int sectionIndex) {
        Integer cachedValue = sectionSizeCache.get(sectionIndex);
        if (cachedValue != null) {
            return cachedValue;
        }
        int size = getSectionItemCount(sectionIndex);
        sectionSizeCache.put(sectionIndex, size);
        return size;
    }

    private int getSectionCount() {
        // Cached for performance
        if (sectionCountCache >= 0) {
            return sectionCountCache;
        }

        // Delegate
        int sectionCount = computeSectionCount();
        sectionCountCache = sectionCount;
        return sectionCount;
    }
}
