/*
 * Drives AppointActivity for plan 201 against the ApiStandIn server. Setup signs in, opens the
 * form and waits for two shops; teardown stops the server and clears the saved login so each test
 * starts signed out. One test sends a full form and checks both the recorded writes and the
 * success popup. The other checks the phone toasts and that no reserve request goes out.
 */
package com.peltebex.weddinglightning.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiStandIn;

/** The appointment form is sent, and the stand-in's answer is shown; a form without a phone sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class AppointTest {
    private ApiStandIn api;
    private AppointActivity appoint;

    @Before
    public void openTheForm() throws Exception {
        api = ApiStandIn.start();
        SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointActivity.class)
                .putExtra(AppointActivity.PLAN_ID, "201");
        appoint = Robolectric.buildActivity(AppointActivity.class, intent).setup().get();
        RecyclerView shops = appoint.findViewById(R.id.recyclerView);
        // Polls up to 100 times, 100 ms apart, idling the main looper each pass so the shop answer
        // is delivered; it stops early once two rows are laid out.
        for (int i = 0; i < 100 && shops.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, shops.getChildCount());
    }

    @After
    public void stopApi() {
        api.stop();
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }

    private void type(int id, String text) {
        ((TextView) appoint.findViewById(id)).setText(text);
    }

    @Test
    public void theAppointmentIsSentAndItsSuccessShown() throws Exception {
        type(R.id.et_name, "王小姐");
        type(R.id.et_number, "13812345678");
        type(R.id.et_code, "2468");
        ((RecyclerView) appoint.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // Confirms after the shop at index 1 was tapped, which the assertion below expects to go
        // out as shop_id=2.
        appoint.findViewById(R.id.tv_confirm).performClick();
        PopupWindow success = null;
        // The assignment in the condition leaves success as the latest popup, or null if none
        // appeared within about 10 s; assertNotNull then catches the null case.
        for (int i = 0; i < 100 && (success = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All writes joined into one string, used as the failure message so a mismatch shows what
        // was sent.
        String sent = api.writes.toString();
        assertTrue(sent, sent.contains("/v1/goods/201/reserve") && sent.contains("phone=13812345678")
                && sent.contains("shop_id=2") && sent.contains("code=2468"));
        assertNotNull(success);
        assertEquals("预约成功", ((TextView) success.getContentView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutAPhoneNothingIsSent() throws Exception {
        type(R.id.et_name, "王小姐");
        appoint.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits passes the empty check but fails the format check, which gives a different
        // toast.
        type(R.id.et_number, "1381234");
        appoint.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Gives any background request 300 ms to reach the server before the writes are searched
        // for a reserve call.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.writes.toString(), api.writes.stream().noneMatch(w -> w.contains("/v1/goods/201/reserve")));
    }
}
