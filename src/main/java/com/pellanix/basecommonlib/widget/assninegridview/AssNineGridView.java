/*
 * Shows up to nine images from an adapter as square cells, three per row, with a fixed gap between
 * cells. setAdapter rebuilds one ImageView per URL, loads each with Glide and routes its click to
 * the adapter with the cell index. Measure and layout then size every cell from the available
 * width. An adapter with no URLs hides the view.
 */
package com.pellanix.basecommonlib.widget.assninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 九宫格图片: 最多 9 张, 每行 3 张的正方形格子, 格子间留 spacing 的空隙
 */
public class AssNineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private final int spacing;
    private AssNineGridViewClickAdapter adapter;

    public AssNineGridView(Context context) {
        this(context, null);
    }

    public AssNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp, rounded to the nearest pixel.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(AssNineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<String> urls = adapter == null ? null : adapter.getImageUrls();
        if (urls == null || urls.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // URLs past the ninth are not shown.
        for (int i = 0; i < Math.min(urls.size(), MAX_COUNT); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            // Reads this.adapter at click time, so the click goes to whichever adapter is set
            // then.
            imageView.setOnClickListener(v -> this.adapter.onImageItemClick(index));
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
            addView(imageView);
        }
    }

    private int cellSize(int width) {
        // Example: width 330, no padding, spacing 8 gives (330 - 16) / 3 = 104 per cell, with the
        // remainder left unused.
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec size whatever its mode. A width too narrow for the gaps gives
        // cells of 0.
        int cell = Math.max(0, cellSize(width));
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows round up: four images make two rows, which is 2 * 104 + 8 = 216 with the numbers
        // above.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index i goes to column i % 3 and row i / 3.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
