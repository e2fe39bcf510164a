/*
 * Checks the shared BroadcastManager instance end to end. A receiver registered for a list of
 * actions gets each matching send, with its payload under RESULT_KEY in the payload's own type,
 * and misses actions it did not list. After unregistering, it hears nothing. Each test idles the
 * main looper after sending, so deliveries posted there have run before the received list is
 * checked.
 */
package com.peltebex.weddinglightning.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver in arrival order. It is fresh for each test, because JUnit builds a
     * new instance for every test method.
     */
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            received.add(intent);
        }
    };

    @Test
    public void payloadsReachTheRegisteredReceiverWithTheirOwnType() {
        BroadcastManager manager = BroadcastManager.getInstance();
        manager.registerReceiver(context, Arrays.asList("refresh_edit_card_list_data", "refresh_music_id"), receiver);

        manager.sendBroadcast(context, "refresh_edit_card_list_data", 3);
        manager.sendBroadcast(context, "refresh_music_id", (Object) "m7");
        manager.sendBroadcast(context, "not_registered");
        shadowOf(Looper.getMainLooper()).idle();

        // Two of the three sends arrive, in send order, so index 0 holds the int send and index 1
        // the String one.
        assertEquals(2, received.size());
        assertEquals(3, received.get(0).getIntExtra(BroadcastManager.RESULT_KEY, -1));
        assertEquals("m7", received.get(1).getStringExtra(BroadcastManager.RESULT_KEY));
    }

    @Test
    public void anUnregisteredReceiverHearsNothingAndUnregisteringTwiceIsHarmless() {
        BroadcastManager manager = BroadcastManager.getInstance();
        manager.registerReceiver(context, Arrays.asList("stop_music"), receiver);
        // The second call must not throw, even though the receiver is already gone.
        manager.unregisterReceiver(context, receiver);
        manager.unregisterReceiver(context, receiver);

        manager.sendBroadcast(context, "stop_music");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, received.size());
    }
}
