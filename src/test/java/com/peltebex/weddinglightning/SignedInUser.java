package com.peltebex.weddinglightning;

import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;

import org.robolectric.RuntimeEnvironment;

/**
 * A user signed in earlier: the login session keeps the tokens of the stand-in's login (the API's
 * and the storage service's), as the code login leaves them.
 */
public final class SignedInUser {

    public static void signIn() {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t0k3n";
        login.data.upload_token = "standin-ak:c3RhbmQtaW4:eyJzY29wZSI6InBlbHRlYmV4LWF2YXRhciIsImRlYWRsaW5lIjoyMDAwMDAwMDAwfQ==";
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
    }
}
