package com.peltebex.app.speedrecyclerview.card;

import com.peltebex.app.speedrecyclerview.adapter.SpeedRecyclerAdapter;

/**
 * The card sizing of {@link SpeedRecyclerAdapter} given as the part of the neighbouring cards left
 * in sight and the padding between cards: neighbours are a padding apart, and a centred card is
 * (padding + visible part) from the screen's edges. A visible part of 0 shows no neighbour.
 */
public class CardAdapterHelper extends SpeedRecyclerAdapter {

    public CardAdapterHelper(int showLeftCardWidth, int pagePadding) {
        super(pagePadding, pagePadding + showLeftCardWidth);
    }
}
