/*
 * Wraps the pager's touch handling so that an IllegalArgumentException thrown by the superclass
 * while handling or intercepting a touch event is printed and swallowed instead of crashing the
 * app.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获 ViewPager 触摸处理中抛出的 IllegalArgumentException，避免崩溃
 */
public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ViewPagerFixed(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Starts false so that, when the superclass throws, the event is reported as not consumed.
        boolean result = false;
        try {
            result = super.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A caught exception leaves this false, so the pager does not intercept and the gesture
        // stays with its child views.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}
