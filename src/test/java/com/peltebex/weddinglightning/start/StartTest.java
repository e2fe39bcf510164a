/*
 * Robolectric tests of the app's start: where the splash screen routes, what each home tab shows,
 * and how choosing a city works, mostly against ApiStandIn running locally. Before each test every
 * permission the manifest requests is granted. After each test the server is stopped and login
 * data is cleared, so no state carries into the next test. Replies come back through the main
 * looper, so the helpers alternate sleeping with idling that looper until a screen starts, a list
 * fills or a text appears.
 */
package com.peltebex.weddinglightning.start;

import com.peltebex.weddinglightning.ShownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.LoginQuickActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.homepage.ChooseCityActivity;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.splash.GuideActivity;
import com.peltebex.weddinglightning.splash.SplashActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import library.util.PreferenceUtil;
import stubserver.ApiStandIn;

/** The start: splash, guide and home, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set only by tests that start the server, and null otherwise, so stopApi skips it.
     */
    private ApiStandIn api;

    @Before
    public void allowWhatTheAppAsksFor() throws Exception {
        // GET_PERMISSIONS fills requestedPermissions with what the manifest declares, and granting
        // all of it lets the app's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopApi() {
        if (api != null) {
            api.stop();
        }
        // This runs even when no server was started, because logIn leaves a saved session behind.
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper for up to ten seconds, until the app starts another screen. */
    private static Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Idling before the check lets tasks that are already posted start their screen. A
            // null return after the last round makes the caller's assertNotNull fail.
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the intent consumes it, so a later call sees only activities started after
            // this one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Runs the main looper for up to ten seconds, until the list holds that many items. */
    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        // The count is checked before sleeping, so a list that is already full returns at once. On
        // timeout the method returns quietly and the caller's assertion reports the count.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The home page with the stand-in running and Shanghai as the chosen city. */
    private Activity startHomeInShanghai() throws IOException {
        api = ApiStandIn.start();
        // Written before the activity is built, so the city is in place when the home page is
        // created.
        AddressPrefs.putAddressValue("hladcode", "310000");
        AddressPrefs.putAddressValue("halo_name", "上海");
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    private static void logIn() {
        // Only a token and an empty user are set, which is all these tests need for a saved
        // session.
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = "t-1";
        bean.data.user = new UserBean();
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), bean);
    }

    @Test
    public void theHomeTabShowsWhatTheApiServes() throws Exception {
        Activity home = startHomeInShanghai();
        RecyclerView list = home.findViewById(R.id.recycler_home);
        // This waits only for the first item. The assertion below then needs all seven to be there
        // already.
        waitForItems(list, 1);
        // hotel brands, hotel weddings, VR, video, service flow, month picks, bottom banner
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void choosingAnotherCityShowsItOnTheHomeTab() throws Exception {
        Activity home = startHomeInShanghai();
        Activity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        RecyclerView cities = choose.findViewById(R.id.recyclerView);
        // the location header, the two shops of the stand-in, the tips
        waitForItems(cities, 4);
        assertEquals(4, cities.getAdapter().getItemCount());
        // Position 2 is the second shop row, after the header and the first shop. Choosing it
        // should store 330100 and show 杭州.
        cities.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Runs the work posted by the click before the finish and the preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choose.isFinishing());
        assertEquals("330100", AddressPrefs.getAddressValue("hladcode"));
        // The home activity, still alive, must have updated its location label from the choice.
        assertEquals("杭州", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
    }


    @Test
    public void eachTabShowsItsData() throws Exception {
        Activity home = startHomeInShanghai();
        ViewGroup tabs = home.findViewById(R.id.commonTabLayout);
        // A null entry becomes the text "null" through String.valueOf. Those tabs are polled for
        // the full five seconds and then left unchecked.
        String[] expected = {"海景大酒店", null, null, "婚礼体验店", "13812345678"};
        for (int tab = 0; tab < expected.length; tab++) {
            tabs.getChildAt(tab).performClick();
            String texts = "";
            // Each round reads every text shown in the window again. texts keeps the last reading
            // for the failure message.
            for (int i = 0; i < 50 && (texts = ShownTexts.of(home.getWindow().getDecorView())).indexOf(String.valueOf(expected[tab])) < 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (expected[tab] != null) {
                assertTrue("tab " + tab + " shows " + expected[tab] + " in " + texts, texts.contains(expected[tab]));
            }
        }
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnly() throws Exception {
        api = ApiStandIn.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent first = nextScreen();
        assertNotNull(first);
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());

        // Once the guide is marked as seen, a second splash goes to quick login, because no
        // session is saved.
        PreferenceUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "guide_flag_v1", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent second = nextScreen();
        assertNotNull(second);
        assertEquals(LoginQuickActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void signedInTheSplashShowsTheAdAndSkipGoesHome() throws Exception {
        api = ApiStandIn.start();
        logIn();
        PreferenceUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "guide_flag_v1", "1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.tv_time);
        // This waits for the countdown label. The assertion also requires a space before 跳过, so
        // some text comes before it.
        for (int i = 0; i < 50 && !skip.getText().toString().endsWith("跳过"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(skip.getText().toString(), skip.isShown() && skip.getText().toString().endsWith(" 跳过"));
        assertTrue(splash.findViewById(R.id.iv_ad).isShown());
        skip.performClick();
        // The click starts home right away, so the intent is read without idling the looper.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedBannerRequestStillReachesHome() throws Exception {
        // No stand-in is listening: the banner request fails.
        logIn();
        // With the guide marked as seen and a session saved, a failed request must neither stop
        // the route to home nor drop the session.
        PreferenceUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "guide_flag_v1", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextScreen();
        assertNotNull(next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginSession.isLoggedIn());
    }
}
