// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMConversationType: the kind of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
