// Stand-in for the Tencent IM SDK's (com.tencent.imsdk.ext.message, not served) TIMMessageLocator: names one message.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    final long msgUniqueId;

    public TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }
}
