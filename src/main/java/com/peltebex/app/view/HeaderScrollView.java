package com.peltebex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.peltebex.app.view.scrollable.ScrollableContainer;

/**
 * The collapsing-header layout of com.peltebex.weddinglightning.view, with the scroll listener
 * and the scrolling-view hand-over in the forms the plan, question and lucky-day pages use.
 */
public class HeaderScrollView extends com.peltebex.weddinglightning.view.HeaderScrollView {

    /** Told the header's scroll offset and its largest value on every scroll. */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null
                : new com.peltebex.weddinglightning.view.HeaderScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int currentY, int maxY) {
                        listener.onScroll(currentY, maxY);
                    }
                });
    }

    public void setCurrentScrollableContainer(final ScrollableContainer container) {
        setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
            @Override
            public android.view.View getScrollableView() {
                return container.getScrollableView();
            }
        });
    }
}
