package com.peltebex.app.speedrecyclerview.card;

import com.peltebex.app.speedrecyclerview.adapter.SpeedRecyclerAdapter;

/**
 * The card sizing of {@link SpeedRecyclerAdapter} under the name its carousels use.
 */
public class CardAdapterHelper extends SpeedRecyclerAdapter {

    public CardAdapterHelper(int itemSpace, int sideMargin) {
        super(itemSpace, sideMargin);
    }
}
