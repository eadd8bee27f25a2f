// Stand-in for the Tencent IM demo's (com.tencent.qcloud.presentation.business, not served) LoginBusiness. No IM
// server is reachable in this build, so there is never an IM session: logout just reports done.
package com.tencent.qcloud.presentation.business;

import com.tencent.imsdk.TIMCallBack;

public class LoginBusiness {
    private LoginBusiness() {
    }

    public static void logout(TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
