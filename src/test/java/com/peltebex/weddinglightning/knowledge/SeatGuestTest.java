package com.peltebex.weddinglightning.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.GuestDeskDetailActivity;
import com.peltebex.weddinglightning.knowledge.seat.GuestWaitDeskActivity;
import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;
import com.peltebex.weddinglightning.knowledge.seat.SeatHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.ApiStandIn;

/**
 * From the seat home a desk is opened, a guest is added to it and the desk is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatGuestTest {

    @Test
    public void aGuestIsSeatedAtADesk() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            WeddingToolsTest.logIn();
            SeatHomeActivity home = Robolectric.buildActivity(SeatHomeActivity.class).setup().get();
            android.support.v7.widget.RecyclerView desks = home.findViewById(R.id.recyclerView);
            // The home fills its list after loading, so the test waits for all three desks before
            // clicking the first one.
            WeddingToolsTest.waitFor(() -> desks.getChildCount() == 3);
            desks.getChildAt(0).findViewById(R.id.tv_btn_set).performClick();
            GuestDeskDetailActivity desk = WeddingToolsTest.next(GuestDeskDetailActivity.class);
            // Waits until the guest already seated is on screen, so the save below carries both
            // the old guest and the new one.
            WeddingToolsTest.waitFor(() -> WeddingToolsTest.texts(desk.getWindow().getDecorView()).contains("李娜"));

            desk.findViewById(R.id.tvAddNewGuest).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etStand)).setText("陈晨");
            ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
            // The top bar's right title saves the desk, and the wait ends once the screen
            // finishes.
            desk.findViewById(R.id.topBarRightTitle).performClick();
            WeddingToolsTest.waitFor(desk::isFinishing);

            String write = WeddingToolsTest.lastWrite(api, "PUT /v1/seat/desk/1 ");
            assertTrue(api.writes.toString(), write.contains("\"name\":\"陈晨\"") && write.contains("\"name\":\"李娜\"") && write.contains("table=1号桌"));
            assertTrue(desk.isFinishing());
        } finally {
            api.stop();
        }
    }

    @Test
    public void theWaitingDeskNeedsASeatForEachGuestThatComes() {
        GuestWaitDeskActivity desk = Robolectric.buildActivity(GuestWaitDeskActivity.class).setup().get();
        ArrayList<PhoneUser> guests = new ArrayList<>();
        guests.add(new PhoneUser("赵敏", "0", 1));
        guests.add(new PhoneUser("周杰", "0", 2));
        guests.add(new PhoneUser("吴芳", "0", 1));
        // The guests picked from the contacts come back to the desk.
        shadowOf(desk).callOnActivityResult(8248, 8249, new Intent().putExtra("guest", guests));
        // The expected 4 is the sum of the third constructor arguments, 1 + 2 + 1.
        assertEquals("需要4座", ((TextView) desk.findViewById(R.id.tvTotal)).getText().toString());
    }
}
