/*
 * Holds two tests that share a field for the ApiStandIn instance, and the @After method stops it.
 * The first opens HallDetailActivity for hall 301 and hotel 101 and waits for five rows. It then
 * finds the HallDetailGoodsListBean among the MultiTypeAdapter items, checks that its request
 * carries hall_id 301, scrolls until the table-count text appears, and expects tapping it to start
 * HallDetailMenuDetailActivity with extras. The second hosts HallDetailFragment for hall 302 in a
 * bare FragmentActivity and expects three rows, one of them showing the hall's name.
 */
package com.peltebex.weddinglightning.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.hall.bean.HallDetailGoodsListBean;
import com.peltebex.weddinglightning.hall.detail.HallDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.ApiStandIn;

/**
 * Hall detail: its rows from the API, its wedding plans asked for with its hall, and a menu's
 * button opening the menu detail; the hall fragment showing the hall it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class HallDetailTest {
    /**
     * Each test assigns it first thing, so stopApi can stop whichever server that test started.
     */
    private ApiStandIn api;

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Depth-first search in child index order that returns the first TextView whose text has
     * exactly the given characters, or null. contentEquals compares content, so styled text still
     * matches. Only children that are currently attached are visited, so rows the RecyclerView has
     * not bound are never found.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHallShowsItsRowsAndOpensAMenu() throws Exception {
        api = ApiStandIn.start();
        AddressPrefs.putAddressValue("hladcode", "310000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HallDetailActivity.class)
                .putExtra("hallIdFromHotel", "301").putExtra("hotelId", "101");
        Activity detail = Robolectric.buildActivity(HallDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_hall_detail);
        // Up to 50 × 100 ms, about five seconds, for all five rows.
        for (int i = 0; i < 50 && rows.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // cover, hall and hotel, menus, wedding plans, shop
        assertEquals(5, rows.getAdapter().getItemCount());
        HallDetailGoodsListBean plans = null;
        // Walks every item and keeps the last plans bean; if there is none, plans stays null and
        // the hall_id check throws.
        for (Object row : ((MultiTypeAdapter) rows.getAdapter()).getItems()) {
            plans = row instanceof HallDetailGoodsListBean ? (HallDetailGoodsListBean) row : plans;
        }
        // The wedding plans are asked for with the hall's id.
        assertEquals("301", plans.requestParamsEntity.paramsMap.get("hall_id"));

        View choose = null;
        // The assignment inside the condition keeps the view once it is found. Each miss scrolls
        // 400 px and idles so that newly bound rows get searched, and after 20 misses choose is
        // still null.
        for (int i = 0; i < 20 && (choose = findText(rows, "选择桌数")) == null; i++) {
            rows.scrollBy(0, 400);
            shadowOf(Looper.getMainLooper()).idle();
        }
        choose.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HallDetailMenuDetailActivity.class.getName(), next.getComponent().getClassName());
        // Only checks that some extras were passed, not what they are.
        assertTrue(next.getExtras() != null && !next.getExtras().isEmpty());
    }

    @Test
    public void theHallFragmentShowsTheHallItIsGiven() throws Exception {
        api = ApiStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view is already inside the host
        // when findViewById runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HallDetailFragment.newInstance("302")).commitNow();
        RecyclerView rows = host.findViewById(R.id.recycler_hall_detail);
        // Waits for at least three rows, and the assertion then requires exactly three.
        for (int i = 0; i < 50 && rows.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(findText(rows, "星空厅") != null);
    }
}
