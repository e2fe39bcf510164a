package com.peltebex.app.speedrecyclerview.card;

import com.peltebex.app.speedrecyclerview.adapter.SpeedRecyclerAdapter;

/**
 * The card sizing of {@link SpeedRecyclerAdapter} under the name its carousels use.
 */
public class CardMargin extends SpeedRecyclerAdapter {

    public CardMargin(int itemSpace, int sideMargin) {
        super(itemSpace, sideMargin);
    }
}
