/*
 * Checks that an OnSingleClickListener passes a click to onSingleClick only when at least
 * OnViewClickListener.MIN_CLICK_INTERVAL has passed since the last accepted click. The clicks
 * field counts the accepted clicks.
 */
package com.peltebex.app.listener;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnSingleClickListenerTest {

    private int clicks;

    @Test
    public void aSecondClickWithinTheIntervalIsDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks++;
            }
        });
        view.performClick();
        // Under Robolectric, SystemClock.sleep moves the simulated clock forward instead of
        // waiting, so the gap here is exactly one millisecond short of the interval.
        SystemClock.sleep(OnViewClickListener.MIN_CLICK_INTERVAL - 1);
        view.performClick();
        assertEquals(1, clicks);
        // The gap since the first click now equals the interval exactly, and the assertion shows
        // that this gap is already enough for a new click.
        SystemClock.sleep(1);
        view.performClick();
        assertEquals(2, clicks);
    }
}
