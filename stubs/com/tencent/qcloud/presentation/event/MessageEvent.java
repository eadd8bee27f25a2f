// Stand-in for the Tencent IM demo's (com.tencent.qcloud.presentation.event, not served) MessageEvent: the observable
// that tells screens about new IM messages. No IM server is reachable in this build, so no message arrives.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class MessageEvent extends Observable {
    private static final MessageEvent INSTANCE = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return INSTANCE;
    }
}
