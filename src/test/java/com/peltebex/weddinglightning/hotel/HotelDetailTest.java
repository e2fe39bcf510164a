/*
 * Contains two tests, and after each one stopApi stops ApiStandIn and clears the saved login so
 * the next test starts signed out. The first stores a region code and a session, opens
 * HotelDetailActivity for hotel 101, waits for six rows, taps the collect icon, and expects the
 * first write ApiStandIn recorded to be a POST to the collection path for hotel 101. The second
 * leaves the region code unset so no detail ever arrives, taps phone and reserve anyway, and
 * expects the activity not to be finishing.
 */
package com.peltebex.weddinglightning.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.config.AddressPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/** Hotel detail: its rows from the API, its facilities page and its collect button. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
    private ApiStandIn api;

    @After
    public void stopApi() {
        api.stop();
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }

    /**
     * Each unit is a 100 ms sleep, which gives the API thread time, followed by one main-looper
     * idle. Callers pass 1 inside their own loops so they can recheck their condition after every
     * unit.
     */
    private static void runFor(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theDetailShowsItsRowsAndCollects() throws Exception {
        api = ApiStandIn.start();
        AddressPrefs.putAddressValue("hladcode", "310000");
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t-1";
        login.data.user = new UserBean();
        // The collect tap runs with this saved session, and stopApi clears it afterwards.
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("HOTEL_ID", "101");
        Activity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_hotel);
        // Waits for any row at all, then asserts exactly six, so rows that arrive later than the
        // first one still count.
        for (int i = 0; i < 50 && rows.getAdapter().getItemCount() == 0; i++) {
            runFor(1);
        }
        // cover, top, facilities, halls, similar hotels, bottom banner
        assertEquals(6, rows.getAdapter().getItemCount());

        detail.findViewById(R.id.iv_nav_collect).performClick();
        // Waits up to about five seconds for the first write; the writes' toString is the failure
        // message, so every recorded write shows if the prefix check fails.
        for (int i = 0; i < 50 && api.writes.isEmpty(); i++) {
            runFor(1);
        }
        assertTrue(api.writes.toString(), api.writes.get(0).startsWith("POST /v1/collection/101"));
    }

    @Test
    public void phoneAndReserveTappedBeforeTheDetailKeepTheScreenOpen() throws Exception {
        api = ApiStandIn.start();
        // No region code stored, so no detail request is sent and the detail stays missing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("HOTEL_ID", "101");
        Activity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();

        detail.findViewById(R.id.ll_phone).performClick();
        detail.findViewById(R.id.tv_reserve).performClick();
        // One idle lets the work posted by both taps run before checking that the screen is still
        // open.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(detail.isFinishing());
    }
}
