// Stand-in for multitypeadapter's AdapterHelper: full-width rows in staggered grids and span sizes in grids.
package com.cylavio.multitypeadapter.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public final class AdapterHelper {
    public interface SpanSizeCallback {
        int spanSizeFor(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup lookup, int position);
    }

    /** Makes the holder's row span every column of a staggered grid. */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /** Lets the callback size each position of a grid, given the lookup the grid had before. */
    public static void applySpanSizeCallback(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                             final SpanSizeCallback callback) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.spanSizeFor(grid, old, position);
                }
            });
        }
    }
}
