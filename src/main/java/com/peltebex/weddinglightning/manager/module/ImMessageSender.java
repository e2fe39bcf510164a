package com.peltebex.weddinglightning.manager.module;

import android.app.Activity;

import com.m7.imkfsdk.KfStartHelper;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.config.AddressPrefs;

import library.http.callback.RequestCallback;

/**
 * Starts the service desk chat (7moor) for the signed-in user, with the card that the caller set on
 * the helper.
 */
public class ImMessageSender {
    private final Activity activity;
    private final KfStartHelper helper;

    /** The callback (the calling screen) is not needed: the sign-in answers nothing. */
    public ImMessageSender(Activity activity, RequestCallback callback, KfStartHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * Signs the user into the service desk under the given service id ("peltebex_" + city code +
     * "_" + IM user id), as the login does, and so opens the chat.
     */
    public void startChat(String serviceUserId) {
        UserBean user = UserInfoCache.getUserInfo(activity);
        KfStartHelper.initUser(activity.getApplicationContext(), ApiConstants.KEFU_ACCESS_ID, ApiConstants.KEFU_APP_NAME,
                user.username, serviceUserId, AddressPrefs.getAddressValue("halo_name"), user.phone,
                AddressPrefs.getAddressValue("hladcode"), user.avatar);
    }
}
