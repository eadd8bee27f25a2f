// Stand-in for the Tencent IM SDK's (com.tencent.imsdk.ext.message, not served) TIMMessageExt: the message helpers.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && msg != null && msg.getMsgUniqueId() == locator.msgUniqueId;
    }
}
