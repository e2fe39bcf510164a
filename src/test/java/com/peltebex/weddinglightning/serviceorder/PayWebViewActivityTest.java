package com.peltebex.weddinglightning.serviceorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.peltebex.weddinglightning.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiStandIn;

/**
 * The pay page hands the order to Alipay; back on the page, the app asks the API for the
 * order's status, finds it unpaid, tells the order screens (pay_failed) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebViewActivityTest {

    @Test
    public void anOrderLeftUnpaidIsReportedAsFailed() throws Exception {
        SignedInUser.signIn();
        ApiStandIn api = ApiStandIn.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                    .putExtra("web_site", api.url() + "/h5/pay.html").putExtra("website_title", "支付")
                    .putExtra("order_id", "7");
            ActivityController<PayWebViewActivity> controller = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup();
            PayWebViewActivity activity = controller.get();
            WebView page = (WebView) activity.webView.getChildAt(0);

            // What the page's script does: it goes to the Alipay app with the order.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=20000067&orderId=7");
            // The user comes back from Alipay without having paid.
            controller.pause().resume();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }

            List<String> sent = new ArrayList<>();
            for (Intent each : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                sent.add(each.getAction());
            }
            assertTrue(sent.toString(), sent.contains("pay_failed") && !sent.contains("pay_success"));
            assertTrue(activity.isFinishing());
        } finally {
            api.stop();
        }
    }

    @Test
    public void anotherAppsLinkIsHandedToThatApp() {
        PayWebViewActivity activity = open();
        WebView page = (WebView) activity.webView.getChildAt(0);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=7");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=7"), started.getData());
    }

    @Test
    public void refreshAfterALoadErrorOpensThePageAgain() {
        PayWebViewActivity activity = open();
        WebView page = (WebView) activity.webView.getChildAt(0);
        // The user follows a link on the page, goes to Alipay, and the page then fails to load.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/h5/order.html");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=20000067&orderId=7");
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_INTERNET_DISCONNECTED", "http://localhost/h5/order.html");

        // Back online, the user taps the no-network view.
        ViewGroup state = activity.mStateLayout;
        state.getChildAt(state.getChildCount() - 1).performClick();

        assertEquals("http://localhost/h5/pay.html", shadowOf(page).getLastLoadedUrl());
    }

    private static PayWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra("web_site", "http://localhost/h5/pay.html").putExtra("website_title", "支付")
                .putExtra("order_id", "7");
        return Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
    }
}
