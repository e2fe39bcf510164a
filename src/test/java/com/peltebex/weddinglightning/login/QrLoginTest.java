/*
 * Opens the scanned-code confirmation screen with the status and token a scan would pass, taps OK
 * and polls until it finishes. It then checks that the write for that token carried the new
 * status.
 */
package com.peltebex.weddinglightning.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.baserooter.login.QrLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/**
 * Confirming a scanned login code sends the confirmation for that code and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Test
    public void confirmingTheScannedCodeLogsTheComputerIn() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            Intent scanned = new Intent(RuntimeEnvironment.getApplication(), QrLoginActivity.class)
                    .putExtra("status", "1").putExtra("token", "lg-token-1");
            QrLoginActivity activity = Robolectric.buildActivity(QrLoginActivity.class, scanned).setup().get();
            activity.findViewById(R.id.tv_ok).performClick();
            // Uses the same polling as WeddingToolsTest.waitFor, for up to about 5 seconds.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The space after the token in the match ends the path there, so a longer token would
            // not pass; the status sent, 2, differs from the 1 the screen was given.
            assertTrue(api.writes.toString(), api.writes.toString().contains("/v1/qrcode/login/lg-token-1 ")
                    && api.writes.toString().contains("status=2"));
            assertTrue(activity.isFinishing());
        } finally {
            api.stop();
        }
    }
}
