// Stand-in for Tencent IM (not served here): points at one message, e.g. a revoked one.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final long uniqueId;

    public TIMMessageLocator(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }
}
