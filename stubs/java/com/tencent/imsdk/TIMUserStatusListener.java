// Stand-in for Tencent IM (not served here): the user status callback.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
