// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMMessage: a message made of elements. No IM
// server is reachable in this build: a message is built, kept in its conversation on this machine (ChatPresenter)
// and shown there; one made here is the user's own (isSelf), its time the moment it was made.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<TIMElem> elements = new ArrayList<>();
    private final long msgUniqueId = NEXT_ID.getAndIncrement();
    private final long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public boolean isSelf() {
        return true;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    /** Deletes the message from its conversation: it is no longer shown or handed back. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}
