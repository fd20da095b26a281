/*
 * Builds a three-column grid of text cells from a string list and rebuilds every child view on
 * each change. render lays cells out in rows of three. While folded and holding more than twelve
 * items, it shows only twelve cells, and the last of those is a blue expand cell that redraws the
 * full list. expand appends the collapse label to the caller's own list and collapse strips it
 * again, so the list given to setItems must be mutable and stays shared with the caller.
 */
package com.torvenix.basecommonres.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 三列的文字网格，可折叠：折叠时最多显示 COLLAPSED_COUNT 格，超出时最后一格为“展开”；
 * 点“展开”显示全部，并在列表末尾加一项“收起”（点到它时调用方调用 collapse）。
 */
public class ExpandView extends LinearLayout {

    /**
     * position indexes the list passed to setItems, including any appended collapse label; item is
     * the row that holds the clicked cell.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, ViewGroup item, int position);
    }

    private static final int COLUMNS = 3;
    private static final int COLLAPSED_COUNT = 12;
    private static final String EXPAND = "展开";
    private static final String COLLAPSE = "收起";

    private List<String> items;
    /**
     * True from expand until collapse or setItems; render folds the grid only while this is false.
     */
    private boolean expanded;
    private OnItemClickListener onItemClickListener;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Resets to folded and redraws; a null list just clears the grid.
     */
    public void setItems(List<String> items) {
        this.items = items;
        expanded = false;
        render();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void collapse() {
        // Only a trailing collapse label is removed, so calling collapse while already folded
        // leaves the list as it is.
        if (items != null && !items.isEmpty() && COLLAPSE.equals(items.get(items.size() - 1))) {
            items.remove(items.size() - 1);
        }
        expanded = false;
        render();
    }

    private void expand() {
        // The label goes into the caller's list, so the size grows by one and the label is drawn
        // and clicked like any item, reaching the listener with the last position.
        items.add(COLLAPSE);
        expanded = true;
        render();
    }

    private void render() {
        removeAllViews();
        if (items == null) {
            return;
        }
        // With 14 items, folded is true and count is 12: there are four rows, cell 11 shows the
        // expand label instead of item 11, and items 11 to 13 stay hidden. Exactly 12 items never
        // fold.
        boolean folded = !expanded && items.size() > COLLAPSED_COUNT;
        int count = folded ? COLLAPSED_COUNT : items.size();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
            }
            boolean expandCell = folded && i == count - 1;
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.setTextColor(expandCell ? Color.parseColor("#00B6EC") : Color.parseColor("#101A1E"));
            cell.setText(expandCell ? EXPAND : items.get(i));
            final int position = i;
            final LinearLayout parentRow = row;
            cell.setOnClickListener(v -> {
                if (expandCell) {
                    expand();
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, parentRow, position);
                }
            });
            // Width 0 with weight 1 splits a row evenly among its cells, so in a last row of two
            // cells each takes half the width.
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Converts dp to pixels for this screen and drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
