/*
 * ListView that declares, through PinnedHeaderProvider, what an adapter must answer about its
 * section headers. The list itself adds nothing beyond its two-argument constructor.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose adapter tells it where its section headers stand (SectionedListAdapter).
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the list asks its adapter about the section headers. */
    public interface PinnedHeaderProvider {
        View getHeaderView(int sectionIndex, View convertView, ViewGroup parent);

        /**
         * Maps a list position to the section index that getHeaderView and getHeaderViewType take.
         */
        int getSectionForPosition(int position);

        boolean isHeaderPosition(int position);

        int getHeaderViewType(int sectionIndex);
    }
}
