/*
 * Checks that LoginSessionHelper.notifyLogin sends the halo_houselogin_success action through
 * BroadcastManager, so a receiver registered for it hears exactly one message once the main looper
 * has been idled.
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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginSessionHelperTest {

    @Test
    public void aLoginTellsTheWaitingScreens() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-slot array, because the anonymous receiver can only capture an effectively final
        // local yet must still count.
        final int[] heard = {0};
        BroadcastManager.getInstance().registerReceiver(context,
                Collections.singletonList("halo_houselogin_success"), new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        heard[0]++;
                    }
                });

        LoginSessionHelper.notifyLogin(context);
        // Runs whatever the send posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard[0]);
    }
}
