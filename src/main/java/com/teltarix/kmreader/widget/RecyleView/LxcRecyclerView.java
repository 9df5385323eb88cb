/*
 * A RecyclerView that builds its own layout manager from a layout type and can switch vertical
 * scrolling off. It keeps at most one spacing decoration and can snap page by page. It starts as a
 * vertical list, and setLayoutType replaces the manager. The flow type places items left to right
 * and wraps to a new line when a row is full.
 */
package com.teltarix.kmreader.widget.RecyleView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teltarix.kmreader.util.ViewUtils;

public class LxcRecyclerView extends RecyclerView {
    /**
     * The vertical list and vertical grid managers read this on every scroll check, so a change
     * takes effect without a new manager. Horizontal and flow layouts ignore it.
     */
    private boolean scrollVertically = true;
    private LxcRecyclerDecoration decoration;

    public enum LayoutType {
        VERTICAL, HORIZONTAL, GRID_VERTICAL, FLOW
    }

    public LxcRecyclerView(Context context) {
        this(context, null);
    }

    public LxcRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutType(LayoutType.VERTICAL, 0);
    }

    /**
     * count is the span count for grids. A vertical grid uses at least 1 span. A horizontal layout
     * becomes a grid of count rows only when count is above 1; otherwise it is a single-row list.
     * Other types ignore count.
     */
    public void setLayoutType(LayoutType type, int count) {
        Context context = getContext();
        switch (type) {
            case GRID_VERTICAL:
                setLayoutManager(new GridLayoutManager(context, Math.max(count, 1)) {
                    @Override
                    public boolean canScrollVertically() {
                        return scrollVertically && super.canScrollVertically();
                    }
                });
                break;
            case HORIZONTAL:
                setLayoutManager(count > 1 ? new GridLayoutManager(context, count, HORIZONTAL, false)
                        : new LinearLayoutManager(context, HORIZONTAL, false));
                break;
            case FLOW:
                setLayoutManager(new FlowLayoutManager());
                break;
            default:
                setLayoutManager(new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return scrollVertically && super.canScrollVertically();
                    }
                });
        }
    }

    public void canScrollVertically(boolean enable) {
        scrollVertically = enable;
    }

    public void setDivider(float dp, LxcRecyclerDecoration.IntervalType type) {
        // Removing the old decoration first keeps a single set of offsets in effect. Adding a new
        // one without removing the old would stack their spacing.
        if (decoration != null) {
            removeItemDecoration(decoration);
        }
        decoration = new LxcRecyclerDecoration((int) ViewUtils.dip2px(getContext(), dp), type);
        addItemDecoration(decoration);
    }

    public void setDivider(int dp, LxcRecyclerDecoration.IntervalType type) {
        setDivider((float) dp, type);
    }

    public void openPagerSnap() {
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /**
     * Lays out every adapter item in one pass and overrides no scroll method, so this layout does
     * not scroll.
     */
    private static class FlowLayoutManager extends LayoutManager {

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            // Auto-measure lets a wrap_content RecyclerView size itself by running this layout.
            return true;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // Every current view goes to scrap first, so each pass rebuilds the whole layout from
            // position 0.
            detachAndScrapAttachedViews(recycler);
            int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
            int x = left, y = getPaddingTop(), lineHeight = 0;
            for (int i = 0; i < state.getItemCount(); i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
                // An item wraps only when it would pass the right edge and the row already holds
                // something. This gives an item wider than the row a row of its own. Example: with
                // a 300 px row and widths 120, 120, 120, the third item starts a new line at x 0.
                if (x + w > right && x > left) {
                    x = left;
                    // The next line starts below the tallest item of the previous line.
                    y += lineHeight;
                    lineHeight = 0;
                }
                layoutDecoratedWithMargins(child, x, y, x + w, y + h);
                x += w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
    }
}
