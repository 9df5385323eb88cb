/*
 * Adds spacing around RecyclerView items: a fixed gap below or above each item, or even gaps
 * around every cell of a grid.
 */
package com.teltarix.kmreader.widget.RecyleView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LxcRecyclerDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final IntervalType type;

    public enum IntervalType {
        BUTTOM, TOP, ALL_GRID_MEAN
    }

    public LxcRecyclerDecoration(int space, IntervalType type) {
        this.space = space;
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (type == IntervalType.BUTTOM) {
            outRect.bottom = space;
        } else if (type == IntervalType.TOP) {
            outRect.top = space;
        } else {
            int position = parent.getChildAdapterPosition(view);
            int spans = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            // The column is the adapter position modulo the span count, which assumes each item
            // takes one span. NO_POSITION is treated as column 0.
            int column = Math.max(position, 0) % spans;
            // This keeps the edges and every gap equal. With space 30 and 3 spans, the columns get
            // left/right offsets of 30/10, 20/20 and 10/30, so neighbouring offsets add up to 30.
            outRect.left = space - column * space / spans;
            outRect.right = (column + 1) * space / spans;
            // Only the first row gets a top gap, while every row gets one below it.
            outRect.top = position >= 0 && position < spans ? space : 0;
            outRect.bottom = space;
        }
    }
}
