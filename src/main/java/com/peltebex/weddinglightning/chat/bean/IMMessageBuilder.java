package com.peltebex.weddinglightning.chat.bean;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * A message of the chat history, built from the app's API: already sent, from either side.
 */
public class IMMessageBuilder extends TIMMessage {

    public IMMessageBuilder() {
        status = TIMMessageStatus.SendSucc;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /** In seconds. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
