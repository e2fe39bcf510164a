/*
 * Checks the start-for-result round trip between PlanDetailActivity and PlanSpecActivity for plan
 * 201. The detail screen is built first and polled until its spec line has text. The tap on the
 * spec row records a request, and the spec screen is built from that request's intent and
 * submitted. Its result code and intent are then handed back to the detail screen by hand, since
 * the two activities were built separately.
 */
package com.peltebex.weddinglightning.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.config.AddressPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiStandIn;

/** The spec chosen on the plan's specs comes back to its detail. */
@RunWith(RobolectricTestRunner.class)
public class PlanSpecTest {

    @Test
    public void theChosenSpecShowsOnThePlan() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            AddressPrefs.putAddressValue("hladcode", "310000");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class).putExtra("id", "201");
            PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
            TextView spec = plan.findViewById(R.id.tv_choose_sku);
            // Polls for up to about 10 s until the spec line has any text, so the plan's data has
            // arrived before the tap.
            for (int i = 0; i < 100 && spec.getText().length() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            plan.findViewById(R.id.ll_choose_sku).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(plan).getNextStartedActivityForResult();
            PlanSpecActivity specs = Robolectric.buildActivity(PlanSpecActivity.class, asked.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            specs.findViewById(R.id.tv_submit).performClick();
            // receiveResult matches the pending request by its intent, which is why asked.intent
            // is passed back here.
            shadowOf(plan).receiveResult(asked.intent, shadowOf(specs).getResultCode(), shadowOf(specs).getResultIntent());

            assertEquals("已选择：标准套餐 ¥9999", spec.getText().toString());
        } finally {
            api.stop();
            LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
        }
    }
}
