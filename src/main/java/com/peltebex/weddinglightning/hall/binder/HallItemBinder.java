package com.peltebex.weddinglightning.hall.binder;

import com.peltebex.weddinglightning.usercenter.mine.adapter.HallViewBinder;

/**
 * A hall row of the hall lists: the common hall row, which opens the hall detail when tapped.
 */
public class HallItemBinder extends HallViewBinder {
}
