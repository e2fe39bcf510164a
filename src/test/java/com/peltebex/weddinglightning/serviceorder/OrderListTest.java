/*
 * Checks MyOrderActivity's list against the ApiStandIn server and the step into
 * OrderDetailActivity. The list is polled until it holds two orders, and the first row's tap must
 * start the detail screen. The detail screen, built from that intent, is then polled until it
 * shows the order number. The server is stopped in the finally block.
 */
package com.peltebex.weddinglightning.serviceorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/**
 * The order list shows the API's orders; a tapped order opens its detail, which loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void aTappedOrderOpensItsDetail() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
            ListView orders = list.findViewById(R.id.lv_my_order);
            // Up to 100 tries 50 ms apart, about 5 s in all, idling the main looper so the list's
            // answer lands.
            for (int i = 0; i < 100 && orders.getAdapter().getCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, orders.getAdapter().getCount());
            // A row built by the adapter outside of layout: performClick runs only that row's own
            // click handler, not the ListView's item click.
            orders.getAdapter().getView(0, null, orders).performClick();

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
            TextView number = detail.findViewById(R.id.tv_order_sno);
            for (int i = 0; i < 100 && number.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("HL20261201001", number.getText().toString());
        } finally {
            api.stop();
        }
    }
}
