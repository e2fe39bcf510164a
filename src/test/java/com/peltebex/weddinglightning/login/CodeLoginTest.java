package com.peltebex.weddinglightning.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/**
 * The code-login screen sends the phone and the code to the API and keeps the login it
 * gets back, then opens the home page, or the screen it was opened for over it; opened for a
 * result, it goes back to its caller with RESULT_OK.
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
            // Confirms the cleared state, so the isLoggedIn check below can only pass through this
            // login.
            assertFalse(LoginSession.isLoggedIn());
            activity.findViewById(R.id.tv_submit).performClick();
            // Polls like WeddingToolsTest.waitFor: up to 100 rounds of 50 ms, draining the main
            // looper each time, stopping early once the screen finishes.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Keeps the last login write undecoded, as the fields checked are plain digits.
            String write = "";
            for (String each : api.writes) {
                write = each.startsWith("POST /v1/login ") ? each : write;
            }
            assertTrue(api.writes.toString(), write.contains("phone=13812345678") && write.contains("code=2468"));
            assertTrue(LoginSession.isLoggedIn());
            // The expected token is "token-" followed by the phone typed, so it comes from this
            // request's answer and not from a leftover login.
            assertEquals("token-13812345678", LoginSession.getToken());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            api.stop();
        }
    }

    /** Logs in on a code-login screen built from the intent, once the caller (if any) is set. */
    private static LoginActivity logIn(Intent intent, ComponentName caller) throws Exception {
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The caller is set after setup but before submit, so it is in place when the answer comes
        // back.
        if (caller != null) {
            shadowOf(activity).setCallingActivity(caller);
        }
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13812345678");
        ((EditText) activity.findViewById(R.id.et_ver_code)).setText("2468");
        activity.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void theCodeLoginForAResultGoesBackToItsCallerWithOk() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("request_code", 4116);
            // The home page is used only as the caller's name here; it is never built.
            LoginActivity activity = logIn(intent, new ComponentName(RuntimeEnvironment.getApplication(), HomePageActivity.class));
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Null means nothing was started, not even the home page, since a result is returned
            // instead.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            api.stop();
        }
    }

    @Test
    public void theCodeLoginWithATargetOpensItOverTheHomePage() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            Intent target = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
            // No caller is set here, so the login takes the start path rather than the result one.
            logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("targetIntent", target), null);
            // The last started first: the target, then the home page below it.
            assertEquals(HotelDetailActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(HomePageActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            api.stop();
        }
    }
}
