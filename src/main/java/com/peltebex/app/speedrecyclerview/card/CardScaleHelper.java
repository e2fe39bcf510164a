package com.peltebex.app.speedrecyclerview.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a horizontal card list page card by card: a swipe settles with one card centred, the
 * cards beside it are drawn smaller (down to the set scale at one card's distance), and the
 * listener learns each new centred position. The cards are sized by
 * {@link com.peltebex.app.speedrecyclerview.adapter.SpeedRecyclerAdapter} (or its subclasses) with
 * the same values, given either as side margin and item space or as page padding and visible
 * neighbour width.
 */
public class CardScaleHelper {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private int sideMargin;
    private int itemSpace;
    private int pagePadding;
    private int showLeftCardWidth;
    private float scale = 1.0f;
    private int currentPosition;
    private OnPageChangeListener listener;

    public void setSideMargin(int sideMargin) {
        this.sideMargin = sideMargin;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /**
     * The padding between cards, as in {@code CardAdapterHelper}; the side margin is this padding
     * plus the neighbour's visible part.
     */
    public void setPagePadding(int padding) {
        this.pagePadding = padding;
        this.itemSpace = padding;
        this.sideMargin = padding + showLeftCardWidth;
    }

    public void setPageMargin(int margin) {
        setPagePadding(margin);
    }

    /** The part of the neighbouring cards left in sight, as in {@code CardAdapterHelper}. */
    public void setShowLeftCardWidth(int width) {
        this.showLeftCardWidth = width;
        this.sideMargin = pagePadding + width;
    }

    public void setLeftPageVisibleWidth(int width) {
        setShowLeftCardWidth(width);
    }

    /** The size of a card one place off centre, relative to the centred card's. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** As {@link #setScale(float)} when enabled; otherwise all cards keep their size. */
    public void setScale(float scale, boolean enabled) {
        setScale(enabled ? scale : 1.0f);
    }

    /** The card centred first; set it before {@link #attachToRecyclerView}. */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public void setCurrentItemPos(int position) {
        setCurrentPosition(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(rv.getLayoutManager());
                    if (snapView != null) {
                        updatePosition(rv.getLayoutManager().getPosition(snapView));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                applyScale();
            }
        });
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Card 0 starts at the side margin by its own margin; a later card's margin is half
            // the item space.
            int offset = currentPosition == 0 ? 0 : sideMargin - itemSpace / 2;
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(currentPosition, offset);
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                applyScale();
            }
        });
    }

    private void updatePosition(int position) {
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    private void applyScale() {
        if (recyclerView == null) {
            return;
        }
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float stride = child.getWidth() + itemSpace;
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            float factor = stride <= 0 ? 0 : Math.min(1f, distance / stride);
            float size = 1f - (1f - scale) * factor;
            child.setScaleX(size);
            child.setScaleY(size);
        }
    }
}
