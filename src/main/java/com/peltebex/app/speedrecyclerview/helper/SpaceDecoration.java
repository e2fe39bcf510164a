package com.peltebex.app.speedrecyclerview.helper;

import com.peltebex.app.speedrecyclerview.adapter.SpeedRecyclerAdapter;

/**
 * The card sizing of {@link SpeedRecyclerAdapter} under the name its carousels use.
 */
public class SpaceDecoration extends SpeedRecyclerAdapter {

    public SpaceDecoration(int itemSpace, int sideMargin) {
        super(itemSpace, sideMargin);
    }
}
