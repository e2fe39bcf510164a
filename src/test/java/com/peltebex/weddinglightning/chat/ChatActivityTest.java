/*
 * Signs in a visitor with IM credentials, opens ChatMiddleActivity with a group id and an agent
 * id, and waits for it to start ChatActivity and finish itself. The test then builds ChatActivity
 * from that captured intent and waits until its list holds the two history rows served by
 * ApiStandIn. It types a message, taps the input panel's last child, and expects the newest row to
 * show the message together with the send-failure string. Each wait sleeps on the test thread and
 * idles the main looper so that answers from the API thread reach the screens, and the finally
 * block stops ApiStandIn even when an assertion fails.
 */
package com.peltebex.weddinglightning.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.baserooter.manager.module.bean.VisitorData;
import com.tencent.qcloud.ui.ChatInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/**
 * The service desk's chat opens through the conversation the API gives, shows the
 * history the API keeps, and a message that the IM layer cannot send says so in its row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aSendThatFailsSaysSoInTheChat() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            UserLoginBean login = new UserLoginBean();
            login.data = new UserLoginData();
            login.data.token = "tok-7";
            login.data.user = new UserBean();
            login.data.visitor = new VisitorData();
            login.data.visitor.visitor_id = "visitor-7";
            login.data.visitor.im = new VisitorData.ImBean();
            login.data.visitor.im.identifier = "visitor-7";
            login.data.visitor.im.userSig = "sig-7";
            // The session and the visitor are saved before the middle screen is built, so its
            // setup already finds a stored login and visitor.
            LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
            VisitorCache.saveVisitor(login.data.visitor);

            ChatMiddleActivity middle = Robolectric.buildActivity(ChatMiddleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatMiddleActivity.class)
                    .putExtra("group_id", "g1").putExtra("agent_id", "a1")).setup().get();
            Intent chat = null;
            // Polls up to 100 times at 50 ms, about five seconds; if nothing starts, chat stays
            // null and the class-name check below throws instead of failing with an assertion
            // message.
            for (int i = 0; i < 100 && chat == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertTrue(middle.isFinishing());

            // Robolectric does not launch a started activity by itself, so ChatActivity is built
            // here from the intent the middle screen produced.
            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.list);
            // Waits only until at least two rows exist; the assertion after it then requires
            // exactly two.
            for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getAdapter().getCount());

            ChatInput input = (ChatInput) activity.findViewById(R.id.input_panel);
            input.setText("请问周六有档期吗");
            // The panel's last child is tapped as the send control, so this step depends on the
            // order of the panel's children.
            input.getChildAt(input.getChildCount() - 1).performClick();
            // Only a single idle, with no sleep: the failed row has to be in the adapter once the
            // main looper has run this once.
            shadowOf(Looper.getMainLooper()).idle();

            int last = list.getAdapter().getCount() - 1;
            // The last row is bound fresh with no convert view, so its text comes from the
            // adapter's current data rather than from a child that was already laid out.
            View row = list.getAdapter().getView(last, null, list);
            String shown = ((TextView) row.findViewById(R.id.tv_right)).getText().toString();
            assertTrue(shown, shown.contains("请问周六有档期吗") && shown.contains(activity.getString(R.string.chat_send_fail)));
        } finally {
            api.stop();
        }
    }
}
