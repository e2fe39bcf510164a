/*
 * Signs in, opens the settings screen, taps its logout entry and confirms the dialog it shows. It
 * then checks that the session is gone, that the login screen was started and that settings is
 * finishing.
 */
package com.peltebex.weddinglightning.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.baserooter.login.LoginQuickActivity;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.usercenter.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from the settings screen ends the login and offers the login again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void confirmingTheLogoutClearsTheLoginAndOpensTheLogin() {
        SignedInUser.signIn();
        assertTrue(LoginSession.isLoggedIn());

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_out).performClick();
        // The latest dialog Robolectric recorded is the one the logout tap opened; the cast fails
        // if it is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs anything the confirmation posted to the main thread before the checks read the
        // session.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginSession.isLoggedIn());
        // Read from the application's record of started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginQuickActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
