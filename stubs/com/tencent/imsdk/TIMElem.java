// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMElem: one element of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
}
