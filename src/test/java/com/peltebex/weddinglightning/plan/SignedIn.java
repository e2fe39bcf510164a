package com.peltebex.weddinglightning.plan;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;

import org.robolectric.RuntimeEnvironment;

/** The plan's screens ask for a signed-in user: a login as the code login leaves it. */
final class SignedIn {

    static void asUser() {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t-1";
        login.data.user = new UserBean();
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
    }

    static void clear() {
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }
}
