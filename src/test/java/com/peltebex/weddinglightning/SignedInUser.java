package com.peltebex.weddinglightning;

import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;

import org.robolectric.RuntimeEnvironment;

/** A user signed in earlier: the login session keeps a token, as the code login leaves it. */
public final class SignedInUser {

    public static void signIn() {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t0k3n";
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
    }
}
