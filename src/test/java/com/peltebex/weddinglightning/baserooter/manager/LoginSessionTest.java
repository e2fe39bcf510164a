/*
 * Checks that LoginSession keeps a saved login, its token and the cached user, and that clearing
 * removes all three. It also checks that a login whose token is empty does not count as logged in.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedLoginIsKeptUntilItIsCleared() {
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = "t-1";
        bean.data.user = new UserBean();
        bean.data.user.id = "7";
        // Saving also fills UserInfoCache, as the user id read back from that cache shows.
        LoginSession.saveLoginData(context, bean);

        assertTrue(LoginSession.isLoggedIn());
        assertEquals("t-1", LoginSession.getToken());
        assertEquals("7", UserInfoCache.getUserInfo(context).id);

        LoginSession.clearLoginData(context);
        assertFalse(LoginSession.isLoggedIn());
        // After clearing, both the token and the cached user are null, not empty.
        assertNull(LoginSession.getToken());
        assertNull(UserInfoCache.getUserInfo(context));
    }

    @Test
    public void aLoginWithoutTokenIsNoLogin() {
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = "";
        bean.data.user = new UserBean();
        LoginSession.saveLoginData(context, bean);

        assertFalse(LoginSession.isLoggedIn());
        // The empty-token login is saved state all the same, so it is cleared to keep it out of
        // later tests.
        LoginSession.clearLoginData(context);
    }
}
