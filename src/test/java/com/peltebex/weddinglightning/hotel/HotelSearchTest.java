/*
 * Contains two tests that share ApiStandIn, which @After stops. The first opens
 * HotelSearchListActivity, waits for its pre-search content, and checks that a term of only spaces
 * keeps the pre-search panel showing with no results; it then checks that a typed term lists the
 * matching hotels. The second opens HomeSearchActivity on the plan tab, registers HomeSearches on
 * the default EventBus, and checks that the search posted from that tab's field carries the plan
 * tab type. waitFor is borrowed from HotelListTest.
 */
package com.peltebex.weddinglightning.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.eventbus.OnHomeSearch;
import com.peltebex.weddinglightning.search.HomeSearchActivity;
import com.peltebex.weddinglightning.view.TabPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ApiStandIn;

/**
 * Hotel search: a blank term searches nothing, a typed term lists its hotels; the home search
 * opened on the planning tab searches plans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HotelSearchTest {
    private ApiStandIn api;

    @After
    public void stopApi() {
        api.stop();
    }

    @Test
    public void aBlankTermSearchesNothingAndATypedTermListsItsHotels() throws Exception {
        api = ApiStandIn.start();
        Activity search = Robolectric.buildActivity(HotelSearchListActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        // Waits until the pre-search content shows, so the field exists and the screen has loaded.
        HotelListTest.waitFor(root, "草坪婚礼");
        EditText term = search.findViewById(R.id.et_text);

        // A term made only of spaces is searched; afterwards the pre-search panel must still be
        // visible and the result panel gone.
        term.setText("  ");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_pre).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());

        term.setText("海景");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits up to about five seconds for the second expected hotel, then checks both.
        String texts = HotelListTest.waitFor(root, "滨江会馆");
        assertTrue(texts, texts.contains("海景大酒店") && texts.contains("滨江会馆"));
    }

    /** Keeps the home search that the search screen hands to the home page. */
    public static class HomeSearches {
        /**
         * Package-private so the test reads it directly; it is written on the thread that posts
         * the event.
         */
        OnHomeSearch last;

        @Subscribe
        public void onHomeSearch(OnHomeSearch search) {
            // With the default @Subscribe mode, EventBus delivers on the posting thread during
            // post, so this runs inside onEditorAction.
            last = search;
        }
    }

    @Test
    public void theHomeSearchOpenedOnThePlanTabSearchesPlans() throws Exception {
        api = ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class)
                .putExtra("SEARCH_TAG", HomeSearchActivity.TAB_PLAN);
        Activity search = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
        ViewPager pager = search.findViewById(R.id.viewPager);
        // The field comes from the fragment on the pager's current page, the one selected by the
        // SEARCH_TAG extra.
        EditText term = ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.et_text);
        HomeSearches searches = new HomeSearches();
        // Registered only for this test and unregistered in finally, so later tests that use the
        // same default bus do not feed this object.
        EventBus.getDefault().register(searches);
        try {
            term.setText("草坪");
            term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Read right after the editor action with no idle, because delivery is synchronous; if
            // nothing was posted, last is null and this line throws.
            assertEquals(HomeSearchActivity.TAB_PLAN, searches.last.type);
        } finally {
            EventBus.getDefault().unregister(searches);
        }
    }
}
