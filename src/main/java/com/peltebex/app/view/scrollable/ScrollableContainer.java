package com.peltebex.app.view.scrollable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The scrolling view under a collapsing header (a list, a scroll view or a web page): tells the
 * header whether that view stands at its top and takes over the rest of a fling once the header
 * is fully collapsed. The view comes from {@link #getScrollableView()}, which by default asks the
 * listener that was set, so that a pager can switch it to the page shown.
 */
public class ScrollableContainer {

    public interface OnScrollableContainerListener {
        View getScrollableView();
    }

    private OnScrollableContainerListener listener;

    public void setCurrentScrollableContainer(OnScrollableContainerListener listener) {
        this.listener = listener;
    }

    public View getScrollableView() {
        return listener == null ? null : listener.getScrollableView();
    }

    /** True when there is no scrolling view, or it can't scroll further up. */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /** Lets the scrolling view go on with a fling of the given speed, distance and time. */
    public void fling(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
