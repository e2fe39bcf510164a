// Stand-in for Tencent IM (not served here): a message: its parts in order, who sent it, when (seconds) and its state. There is no IM
// server, so a message is only what the app builds.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<TIMElem> elements = new ArrayList<>();
    private final long uniqueId = NEXT_ID.getAndIncrement();
    protected boolean self = true;
    protected long timestamp = System.currentTimeMillis() / 1000;
    protected TIMMessageStatus status = TIMMessageStatus.Sending;

    /** Returns 0 when added. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** The IM layer's record of how a send went. */
    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}
