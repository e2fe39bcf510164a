/*
 * Logs a user in, makes the app look as if it is running, then sends the broadcast for an opened
 * notification with link extras. It checks that a BridgeWebViewActivity was started for the URL in
 * those extras. The receiver is reached only through the broadcast, and the activity start is read
 * back from the application's shadow.
 */
package com.peltebex.weddinglightning.baserooter.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

/**
 * A tapped push notification, as JPush's host broadcasts it, opens the page its extras
 * name while the app runs and the user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void anOpenedPushOpensThePageItsExtrasName() {
        Context app = RuntimeEnvironment.getApplication();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "tok-7";
        login.data.user = new UserBean();
        // Gives the session a non-empty token and a user, as the condition for opening the page
        // requires.
        LoginSession.saveLoginData(app, login);
        // The app has a task: it is running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));

        // The category and setPackage limit delivery to this app's receivers. The extra is a JSON
        // object with a type and a value.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"link\",\"value\":\"http://localhost/h5/bridge.html\"}"));
        // Broadcasts are delivered on the main looper, so it is run until idle before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver starts the activity from the application context, so the start is recorded
        // on the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost/h5/bridge.html", opened.getStringExtra(BridgeWebViewActivity.WEB_SITE_EXTRA));
    }
}
