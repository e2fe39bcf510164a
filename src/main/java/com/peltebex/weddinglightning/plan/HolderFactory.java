package com.peltebex.weddinglightning.plan;

/**
 * Returns a new holder on each call. LoopPagerAdapter casts it to ItemBinder.
 */
public interface HolderFactory<OldHolder> {
    // creates a new item holder
    OldHolder createHolder();
}
