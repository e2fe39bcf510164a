package com.peltebex.app.speedrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card carousel. Each card is as wide as the screen less a side
 * margin on both sides; the first card starts and the last card ends at the side margin, and
 * neighbouring cards are itemSpace apart. So a centred card leaves (sideMargin - itemSpace) of its
 * neighbours in sight. The item binder calls it when it creates and when it binds a card.
 */
public class SpeedRecyclerAdapter {

    private final int itemSpace;
    private final int sideMargin;

    public SpeedRecyclerAdapter(int itemSpace, int sideMargin) {
        this.itemSpace = itemSpace;
        this.sideMargin = sideMargin;
    }

    public void onItemCreated(View itemView) {
        ViewGroup.LayoutParams params = layoutParams(itemView);
        params.width = itemView.getResources().getDisplayMetrics().widthPixels - 2 * sideMargin;
        itemView.setLayoutParams(params);
    }

    public void onItemBound(View itemView, int position, int itemCount) {
        RecyclerView.LayoutParams params = layoutParams(itemView);
        params.leftMargin = position == 0 ? sideMargin : itemSpace / 2;
        params.rightMargin = position == itemCount - 1 ? sideMargin : itemSpace - itemSpace / 2;
        itemView.setLayoutParams(params);
    }

    private static RecyclerView.LayoutParams layoutParams(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof RecyclerView.LayoutParams) {
            return (RecyclerView.LayoutParams) params;
        }
        return params == null
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(params);
    }

    public void onCreateViewHolder(View itemView) {
        onItemCreated(itemView);
    }

    public void onCreateItemView(View itemView) {
        onItemCreated(itemView);
    }

    public void onCreateView(View itemView) {
        onItemCreated(itemView);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        onItemBound(itemView, position, itemCount);
    }

    public void onBindItemView(View itemView, int position, int itemCount) {
        onItemBound(itemView, position, itemCount);
    }

    public void onBindView(View itemView, int position, int itemCount) {
        onItemBound(itemView, position, itemCount);
    }
}
