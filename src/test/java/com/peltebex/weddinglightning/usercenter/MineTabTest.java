package com.peltebex.weddinglightning.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiStandIn;

/**
 * Signed in, the 我的 tab swaps its login entry for the user's avatar and name from the API.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void signedInTheMineTabShowsTheUser() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            AddressPrefs.putAddressValue("hladcode", "310000");
            Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            ((ViewGroup) home.findViewById(R.id.commonTabLayout)).getChildAt(4).performClick();
            View signedIn = home.findViewById(R.id.rl_login);
            // Up to 100 rounds of 50 ms, idling the main looper each time so the API's answer can
            // update the views.
            for (int i = 0; i < 100 && signedIn.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, signedIn.getVisibility());
            // The not-signed-in block must also be gone, not merely sit behind the signed-in one.
            assertEquals(View.GONE, home.findViewById(R.id.rl_login_not).getVisibility());
            assertEquals("13812345678", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        } finally {
            api.stop();
        }
    }
}
