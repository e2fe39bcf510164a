package com.peltebex.weddinglightning.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.usercenter.mine.EditNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStandIn;

/**
 * A nickname typed and saved goes to the API, and the user that comes back, with it, is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameTest {

    @Test
    public void aSavedNicknameIsSentAndTheAnswerKept() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            EditNickNameActivity activity = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.tv_username)).setText("xiaohua2027");
            activity.findViewById(R.id.topBarRightTitle).performClick();
            // Finishing signals that the save round trip is over. It is polled for up to 5 s, with
            // the main looper idled each round so the answer's callback runs.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            // The writes log doubles as the assertion message, so a failure shows what was
            // actually sent.
            assertTrue(api.writes.toString(), api.writes.toString().contains("username=xiaohua2027"));
            // The server keeps it: the user that comes back has the new nickname.
            assertEquals("xiaohua2027", UserInfoCache.getUserInfo(RuntimeEnvironment.getApplication()).username);
        } finally {
            api.stop();
        }
    }
}
