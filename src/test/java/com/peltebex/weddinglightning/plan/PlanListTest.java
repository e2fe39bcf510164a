/*
 * Walks from the home page's plans tab to a plan's detail against the ApiStandIn server. The test
 * opens HomePageActivity and taps tab index 1, then taps the first store case of the first plan
 * panel. It checks the started intent, then builds PlanDetailActivity from that same intent and
 * waits for its name. The finally block stops the server and clears the saved login whatever the
 * outcome.
 */
package com.peltebex.weddinglightning.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/** The plans tab lists the stand-in's plans; a plan's card opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class PlanListTest {

    /**
     * Tries the condition up to 100 times, 100 ms apart, idling the main looper between tries. It
     * returns quietly on timeout and leaves failure to the assertions that follow.
     */
    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPlanOfTheListOpensItsDetail() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            // Saved before HomePageActivity is built, so the values are in place from its first
            // lifecycle step.
            AddressPrefs.putAddressValue("hladcode", "310000");
            AddressPrefs.putAddressValue("halo_name", "上海");
            Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            ((ViewGroup) home.findViewById(R.id.commonTabLayout)).getChildAt(1).performClick();
            RecyclerView plans = home.findViewById(R.id.recycler_plan);
            // Waits for laid-out children as well as adapter items, since getChildAt(0) below
            // needs a bound row, not just data.
            runUntil(() -> plans.getAdapter().getItemCount() > 0 && plans.getChildCount() > 0);
            // two plan panels and the bottom banner
            assertEquals(3, plans.getAdapter().getItemCount());
            RecyclerView cases = plans.getChildAt(0).findViewById(R.id.recycler_store_case);
            assertEquals(2, cases.getAdapter().getItemCount());
            // what the home page itself opened before
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            cases.getChildAt(0).performClick();

            // getNextStartedActivity removes the intent from Robolectric's queue; after the drain
            // above, this is the one the tap started.
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(detail);
            assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("201", detail.getStringExtra("id"));
            // Built from the captured intent, so the detail screen receives id 201 exactly as the
            // tap sent it.
            Activity plan = Robolectric.buildActivity(PlanDetailActivity.class, detail).setup().get();
            TextView name = plan.findViewById(R.id.tv_name);
            runUntil(() -> name.getText().length() > 0);
            assertEquals("经典中式婚宴", name.getText().toString());
        } finally {
            api.stop();
            LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
        }
    }
}
