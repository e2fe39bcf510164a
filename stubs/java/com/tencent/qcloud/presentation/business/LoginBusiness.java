// Stand-in for the Tencent IM demo presentation layer (not served here): IM sign-in. There is no IM server: a
// sign-in with the identifier and signature that the app's API gave is kept here, on this device, and nothing
// is checked; without them it fails through the callback.
package com.tencent.qcloud.presentation.business;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;

public class LoginBusiness {
    public static final int ERR_NOT_AVAILABLE = -1;

    private static String identifier;

    public static boolean isLogin() {
        return identifier != null;
    }

    public static void loginIm(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(ERR_NOT_AVAILABLE, "no IM identifier or signature");
            return;
        }
        LoginBusiness.identifier = identifier;
        callBack.onSuccess();
    }

    public static void logout(TIMCallBack callBack) {
        identifier = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
