// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMCallBack: the result of an IM call.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
