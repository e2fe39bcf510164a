package com.peltebex.app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated clicks: a click that comes within {@link #MIN_CLICK_INTERVAL}
 * ms of the last one this listener let through is ignored, so a double tap opens a page or sends a
 * request only once.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 1000;

    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
