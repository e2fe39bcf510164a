/*
 * Stores a region code and a city name in AddressPrefs, opens HomePageActivity, taps its fourth
 * tab and waits for the store list to lay out a child. The test expects seven adapter items and
 * checks the first row's title, opening hours and location against the data that ApiStandIn
 * serves. It then empties the queue of activities already started, taps the location row, and
 * expects HotelMapActivity with the latitude extra "31.23".
 */
package com.peltebex.weddinglightning.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.usercenter.HotelMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/** The store tab shows the stand-in's store and its panels; the store's address opens the map. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    @Test
    public void theStoreTabShowsTheStoreAndItsAddressOpensTheMap() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            AddressPrefs.putAddressValue("hladcode", "310000");
            AddressPrefs.putAddressValue("halo_name", "上海");
            Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            ((ViewGroup) home.findViewById(R.id.commonTabLayout)).getChildAt(3).performClick();
            RecyclerView store = home.findViewById(R.id.recycler_experience);
            // Waits up to 100 × 100 ms for the first laid-out child; the count asserted next is
            // read from the adapter, not from the laid-out children.
            for (int i = 0; i < 100 && store.getChildCount() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the store, its five panels, the bottom banner
            assertEquals(7, store.getAdapter().getItemCount());
            // Child 0 is the store's own row, because the list has not been scrolled.
            View top = store.getChildAt(0);
            assertEquals("婚礼体验店（上海店）", ((TextView) top.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("营业时间：10:00-21:00", ((TextView) top.findViewById(R.id.tv_time)).getText().toString());
            assertEquals("南京西路1号", ((TextView) top.findViewById(R.id.tv_location)).getText().toString());

            // what the home page itself opened before
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            // The drain loop just above has emptied the queue, so the next started activity is the
            // one this tap starts and not one the home page opened earlier.
            top.findViewById(R.id.rl_location).performClick();
            Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(map);
            assertEquals(HotelMapActivity.class.getName(), map.getComponent().getClassName());
            // The latitude arrives as a string extra, so it is compared as text.
            assertEquals("31.23", map.getStringExtra("lat"));
        } finally {
            api.stop();
        }
    }
}
