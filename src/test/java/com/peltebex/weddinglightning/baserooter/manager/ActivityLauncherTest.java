/*
 * Checks how ActivityLauncher opens a screen that needs a login. Without a session it opens
 * LoginActivity and carries the target intent along; with a session it starts the target for a
 * result under ActivityLauncher.REQUEST_CODE. logIn writes a session through LoginSession, and the
 * @After method clears both the session and the login guard's flag.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    /**
     * The activity is created, started and resumed anew for each test, and it is the caller whose
     * started activities are checked.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void logOut() {
        // LoginSession and the LoginGuard singleton are reached statically, so they are reset here
        // to keep one test's login from reaching the next.
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
        LoginGuard.getInstance().resetLoginFlag();
    }

    private static void logIn(String token) {
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = token;
        bean.data.user = new UserBean();
        bean.data.user.id = "7";
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), bean);
    }

    @Test
    public void aScreenThatNeedsLoginOpensTheLoginWithItAsTarget() {
        Intent target = new Intent(activity, Activity.class).putExtra("id", "42");
        // No one is logged in here, and true asks for a login, so the login screen must open
        // instead of the target.
        ActivityLauncher.startActivity(activity, target, true);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The target travels whole under the "targetIntent" extra, including its own extras.
        Intent carried = started.getParcelableExtra("targetIntent");
        assertEquals("42", carried.getStringExtra("id"));
    }

    @Test
    public void aLoggedInUserGetsTheScreenAndAResultUnderRequestCode9() {
        // With a token in the session, the same kind of request goes straight to the target.
        logIn("t-1");
        Intent target = new Intent(activity, Activity.class).putExtra("id", "42");
        ActivityLauncher.startActivityForResult(activity, target, true);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        // The method name records the value 9 for this constant.
        assertEquals(ActivityLauncher.REQUEST_CODE, started.requestCode);
        assertEquals("42", started.intent.getStringExtra("id"));
    }
}
