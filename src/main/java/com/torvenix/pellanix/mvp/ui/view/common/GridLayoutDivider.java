/*
 * Item decoration that reserves space on the right and bottom of every cell and paints those
 * strips in one colour.
 */
package com.torvenix.pellanix.mvp.ui.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of a given size (dp) in a given colour around each cell of a picture grid.
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint = new Paint();

    public GridLayoutDivider(Context context, int spaceDp, int color) {
        // Converts dp to pixels with the screen density and rounds; for example, 2 dp at density
        // 1.5 gives 3 px.
        space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only right and bottom are offset, so the first column and the top row get no gap on
        // their left and top edges.
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip reaches down to bottom + space, so it also fills the corner square,
            // while the bottom strip spans only the cell's width.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
