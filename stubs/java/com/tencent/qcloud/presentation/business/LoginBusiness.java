// Stand-in for the Tencent IM demo presentation layer (not served here): IM sign-in. There is no IM server, so
// nobody is ever signed in and a sign-in fails through the callback.
package com.tencent.qcloud.presentation.business;

import com.tencent.imsdk.TIMCallBack;

public class LoginBusiness {
    public static final int ERR_NOT_AVAILABLE = -1;

    public static boolean isLogin() {
        return false;
    }

    public static void loginIm(String identifier, String userSig, TIMCallBack callBack) {
        callBack.onError(ERR_NOT_AVAILABLE, "IM is not available in this build");
    }

    /** Nobody is signed in, so signing out is done at once. */
    public static void logout(TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
