/*
 * Linear layout manager whose smooth scrolls move at a fixed speed and stop with the target row's
 * start offset from the list's start by scrollOffset pixels.
 */
package com.peltebex.weddinglightning.baserooter.manager.module;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Set before scrolling; the inner scroller reads it each time it computes the fit.
     */
    private int scrollOffset = 0;

    public ScrollSpeedLinearLayoutManger setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        return this;
    }

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    private class SpeedSmoothScroller extends LinearSmoothScroller {

        SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        /**
         * Ignores the view and box ends and the snap preference: the returned distance makes
         * viewStart + dt equal boxStart + scrollOffset, so with boxStart 0, viewStart 500 and
         * offset 50 it returns -450 and the row stops 50 px below the start.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart - viewStart)+scrollOffset;//滚到显示位置后有一定的偏移
        }

        @Override
        @Nullable
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * 将速度改为0.02f
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel whatever the screen density, so 1000 px takes 20 ms.
            return 0.02f;
        }
    }
}
