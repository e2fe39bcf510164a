/*
 * Drives the JavaScript bridge of the web view activities through Robolectric's WebView shadow.
 * The first case logs a user in, sends a bridge message in the form the page's script uses, and
 * checks that the JavaScript evaluated in reply carries the callback id and the token. The second
 * makes starting an unresolvable intent fail, then starts a download that no activity can handle,
 * and checks that the page stays open.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewActivityTest {

    @Test
    public void aPageAskingForTheTokenThroughTheBridgeGetsItInItsCallback() throws Exception {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "tok-42";
        login.data.user = new UserBean();
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeWebViewActivity.class)
                .putExtra(BridgeWebViewActivity.WEB_SITE_EXTRA, "http://localhost/h5/page.html");
        // setup() runs the activity through create, start and resume, so the page and its
        // JavaScript interface are in place.
        BridgeWebViewActivity activity = Robolectric.buildActivity(BridgeWebViewActivity.class, intent).setup().get();
        // The activity's webView field is a container, and the WebView is its first child.
        WebView page = (WebView) activity.webView.getChildAt(0);

        // What the page's script sends when it calls commonActionV2 with a callback.
        Object nativeEnd = shadowOf(page).getJavascriptInterface("JsBridgeNative");
        // The method is looked up by reflection because the test has no compile-time type for the
        // interface object. setAccessible covers a class that is not public.
        Method send = nativeEnd.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The message is JSON in which data is itself a JSON string, and its own data is a third
        // JSON string; this is why the escapes nest three levels deep. callbackId cb_1 is what the
        // reply must name.
        send.invoke(nativeEnd, "{\"handlerName\":\"commonActionV2\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"action\\\":\\\"halo_fun_page\\\",\\\"data\\\":\\\"{\\\\\\\"get_token_region\\\\\\\":\\\\\\\"1\\\\\\\"}\\\"}\"}");
        // The bridge handles the message through the main looper, so the looper is run until idle
        // before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();

        String reply = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("cb_1") && reply.contains("tok-42"));
    }

    @Test
    public void aDownloadThatNoAppOpensLeavesThePageOpen() {
        // With this set, Robolectric throws ActivityNotFoundException when an intent that no
        // activity resolves is started, as a device would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenCentWebViewActivity.class)
                .putExtra(HaloBaseTenCentWebViewActivity.EXTRA_WEB_SITE, "http://localhost/h5/page.html");
        TenCentWebViewActivity activity = Robolectric.buildActivity(TenCentWebViewActivity.class, intent).setup().get();
        WebView page = (WebView) activity.webView.getChildAt(0);

        // No activity handles a magnet link with a bittorrent type, so the download's start
        // attempt fails.
        shadowOf(page).getDownloadListener().onDownloadStart("magnet:?xt=urn:btih:7", "", "", "application/x-bittorrent", 0);

        // The activity must survive the failed start and not finish.
        assertFalse(activity.isFinishing());
    }
}
