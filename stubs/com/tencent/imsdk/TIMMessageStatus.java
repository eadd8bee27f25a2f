// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMMessageStatus: the state of a message.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Invalid,
    Sending,
    SendSucc,
    SendFail,
    HasDeleted,
    HasRevoked
}
