package com.peltebex.weddinglightning.manager;

import android.content.Context;

import com.peltebex.weddinglightning.baserooter.manager.PushManager;

/**
 * Runs once a login has been saved: the push tags are rebuilt for the logged-in user, and the
 * screens waiting for a login (home page, invitation cards) are told through a broadcast.
 */
public class LoginSessionHelper {
    public static final String LOGIN_SUCCESS_ACTION = "halo_houselogin_success";

    public static void notifyLogin(Context context) {
        PushManager.resetTags(context);
        BroadcastManager.getInstance().sendBroadcast(context, LOGIN_SUCCESS_ACTION);
    }
}
