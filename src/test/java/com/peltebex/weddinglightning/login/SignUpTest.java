/*
 * Walks the last two sign-up screens by hand. The role screen, given a login bean holding only a
 * token, must refuse to go on until a role is picked, and then start the date screen with that
 * role. The date screen sends the role, keeps the login and opens the home page. A second test
 * checks the date screen's picker layout on its own.
 */
package com.peltebex.weddinglightning.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/** The sign-up's last steps: the role chosen, then the wedding date sent with the new login's token. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void theRoleAndTheDateAreSentAndTheLoginKept() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            // Cleared first, so the isLoggedIn check below can only pass through the date screen's
            // request.
            LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
            UserLoginBean bean = new UserLoginBean();
            bean.data = new UserLoginData();
            bean.data.token = "t-9";
            SignRoleActivity role = Robolectric.buildActivity(SignRoleActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SignRoleActivity.class).putExtra("bean", bean)).setup().get();
            role.findViewById(R.id.iv_next).performClick();
            // With no role picked, the next button starts nothing.
            assertEquals(null, shadowOf(role).getNextStartedActivity());
            role.findViewById(R.id.tv_groom).performClick();
            // a second tap on the same button counts after a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            role.findViewById(R.id.iv_next).performClick();
            Intent dateIntent = shadowOf(role).getNextStartedActivity();
            assertEquals("bridegroom", dateIntent.getStringExtra("role"));

            // Built from the intent the role screen started, so the bean and the role reach it as
            // that screen passed them.
            SignDateActivity date = Robolectric.buildActivity(SignDateActivity.class, dateIntent).setup().get();
            date.findViewById(R.id.iv_login_number).performClick();
            // Polls up to 100 times at 50 ms each, draining the main looper, until the screen
            // finishes.
            for (int i = 0; i < 100 && !date.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(api.writes.toString(), api.writes.toString().contains("role=bridegroom"));
            assertTrue(LoginSession.isLoggedIn());
            assertEquals(HomePageActivity.class.getName(), shadowOf(date).getNextStartedActivity().getComponent().getClassName());
        } finally {
            api.stop();
        }
    }

    @Test
    public void theDatePickerShowsOnlyYearMonthAndDay() {
        SignDateActivity date = Robolectric.buildActivity(SignDateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignDateActivity.class)
                        .putExtra("bean", new UserLoginBean()).putExtra("role", "bride")).setup().get();
        ViewGroup wheels = date.findViewById(R.id.time_picker);
        // year, month, day, hour, minute, second
        int[] expected = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        // The picker must have exactly six wheels, so a missing or extra wheel fails before the
        // visibility checks.
        assertEquals(expected.length, wheels.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("wheel " + i, expected[i], wheels.getChildAt(i).getVisibility());
        }
    }
}
