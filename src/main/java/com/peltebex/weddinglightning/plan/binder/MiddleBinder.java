package com.peltebex.weddinglightning.plan.binder;

import com.peltebex.weddinglightning.hall.binder.HallTitleBinder;

/**
 * A plan's middle row (MiddleBean); the bean carries nothing to show, so the row is empty.
 */
public class MiddleBinder extends HallTitleBinder {
}
