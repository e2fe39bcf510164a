// Stand-in for the Tencent TLS sign-in UI library (not served here): the sign-in state. No one can sign in
// here, so there is no user and no signature; the last error is what the callers set.
package com.tencent.qcloud.tlslibrary.service;

public class TLSService {
    private static final TLSService INSTANCE = new TLSService();
    private static int lastErrno = -1;

    public static TLSService getInstance() {
        return INSTANCE;
    }

    public static void setLastErrno(int errno) {
        lastErrno = errno;
    }

    public int getLastErrno() {
        return lastErrno;
    }

    public String getLastUserIdentifier() {
        return null;
    }

    public String getUserSig(String identifier) {
        return null;
    }
}
