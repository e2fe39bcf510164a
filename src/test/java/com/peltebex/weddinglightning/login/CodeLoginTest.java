package com.peltebex.weddinglightning.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/**
 * The code-login screen sends the phone and the code to the API and keeps the login it
 * gets back, then opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    @Test
    public void theCodeLoginSendsPhoneAndCodeAndKeepsTheLogin() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            // Another test of the run may have left a login behind.
            LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.et_phone)).setText("13812345678");
            ((EditText) activity.findViewById(R.id.et_ver_code)).setText("2468");
            assertFalse(LoginSession.isLoggedIn());
            activity.findViewById(R.id.tv_submit).performClick();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            String write = "";
            for (String each : api.writes) {
                write = each.startsWith("POST /v1/login ") ? each : write;
            }
            assertTrue(api.writes.toString(), write.contains("phone=13812345678") && write.contains("code=2468"));
            assertTrue(LoginSession.isLoggedIn());
            assertEquals("token-13812345678", LoginSession.getToken());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            api.stop();
        }
    }
}
