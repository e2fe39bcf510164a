package com.peltebex.app.view;

/**
 * Holds the type a page hands to {@link HeaderScrollView#setCurrentScrollableContainer} for its
 * scrolling view.
 */
public final class ScrollableHelper {

    public interface ScrollableContainer
            extends com.peltebex.app.view.scrollable.ScrollableContainer.OnScrollableContainerListener {
    }

    private ScrollableHelper() {
    }
}
